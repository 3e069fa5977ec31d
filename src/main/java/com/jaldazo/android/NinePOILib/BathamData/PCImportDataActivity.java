package com.jaldazo.android.NinePOILib.BathamData;

import com.google.common.io.Files;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.DeCompressor;
import com.jaldazo.android.NinePOILib.Utils.MegaDeCompressor;
import com.jaldazo.android.NinePOILib.Utils.POIUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PCImportDataActivity {
	public final static int NOTIFICATION_ID = 1;
	private long maxRecordSize = 20000; //size in bytes before we consider a record to be JUNK
	String workFolder = "";

	public ArrayList<POIRecord> listOfRecords = new ArrayList<POIRecord>();


    final class ImportTask {
		protected final Long importArchive(Object... params) {

			String archivePath = (String) params[0]; // the archive name
			
			File web_images_dir = POIUtils.getAlbumDir();
			
			//the collection file inside the zip flags an archive holding several records
			MegaDeCompressor megazipper = new MegaDeCompressor(archivePath, workFolder + "//" );
			ArrayList<String> contents_list = megazipper.getContentsList();
			
			if (contents_list.size() > 0 && allInsideFolder(workFolder, contents_list)) {
				//only do anything if there is a thing in the archive to do something with

				
				if (contents_list.contains("ninepoi_collection.txt")) {
					
					//an archive of individual record zips (.9poi), each one is unzipped and imported
					ArrayList<String> unzippedArchiveContent = megazipper.unzip();

					int count = unzippedArchiveContent == null ? 0 : unzippedArchiveContent.size();

					for (int m = 0; m < count; m++) {
						String unzipped_ninepoi_file = unzippedArchiveContent.get(m);

						if (unzipped_ninepoi_file.endsWith(".9poi") && isInsideFolder(workFolder, unzipped_ninepoi_file)) {

							String archive_ninepoi_full_path = workFolder + "//" + unzipped_ninepoi_file;

							{
								if (!StringUtils.isEmpty(archive_ninepoi_full_path)) {

									if (new File(archive_ninepoi_full_path).exists()) {



										
										POIRecord recData = null;

										{
											File record_json_file = null;
											String record_absolute_path = null;
											
		
												String fnameZippedFile = "";

												//unzip the record
												DeCompressor decompressor = new DeCompressor(archive_ninepoi_full_path, workFolder + "//" );
												ArrayList<String> filelist = decompressor.unzip();

												if (filelist != null) {
													for (String fname : filelist) {
														if (fname.contains(".ninepoi") && isInsideFolder(workFolder, fname)) {
															fnameZippedFile = fname;
														}
		
													}
		
													//now get the record into record object
													record_json_file = new File(workFolder, fnameZippedFile);
													record_absolute_path = record_json_file.getAbsolutePath();
		
													if (record_json_file.exists()) {
														recData = loadRecord(record_absolute_path);
														// if success it will be a POIRecord, or null on any failure so be careful with it
													}
												}	  											
												if (recData != null) {
													String whatPhotoName = new File(recData.get_photoWhatPath()).getName();

													String wherePhotoName = new File(recData.get_photoWherePath()).getName();

													//move the unzipped images to new imported image names
													File whatFile = POIUtils.createImportedImageAbsPath("zi");
													File whereFile = POIUtils.createImportedImageAbsPath("zl");

													int whatIndex = filelist.indexOf(whatPhotoName);
													if (whatIndex >= 0) {
														renameFile(workFolder, filelist.get(whatIndex), whatFile);
													}

													int whereIndex = filelist.indexOf(wherePhotoName);
													if (whereIndex >= 0) {
														renameFile(workFolder, filelist.get(whereIndex), whereFile);
													}

													recData.set_photoWhatPath(whatFile.getAbsolutePath());
													recData.set_photoWherePath(whereFile.getAbsolutePath());

													listOfRecords.add(recData);
										
		
													//clear the temp unzipped files out
													new File(record_absolute_path).delete();
													new File(archive_ninepoi_full_path).delete();
												}

										}
										
									}
								}

							}

						}
					}
					
				} else { 
					
					DeCompressor archiveDecompressor = new DeCompressor(archivePath, workFolder + "//" );
					archiveDecompressor.unzip();
					
					//a single record zip
					{
						if (!StringUtils.isEmpty(archivePath)) {
							
							if (new File(archivePath).exists()) {								

								
	
								
								POIRecord recData = null;

								{
									File record_json_file = null;
									String record_absolute_path = null;
									

										String fnameZippedFile = "";

										//unzip the record
										DeCompressor decompressor = new DeCompressor(archivePath, workFolder + "//" );
										ArrayList<String> filelist = decompressor.unzip();

										if (filelist != null) {
											for (String fname : filelist) {
												if (fname.contains(".ninepoi") && isInsideFolder(workFolder, fname)) {
													fnameZippedFile = fname;
												}

											}

											//now get the record into record object
											record_json_file = new File(workFolder, fnameZippedFile);
											record_absolute_path = record_json_file.getAbsolutePath();

											if (record_json_file.exists()) {
												recData = loadRecord(record_absolute_path);
												// if success it will be a POIRecord, or null on any failure so be careful with it
											}
										}	  											
										if (recData != null) {
											String whatPhotoName = new File(recData.get_photoWhatPath()).getName();

											String wherePhotoName = new File(recData.get_photoWherePath()).getName();

											//move the unzipped images to new imported image names
											File whatFile = POIUtils.createImportedImageAbsPath("zi");
											File whereFile = POIUtils.createImportedImageAbsPath("zl");

											int whatIndex = filelist.indexOf(whatPhotoName);
											if (whatIndex >= 0) {
												renameFile(workFolder, filelist.get(whatIndex), whatFile);
											}

											int whereIndex = filelist.indexOf(wherePhotoName);
											if (whereIndex >= 0) {
												renameFile(workFolder, filelist.get(whereIndex), whereFile);
											}

											recData.set_photoWhatPath(whatFile.getAbsolutePath());
											recData.set_photoWherePath(whereFile.getAbsolutePath());

											listOfRecords.add(recData);
								

											//clear the temp unzipped files out
											new File(record_absolute_path).delete();
										}

								}
								
								
							
							}
						}

					}
					
				}
			}

			return 0L;
		}

	}

    public String readFile(String filePath) {

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        BufferedReader in = null;

        try {
            in = new BufferedReader(new FileReader(filePath));
            while ((line = in.readLine()) != null) stringBuilder.append(line);

        } catch (IOException e) {
            // Handle this
        } finally {
            IOUtils.closeQuietly(in);
        }

        return stringBuilder.toString();
    }

    //load a record from its json file
    private POIRecord loadRecord(String recordPath) {

        POIRecord recData = null;

        File record_json_file = new File(recordPath);

        if (record_json_file.exists()) {

            //only try and load if its a normal size file.  We don't want to even TRY and open a page file which is multi gig big :-)
            long record_size = record_json_file.length();

            if (record_size < maxRecordSize) {
                String record_json_data = readFile(record_json_file.getAbsolutePath());
                if (StringUtils.isNotBlank(record_json_data)) {
                    try {
                        JSONObject jsonLog = new JSONObject(record_json_data);

                        recData = new POIRecord(jsonLog);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return recData;
    }
    
    
    private static boolean renameFile(String path, String name, File destination){
        if (!isInsideFolder(path, name)) {
            return false;
        }
        File source = new File(path, name);
        return source.renameTo(destination);
    }

    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean allInsideFolder(String folder, ArrayList<String> names) {
        for (String name : names) {
            if (!isInsideFolder(folder, name)) {
                return false;
            }
        }
        return true;
    }

    public PCImportDataActivity(String archivePath) {

        workFolder = Files.createTempDir().getAbsolutePath();

        new ImportTask().importArchive(archivePath);


    }





}
