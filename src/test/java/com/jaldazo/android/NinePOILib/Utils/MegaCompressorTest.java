/*
 * Checks that MegaCompressor with the false flag writes a file that java.util.zip.ZipFile can open
 * and that lists zero entries.
 */
package com.jaldazo.android.NinePOILib.Utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MegaCompressorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipWritesAReadableArchive() throws Exception {
        File archive = new File(tmp.getRoot(), "empty.9poi");

        new MegaCompressor(archive.getPath(), false).zip();

        try (ZipFile zip = new ZipFile(archive)) {
            assertEquals(0, zip.size());
        }
    }
}
