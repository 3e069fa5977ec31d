/*
 * Keeps POI records and the distinct item types in memory, filled either from an archive import in
 * load_archive or by add_record. Each record gets a new id from lastId, which only ever increases
 * and is not reset by load_archive, so ids keep growing across reloads. Lookup and delete scan
 * listOfRecords in order, matching on id.
 */
package com.jaldazo.android.NinePOILib.BathamData;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;

import java.util.ArrayList;

public class DBHelperPOI {

	private int lastId = 0;
	public ArrayList<POIRecord> listOfRecords = new ArrayList<>();
	private ArrayList<String> categories = new ArrayList<>();
	private PCImportDataActivity importer;

	public DBHelperPOI() {
		
	}
	
	/**
	 * Clears both lists, then renumbers each record read from archPath; e.g. with lastId at 5 and
	 * three imported records, they get ids 6, 7 and 8.
	 */
	public void load_archive(String archPath) {
		listOfRecords.clear();
		categories.clear();
		importer = new PCImportDataActivity(archPath);
		for (POIRecord rec : importer.listOfRecords) {
			lastId++;
			rec.set_id(lastId);
			listOfRecords.add(rec);
			if(!categories.contains(rec.get_item_type())) {
				categories.add(rec.get_item_type());
			}			
		}		
	}
	
	public int add_record(POIRecord postData) {
		lastId++;
		postData.set_id(lastId);
		listOfRecords.add(postData);
		if(!categories.contains(postData.get_item_type())) {
			categories.add(postData.get_item_type());
		}			
		return lastId;
	}
	
	public ArrayList<POIRecord> getAllReportRecords() {
		return listOfRecords;
	}	
	
	/**
	 * Matches item type with equals, so the match is case-sensitive; returns a new list, which is
	 * empty when nothing matches.
	 */
	public ArrayList<POIRecord> getAllReportRecordsByCat(String cat) {
		ArrayList<POIRecord> filtered = new ArrayList<>();
		for (POIRecord rec : listOfRecords) {
			if (rec.get_item_type().equals(cat)) {
				filtered.add(rec);
			}
		}
		return filtered;
	}
	
	public ArrayList<String> getReportCategories() {
		return categories;
	}
	
	public POIRecord getReportRecordByID(Integer post_id) {
		for (POIRecord rec : listOfRecords) {
			if (rec.get_id() == post_id) {
				return rec;
			}
		}
		return null;
	}

	/**
	 * Removes only the first record with this id and then stops.
	 */
	public void deleteReportRecordByID(int post_id) {
		for (int i=0; i<listOfRecords.size();i++) {
			POIRecord rec = listOfRecords.get(i);
			if (rec.get_id() == post_id) {
				listOfRecords.remove(i);
				return;
			}
		}


	}

}
