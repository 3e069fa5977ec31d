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
import java.util.ArrayList;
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
        File json = tmp.newFile("record-tester-7.ninepoi");
        FileUtils.writeStringToFile(json, r.toJSON(), "UTF-8");
        File archive = new File(tmp.getRoot(), "one.9poi");
        new Compressor(new String[]{json.getPath(), r.get_photoWhatPath(), r.get_photoWherePath()}, archive.getPath()).zip();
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
        assertFalse(new File(NineSDFile.getWorkFolder(null), json.getName()).exists());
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
        new PCExportArchiveActivity(ids, first, export.getAbsolutePath());

        new DBHelperPOI().load_archive(export.getAbsolutePath());

        for (int i = 0; i < ids.size(); i++) {
            POIRecord r = first.getAllReportRecords().get(i);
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
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("../escape-record.ninepoi"));
            zip.write(r.toJSON().getBytes("UTF-8"));
        }

        DBHelperPOI db = new DBHelperPOI();
        db.load_archive(archive.getAbsolutePath());

        assertTrue(db.getAllReportRecords().isEmpty());
        assertFalse(new File(NineSDFile.getWorkFolder(null).getParentFile(), "escape-record.ninepoi").exists());
    }
}
