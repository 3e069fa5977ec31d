/*
 * Drives whole windows through their menu and record panel: opening through the file chooser, row
 * text, sorting, filtering, deleting, exporting and reopening, and dragging records between two
 * windows. Menu items that open modal dialogs are clicked with invokeLater; the test then finds
 * the dialog through Fixtures.dialog and acts on it on the Swing thread. An empty invokeAndWait
 * serves as a barrier, so work an action queued has finished before the asserts. Private SDBPanel
 * controls are reached by reflection, and every frame is disposed after each test.
 */
package com.jaldazo.pc.NinePOIDesktop;

import static com.jaldazo.pc.NinePOIDesktop.Fixtures.dialog;
import static com.jaldazo.pc.NinePOIDesktop.Fixtures.field;
import static com.jaldazo.pc.NinePOIDesktop.Fixtures.find;
import static com.jaldazo.pc.NinePOIDesktop.Fixtures.list;
import static com.jaldazo.pc.NinePOIDesktop.Fixtures.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.NineSDFile;

import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the program's window, run through its menu and its record panel. */
public class NinePOIDesktopTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void decimalPoint() {
        // An English default locale makes distances format with a decimal point, matching "5.5km"
        // and "1.1km" in the asserts.
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void closeWindows() {
        // Frame.getFrames still returns frames from earlier tests until they are disposed, and
        // otherWindow must not find those.
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    /** Kopi is about 1.1 km from the settings' position, Garden about 5.5 km, Far has no position. */
    private File archive() throws Exception {
        NinePOIDesktopOptions opt = new NinePOIDesktopOptions();
        opt.loadPrefs();
        // The times 300, 100 and 200 and the ratings 3, 5 and 1 give each sort choice a distinct
        // order.
        return Fixtures.collection(tmp.newFile("three.9poi"),
                Fixtures.record("Cafe", 3, "Kopi", opt.getLat() + 0.01, opt.getLng(), 300),
                Fixtures.record("Park", 5, "Garden", opt.getLat() + 0.05, opt.getLng(), 100),
                Fixtures.record("Cafe", 1, "Far", 0, 0, 200));
    }

    /** Left unshown, so that no painting on the Swing thread meets the test's own calls. */
    private NinePOIDesktop window(File archive) {
        NinePOIDesktop w = new NinePOIDesktop();
        w.open(archive);
        return w;
    }

    private static void click(NinePOIDesktop w, String text) {
        for (int i = 0; i < w.getJMenuBar().getMenu(0).getItemCount(); i++) {
            JMenuItem item = w.getJMenuBar().getMenu(0).getItem(i);
            // invokeLater is used because doClick does not return while a modal dialog it opened
            // is showing. Every item with matching text is clicked.
            if (item.getText().equals(text)) SwingUtilities.invokeLater(item::doClick);
        }
    }

    /** Picks a file in the chooser that a menu item opens, then waits for the action to end. */
    private static void choose(NinePOIDesktop w, String item, File file) throws Exception {
        click(w, item);
        JFileChooser chooser = find(dialog(), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            // Approving closes the chooser, so the menu action goes on with the selected file.
            chooser.approveSelection();
        });
        // The empty task runs only after the work the action queued, so the method returns once
        // that work is done.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void dismissWarning() throws Exception {
        JDialog d = dialog();
        assertEquals("No Records are Selected.", find(d, JOptionPane.class).getMessage());
        // Disposing the warning lets showMessageDialog return, as pressing OK would.
        SwingUtilities.invokeAndWait(d::dispose);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static NinePOIDesktop otherWindow(NinePOIDesktop w) {
        for (Frame f : Frame.getFrames()) {
            // Passing null matches any showing NinePOIDesktop.
            if (f != w && f instanceof NinePOIDesktop && f.isShowing()) return (NinePOIDesktop) f;
        }
        throw new AssertionError("no other window");
    }

    @Test
    public void startOpensAnEmptyWindowWithAWorkFolder() throws Exception {
        NinePOIDesktop.main(new String[0]);
        // main queues window creation; the empty task flushes that queue, so the window exists and
        // is showing before the lookup.
        SwingUtilities.invokeAndWait(() -> { });
        NinePOIDesktop w = otherWindow(null);
        assertTrue(listed(w.panel).isEmpty());
        assertTrue(NineSDFile.getWorkFolder(null).isDirectory());
    }

    @Test
    public void openListsTheRecordsAndSelectingOneShowsIt() throws Exception {
        NinePOIDesktop w = new NinePOIDesktop();
        choose(w, "Open...", archive());
        assertEquals("NinePOI - three.9poi", w.getTitle());
        // The order after opening matches the Newest sort: times 300, 200, 100.
        assertEquals(Arrays.asList("Kopi", "Far", "Garden"), listed(w.panel));

        // The details assert relies on the selection reaching sdbOnListItemClickOccured through
        // the panel.
        list(w.panel).setSelectedIndex(2);
        POIRecord garden = list(w.panel).getSelectedValue();
        // Address and Route are empty because Fixtures never sets them. Rating 5 gives five stars,
        // and the distance has no "Approx" prefix.
        assertEquals("Type: Park\nRating: *****\nItem: Garden\nLocation: by the Garden\nAddress: \nRoute: \n"
                + "Position: " + garden.get_used_latitude() + ", " + garden.get_used_longitude() + "\nDistance: 5.5km",
                w.details.getText());
        assertNotNull(w.whatPhoto.getIcon());
        assertNotNull(w.wherePhoto.getIcon());
    }

    @Test
    public void rowShowsTypeStarsDescriptionAndDistance() throws Exception {
        NinePOIDesktop w = window(archive());
        JList<POIRecord> list = list(w.panel);
        String[] rows = new String[3];
        for (int i = 0; i < 3; i++) {
            // The renderer's component can be cast to JLabel because DefaultListCellRenderer is a
            // JLabel.
            rows[i] = ((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false)).getText();
        }
        assertEquals("Cafe  ***  Kopi  Approx 1.1km", rows[0]);
        // Far sits at 0, 0, which counts as having no position, so its distance text is empty.
        assertEquals("Cafe  *  Far  ", rows[1]);
    }

    @Test
    public void sortsByEachChoiceMeasuringFromTheSettingsPosition() throws Exception {
        NinePOIDesktop w = window(archive());
        JComboBox<String> sort = (JComboBox<String>) field(w.panel, "sortComboBox");
        // Oldest and Newest sort by time (100, 200, 300). Best and Worse sort by rating (5, 3, 1).
        // Far has no position, so it comes last for Nearest and first for Furthest.
        String[][] orders = {
                {"Oldest", "Garden", "Far", "Kopi"},
                {"Nearest", "Kopi", "Garden", "Far"},
                {"Furthest", "Far", "Garden", "Kopi"},
                {"Best", "Garden", "Kopi", "Far"},
                {"Worse", "Far", "Kopi", "Garden"},
                {"Newest", "Kopi", "Far", "Garden"}};
        for (String[] order : orders) {
            // Setting the item re-sorts the list at once, so listed reads the new order without
            // waiting.
            sort.setSelectedItem(order[0]);
            assertEquals(order[0], Arrays.asList(order).subList(1, 4), listed(w.panel));
        }
    }

    @Test
    public void filterListsOneCategory() throws Exception {
        NinePOIDesktop w = window(archive());
        ((JCheckBox) field(w.panel, "filterCheckBox")).setSelected(true);
        // With the filter on, only the chosen category is listed; before any choice that is Cafe,
        // giving Kopi and Far.
        assertEquals(Arrays.asList("Kopi", "Far"), listed(w.panel));
        ((JComboBox<String>) field(w.panel, "whatComboBox")).setSelectedItem("Park");
        assertEquals(Arrays.asList("Garden"), listed(w.panel));
    }

    @Test
    public void deleteRemovesTheHighlightedRecordsAndPhotosAndWarnsWithNone() throws Exception {
        NinePOIDesktop w = window(archive());
        JMenuItem delete = (JMenuItem) field(w.panel, "deleteMenuItem");
        // With nothing highlighted, delete opens a warning dialog, so it must be clicked with
        // invokeLater.
        SwingUtilities.invokeLater(delete::doClick);
        dismissWarning();
        assertEquals(3, listed(w.panel).size());

        list(w.panel).setSelectedIndices(new int[]{0, 2});
        List<POIRecord> gone = list(w.panel).getSelectedValuesList();
        // With records highlighted, no dialog opens, so invokeAndWait returns once the delete has
        // finished.
        SwingUtilities.invokeAndWait(delete::doClick);
        assertEquals(Arrays.asList("Far"), listed(w.panel));
        for (POIRecord r : gone) {
            assertFalse(new File(r.get_photoWhatPath()).exists());
            assertFalse(new File(r.get_photoWherePath()).exists());
        }
    }

    /** A record's fields but its photo paths, and the bytes of its photos. */
    private static String content(POIRecord r) throws Exception {
        // Photo paths are removed from the JSON and the photo bytes are appended. A record then
        // compares equal after reimport even though its photos land at new paths.
        return r.toJSON().replace(r.get_photoWhatPath(), "").replace(r.get_photoWherePath(), "")
                + Arrays.toString(FileUtils.readFileToByteArray(new File(r.get_photoWhatPath())))
                + Arrays.toString(FileUtils.readFileToByteArray(new File(r.get_photoWherePath())));
    }

    @Test
    public void exportsReopenWithTheSameRecordsAndPhotos() throws Exception {
        NinePOIDesktop w = window(archive());
        click(w, "Export Selected...");
        dismissWarning();

        list(w.panel).setSelectedIndices(new int[]{0, 2});
        // The name has no extension, so the export writes some.9poi, which is reopened below.
        choose(w, "Export Selected...", new File(tmp.getRoot(), "some"));
        choose(w, "Export All...", new File(tmp.getRoot(), "all.9poi"));
        Map<String, String> exported = new HashMap<>();
        // Taken before the reopen, because open replaces the store's records.
        for (POIRecord r : w.db.getAllReportRecords()) exported.put(r.get_item_Description(), content(r));

        w.open(new File(tmp.getRoot(), "some.9poi"));
        assertEquals(Arrays.asList("Kopi", "Garden"), listed(w.panel));
        w.open(new File(tmp.getRoot(), "all.9poi"));
        assertEquals(Arrays.asList("Kopi", "Far", "Garden"), listed(w.panel));
        for (POIRecord r : w.db.getAllReportRecords()) {
            assertEquals(exported.get(r.get_item_Description()), content(r));
        }
    }

    @Test
    public void recordsDraggedIntoANewWindowKeepTheirPhotosWhenTheSourceDeletesThem() throws Exception {
        NinePOIDesktop w = window(archive());
        click(w, "New Window");
        SwingUtilities.invokeAndWait(() -> { });
        NinePOIDesktop other = otherWindow(w);
        assertTrue(listed(other.panel).isEmpty());

        JList<POIRecord> source = list(w.panel);
        JList<POIRecord> target = list(other.panel);
        source.setSelectedIndices(new int[]{0, 2});
        Clipboard drag = new Clipboard("drag");
        // The drag is simulated without a mouse: exportToClipboard builds the transferable, and
        // importData is then called on the Swing thread, as a drop would be.
        source.getTransferHandler().exportToClipboard(source, drag, TransferHandler.COPY);
        SwingUtilities.invokeAndWait(() -> assertTrue(target.getTransferHandler().importData(
                new TransferHandler.TransferSupport(target, drag.getContents(null)))));
        assertEquals(Arrays.asList("Kopi", "Garden"), listed(other.panel));

        // Deleting in the source removes its photo files. The copies still having theirs shows
        // that the import gave them files of their own.
        SwingUtilities.invokeAndWait(((JMenuItem) field(w.panel, "deleteMenuItem"))::doClick);
        assertEquals(Arrays.asList("Far"), listed(w.panel));
        for (POIRecord copy : other.db.getAllReportRecords()) {
            assertTrue(new File(copy.get_photoWhatPath()).exists());
            assertTrue(new File(copy.get_photoWherePath()).exists());
        }
    }
}
