/*
 * Reads a properties resource placed beside this class and keeps its URL, SSL flag and table name,
 * shared through one lazily created instance. hasCredentials becomes true only when the URL is
 * set, non-empty and not CHANGEME, and the table name is set and non-empty. Otherwise, or when
 * reading fails, the getters return null and false.
 */
package com.belremex.speaking.view;

import android.util.Log;

import java.util.Properties;

/**
 * Loads all necessary properties.
 */
public class PropertyLoader {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PropertyLoader instance = null;
    private boolean hasCredentials = false;
    private String tokenVendingMachineURL = null;
    private boolean useSSL = false;
    private String testTableName = null;

    public PropertyLoader() {

        try {
            Properties properties = new Properties();
            properties.load(this.getClass().getResourceAsStream(
                    "AwsCredentials.properties"));

            tokenVendingMachineURL = properties
                    .getProperty("tokenVendingMachineURL");
            // parseBoolean gives false for a missing key or for any text other than true, ignoring
            // case.
            useSSL = Boolean.parseBoolean(properties.getProperty("useSSL"));
            testTableName = properties.getProperty("testTableName");

            // An unset URL or an unset or empty table name clears all values, and hasCredentials stays
            // false.
            if (tokenVendingMachineURL == null || tokenVendingMachineURL.equals("")
                    || tokenVendingMachineURL.equals("CHANGEME") || testTableName == null
                    || testTableName.equals("")) {
                tokenVendingMachineURL = null;
                useSSL = false;
                hasCredentials = false;
                testTableName = null;
            } else {
                hasCredentials = true;
            }
        } catch (Exception exception) {
            // A missing resource or a read error leaves every field at its default: null strings
            // and false flags.
            Log.e("PropertyLoader", "Unable to read property file.");
        }
    }

    public static PropertyLoader getInstance() {
        if (instance == null) instance = new PropertyLoader();
        return instance;
    }

    public String getTestTableName() {
        return testTableName;
    }

    public String getTokenVendingMachineURL() {
        return tokenVendingMachineURL;
    }

    public boolean hasCredentials() {
        return hasCredentials;
    }

    public boolean useSSL() {
        return useSSL;
    }
}
