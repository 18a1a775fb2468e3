package com.belremex.speaking.utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Whether the file at the URL was modified after lastModified (ms). An unreachable URL or one
     * with no modification date counts as unchanged.
     */
    public static boolean hasURLContentChanged(String url, long lastModified) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long modified = connection.getLastModified();
            return modified != 0 && modified > lastModified;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
