package com.belremex.speaking.constants;

import android.os.Environment;

public class Constants {
    /**
     * The folder for the app's caches (downloaded data, subtitles), made with one mkdir.
     */
    public static final String PATH_FOLDER_DATA = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/speaking";

    /**
     * Keys for the Yandex translation fallback. None is shipped, so the fallback is skipped.
     */
    public static final String[] YANDEX_API_KEYS = {};

    /**
     * Preference that holds the content server's base (subtitles, word lists, data files), and
     * its default.
     */
    public static final String PREF_SERVER_BASE = "server_base";
    public static final String DEFAULT_SERVER_BASE = "http://203.0.113.10";

    /**
     * Preference that holds the dictionary server's base (word lists, translation), and its
     * default.
     */
    public static final String PREF_DICTIONARY_BASE = "dictionary_base";
    public static final String DEFAULT_DICTIONARY_BASE = "http://dictionary.example";
}
