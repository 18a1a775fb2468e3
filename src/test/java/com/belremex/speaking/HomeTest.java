package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.LinearLayout;

import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.fragment.FavoritePlaylistFragment;
import com.belremex.speaking.fragment.MainTabFragment;
import com.belremex.speaking.fragment.PlaylistFragment;
import com.belremex.speaking.fragment.PlaylistItemFragment;
import com.belremex.speaking.fragment.SearchFragment;
import com.belremex.speaking.fragment.TabHomeFragment;
import com.belremex.speaking.fragment.TopVideoFragment;
import com.belremex.speaking.fragment.VideosByCatFragment;
import com.belremex.speaking.model.DatabaseHelper;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.view.ExamplesActivity;
import com.belremex.speaking.view.YoutubeActivity;
import com.belremex.speaking.view.cell.PlaylistCell;
import com.belremex.speaking.view.cell.PlaylistItemCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ExamplesActivity main;

    @Before
    public void start() {
        main = AppDriver.startApp();
    }

    private ListView listOf(String tag) {
        // The tag is the assertion message, so a missing fragment is named in the failure.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    private String openedVideo() {
        // Consumes the started Intent, so a later call sees only the next activity started.
        Intent lesson = AppDriver.nextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), lesson.getComponent().getClassName());
        return ((VideoDTO) lesson.getSerializableExtra("videoDTO")).videoId;
    }

    private static void assertAllShown(View row, int... ids) {
        for (int id : ids) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
    }

    /**
     * J6 and J7: category, its playlists, a playlist's videos, a video opens the lesson; back
     * returns screen by screen.
     */
    @Test
    public void categoryToPlaylistToVideo() {
        ListView categories = listOf(TabHomeFragment.TAG);
        // Four categories; row 1 pushes the playlist screen, whose tag is then on top of the
        // stack.
        assertEquals(4, categories.getAdapter().getCount());
        AppDriver.clickRow(categories, 1);
        assertEquals(PlaylistFragment.TAG, KunKunInfo.getInstance().getStackTags().peek());
        ListView playlists = listOf(PlaylistFragment.TAG);
        assertEquals(2, playlists.getAdapter().getCount());
        assertEquals("At the airport", ((PlaylistDTO) playlists.getAdapter().getItem(0)).title);
        // The main tab is hidden, not removed, while the playlist screen shows.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTabFragment.TAG).isHidden());
        // a row reused after a playlist with no title or counts shows the next playlist's
        PlaylistCell reused = (PlaylistCell) playlists.getAdapter().getView(0, null, playlists);
        reused.updateData(new PlaylistDTO());
        assertAllShown(playlists.getAdapter().getView(1, reused, playlists), R.id.tv_name, R.id.tv_item_count, R.id.tv_view_count);

        AppDriver.clickRow(playlists, 0);
        ListView videos = listOf(PlaylistItemFragment.TAG);
        assertEquals(5, videos.getAdapter().getCount());
        assertEquals("Checking in for a flight", ((VideoDTO) videos.getAdapter().getItem(0)).title);
        // The same reuse check for video rows.
        PlaylistItemCell reusedVideo = (PlaylistItemCell) videos.getAdapter().getView(0, null, videos);
        reusedVideo.updateData(new VideoDTO());
        assertAllShown(videos.getAdapter().getView(1, reusedVideo, videos), R.id.tv_name, R.id.tv_item_count, R.id.tv_view_count);
        AppDriver.clickRow(videos, 0);
        assertEquals("spk00000011", openedVideo());

        // The lesson activity was never built, so each back press acts on the fragments: first
        // back to the playlists, then to the main tab, leaving one tag on the stack.
        main.onBackPressed();
        AppDriver.settle(100);
        assertEquals(PlaylistFragment.TAG, KunKunInfo.getInstance().getStackTags().peek());
        main.onBackPressed();
        AppDriver.settle(100);
        assertEquals(MainTabFragment.TAG, KunKunInfo.getInstance().getStackTags().peek());
        assertEquals(1, KunKunInfo.getInstance().getStackTags().size());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTabFragment.TAG).isVisible());
    }

    /**
     * J8: liking a playlist stores it; the favourites screen lists it with the videos marked
     * favourite in a lesson, and its rows open them.
     */
    @Test
    public void likedPlaylistsAndFavouriteVideosAreListed() throws Exception {
        // The video is copied from the content database into the user database with isFavorite
        // set, as a lesson would store it.
        VideoDTO favourite = DatabaseHelper.getInstance(main).getVideoDTODao().queryForId("spk00000003");
        favourite.isFavorite = true;
        UserDatabaseHelper.getInstance(main).getVideoDTODao().createOrUpdate(favourite);
        AppDriver.clickRow(listOf(TabHomeFragment.TAG), 0);
        ListView playlists = listOf(PlaylistFragment.TAG);
        // Liking a playlist stores exactly one row in the user database.
        PlaylistCell cell = (PlaylistCell) playlists.getAdapter().getView(1, null, playlists);
        cell.findViewById(R.id.iv_like).performClick();
        assertEquals(1, UserDatabaseHelper.getInstance(main).getPlaylistDTODao().countOf());

        // Row 1 of the action list opens favourites, which is expected to list the liked playlist
        // first, then the favourite video.
        AppDriver.clickRow((AdapterView<?>) main.findViewById(R.id.listView_actions), 1);
        ListView favourites = listOf(FavoritePlaylistFragment.TAG);
        assertEquals(2, favourites.getAdapter().getCount());
        assertEquals("Food and drink", ((PlaylistDTO) favourites.getAdapter().getItem(0)).title);
        AppDriver.clickRow(favourites, 1);
        assertEquals("spk00000003", openedVideo());
        AppDriver.clickRow(favourites, 0);
        assertEquals(5, listOf(PlaylistItemFragment.TAG).getAdapter().getCount());
    }

    /**
     * J9: the top videos tab pages backwards through the true-subs videos from the stored
     * index_get_video (30 after the first start), the next page loading at the end of the list.
     */
    @Test
    public void topVideosLoadPageByPage() {
        AppDriver.click(main, R.id.tab_top_videos);
        ListView list = listOf(TopVideoFragment.TAG);
        // The first page holds ten videos, from spk00000031 down to spk00000022.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("spk00000031", ((VideoDTO) list.getAdapter().getItem(0)).videoId);
        assertEquals("spk00000022", ((VideoDTO) list.getAdapter().getItem(9)).videoId);
        // Selecting the last row reaches the end of the list, which loads the next page, starting
        // at spk00000021.
        list.setSelection(9);
        AppDriver.settle(600);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("spk00000021", ((VideoDTO) list.getAdapter().getItem(10)).videoId);
        AppDriver.clickRow(list, 10);
        assertEquals("spk00000021", openedVideo());
    }

    /**
     * A stored index at or past the number of true-subs videos (36) starts again from 29.
     */
    @Test
    public void trueSubsPagingWrapsAtTheEnd() {
        // 40 is at or past the 36 true-subs videos, so the page starts at spk00000030 and the
        // stored index becomes 30.
        KunKunUtils.putValuePreference("index_get_video", 40);
        List<Object> page = DatabaseHelper.getInstance(main).getListTrueSubsVideos(1);
        assertEquals(10, page.size());
        assertEquals("spk00000030", ((VideoDTO) page.get(0)).videoId);
        assertEquals(30, KunKunUtils.getValuePreference("index_get_video", 0));
        assertEquals(0, DatabaseHelper.getInstance(main).getListTrueSubsVideos(5).size());
    }

    /**
     * J6: the videos tab pages "Music" by id below index_beelearn, ten at a time, and its filter
     * switches to another category.
     */
    @Test
    public void videosByCategoryPageAndFilter() {
        AppDriver.click(main, R.id.tab_videos_by_cat);
        ListView list = listOf(VideosByCatFragment.TAG);
        // Ten videos, newest id first, starting at 13; scrolling to row 9 loads the last three,
        // ending at id 1.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(13, ((VideoDTO) list.getAdapter().getItem(0)).id);
        list.setSelection(9);
        AppDriver.settle(600);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals(1, ((VideoDTO) list.getAdapter().getItem(12)).id);

        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(VideosByCatFragment.TAG);
        tab.getView().findViewById(R.id.ivFilter).performClick();
        // The filter popup holds a ScrollView around a LinearLayout of categories; child 1 picks
        // the second one, which has six videos.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout items = (LinearLayout) ((ScrollView) popup.getContentView()).getChildAt(0);
        items.getChildAt(1).performClick();
        AppDriver.settle(200);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Sci-fi adventure scene", ((VideoDTO) list.getAdapter().getItem(0)).title);
        AppDriver.clickRow(list, 0);
        assertEquals("bee00000019", openedVideo());
    }

    /**
     * Rows are either videos or playlists; any other item would fail the cast.
     */
    private static List<String> titles(ListView list) {
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            found.add(item instanceof VideoDTO ? ((VideoDTO) item).title : ((PlaylistDTO) item).title);
        }
        return found;
    }

    /**
     * J10: search lists playlists, then videos of speaking.db, then Beelearn videos; a video opens
     * the lesson and a playlist its videos.
     */
    @Test
    public void searchShowsMixedResults() {
        AppDriver.click(main, R.id.ll_search);
        Fragment search = main.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
        ((EditText) search.getView().findViewById(R.id.edt_search)).setText("song");
        // Search runs on typed text, so the test waits a second for the results.
        AppDriver.settle(1000);
        ListView list = (ListView) search.getView().findViewById(android.R.id.list);
        List<String> found = titles(list);
        assertEquals("Learning song lyrics", found.get(0));
        assertTrue(found.contains("Learn English with pop songs"));
        // Six results for "song", the first a video that opens its lesson.
        assertEquals(6, found.size());
        AppDriver.clickRow(list, 0);
        assertEquals("spk00000037", openedVideo());

        // true-subs videos are listed once
        ((EditText) search.getView().findViewById(R.id.edt_search)).setText("meet");
        AppDriver.settle(1000);
        assertEquals(Arrays.asList("Meetings and email", "Starting a meeting", "Ending a meeting",
                "Meeting friends at a festival"), titles(list));

        ((EditText) search.getView().findViewById(R.id.edt_search)).setText("airport");
        AppDriver.settle(1000);
        assertEquals(1, list.getAdapter().getCount());
        AppDriver.clickRow(list, 0);
        assertEquals(PlaylistItemFragment.TAG, KunKunInfo.getInstance().getStackTags().peek());
        assertTrue(search.isHidden());
    }
}
