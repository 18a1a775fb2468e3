/*
 * Fetches the text at a URL by opening a stream, decoding it as UTF-8 and collecting every
 * character into one string, which readJsonFromUrl returns without parsing it.
 */
package com.belremex.speaking.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * This tool is used to read jsonData
 *
 */
public class JsonReader {

    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        // read returns -1 only at end of stream, so an empty body yields an empty string.
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    public static String readJsonFromUrl(String url) throws IOException {
        InputStream is = new URL(url).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is,
                    Charset.forName("UTF-8")));
            return readAll(rd);
        } finally {
            is.close();
        }
    }
}
