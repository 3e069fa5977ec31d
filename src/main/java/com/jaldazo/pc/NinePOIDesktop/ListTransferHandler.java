/*
 * Lets records selected in one panel's list be carried as a JVM-local ArrayList to another panel's
 * handler, which copies each record into its own store. A handler accepts drops only after
 * set_db_and_panel has given it a store and a panel. The exporting flag is set when a drag starts
 * from this handler's list and cleared in exportDone, so the list a drag came from refuses the
 * drop. On import, each record is copied, given photo files of its own and added to the store, and
 * then the panel is rebuilt once.
 */
package com.jaldazo.pc.NinePOIDesktop;

import com.jaldazo.android.NinePOILib.BathamData.DBHelperPOI;
import com.jaldazo.android.NinePOILib.BathamData.PCImportData;
import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Drags the selected records out of one panel's list and copies them into the store of the
 * panel they are dropped on, each copy with photo files of its own.
 */
public class ListTransferHandler extends TransferHandler {
    /**
     * The JVM-local object MIME type hands the list over by reference inside this JVM, so
     * importData receives the ArrayList that createTransferable built.
     */
    static final DataFlavor RECORDS_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.ArrayList", "NinePOI records");

    /**
     * Both stay null until set_db_and_panel runs. canImport checks only db, so the two must be set
     * together: importData also calls panel.redo.
     */
    private DBHelperPOI db;
    private SDBPanel panel;
    // true while this handler's own list is the drag source, so records are not dropped back on it
    private boolean exporting = false;

    public void set_db_and_panel(DBHelperPOI db, SDBPanel panel) {
        this.db = db;
        this.panel = panel;
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only COPY is offered, so a drag never removes records from the source list or its store.
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // The selection is copied into a new list when the drag starts, so later clicks in the
        // source list do not change what is dropped. The cast assumes this handler is installed on
        // a JList of POIRecord.
        final ArrayList<POIRecord> records = new ArrayList<>(((JList<POIRecord>) c).getSelectedValuesList());
        exporting = true;
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{RECORDS_FLAVOR};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return RECORDS_FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
                return records;
            }
        };
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        exporting = false;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        // A drop is refused if no store is set, if this list is the drag source, or if the data is
        // not the record list.
        return db != null && !exporting && support.isDataFlavorSupported(RECORDS_FLAVOR);
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) return false;
        List<POIRecord> records;
        try {
            // The unchecked cast holds because RECORDS_FLAVOR is only produced by
            // createTransferable, which returns an ArrayList of POIRecord.
            records = (List<POIRecord>) support.getTransferable().getTransferData(RECORDS_FLAVOR);
        } catch (UnsupportedFlavorException | IOException ex) {
            return false;
        }
        for (POIRecord rec : records) {
            // The store gets a new POIRecord built from rec, and copy_record_photos gives it its
            // own photo files. Deleting the source record later therefore leaves the copy's photos
            // on disk.
            POIRecord copy = new POIRecord(rec);
            PCImportData.copy_record_photos(copy);
            db.add_record(copy);
        }
        // The list is rebuilt once, after all copies are added, not once per record.
        panel.redo();
        return true;
    }
}
