/*
 * Checks how DBHelperPOI.load_archive reads .9poi archives of three kinds: single-record zips made
 * by Compressor, collections made by PCExportArchiveActivity, and zips built by hand with the zip
 * helper. The tests cover photo bytes surviving import, the opened archive staying in place,
 * distinct paths for imported images, entry names that point outside the work folder, nested
 * records without folder entries, and a nested record zip cut short. Records come from
 * Fixtures.record, which writes real JPEG photos into the work folder.
 */
package com.jaldazo.android.NinePOILib.BathamData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.Compressor;
import com.jaldazo.android.NinePOILib.Utils.NineSDFile;
import com.jaldazo.android.NinePOILib.Utils.POIUtils;
import com.jaldazo.pc.NinePOIDesktop.Fixtures;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PCImportDataActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void openingASingleRecordArchiveListsItWithPhotosAndKeepsTheFile() throws Exception {
        POIRecord r = Fixtures.record("Cafe", 4, "Kopi", 1.3, 103.8, 7);
        File archive = recordArchive(r, "one.9poi");
        byte[] what = FileUtils.readFileToByteArray(new File(r.get_photoWhatPath()));
        byte[] where = FileUtils.readFileToByteArray(new File(r.get_photoWherePath()));

        DBHelperPOI db = new DBHelperPOI();
        db.load_archive(archive.getAbsolutePath());

        assertTrue(archive.exists());
        assertEquals(1, db.getAllReportRecords().size());
        POIRecord opened = db.getAllReportRecords().get(0);
        assertEquals("Kopi", opened.get_item_Description());
        assertArrayEquals(what, FileUtils.readFileToByteArray(new File(opened.get_photoWhatPath())));
        assertArrayEquals(where, FileUtils.readFileToByteArray(new File(opened.get_photoWherePath())));
        // The extracted JSON, named as recordArchive names it, is not left behind in the work
        // folder.
        assertFalse(new File(NineSDFile.getWorkFolder(null), "record-tester-7.ninepoi").exists());
    }

    @Test
    public void openingAnExportLeavesThePhotosOfRecordsListedElsewhere() throws Exception {
        File original = Fixtures.collection(new File(tmp.getRoot(), "orig.9poi"),
                Fixtures.record("Cafe", 4, "Kopi", 1.3, 103.8, 9), Fixtures.record("Park", 3, "Lawn", 1.3, 103.9, 10));
        DBHelperPOI first = new DBHelperPOI();
        first.load_archive(original.getAbsolutePath());
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<byte[]> photos = new ArrayList<>();
        for (POIRecord r : first.getAllReportRecords()) {
            ids.add(r.get_id());
            photos.add(FileUtils.readFileToByteArray(new File(r.get_photoWhatPath())));
            photos.add(FileUtils.readFileToByteArray(new File(r.get_photoWherePath())));
        }
        File export = new File(tmp.getRoot(), "all.9poi");
        // Constructing PCExportArchiveActivity performs the export itself.
        new PCExportArchiveActivity(ids, first, export.getAbsolutePath());

        new DBHelperPOI().load_archive(export.getAbsolutePath());

        for (int i = 0; i < ids.size(); i++) {
            POIRecord r = first.getAllReportRecords().get(i);
            // photos holds two entries per record in store order: the what photo at 2i and the
            // where photo at 2i+1.
            assertArrayEquals(photos.get(2 * i), FileUtils.readFileToByteArray(new File(r.get_photoWhatPath())));
            assertArrayEquals(photos.get(2 * i + 1), FileUtils.readFileToByteArray(new File(r.get_photoWherePath())));
        }
    }

    @Test
    public void eachImportedPhotoGetsAFileOfItsOwn() throws Exception {
        NineSDFile.create_work_folderg();
        File first = POIUtils.createImportedImageAbsPath("zi");
        assertTrue(first.createNewFile());
        assertNotEquals(first, POIUtils.createImportedImageAbsPath("zi"));
    }

    @Test
    public void anArchiveWithAnEntryOutsideTheWorkFolderImportsNothing() throws Exception {
        POIRecord r = Fixtures.record("Cafe", 4, "Kopi", 1.3, 103.8, 8);
        File archive = new File(tmp.getRoot(), "escape.9poi");
        zip(archive, "../escape-record.ninepoi", r.toJSON().getBytes("UTF-8"));

        DBHelperPOI db = new DBHelperPOI();
        db.load_archive(archive.getAbsolutePath());

        assertTrue(db.getAllReportRecords().isEmpty());
        assertFalse(new File(NineSDFile.getWorkFolder(null).getParentFile(), "escape-record.ninepoi").exists());
    }

    @Test
    public void exportingARecordWhoseTwoPhotosAreOneFileKeepsTheRecord() throws Exception {
        POIRecord r = Fixtures.record("Cafe", 4, "Kopi", 1.3, 103.8, 12);
        r.set_photoWherePath(r.get_photoWhatPath());
        byte[] photo = FileUtils.readFileToByteArray(new File(r.get_photoWhatPath()));

        DBHelperPOI db = new DBHelperPOI();
        db.load_archive(Fixtures.collection(new File(tmp.getRoot(), "same.9poi"), r).getAbsolutePath());

        assertEquals(1, db.getAllReportRecords().size());
        assertArrayEquals(photo, FileUtils.readFileToByteArray(new File(db.getAllReportRecords().get(0).get_photoWhatPath())));
    }

    @Test
    public void recordsInSubfoldersWithoutFolderEntriesAreListed() throws Exception {
        POIRecord r = Fixtures.record("Cafe", 4, "Kopi", 1.3, 103.8, 11);
        byte[] record = zip(new File(tmp.getRoot(), "rec.9poi"), "rec/record-tester-11.ninepoi", r.toJSON().getBytes("UTF-8"));
        File archive = new File(tmp.getRoot(), "sub.9poi");
        zip(archive, "ninepoi_collection.txt", "this is a ninepoi archive".getBytes("UTF-8"), "sub/record-Cafe-tester-11.9poi", record);

        DBHelperPOI db = new DBHelperPOI();
        db.load_archive(archive.getAbsolutePath());

        assertEquals(1, db.getAllReportRecords().size());
        assertEquals("Kopi", db.getAllReportRecords().get(0).get_item_Description());
    }

    @Test
    public void aRecordZipCutShortIsNotListed() throws Exception {
        POIRecord r = Fixtures.record("Cafe", 4, "Kopi", 1.3, 103.8, 13);
        byte[] bytes = FileUtils.readFileToByteArray(recordArchive(r, "whole.9poi"));
        // Cut inside the last photo's data, which ends 16 bytes before the central directory.
        int directory = new String(bytes, "ISO-8859-1").indexOf("PK\1\2");
        File archive = new File(tmp.getRoot(), "damaged.9poi");
        // Only the bytes before directory - 30 are kept, so the nested zip loses its central
        // directory and the tail of its last entry.
        zip(archive, "ninepoi_collection.txt", "this is a ninepoi archive".getBytes("UTF-8"),
                "record-Cafe-tester-13.9poi", Arrays.copyOf(bytes, directory - 30));

        DBHelperPOI db = new DBHelperPOI();
        db.load_archive(archive.getAbsolutePath());

        assertTrue(db.getAllReportRecords().isEmpty());
    }

    /** A single-record archive: the record's JSON and its two photos. */
    private File recordArchive(POIRecord r, String name) throws IOException {
        // The file name comes from android_time with the user id written in, so time 7 gives
        // "record-tester-7.ninepoi", the name the first test checks for.
        File json = tmp.newFile("record-tester-" + r.get_android_time() + ".ninepoi");
        FileUtils.writeStringToFile(json, r.toJSON(), "UTF-8");
        File archive = new File(tmp.getRoot(), name);
        new Compressor(new String[]{json.getPath(), r.get_photoWhatPath(), r.get_photoWherePath()}, archive.getPath()).zip();
        return archive;
    }

    /** Writes a zip of name, data pairs with no folder entries and returns its bytes. */
    private static byte[] zip(File file, Object... entries) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments are read in name, data pairs, stepping by two, so they must come in even
            // numbers.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        // The bytes are returned so one zip can become an entry of another, as the subfolder test
        // does.
        return FileUtils.readFileToByteArray(file);
    }
}
