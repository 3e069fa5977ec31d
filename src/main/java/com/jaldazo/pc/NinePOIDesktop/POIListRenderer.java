/*
 * Draws each POIRecord in a list as one text line of type, rating stars, description and distance,
 * separated by two spaces, and leaves selection and focus colouring to DefaultListCellRenderer.
 */
package com.jaldazo.pc.NinePOIDesktop;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.POIUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * One row per record: item type, rating as stars, item description and distance.
 */
public class POIListRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        POIRecord r = (POIRecord) value;
        String text = r.get_item_type() + "  " + POIUtils.number_to_stars(r.get_rating()) + "  "
                + r.get_item_Description() + "  " + POIUtils.format_distance(r.get_distance(), true);
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
