/*
 * Static helpers that copy a record's two photos to freshly generated imported-image paths and
 * point the record at those copies. copy_and_rename_image does one copy and returns true on
 * success or false after logging an IOException.
 */
package com.jaldazo.android.NinePOILib.BathamData;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.POIUtils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class PCImportData {
	
	public static boolean copy_and_rename_image(String srcPath, File destFile) {
		
		boolean isSuccess = false;
		
		File srcFile = new File(srcPath);

		try {
		    FileUtils.copyFile(srcFile, destFile);
		    isSuccess = true;
		} catch (IOException ex) {
			isSuccess = false;
		    Logger.getLogger(PCImportData.class.getName()).log(Level.SEVERE, null, ex);
		}  	
		return isSuccess;
	}
	
	/**
	 * A null record is skipped. Both photo paths are replaced with the new paths whether or not
	 * each copy succeeded.
	 */
	public static void copy_record_photos(POIRecord recData) {
		
		if(recData != null) {
			String originalWhatPhotoPath = recData.get_photoWhatPath();
			String originalWherePhotoPath = recData.get_photoWherePath();
			
			File jpgWhat = POIUtils.createImportedImageAbsPath("zi");	
			File jpgWhere = POIUtils.createImportedImageAbsPath("zl");	
			
			copy_and_rename_image(originalWhatPhotoPath, jpgWhat);
			copy_and_rename_image(originalWherePhotoPath, jpgWhere);

			recData.set_photoWhatPath(jpgWhat.getAbsolutePath());
			recData.set_photoWherePath(jpgWhere.getAbsolutePath());
					

		}
		
	}
	

	
}
