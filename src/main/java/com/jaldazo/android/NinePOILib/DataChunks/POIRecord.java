/*
 * Holds one record as a flat set of text fields, coordinate groups, timestamps, a bit-flag word
 * and a distance, and converts it to and from JSON. The no-argument constructor sets the defaults.
 * The JSON constructor starts from those defaults and overwrites them key by key, so a parse that
 * stops early leaves the later fields at their defaults. toJSON writes the same keys the JSON
 * constructor reads, and neither side touches the id. The copy and full constructors assign every
 * field directly, and after construction the record is changed through plain setters and two
 * helpers that switch single flag bits.
 */
package com.jaldazo.android.NinePOILib.DataChunks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields have no validation: the setters and the full constructor store whatever they receive,
 * including null strings and out-of-range coordinates.
 */
public class POIRecord {
    /**
     * Not part of the JSON form, since neither toJSON nor the JSON constructor reads or writes it,
     * so a record rebuilt from JSON has id 0 until set_id is called.
     */
    private int id;
    private String itemType;
    private float rating;
    private String itemDescription;
    private String locationDescription;
    private String postalAddress;
    private String route;
    private String photoWhatPath;
    private String photoWherePath;
    /**
     * Coordinates come in groups of latitude, longitude and a float accuracy, while pinLat and
     * pinLng have no accuracy of their own. These are primitive doubles, but their getters return
     * boxed Double and their setters take Double.
     */
    private double formLatitude;
    private double formLongitude;
    private float formAccuracy;
    private double itemPhotoLatitude;
    private double itemPhotoLongitude;
    private float photoItemAccuracy;
    private double locPhotoLatitude;
    private double locPhotoLongitude;
    private float locPhotoAccuracy;
    private double mapLat;
    private double mapLng;
    private float mapAccuracy;
    private double pinLat;
    private double pinLng;
    private String mapurl;
    private String mapUrlLocationComment;
    private String locationBaseOn;
    private double usedLatitude;
    private double usedLongitude;
    private float usedAccuracy;
    /**
     * get_db_original_csv_filename reads this field and set_db_csv_filename_only writes it,
     * despite their differing names, and JSON stores it under _db_csv_file_path.
     */
    private String dbCsvFilePath;
    private long androidTime;
    private String mrt;
    private String userID;
    private String binPhotoWhat;
    private String binPhotoWhere;
    //Bit flags, see the FLAG_BIT_* constants.
    private long  flags;
    private long importTime;
    /**
     * Because the default is Float.MAX_VALUE, sorting records by this value in ascending order
     * places any record that was never given a distance after all the others.
     */
    private float distance;
    private long lastEdit;

    //Defaults for every field; the other constructors build on these
    public POIRecord(){
        // Strings start empty rather than null, so toJSON and getters return "" for any text field
        // that was never assigned, and every number starts at zero except distance.
        this.set_id(0);
        this.itemType = "";
        this.rating = 0;
        this.itemDescription = "";
        this.locationDescription = "";
        this.postalAddress = "";
        this.route ="";
        this.photoWhatPath ="";
        this.photoWherePath ="";
        this.formLatitude = 0;
        this.formLongitude = 0;
        this.formAccuracy = 0;
        this.itemPhotoLatitude = 0;
        this.itemPhotoLongitude = 0;
        this.photoItemAccuracy = 0;
        this.locPhotoLatitude = 0;
        this.locPhotoLongitude = 0;
        this.locPhotoAccuracy = 0;
        this.mapLat = 0;
        this.mapLng = 0;
        this.mapAccuracy = 0;
        this.pinLat = 0;
        this.pinLng = 0;
        this.mapurl = "";
        this.mapUrlLocationComment = "";
        this.locationBaseOn = "";
        this.usedLatitude = 0;
        this.usedLongitude = 0;
        this.usedAccuracy = 0;
        this.dbCsvFilePath = "";
        this.androidTime = 0;
        this.mrt = "";
        this.userID = "";
        this.binPhotoWhat = "";
        this.binPhotoWhere = "";
        this.flags = 0; //all bits are set to zero
        this.importTime = 0; //time zero unix
        this.distance = Float.MAX_VALUE; // (max float) so as not to have zero when uninitialized.
        this.lastEdit = 0;
    }

