package com.jaldazo.pc.NinePOIDesktop;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The reference position that distances are measured from, read from ninepoi.properties
 * (keys lat and lng, decimal degrees) in the folder the program is started from. A missing
 * file or key leaves the value at 0, which POIUtils treats as no position.
 */
public class NinePOIDesktopOptions {
    private double lat = 0;
    private double lng = 0;

    public void loadPrefs() {
        Properties prefs = new Properties();
        try (InputStream in = new FileInputStream("ninepoi.properties")) {
            prefs.load(in);
        } catch (IOException ex) {
            return;
        }
        lat = Double.parseDouble(prefs.getProperty("lat", "0"));
        lng = Double.parseDouble(prefs.getProperty("lng", "0"));
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
