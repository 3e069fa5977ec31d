package com.jaldazo.android.NinePOILib.BathamData;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.android.NinePOILib.Utils.Compressor;
import com.jaldazo.android.NinePOILib.Utils.MegaCompressor;
import com.jaldazo.android.NinePOILib.Utils.NineSDFile;

import java.io.File;
import java.util.ArrayList;

public class PCExportArchiveActivity  {

	DBHelperPOI dbHelper;
	String archivePath = "";

	public static String SEND_ARCHIVE_DB = "SEND_ARCHIVE_DB";
	public static String KEY_ARCHIVE_FLAVOUR = "KEY_ARCHIVE_FLAVOUR";
	public static String KEY_RECORD_LIST = "KEY_RECORD_LIST";



	public PCExportArchiveActivity(ArrayList<Integer> recordIDs, DBHelperPOI dbHelper, String archivePath) {
		this.dbHelper = dbHelper;
		this.archivePath = archivePath;

		new Object() {

			// runs synchronously on the calling thread
			protected Long buildArchive(ArrayList<Integer>... params) {

				ArrayList<Integer> rec_list = params[0];

				//marker file that flags this zip as a ninepoi archive
				NineSDFile sdcard_file = new NineSDFile();
				String fileName = "ninepoi_collection.txt";
				File ninepoi_collection = new File(NineSDFile.getWorkFolder(null), fileName);
				String fileData = "this is a ninepoi archive";
				sdcard_file.createExternalStoragePrivateFile(ninepoi_collection, fileData);


				//open megazip for writing
				MegaCompressor megaZipper = new MegaCompressor(archivePath, false);
				megaZipper.init_zip();
				megaZipper.add_to_zip(ninepoi_collection.getAbsolutePath());

				//add to the zip archive
				for (Integer recID : rec_list) {
					String recordZipPath = "";

					if (dbHelper != null) {
						if (recID != -1) {
							POIRecord record = dbHelper.getReportRecordByID(recID);

							//no spaces from the record type in the file name
							String item_type = record.get_item_type();
							String itemTypeUnderscore = item_type.replace(" ", "_");

							String jsonRecordDiskFileName = "record-" + record.get_userID() + "-" + record.get_android_time() + ".ninepoi";
							//put it in the work folder
							File onDiskJsonRecord = jsonTheRecordToDisk(record, NineSDFile.getWorkFolder(null), jsonRecordDiskFileName);


							//add the json record, the images and the original csv file
							ArrayList<String> all_files_to_compress = new ArrayList<String>();
							if (onDiskJsonRecord.exists()) {
								all_files_to_compress.add(onDiskJsonRecord.getAbsolutePath());
							}
							if (new File(record.get_photoWhatPath()).exists()) {
								all_files_to_compress.add(record.get_photoWhatPath());
							}
							if (new File(record.get_photoWherePath()).exists()) {
								all_files_to_compress.add(record.get_photoWherePath());
							}
							if (new File(record.get_db_original_csv_filename()).exists()) {
								all_files_to_compress.add(record.get_db_original_csv_filename());
							}

							//make a file (no path). Dump it in the work folder. We will delete it later
							String recordZipFileName = "record-" + itemTypeUnderscore + "-" + record.get_userID() + "-" + record.get_android_time() + ".9poi";
							File recordZipFile = new File(NineSDFile.getWorkFolder(null), recordZipFileName);
							String[] filearray = all_files_to_compress.toArray(new String[0]);

							Compressor recordFilesCompressor = new Compressor(filearray, recordZipFile.getAbsolutePath());
							recordFilesCompressor.zip();

							//the json file is zipped now, the record zip is deleted once it is in the archive
							NineSDFile.deleteFileOnSDCard(onDiskJsonRecord.getAbsolutePath());
							recordZipPath = recordZipFile.getAbsolutePath();
						}

					}

					// add _this_ record to the archive
					if (!recordZipPath.isEmpty()) {
						megaZipper.add_to_zip(recordZipPath);

						NineSDFile.deleteFileOnSDCard(recordZipPath);
					}

				}

				//close archive zip
				megaZipper.close_zip();

				return 0L;
			}


		}.buildArchive(recordIDs);



	}

	protected static File jsonTheRecordToDisk(POIRecord rec, File destinationPath, String fileName) {
		File jsonRecord = new File(destinationPath, fileName);
		String json_string = rec.toJSON();
		new NineSDFile().createExternalStoragePrivateFile(jsonRecord, json_string);
		return jsonRecord;
	}




}
