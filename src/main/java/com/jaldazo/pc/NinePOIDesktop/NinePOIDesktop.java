/*
 * Builds one window around an in-memory DBHelperPOI and an SDBPanel that lists its records. The
 * constructor connects the panel to the store, fills the list and registers the window as the
 * panel's click listener. It then lays out a read-only details area above two photo labels. The
 * File menu loads an archive into the store, exports the selected records or all records to a
 * .9poi file, or opens another window with a store of its own. When the panel reports a clicked
 * record id, the window looks the record up in the store and shows its fields and scaled photos.
 */
package com.jaldazo.pc.NinePOIDesktop;

import com.jaldazo.android.NinePOILib.BathamData.DBHelperPOI;
import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.NineSDFile;
import com.jaldazo.android.NinePOILib.Utils.POIUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The program's window: the record list of its own store on the left, the selected record on
 * the right, and a File menu to open, export and open another window.
 */
public class NinePOIDesktop extends JFrame implements SDBPanel.OnSdbListItemClickListener {
    /**
     * Each window owns a separate store. Records pass between windows only through drag and drop.
     */
    final DBHelperPOI db = new DBHelperPOI();
    final SDBPanel panel = new SDBPanel();
    final JTextArea details = new JTextArea(9, 30);
    final JLabel whatPhoto = new JLabel();
    final JLabel wherePhoto = new JLabel();

    public static void main(String[] args) {
        NineSDFile.create_work_folderg();
        SwingUtilities.invokeLater(() -> new NinePOIDesktop().setVisible(true));
    }

    public NinePOIDesktop() {
        super("NinePOI");
        panel.tell_it_db(db);
        // redo rebuilds the list from the store. open and the drop handler also call it after they
        // change the store.
        panel.redo();
        panel.nine_attach(this);

        details.setEditable(false);
        JPanel photos = new JPanel(new GridLayout(1, 2));
        photos.add(whatPhoto);
        photos.add(wherePhoto);
        JPanel record = new JPanel(new BorderLayout());
        record.add(details, BorderLayout.NORTH);
        record.add(photos, BorderLayout.CENTER);
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panel, new JScrollPane(record)));

        JMenu file = new JMenu("File");
        addItem(file, "Open...", () -> {
            JFileChooser chooser = chooser();
            // If the dialog is cancelled, the store and the title stay as they were.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) open(chooser.getSelectedFile());
        });
        addItem(file, "Export Selected...", () -> export(true));
        addItem(file, "Export All...", () -> export(false));
        // The new window starts with an empty store of its own and no archive.
        addItem(file, "New Window", () -> new NinePOIDesktop().setVisible(true));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        setJMenuBar(bar);

        // The program ends once its last window is closed.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // pack sizes the window from its parts' preferred sizes, which include the 9-row,
        // 30-column details area.
        pack();
    }

    private static void addItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(evt -> action.run());
        menu.add(item);
    }

    /**
     * Every open and save dialog gets a fresh chooser limited by NinePOIFileFilter.
     */
    private static JFileChooser chooser() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new NinePOIFileFilter());
        return chooser;
    }

    /**
     * Loading replaces what the window listed: reopening a two-record export after a three-record
     * archive lists only those two. The title uses just the file name, for example "NinePOI -
     * three.9poi".
     */
    void open(File archive) {
        db.load_archive(archive.getAbsolutePath());
        panel.redo();
        setTitle("NinePOI - " + archive.getName());
    }

    private void export(boolean selectedOnly) {
        // The warning comes before any chooser, so with nothing selected no save dialog opens.
        if (selectedOnly && !panel.check_if_records_selected()) {
            JOptionPane.showMessageDialog(panel, "No Records are Selected.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        JFileChooser chooser = chooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        String path = chooser.getSelectedFile().getAbsolutePath();
        // A name without the extension gets it appended, so "some" becomes "some.9poi" while
        // "all.9poi" stays as it is. The check is case-sensitive.
        if (!path.endsWith(".9poi")) path += ".9poi";
        panel.export_collection(selectedOnly, path);
    }

    @Override
    public void sdbOnListItemClickOccured(int db_id) {
        POIRecord r = db.getReportRecordByID(db_id);
        details.setText("Type: " + r.get_item_type()
                + "\nRating: " + POIUtils.number_to_stars(r.get_rating())
                + "\nItem: " + r.get_item_Description()
                + "\nLocation: " + r.get_location_Description()
                + "\nAddress: " + r.get_postal_address()
                + "\nRoute: " + r.get_route()
                + "\nPosition: " + r.get_used_latitude() + ", " + r.get_used_longitude()
                + "\nDistance: " + POIUtils.format_distance(r.get_distance(), false));
        whatPhoto.setIcon(photo(r.get_photoWhatPath()));
        wherePhoto.setIcon(photo(r.get_photoWherePath()));
    }

    /**
     * Returns null when the file cannot be read or is not an image, which clears the label's icon.
     * Width is capped at 160 and height keeps the aspect ratio with integer division: 320x240
     * becomes 160x120, while 16x12 stays 16x12.
     */
    private static ImageIcon photo(String path) {
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) return null;
            int width = Math.min(image.getWidth(), 160);
            return new ImageIcon(image.getScaledInstance(width, width * image.getHeight() / image.getWidth(), Image.SCALE_SMOOTH));
        } catch (IOException ex) {
            return null;
        }
    }
}
