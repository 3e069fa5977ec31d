/*
 * Swing file-chooser filter that accepts every directory, so the user can browse into folders, and
 * every file whose absolute path ends with .9poi.
 */
package com.jaldazo.pc.NinePOIDesktop;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class NinePOIFileFilter extends FileFilter{
    @Override
        public boolean accept(File aFile)
        {
            if(aFile.isDirectory())
            {
                return true;
            }
            // The suffix test is case-sensitive, so trip.9POI is rejected.
            if (aFile.getAbsolutePath().endsWith(".9poi"))
            {
                return true;
            }
            return false;
        }

        @Override
        public String getDescription()
        {
            return "NinePOI documents (*.9poi)";
        }
}
