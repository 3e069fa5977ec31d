/*
 * Sets each POI record's distance to a user position, and formats distances and ratings for
 * display. A distance of 1000000 marks it as unknown: it is stored when either coordinate of the
 * user or the POI is zero, and format_distance shows it as empty text. Real distances come from
 * calculateDistance, in metres on the WGS84 ellipsoid.
 */
package com.jaldazo.android.NinePOILib.Utils;

import com.jaldazo.android.NinePOILib.DataChunks.POIRecord;
import com.jaldazo.nineutils.LatLng;

import java.io.File;
import java.util.List;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalPosition;

public class POIUtils {
	public static void addDistancesToRecords(List<POIRecord> poi_records,
			LatLng user_latlng) {
		for (POIRecord poi_record : poi_records) {
			addDistanceToRecord(poi_record, user_latlng);
		}
	}

	public static void addDistanceToRecord(POIRecord poi_record,
			LatLng user_latlng) {

		// True when either user coordinate is exactly 0, for example (0, 12.5).
		boolean user_latlng_zero = user_latlng.latitude == 0
				| user_latlng.longitude == 0;

		
		
		if (user_latlng_zero) {
			poi_record.set_distance(1000000f);
		} else {
			float distance = 1000000f;

			// floatValue keeps about 7 significant digits, so the coordinates lose precision; a
			// null used latitude or longitude throws here.
			float poi_lat = poi_record.get_used_latitude().floatValue();
			float poi_lng = poi_record.get_used_longitude().floatValue();

			boolean poi_lat_zero = poi_lat == 0;
			boolean poi_lng_zero = poi_lng == 0;

			if (poi_lat_zero | poi_lng_zero) {
				
				distance = 1000000f;
			} else if (user_latlng_zero) {
				distance = 1000000f;
			} else {
				// DATA CHECKS SUCCEEDED. GO AHEAD AND CALCULATE THE DISTANCE

				float user_lat = (float) user_latlng.latitude;
				float user_lng = (float) user_latlng.longitude;
				
				distance = calculateDistance (user_lat, user_lng, poi_lat, poi_lng);
				
				if (poi_lat_zero | poi_lng_zero) {

					distance = 1000000f;
				}
			}

			poi_record.set_distance(distance);
		}
	}

	/**
	 * Only the whole values 1 to 5 map to stars: 3 gives "***", while 2.5, 0 or 6 give empty text.
	 */
	public static String number_to_stars(float rating) {
		String str = "";

		if (rating == 1) {
			str = "*";
		} else if (rating == 2) {
			str = "**";
		} else if (rating == 3) {
			str = "***";
		} else if (rating == 4) {
			str = "****";
		} else if (rating == 5) {
			str = "*****";
		}

		return str;
	}

	public static String format_distance(Float f_distance, boolean combine) {

		// True for any distance below the marker. A null f_distance throws on unboxing.
		boolean is_in_range = (f_distance < 1000000)
				& (f_distance != Float.NaN);

		String str = "";

		if (is_in_range) {

			if (f_distance == 1000000f) {
				// unknown distance, leave the text empty
			} else {
				StringBuilder str_builder = new StringBuilder();

				if (combine) {
					str_builder.append("Approx ");
				}

				// Above 1000 metres the text switches to kilometres: 1534.7 gives "1.5km" and 850
				// gives "850.0m". String.format uses the default locale, so the decimal mark may
				// be a comma.
				if (f_distance > 1000) {
					f_distance = f_distance / 1000f;
					str_builder.append(String.format("%.1f", f_distance) + "km");
				} else {
					str_builder.append(String.format("%.1f", f_distance) + "m");
				}

				str = str_builder.toString();

			}
		}

		return str;
	}

	public static float calculateDistance_rough(float lat1, float lng1,
			float lat2, float lng2) {
		// Haversine formula on a sphere of radius 6371, so the result is in kilometres, unlike
		// calculateDistance, which returns metres.
		float earthRadius = 6371; // in kilometers
		float dLat = (float) Math.toRadians(lat2 - lat1);
		float dLng = (float) Math.toRadians(lng2 - lng1);

		float a = (float) (Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2));

		float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
		return earthRadius * c;
	}
	
	public static float calculateDistance(float lat1, float lng1, float lat2, float lng2){
		
		GeodeticCalculator geoCalc = new GeodeticCalculator();
		Ellipsoid reference = Ellipsoid.WGS84;
		GlobalPosition pos1 = new GlobalPosition(lat1, lng1, 0.0); // Point A
		GlobalPosition pos2 = new GlobalPosition(lat2, lng2, 0.0); // Point B
		
		// The points are passed B then A; the ellipsoidal distance is the same either way.
		GeodeticCurve geoCurve = geoCalc.calculateGeodeticCurve(reference, pos2, pos1);
		return (float) geoCurve.getEllipsoidalDistance();
	}
	
	public static File getAlbumDir() {
		return NineSDFile.getWorkFolder("");
	}

	/**
	 * The prefix "IMG_" gives "IMG_" plus current millis plus ".jpg" in the work folder, which
	 * must already be set; a name already taken moves on to the next free millisecond.
	 */
	public static File createImportedImageAbsPath(String filePrefix) {

		long timeStamp = System.currentTimeMillis();
		File f = new File(getAlbumDir(), filePrefix + timeStamp + ".jpg");
		while (f.exists()) {
			f = new File(getAlbumDir(), filePrefix + (++timeStamp) + ".jpg");
		}

		return f;
	}
}