    /**
     * Each constant is a single distinct bit (1, 2, 4), so they combine with | and are tested with
     * &. For example, flags 5 means PENDING and TEST are set while TEST2 is clear.
     */
    public static final long FLAG_BIT_PENDING = 1L;
    public static final long FLAG_BIT_TEST2 = 2L;
    public static final long FLAG_BIT_TEST = 4L;

    /**
     * Calls this() first so every field already holds its default before any key is read. Keys are
     * then read in a fixed order with get methods, which throw JSONException when a key is missing
     * or holds a value of the wrong type. For example, with _route absent, itemType through
     * postalAddress take the parsed values, while route and every later field keep their defaults,
     * including flags 0 and distance Float.MAX_VALUE.
     */
    public POIRecord(JSONObject jsonObject){
        this();
        try {
            if(jsonObject.has("_item_type")) { // optional field, keep the default when missing
                this.itemType = jsonObject.getString("_item_type");
            }
            // Rating and the accuracy values are read as double and narrowed to float, which drops
            // digits beyond float precision: 12.345678901 is stored as about 12.345679.
            this.rating = (float) jsonObject.getDouble("_rating");
            this.itemDescription = jsonObject.getString("_item_Description");
            this.locationDescription = jsonObject.getString("_location_Description");
            this.postalAddress = jsonObject.getString("_postal_address");
            this.route = jsonObject.getString("_route");
            this.photoWhatPath = jsonObject.getString("_photoWhatPath");
            this.photoWherePath = jsonObject.getString("_photoWherePath");
            this.formLatitude = jsonObject.getDouble("_form_latitude");
            this.formLongitude = jsonObject.getDouble("_form_longitude");
            this.formAccuracy = (float)jsonObject.getDouble("_form_accuracy");
            this.itemPhotoLatitude = jsonObject.getDouble("_item_photo_latitude");
            this.itemPhotoLongitude = jsonObject.getDouble("_item_photo_longitude");
            this.photoItemAccuracy = (float)jsonObject.getDouble("_photo_item_accuracy");
            this.locPhotoLatitude = jsonObject.getDouble("_loc_photo_latitude");
            this.locPhotoLongitude = jsonObject.getDouble("_loc_photo_longitude");
            this.locPhotoAccuracy = (float)jsonObject.getDouble("_loc_photo_accuracy");
            this.mapLat = jsonObject.getDouble("_mapLat");
            this.mapLng = jsonObject.getDouble("_mapLng");
            this.mapAccuracy = (float)jsonObject.getDouble("_map_accuracy");
            this.pinLat = jsonObject.getDouble("_pinLat");
            this.pinLng = jsonObject.getDouble("_pinLng");
            this.mapurl = jsonObject.getString("_mapurl");
            this.mapUrlLocationComment = jsonObject.getString("_map_url_location_comment");
            this.locationBaseOn = jsonObject.getString("_location_base_on");
            this.usedLatitude = jsonObject.getDouble("_used_latitude");
            this.usedLongitude = jsonObject.getDouble("_used_longitude");
            this.usedAccuracy = (float)jsonObject.getDouble("_used_accuracy");
            this.dbCsvFilePath = jsonObject.getString("_db_csv_file_path");
            // getLong keeps values above Integer.MAX_VALUE intact for the time and flag fields,
            // which a getInt read would not do.
            this.androidTime = jsonObject.getLong("_android_time");
            this.mrt = jsonObject.getString("_mrt");
            this.userID = jsonObject.getString("_userID");
            this.binPhotoWhat = jsonObject.getString("_binPhotoWhat");
            this.binPhotoWhere = jsonObject.getString("_binPhotoWhere");
            this.flags = jsonObject.getLong("_flags");//Note long
            this.importTime = jsonObject.getLong("_import_time");//Note long
            this.distance = (float) jsonObject.getDouble("_distance");
            if(jsonObject.has("_last_edit")) { // optional field, keep the default when missing
                this.lastEdit = jsonObject.getLong("_last_edit");
            }
        } catch (JSONException e) {
            // Only JSONException is caught, so a null argument still throws NullPointerException
            // out of the constructor. On a parse error the record keeps whatever was assigned
            // before the failure, and the caller gets no signal that parsing stopped early.
            e.printStackTrace();
        }
    }

