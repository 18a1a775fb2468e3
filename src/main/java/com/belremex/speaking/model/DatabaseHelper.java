/*
 * Installs the app's bundled SQLite database from a zip archive in the assets, and answers queries
 * about categories, playlists and videos through ORMLite DAOs. One shared instance is handed out
 * by getInstance. The copy methods write the archive's first entry into the databases directory,
 * and openDatabase then opens that file read-write. The query methods turn SQL failures into empty
 * lists or a blank VideoDTO instead of throwing. Paging of true-sub videos and the notification
 * video both read the "index_get_video" preference, while insertAllData merges incoming data and
 * appends playlist ids to videos already stored.
 */
package com.belremex.speaking.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belremex.speaking.dto.BaseSearchDTO;
import com.belremex.speaking.dto.CategoryDTO;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.sectionedlist.SectionListItem;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Database helper that copies the bundled database to the device and provides the DAOs used by the other classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    // we do this so there is only one helper
    private static DatabaseHelper instance = null;

    /**
     * mDatabaseName can be changed and builds the paths used by checkDataIsValid, db_delete,
     * doesDatabaseExist and openDatabase. The ORMLite super constructor and getDatabasePath use
     * DATABASE_NAME_ORGINAL instead, so changing this field does not change which file the open
     * helper itself opens.
     */
    public static String mDatabaseName = "speaking.db";
    public static final String DATABASE_NAME_ORGINAL = "speaking.db";
    /**
     * Raw handle set only by openDatabase and released in closeDataBase; it is separate from the
     * connection ORMLite manages.
     */
    private SQLiteDatabase myDataBase;
    public static final int DATABASE_VERSION = 1;
    /**
     * Fixed absolute directory used by the static copy and check methods; getDatabasePath instead
     * derives the directory from the application's dataDir.
     */
    public static final String DATABASE_PATH = "/data/data/com.belremex.speaking/databases/";
    private final Context myContext;
    /**
     * Asset read from the "fonts/" folder as a zip archive; only its first entry is extracted and
     * treated as the database file.
     */
    public static final String DATABASE_FILE_ASSET_ZIP = "sv1.ttf";

    /**
     * Private so that instances come only from getInstance; a null cursor factory gives the
     * platform default cursors, and the version stays at 1.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME_ORGINAL, null, DATABASE_VERSION);
        myContext = context;
    }

    // check database is ever copy to device
    private static boolean checkDataBase(String databaseName) {
        // Returns true only if the file exists, the path contains ".db", its length is above zero
        // and it opens read-write without error. Any exception during the open also gives false.
        boolean result = false;
        try {
            String myPath = DATABASE_PATH + databaseName;
            File file = new File(myPath);
            if (file.exists() && myPath.contains(".db") && file.length() > 0) {
                SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    // check when you change new database
    private boolean checkDataIsValid() {
        boolean result = false;
        try {
            String myPath = DATABASE_PATH + mDatabaseName;
            File file = new File(myPath);
            // Compares the file length with the "length_file_db" preference, which defaults to 0L.
            // File.length() is 0 for a missing file, so a missing file with no saved length also
            // counts as valid.
            long length = (Long) KunKunUtils.getValuePreference("length_file_db", 0L);
            if (length == file.length()) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        KunKunLog.e(KunKunLog.LOG_TAG, "checkDataIsValid " + result);
        return result;
    }

    public static void copyDataBaseFromAssets(Context context) {
        try {
            // The output file is named after the zip entry, not after mDatabaseName, and is
            // written 1024 bytes at a time. An archive with no entry makes getName throw. That
            // exception, like any other failure, is sent to logFBAnalytic and swallowed, and the
            // preference below is not written.
            InputStream is = context.getAssets().open("fonts/" + DatabaseHelper.DATABASE_FILE_ASSET_ZIP);
            ZipInputStream zin = new ZipInputStream(is);
            ZipEntry entry = zin.getNextEntry();
            String outFilename = DATABASE_PATH + entry.getName();
            OutputStream out = new FileOutputStream(outFilename);
            BufferedInputStream in = new BufferedInputStream(zin);
            int buff_len = 0;
            final byte[] buffer = new byte[1024];
            while ((buff_len = in.read(buffer)) > 0) {
                out.write(buffer, 0, buff_len);
            }
            zin.close();
            is.close();
            out.flush();
            out.close();

            // Reached only after the whole copy succeeded, so the stored entry name reflects the
            // last complete extraction.
            KunKunUtils.putValuePreference("old_database_nane", entry.getName());
        } catch (Exception e) {
            KunKunUtils.logFBAnalytic("copyDataBaseFromAssets", e.toString());
            e.printStackTrace();
        }
    }

    private String getDatabasePath() {
        // mkdir creates only the last directory level, so this relies on dataDir already existing;
        // the returned path always ends in DATABASE_NAME_ORGINAL.
        String databaseDir = myContext.getApplicationInfo().dataDir + "/databases/";
        File checkFile = new File(databaseDir);
        if (!checkFile.exists()) {
            checkFile.mkdir();
        }
        return databaseDir + DATABASE_NAME_ORGINAL;
    }

    /**
     * Get the global instance of DatabaseHelper
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Synchronized so that concurrent first calls cannot create two helpers. The context from
        // the first call is kept, and contexts passed later are ignored.
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Close database
     */
    public synchronized void closeDataBase() {
        // Closes the raw handle from openDatabase first, then the ORMLite helper connection, so
        // both are released together.
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    /**
     * Copy database from assets
     */
    public void copyDataBase(Context context) {
        KunKunLog.i(KunKunLog.LOG_TAG, "New database is being copied to device!");
        // Unlike copyDataBaseFromAssets, this writes to getDatabasePath(), which is based on
        // dataDir and DATABASE_NAME_ORGINAL.
        String dbPath = getDatabasePath();
        byte[] buffer = new byte[1024];
        try {
            File file = new File(dbPath);
            InputStream is = context.getAssets().open("fonts/" + DatabaseHelper.DATABASE_FILE_ASSET_ZIP);
            ZipInputStream zin = new ZipInputStream(is);
            ZipEntry entry = zin.getNextEntry();
            // Copies only when the file is missing or its length differs from the entry's size.
            // For example, an entry of 2048000 bytes over a 2048000-byte file skips the copy.
            // ZipEntry.getSize() returns -1 when the size is unknown, and then the copy happens on
            // every call.
            if (!file.exists() || (entry.getSize() != file.length())) {
                OutputStream os = new FileOutputStream(dbPath);
                int buff_len = 0;
                while ((buff_len = zin.read(buffer)) > 0) {
                    os.write(buffer, 0, buff_len);
                }

                os.close();
                os.flush();
                is.close();

                KunKunLog.i(KunKunLog.LOG_TAG, "New databasehelper  has been copied to device! " + file.length());
            }
            zin.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete db
     */
    public void db_delete() {
        // Removes the file at DATABASE_PATH + mDatabaseName, which may differ from the file the
        // ORMLite helper opens if mDatabaseName has been changed.
        File file = new File(DATABASE_PATH + mDatabaseName);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    /**
     * Check if database exists
     *
     * @return true if exists or false if does not exist
     */
    public boolean doesDatabaseExist(Context context) {
        // Passes a full path rather than a bare name, so the result depends on how
        // Context.getDatabasePath resolves absolute names.
        File dbFile = context.getDatabasePath(DATABASE_PATH + mDatabaseName);
        return dbFile.exists();
    }

    /**
     * This is called when the database is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

    }

    /**
     * This is called when your application is upgraded and it has a higher version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * The default SQLiteOpenHelper downgrade throws an exception; this empty override lets a file
     * with a higher stored version open unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    ///////////////////////////////////////////////////////////////////
    // External Methods for Querying
    ///////////////////////////////////////////////////////////////////

    /**
     * Returns the Database Access Object (DAO) for our Category class. It will create it or just give the cached
     * value.
     */
    public Dao<CategoryDTO, String> getCategoryDTODao() throws SQLException {
        return getDao(CategoryDTO.class);
    }

    /**
     * Returns the Database Access Object (DAO) for our Video class. It will create it or just give the cached value.
     */
    public Dao<VideoDTO, String> getVideoDTODao() throws SQLException {
        return getDao(VideoDTO.class);
    }

    /**
     * Returns the Database Access Object (DAO) for our Playlist class. It will create it or just give the cached value.
     */
    public Dao<PlaylistDTO, String> getPlaylistDTODao() throws SQLException {
        return getDao(PlaylistDTO.class);
    }

    /**
     * Each category is wrapped in a SectionListItem whose header text comes from
     * getTitleCategory(title, 1). A SQLException returns whatever was built before it, usually an
     * empty list.
     */
    public List<SectionListItem> getListCategories() {
        List<SectionListItem> listResult = new ArrayList<SectionListItem>();
        List<CategoryDTO> trueSubcategoriesList = new ArrayList<CategoryDTO>();
        try {
            trueSubcategoriesList = getCategoryDTODao().queryForAll();
            for (int i = 0; i < trueSubcategoriesList.size(); i++) {
                listResult.add(new SectionListItem(trueSubcategoriesList.get(i), KunKunUtils.getTitleCategory(trueSubcategoriesList.get(i).title, 1)));
            }
        } catch (SQLException e) {
            e.printStackTrace();
            KunKunLog.e("SpeakingDb", "getListCategories error " + e.getMessage().toString());
        }
        return listResult;
    }

    public List<Object> getListTrueSubsVideos(int page) {
        List<Object> listVideos = new ArrayList<Object>();
        List<VideoDTO> videoDTOs = new ArrayList<VideoDTO>();
        try {
            // No ordering is set, so list positions follow the order in which the database returns
            // the rows, and both paging here and getNewNotificationVideo depend on that order.
            videoDTOs = getVideoDTODao().queryBuilder().where().eq("truesubs", true).query();
            try {
                int index = (Integer) KunKunUtils.getValuePreference("index_get_video", 29);
                // When the stored index reaches the number of true-sub videos, it is reset: 30 is
                // saved for later reads and this call pages from 29, or from the last video when
                // there are fewer than 30.
                if (index >= videoDTOs.size()) {
                    KunKunUtils.putValuePreference("index_get_video", 30);
                    index = Math.min(29, videoDTOs.size() - 1);
                }
                // Walks backwards ten items per page from index. With index 29, page 1 yields
                // positions 29 down to 20, page 2 yields 19 to 10, page 3 yields 9 to 0, and page
                // 4 is empty because negative positions are skipped. With 12 videos, index becomes
                // 11, so page 1 gives 11 to 2 and page 2 gives 1 and 0. With no videos, index is
                // -1 and nothing is added.
                for (int i = index - (page - 1) * 10; i > index - (page) * 10; i--) {
                    if (i >= 0) {
                        listVideos.add(videoDTOs.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                KunKunLog.e("SpeakingDb", "getListTrueSubsVideos error " + e.getMessage().toString());
            }
        } catch (SQLException e) {
            e.printStackTrace();
            KunKunLog.e("SpeakingDb", "getListTrueSubsVideos error " + e.getMessage().toString());
        }
        return listVideos;
    }

    public VideoDTO getNewNotificationVideo() {
        VideoDTO video = new VideoDTO();
        List<VideoDTO> videoDTOs = new ArrayList<VideoDTO>();
        try {
            videoDTOs = getVideoDTODao().queryBuilder().where().eq("truesubs", true).query();
            try {
                // This reads one past the stored paging index, so with the default 29 it returns
                // item 30. When that is past the end it falls back to item 29, or to the last
                // video when there are fewer than 30. On any failure the blank VideoDTO is returned
                // instead of null.
                int index = 1 + (Integer) KunKunUtils.getValuePreference("index_get_video", 29);
                // Unlike getListTrueSubsVideos, this never writes the preference back. With an
                // empty result the index becomes -1, get throws, and the blank VideoDTO from the
                // first line is returned.
                if (index >= videoDTOs.size()) {
                    index = Math.min(29, videoDTOs.size() - 1);
                }
                video = videoDTOs.get(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return video;
    }

    public ArrayList<BaseSearchDTO> getSearchData(String keyword) {
        ArrayList<BaseSearchDTO> listVideos = new ArrayList<BaseSearchDTO>();
        List<PlaylistDTO> playlistDTOs = new ArrayList<PlaylistDTO>();
        try {
            // Results are appended in a fixed order: up to 5 playlists (typeDTO 1), up to 5
            // true-sub videos, up to 5 other videos, then BeelearnDatabase matches. Each query
            // has its own try, so one failure leaves the other results in place. The keyword is
            // wrapped in '%', so any '%' or '_' it contains acts as a LIKE wildcard.
            playlistDTOs = getPlaylistDTODao().queryBuilder().limit(5L).where().like("title", "%" + keyword + "%").query();
            for (int i = 0; i < playlistDTOs.size(); i++) {
                // filterString is set to the title so that all search rows expose the matched text
                // the same way; only playlists get typeDTO 1, and videos keep their own typeDTO.
                playlistDTOs.get(i).filterString = playlistDTOs.get(i).title;
                playlistDTOs.get(i).typeDTO = 1;
                listVideos.add(playlistDTOs.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<VideoDTO> trueSubVideoDTOs = new ArrayList<VideoDTO>();
        try {
            // Both video queries apply their limit separately, so up to 10 videos come from this
            // helper: 5 with truesubs true and 5 with truesubs false.
            trueSubVideoDTOs = getVideoDTODao().queryBuilder().limit(5L).where().eq("truesubs", true).and().like("title", "%" + keyword + "%").query();
            for (int i = 0; i < trueSubVideoDTOs.size(); i++) {
                trueSubVideoDTOs.get(i).filterString = trueSubVideoDTOs.get(i).title;
                listVideos.add(trueSubVideoDTOs.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<VideoDTO> videoDTOs = new ArrayList<VideoDTO>();
        try {
            videoDTOs = getVideoDTODao().queryBuilder().limit(5L).where().eq("truesubs", false).and().like("title", "%" + keyword + "%").query();
            for (int i = 0; i < videoDTOs.size(); i++) {
                videoDTOs.get(i).filterString = videoDTOs.get(i).title;
                listVideos.add(videoDTOs.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The call is made outside the try, and its rows are appended as returned, without setting
        // filterString. A null list makes size() throw inside the try, which leaves the earlier
        // results in place.
        List<VideoDTO> simpleVideoDTOs = BeelearnDatabase.getInstance(myContext).searchVideos(keyword);
        try {
            for (int i = 0; i < simpleVideoDTOs.size(); i++) {
                listVideos.add(simpleVideoDTOs.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listVideos;
    }

    public List<Object> getPlaylistByCategory(CategoryDTO category) {
        List<Object> playlistDTOs = new ArrayList<Object>();
        List<PlaylistDTO> tempPlaylistDTOs = new ArrayList<PlaylistDTO>();
        try {
            // Playlists are linked to categories by the category's title string with an exact
            // match, not by an id.
            tempPlaylistDTOs = getPlaylistDTODao().queryBuilder().where().eq("category", category.title).query();
            for (int i = 0; i < tempPlaylistDTOs.size(); i++) {
                playlistDTOs.add(tempPlaylistDTOs.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return playlistDTOs;
    }

    public List<Object> getVideosByPlaylists(PlaylistDTO playlistDTO) {
        List<Object> listVideos = new ArrayList<Object>();
        List<VideoDTO> videoDTOs = new ArrayList<VideoDTO>();
        try {
            // Uses a substring LIKE because a video's playlistId can hold several ids joined by
            // ';' by insertAllData, so a playlist id anywhere in that list matches.
            videoDTOs = getVideoDTODao().queryBuilder().where().like("playlistId", "%" + playlistDTO.playlistId + "%").query();
            for (int i = 0; i < videoDTOs.size(); i++) {
                listVideos.add(videoDTOs.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
            KunKunLog.e("SpeakingDb", "getVideosByPlaylists error " + e.getMessage().toString());
        }
        return listVideos;
    }

    public void insertTrueSubVideos(Context context, List<VideoDTO> listDatas) {

    }

    /**
     * Insert database
     */
    public void insertAllData(Context context, ClientGlobalDataDTO data) {
        // Writes categories, then playlists, then videos. Categories and playlists use
        // createOrUpdate, so a repeated id replaces the stored row. A SQLException stops the
        // remaining inserts, but rows already written stay, since no transaction wraps them.
        try {
            Dao<CategoryDTO, String> daoCategories = getDao(CategoryDTO.class);
            KunKunLog.e(KunKunLog.LOG_TAG, " category insert data " + data.getCategories().size());
            if (daoCategories != null) {
                for (int i = 0; i < data.getCategories().size(); i++) {
                    CategoryDTO category = data.getCategories().get(i);
                    daoCategories.createOrUpdate(category);
                    KunKunLog.e(KunKunLog.LOG_TAG, " category insert data " + category.title);
                }
            }
            final Dao<PlaylistDTO, String> daoPlaylists = getDao(PlaylistDTO.class);
            if (daoPlaylists != null) {
                for (int i = 0; i < data.getPlaylists().size(); i++) {
                    final PlaylistDTO playlist = data.getPlaylists().get(i);
                    daoPlaylists.createOrUpdate(playlist);
                    KunKunLog.e(KunKunLog.LOG_TAG, " playlist insert data" + playlist.title);
                }
            }
            Dao<VideoDTO, String> daoVideo = getDao(VideoDTO.class);
            if (daoVideo != null) {
                for (int i = 0; i < data.getListVideos().size(); i++) {
                    VideoDTO video = data.getListVideos().get(i);
                    // The stored row is read with queryForId so that its current playlistId list
                    // can be extended rather than overwritten.
                    if (daoVideo.idExists(video.videoId)) {
                        // a video already stored keeps its playlists and gets the new one appended
                        UpdateBuilder<VideoDTO, String> updateBuilder = daoVideo.updateBuilder();
                        updateBuilder.where().eq("videoId", video.videoId);
                        VideoDTO videoUpdate = daoVideo.queryForId(video.videoId);
                        // Appends to the stored playlistId with ';', so stored "P1" plus incoming
                        // "P2" becomes "P1;P2". A playlist already stored is not appended again.
                        if (!Arrays.asList(videoUpdate.playlistId.split(";")).contains(video.playlistId)) {
                            updateBuilder.updateColumnValue("playlistId", videoUpdate.playlistId + ";" + video.playlistId);
                            updateBuilder.update();
                        }
                    } else {
                        // A video not stored yet is created with the incoming playlistId as its
                        // whole list.
                        daoVideo.create(video);
                    }
                    KunKunLog.e(KunKunLog.LOG_TAG, " video insert data" + video.title);
                }
            }
            // Logs success only when categories were supplied; playlists and videos are written
            // either way.
            if (data.getCategories().size() > 0) {
                KunKunLog.e(KunKunLog.LOG_TAG, "finished updating data to database succussful ");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Open database
     */
    public void openDatabase() {
        try {
            // Opens the file at DATABASE_PATH + mDatabaseName read-write and keeps the handle for
            // closeDataBase. It then calls getReadableDatabase on the shared static instance,
            // which opens the helper's own connection to DATABASE_NAME_ORGINAL. Any exception,
            // including one from instance still being null, is printed and swallowed.
            myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH + mDatabaseName, null, SQLiteDatabase.OPEN_READWRITE);
            instance.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
