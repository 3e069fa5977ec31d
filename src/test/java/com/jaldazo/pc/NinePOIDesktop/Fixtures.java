/*
 * Test helpers that build POIRecords with two real JPEG photos in the work folder, write
 * collection archives through PCExportArchiveActivity, read private SDBPanel fields by reflection,
 * and find dialogs and components. The static block creates the work folder when the class is
 * first used, before any photo is written there.
 */
package com.jaldazo.pc.NinePOIDesktop;

import com.jaldazo.android.NinePOILib.BathamData.DBHelperPOI;
import com.jaldazo.android.NinePOILib.BathamData.PCExportArchiveActivity;
import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.NineSDFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JList;

/** Records with real photos, archives made by the program's own export, and Swing lookups. */
public final class Fixtures {
    static {
        NineSDFile.create_work_folderg();
    }

    public static POIRecord record(String type, float rating, String desc, double lat, double lng, long time) throws IOException {
        POIRecord r = new POIRecord();
        r.set_item_type(type);
        r.set_rating(rating);
        r.set_item_Description(desc);
        r.set_location_Description("by the " + desc);
        r.set_used_latitude(lat);
        r.set_used_longitude(lng);
        r.set_android_time(time);
        r.set_userID("tester");
        // The colour is the time times a constant, taken as a packed RGB int, so records with
        // different times get different photo bytes. For example, time 7 gives 280000 for the what
        // photo.
        r.set_photoWhatPath(photo("what" + time, new Color((int) time * 40000)).getAbsolutePath());
        r.set_photoWherePath(photo("where" + time, new Color((int) time * 90000)).getAbsolutePath());
        return r;
    }

    /**
     * Writes a 16x12 JPEG of one colour named name + ".jpg" in the work folder. Calling it again
     * with the same name overwrites the file.
     */
    static File photo(String name, Color color) throws IOException {
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 16, 12);
        File f = new File(NineSDFile.getWorkFolder(null), name + ".jpg");
        ImageIO.write(image, "jpg", f);
        return f;
    }

    /** A collection archive written by the program's own export. */
    public static File collection(File archive, POIRecord... records) {
        // Records are added in argument order, and the ids returned by add_record choose what the
        // export writes.
        DBHelperPOI db = new DBHelperPOI();
        ArrayList<Integer> ids = new ArrayList<>();
        for (POIRecord r : records) {
            ids.add(db.add_record(r));
        }
        new PCExportArchiveActivity(ids, db, archive.getAbsolutePath());
        return archive;
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. setAccessible
     * lets private fields be read.
     */
    static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static JList<POIRecord> list(SDBPanel panel) throws ReflectiveOperationException {
        // Depends on SDBPanel keeping its list in a field named recordList.
        return (JList<POIRecord>) field(panel, "recordList");
    }

    static List<String> listed(SDBPanel panel) throws ReflectiveOperationException {
        List<String> names = new ArrayList<>();
        JList<POIRecord> list = list(panel);
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(list.getModel().getElementAt(i).get_item_Description());
        }
        return names;
    }

    /** Waits for the modal dialog that a menu action opened. */
    static JDialog dialog() throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, and returns the first
        // showing JDialog it finds.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /**
     * Searches depth-first in component order and returns the first match, or null if there is
     * none.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