    /**
     * Turns on every bit in the mask, leaves the other bits alone and returns the new word.
     * Example: flags 4 with FLAG_BIT_PENDING (1) gives 5, and setting 1 again still gives 5.
     */
    public long _set_flagbit (long flagbit) {
        this.flags |= flagbit; // or
        return this.flags;
    }

    /**
     * Turns off every bit in the mask, leaves the other bits alone and returns the new word.
     * Example: flags 5 with FLAG_BIT_TEST (4) gives 1, and clearing a bit that is already off
     * changes nothing.
     */
    public long _clear_flagbit (long flagbit) {
        this.flags &= ~flagbit; // and-NOT
        return this.flags;
    }

    /**
     * Writes every field except id under the keys the JSON constructor reads, so the output can be
     * fed back into that constructor. Float fields are widened to double on the way, so 0.1f is
     * written as 0.10000000149011612. If put throws, for example on a NaN or infinite coordinate,
     * the catch prints the trace, and the returned string holds only the keys put before that
     * point.
     */
    public String toJSON() {
        JSONObject jObject = new JSONObject();
        try {
            // org.json drops a key when its value is null, so a null string field is left out of
            // the output entirely. Reading that output back then stops the JSON constructor at the
            // missing key.
            jObject.put("_item_type",this.get_item_type());
            jObject.put("_rating",this.get_rating());
            jObject.put("_item_Description",this.get_item_Description());
            jObject.put("_location_Description",this.get_location_Description());
            jObject.put("_postal_address",this.get_postal_address());
            jObject.put("_route",this.get_route());
            jObject.put("_photoWhatPath",this.get_photoWhatPath());
            jObject.put("_photoWherePath",this.get_photoWherePath());
            jObject.put("_form_latitude",this.get_form_latitude());
            jObject.put("_form_longitude",this.get_form_longitude());
            jObject.put("_form_accuracy",this.get_form_accuracy());
            jObject.put("_item_photo_latitude",this.get_item_photo_latitude());
            jObject.put("_item_photo_longitude",this.get_item_photo_longitude());
            jObject.put("_photo_item_accuracy",this.get_photo_item_accuracy());
            jObject.put("_loc_photo_latitude",this.get_loc_photo_latitude());
            jObject.put("_loc_photo_longitude",this.get_loc_photo_longitude());
            jObject.put("_loc_photo_accuracy",this.get_loc_photo_accuracy());
            jObject.put("_mapLat",this.get_mapLat());
            jObject.put("_mapLng",this.get_mapLng());
            jObject.put("_map_accuracy",this.get_map_accuracy());
            jObject.put("_pinLat",this.get_pinLat());
            jObject.put("_pinLng",this.get_pinLng());
            jObject.put("_mapurl",this.get_mapurl());
            jObject.put("_map_url_location_comment",this.get_map_url_location_comment());
            jObject.put("_location_base_on",this.get_location_base_on());
            jObject.put("_used_latitude",this.get_used_latitude());
            jObject.put("_used_longitude",this.get_used_longitude());
            jObject.put("_used_accuracy",this.get_used_accuracy());
            jObject.put("_db_csv_file_path",this.get_db_original_csv_filename());
            jObject.put("_android_time",this.get_android_time());
            jObject.put("_mrt",this.get_mrt());
            jObject.put("_userID",this.get_userID());
            jObject.put("_binPhotoWhat",this.get_binPhotoWhat());
            jObject.put("_binPhotoWhere",this.get_binPhotoWhere());
            jObject.put("_flags",this.get_flags());
            jObject.put("_import_time",this.get_import_time());
            // The default distance survives a round trip: Float.MAX_VALUE widens to
            // 3.4028234663852886E38 here, and the JSON constructor narrows it back to exactly
            // Float.MAX_VALUE.
            jObject.put("_distance",this.get_distance());
            jObject.put("_last_edit", this.get_last_edit());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObject.toString();
    }

    /**
     * Copies every field of src through its getters, including id, which the JSON form leaves out.
     * It skips this() because every field is assigned here anyway. String fields refer to the same
     * objects as in src, and since String is immutable, a setter on one record never changes the
     * other. A null src throws NullPointerException on the first getter call.
     */
    public POIRecord(POIRecord src){ //copy constructor
        this.id = src.get_id();
        this.itemType =src.get_item_type ();
        this.rating =src.get_rating ();
        this.itemDescription =src.get_item_Description ();
        this.locationDescription =src.get_location_Description ();
        this.postalAddress =src.get_postal_address ();
        this.route =src.get_route ();
        this.photoWhatPath =src.get_photoWhatPath ();
        this.photoWherePath =src.get_photoWherePath ();
        // The boxed Double returned by the coordinate getters is unboxed back into the primitive
        // field on assignment.
        this. formLatitude =src. get_form_latitude ();
        this.formLongitude =src.get_form_longitude ();
        this.formAccuracy =src.get_form_accuracy ();
        this.itemPhotoLatitude =src.get_item_photo_latitude ();
        this.itemPhotoLongitude =src.get_item_photo_longitude ();
        this.photoItemAccuracy =src.get_photo_item_accuracy ();
        this.locPhotoLatitude =src.get_loc_photo_latitude ();
        this.locPhotoLongitude =src.get_loc_photo_longitude ();
        this.locPhotoAccuracy =src.get_loc_photo_accuracy ();
        this.mapLat =src.get_mapLat ();
        this. mapLng =src.get_mapLng ();
        this.mapAccuracy =src.get_map_accuracy ();
        this.pinLat =src.get_pinLat ();
        this.pinLng =src.get_pinLng ();
        this.mapurl =src.get_mapurl ();
        this. mapUrlLocationComment =src.get_map_url_location_comment ();
        this. locationBaseOn =src.get_location_base_on ();
        this.usedLatitude =src.get_used_latitude ();
        this.usedLongitude =src.get_used_longitude ();
        this.usedAccuracy =src.get_used_accuracy ();
        this.dbCsvFilePath =src.get_db_original_csv_filename ();
        this.androidTime =src.get_android_time ();
        this.mrt =src.get_mrt ();
        this.userID =src.get_userID ();
        this.binPhotoWhat =src.get_binPhotoWhat ();
        this.binPhotoWhere =src.get_binPhotoWhere ();
        this.flags =src.get_flags ();
        this.importTime =src.get_import_time ();
        this.distance =src.get_distance ();
        this.lastEdit =src.get_last_edit ();
    }

    //Full constructor setting every field.
    public POIRecord(int id, String item_type, float rating, String item_Description, String location_Description, String postal_address, String route, String photoWhatPath, String photoWherePath,
                     double form_latitude, double form_longitude, float form_accuracy, double item_photo_latitude, double item_photo_longitude, float photo_item_accuracy, double loc_photo_latitude, double loc_photo_longitude, float loc_photo_accuracy,
                     double mapLat, double mapLng, float map_accuracy, double pinLat, double pinLng, String mapurl, String map_url_location_comment, String location_base_on, double used_latitude, double used_longitude, float used_accuracy,
                     String db_original_csv_filename, long android_time, String mrt, String userID, String binPhotoWhat, String binPhotoWhere, long flags, long import_time, float distance, long last_edit) {

        // Parameters follow the field declaration order and are stored as given, with no null or
        // range checks. A null string passed here therefore stays null, and toJSON later leaves
        // that key out.
        this.set_id(id);
        this.itemType = item_type;
        this.rating = rating;
        this.itemDescription = item_Description;
        this.locationDescription = location_Description;
        this.postalAddress = postal_address;
        this.route = route;
        this.photoWhatPath = photoWhatPath;
        this.photoWherePath = photoWherePath;
        this.formLatitude = form_latitude;
        this.formLongitude = form_longitude;
        this.formAccuracy = form_accuracy;
        this.itemPhotoLatitude = item_photo_latitude;
        this.itemPhotoLongitude = item_photo_longitude;
        this.photoItemAccuracy = photo_item_accuracy;
        this.locPhotoLatitude = loc_photo_latitude;
        this.locPhotoLongitude = loc_photo_longitude;
        this.locPhotoAccuracy = loc_photo_accuracy;
        this.mapLat = mapLat;
        this.mapLng = mapLng;
        this.mapAccuracy = map_accuracy;
        this.pinLat = pinLat;
        this.pinLng = pinLng;
        this.mapurl = mapurl;
        this.mapUrlLocationComment = map_url_location_comment;
        this.locationBaseOn = location_base_on;
        this.usedLatitude = used_latitude;
        this.usedLongitude = used_longitude;
        this.usedAccuracy = used_accuracy;
        this.dbCsvFilePath = db_original_csv_filename;
        this.androidTime = android_time;
        this.mrt = mrt;
        this.userID = userID;
        this.binPhotoWhat =binPhotoWhat;
        this.binPhotoWhere = binPhotoWhere;
        this.flags = flags;
        this.importTime = import_time;
        this.distance =distance;
        this.lastEdit =last_edit;

    }

    /**************SET and GET Methods**************/

    public String get_item_Description() {
        return itemDescription;
    }

    public void set_item_Description(String item_Description) {
        this.itemDescription = item_Description;
    }

    public String get_location_Description() {
        return locationDescription;
    }

    public void set_location_Description(String location_Description) {
        this.locationDescription = location_Description;
    }

    public String get_postal_address() {
        return postalAddress;
    }

    public void set_postal_address(String postal_address) {
        this.postalAddress = postal_address;
    }

    public String get_route() {
        return route;
    }

    public void set_route(String route) {
        this.route = route;
    }

    public String get_item_type() {
        return itemType;
    }

    public void set_item_type(String itemType) {
        this.itemType = itemType;
    }

    public String get_photoWhatPath() {
        return photoWhatPath;
    }

    public void set_photoWhatPath(String photoWhatPath) {
        this.photoWhatPath = photoWhatPath;
    }

    public String get_photoWherePath() {
        return photoWherePath;
    }

    public void set_photoWherePath(String photoWherePath) {
        this.photoWherePath = photoWherePath;
    }

    /**
     * Returns the primitive field boxed as Double. The matching Double-taking setters unbox their
     * argument, so passing null to any of them throws NullPointerException.
     */
    public Double get_form_longitude() {
        return formLongitude;
    }

    /**
     * Unboxing happens on assignment, so this field is never null even though the parameter type
     * allows it.
     */
    public void set_form_longitude(Double form_longitude) {
        this.formLongitude = form_longitude;
    }

    public Double get_form_latitude() {
        return formLatitude;
    }

    public void set_form_latitude(Double form_latitude) {
        this.formLatitude = form_latitude;
    }

    public Double get_item_photo_longitude() {
        return itemPhotoLongitude;
    }

    public void set_item_photo_longitude(Double item_photo_longitude) {
        this.itemPhotoLongitude = item_photo_longitude;
    }

    public Double get_item_photo_latitude() {
        return itemPhotoLatitude;
    }

    public void set_item_photo_latitude(Double item_photo_latitude) {
        this.itemPhotoLatitude = item_photo_latitude;
    }

    public Double get_loc_photo_longitude() {
        return locPhotoLongitude;
    }

    public void set_loc_photo_longitude(Double loc_photo_longitude) {
        this.locPhotoLongitude = loc_photo_longitude;
    }

    public Double get_loc_photo_latitude() {
        return locPhotoLatitude;
    }

    public void set_loc_photo_latitude(Double loc_photo_latitude) {
        this.locPhotoLatitude = loc_photo_latitude;
    }

    /**
     * Stored as float here but written to JSON as a widened double, so values such as 4.7f come
     * back from JSON only after narrowing to float again.
     */
    public float get_rating() {
        return rating;
    }

    public void set_rating(float rating) {
        this.rating = rating;
    }

    public long get_android_time() {
        return androidTime;
    }

    public void set_android_time(long android_time) {
        this.androidTime = android_time;
    }

    public String get_mrt() {
        return mrt;
    }

    public void set_mrt(String mrt) {
        this.mrt = mrt;
    }

    public Double get_mapLat() {
        return mapLat;
    }

    public void set_mapLat(Double mapLat) {
        this.mapLat = mapLat;
    }

    public Double get_mapLng() {
        return mapLng;
    }

    public void set_mapLng(Double mapLng) {
        this.mapLng = mapLng;
    }

    public Double get_pinLat() {
        return pinLat;
    }

    public void set_pinLat(Double pinLat) {
        this.pinLat = pinLat;
    }

    public Double get_pinLng() {
        return pinLng;
    }

    public void set_pinLng(Double pinLng) {
        this.pinLng = pinLng;
    }

    public float get_map_accuracy() {
        return mapAccuracy;
    }

    public void set_map_accuracy(float map_accuracy) {
        this.mapAccuracy = map_accuracy;
    }

    public String get_mapurl() {
        return mapurl;
    }

    public void set_mapurl(String mapurl) {
        this.mapurl = mapurl;
    }

    public String get_map_url_location_comment() {  return mapUrlLocationComment; }

    public void set_map_url_location_comment (String  map_url_location_comment) {
        this. mapUrlLocationComment =  map_url_location_comment;
    }

    public Double get_used_latitude() {
        return usedLatitude;
    }

    public void set_used_latitude(Double used_latitude) {
        this.usedLatitude = used_latitude;
    }

    public Double get_used_longitude() {
        return usedLongitude;
    }

    public void set_used_longitude(Double used_longitude) {
        this.usedLongitude = used_longitude;
    }

    /**
     * Both accessors read and write the same dbCsvFilePath field, which the JSON form stores under
     * _db_csv_file_path.
     */
    public String get_db_original_csv_filename() { return dbCsvFilePath;    }
    public void set_db_csv_filename_only(String  db_csv_filename_only) {   this.dbCsvFilePath =  db_csv_filename_only;    }

    public float get_photo_item_accuracy() {
        return photoItemAccuracy;
    }
    public void set_photo_item_accuracy(float photo_item_accuracy) {
        this.photoItemAccuracy = photo_item_accuracy;
    }


    public String get_location_base_on() { return locationBaseOn; }
    public void set_location_base_on (String  location_base_on) {
        this. locationBaseOn =  location_base_on;
    }

    public float get_used_accuracy() {
        return usedAccuracy;
    }
    public void set_used_accuracy(float used_accuracy) {
        this.usedAccuracy = used_accuracy;
    }

    public float get_loc_photo_accuracy() {
        return locPhotoAccuracy;
    }
    public void set_loc_photo_accuracy(float photo_loc_accuracy) {
        this.locPhotoAccuracy = photo_loc_accuracy;
    }

    public float get_form_accuracy() {
        return formAccuracy;
    }
    public void set_form_accuracy(float form_accuracy) {
        this.formAccuracy = form_accuracy;
    }

    public String get_userID() {
        return userID;
    }

    public void set_userID(String userID) {
        this.userID = userID;
    }

    public  String get_binPhotoWhat(){
        return binPhotoWhat;
    }
    public  void set_binPhotoWhat(String binPhotoWhat){
        this.binPhotoWhat = binPhotoWhat;
    }

    public  String get_binPhotoWhere(){
        return binPhotoWhere;
    }
    public  void set_binPhotoWhere(String binPhotoWhere){
        this.binPhotoWhere = binPhotoWhere;
    }

    /**
     * Replaces the whole bit word at once, unlike _set_flagbit and _clear_flagbit, which change
     * only the bits in their mask.
     */
    public  long get_flags(){return flags;}
    public  void set_flags(long flags){this.flags = flags;}

    public  long get_import_time(){return importTime;}
    public  void set_import_time(long import_time){this.importTime = import_time;}

    /**
     * Any value set here replaces the Float.MAX_VALUE default, and toJSON writes it through as a
     * double.
     */
    public  float get_distance() {return distance;}
    public  void set_distance(float distance) {this.distance = distance;}

    /**
     * The default and full constructors also assign the id through set_id, so any logic added here
     * runs for them as well.
     */
    public int get_id() {return id;}
    public void set_id(int id) {this.id =  id;}

    /**
     * toJSON always writes _last_edit, so JSON produced by this class restores the value exactly.
     */
    public long get_last_edit() {        return lastEdit;    }
    public void set_last_edit(long lastEdit) {this.lastEdit =lastEdit;}
}
