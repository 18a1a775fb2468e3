/*
 * Single shared SQLite helper, built on OrmLite, over the beelearn.db video catalogue. getInstance
 * creates it lazily on the first call. copyDataBase can unpack a prebuilt database from the zipped
 * raw resource into the app's databases folder. insertAllData instead fills the BeeVideoDTO table
 * from bundled JSON with upserts and then copies the file to external storage. The read methods
 * query BeeVideoDTO rows through an OrmLite Dao and turn them into VideoDTO or TopicDTO objects;
 * each catches its own errors and returns whatever list it has built.
 */
package com.belremex.speaking.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.belremex.speaking.R;
import com.belremex.speaking.dto.BeeVideoDTO;
import com.belremex.speaking.dto.TopicDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BeelearnDatabase extends OrmLiteSqliteOpenHelper {

    /**
     * Created lazily by getInstance and held statically, together with the context given on that
     * first call.
     */
    private static BeelearnDatabase instance = null;
    private static final String DATABASE_NAME = "beelearn.db";
    private static final int DATABASE_VERSION = 1;
    private Context context;
    private static final String DATABASE_ZIP_NAME = "bb.zip";
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");


    // constructor classes to create database
    public BeelearnDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept for getDatabasePath, which reads the app's data directory from it.
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    }

    /**
     * Synchronized so two threads cannot both build a helper. Once the instance exists, any later
     * context argument is ignored.
     */
    public static synchronized BeelearnDatabase getInstance(Context context) {

        if (instance == null) {
            instance = new BeelearnDatabase(context);

        }

        return instance;
    }

    // Number of days from 08.03.2017 to endDate, or -1 if it cannot be parsed
    public static long getDayCount(String startDate, String endDate) {
        long dayCount = -1L;
        try {
            Date baseDate = simpleDateFormat.parse("08.03.2017");
            // Divides the milliseconds between the dates by 86,400,000 per day and rounds, so
            // 10.03.2017 gives 2 and an earlier date gives a negative count. A valid 07.03.2017
            // also gives -1, the same as a parse failure.
            dayCount = Math.round((simpleDateFormat.parse(endDate).getTime() - baseDate.getTime()) / 8.64E07);
        } catch (Exception e) {
        }
        return dayCount;
    }


    /**
     * Copies the first entry of the zipped raw resource over beelearn.db when the file is missing
     * or its length differs from the entry's uncompressed size. An entry with no recorded size
     * reports -1, which never matches, so the copy then runs every time. Errors are printed and
     * swallowed.
     */
    public void copyDataBase(Context ct) {

        KunKunLog.i(KunKunLog.LOG_TAG, "New database is being copied to device!");
        String outFileName = getDatabasePath();
        int size;
        try {

            File file = new File(outFileName);
            InputStream in = ct.getResources().openRawResource(R.raw.bb);

            ZipInputStream zin = new ZipInputStream(in);
            ZipEntry ze = zin.getNextEntry();


            if (!file.exists() || (ze.getSize() != file.length())) {
                OutputStream myOutput = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];
                // Reads the current entry's decompressed bytes 1024 at a time until the entry
                // ends.
                while ((size = zin.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, size);
                }
                myOutput.close();
                myOutput.flush();
                in.close();
                KunKunLog.i(KunKunLog.LOG_TAG, "New beelearndatabase has been copied to device! " + file.length());
            }
            zin.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the named file from this package's databases folder to the root of external storage
     * under the same name, only if it exists. Any failure is silently ignored.
     */
    public void exportDatabse(String databaseName) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            String currentDBPath = "//data//" + "com.belremex.speaking" + "//databases//" + databaseName + "";
            String backupDBPath = databaseName;
            File currentDB = new File(data, currentDBPath);
            File backupDB = new File(sd, backupDBPath);

            if (currentDB.exists()) {
                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
        } catch (Exception e) {
        }

    }

    public void checkDbChange() {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(BeelearnDatabase.class.getName(), "onUpgrade");
        } catch (Exception e) {
            Log.e(BeelearnDatabase.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private String mahoa(String title) {

        return null;
    }

    /**
     * Builds <dataDir>/databases/beelearn.db, the file copyDataBase writes, creating the databases
     * folder first if it is absent.
     */
    private String getDatabasePath() {
        String databaseDir = context.getApplicationInfo().dataDir + "/databases/";
        File dir = new File(databaseDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        return databaseDir + DATABASE_NAME;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Carries over only the YouTube id, title and view count; other BeeVideoDTO fields keep their
     * defaults.
     */
    private BeeVideoDTO convertToBeeVideo(VideoDTO videoDTO) {
        BeeVideoDTO video_bee = new BeeVideoDTO();
        video_bee.youtube = videoDTO.videoId;
        video_bee.title = videoDTO.title;
        video_bee.view_count = videoDTO.viewCount;
        return video_bee;
    }

    /**
     * The YouTube id fills both videoId and thumbUrl, and level and length become strings. The
     * time is derived from length by KunKunUtils.getTime, and truesubs is always set.
     */
    private VideoDTO convertToVideoDTO(BeeVideoDTO videoDTO) {
        VideoDTO video = new VideoDTO();
        video.truesubs = true;
        video.id = videoDTO.id;
        video.title = videoDTO.title;
        video.videoId = videoDTO.youtube;
        video.thumbUrl = videoDTO.youtube;
        video.level = String.valueOf(videoDTO.level);
        video.length = String.valueOf(videoDTO.length);
        video.time = KunKunUtils.getTime(videoDTO.length);
        video.viewCount = videoDTO.view_count;
        return video;
    }

    /**
     * Upserts each video by its id with createOrUpdate, so repeating an id overwrites that row. A
     * SQLException stops the loop at that row, and earlier rows stay written.
     */
    public void insertListBeeVideos(Context ct, List<BeeVideoDTO> listBeeVideos){
        Dao<BeeVideoDTO, Integer> video_dao;
        try {
            video_dao = getDao(BeeVideoDTO.class);

            if (video_dao != null) {
                for (int i = 0; i < listBeeVideos.size(); i++) {
                    BeeVideoDTO beeVideoDTO = listBeeVideos.get(i);
                    video_dao.createOrUpdate(beeVideoDTO);
                    KunKunLog.e(KunKunLog.LOG_TAG, " video insert data" + beeVideoDTO.title);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at most five videos whose title contains keySearch anywhere, using a LIKE pattern
     * wrapped in %. On a SQL error the list is empty.
     */
    public List<VideoDTO> searchVideos(String keySearch) {
        Dao<BeeVideoDTO, Integer> videoDao;
        List<VideoDTO> listBeeVideos = new ArrayList<VideoDTO>();
        try {
            videoDao = getDao(BeeVideoDTO.class);
            List<BeeVideoDTO> videos = videoDao.queryBuilder().limit(5L).where().like("title", "%" + keySearch + "%").query();
            for (int i = 0; i < videos.size(); i++) {
                videos.get(i).filterString = videos.get(i).title;
                listBeeVideos.add(convertToVideoDTO(videos.get(i)));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listBeeVideos;
    }

    /**
     * Loads the bundled JSON list and upserts it, then exports the file. The export runs last so
     * the external copy includes the new rows.
     */
    public void insertAllData(Context context) {
        try {
            List<BeeVideoDTO> listBeeVideos = BeeVideoDTO.getJsonFromAssets();
            insertListBeeVideos(context, listBeeVideos);
            exportDatabse("beelearn.db");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns one TopicDTO per distinct categoryName, named from the first column of each raw
     * result row. No ORDER BY is given, so the order is whatever SQLite returns. Errors from the
     * query or from getDao end in an empty or partial list.
     */
    public List<TopicDTO> getListCategories() {
        Dao<BeeVideoDTO, Integer> videoDao;
        List<TopicDTO> listCategories = new ArrayList<TopicDTO>();
        try {
            videoDao = getDao(BeeVideoDTO.class);
            try {
                GenericRawResults<String[]> rawResults = videoDao.queryRaw("select distinct categoryName from BeeVideoDTO");
                List<String[]> rows = rawResults.getResults();
                for (int i = 0; i < rows.size(); i++) {
                    TopicDTO topicDTO = new TopicDTO();
                    topicDTO.setName(rows.get(i)[0]);
                    listCategories.add(topicDTO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listCategories;
    }

    /**
     * Pages backwards through a category, returning up to 10 videos with id below offset_id,
     * highest id first. For example, offset_id 100 returns the ten highest ids under 100, and
     * passing the smallest id received as the next offset_id continues the list. Failures yield an
     * empty list, never null.
     */
    public List<Object> getListVideosByCategory(String category_name, int offset_id) {
        Dao<BeeVideoDTO, Integer> videoDao;
        List<Object> listBeeVideos = new ArrayList<Object>();
        try {
            videoDao = getDao(BeeVideoDTO.class);
            try {
                List<BeeVideoDTO> videos = videoDao.queryBuilder().limit(10L).orderBy("id", false).where().eq("categoryName", category_name).and().lt("id", offset_id).query();
                KunKunLog.e(KunKunLog.LOG_TAG, "offset_last_id " + offset_id);
                for (int i = 0; i < videos.size(); i++) {
                    listBeeVideos.add(convertToVideoDTO(videos.get(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listBeeVideos;
    }

}
