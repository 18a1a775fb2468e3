/*
 * Drives the word-list screen, the games it starts and the My Words screen under Robolectric, with
 * the app and its test server set up through AppDriver. The screens are built from intents like
 * the ones the app sends, and AppDriver.settle gives pending loads time to finish before rows are
 * read. Helpers build the list screen, read rows from its adapter, answer the speech recogniser
 * and fill the add-word dialog. Most tests check both the screen and UserDatabaseHelper, so a
 * stored change is proven, not just a shown one. Pointing PREF_DICTIONARY_BASE at an unreachable
 * address forces the screen to fall back on what is already stored.
 */
package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belremex.speaking.constants.Constants;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.game.GameActivity;
import com.belremex.speaking.game.wordselect.GameWordSelectActivity;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.view.ExamplesActivity;
import com.belremex.speaking.view.ListVocabularyActivity;
import com.belremex.speaking.view.YourWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    /**
     * Set by shown(), so row() and the tests' list reads work only after shown() has run for the
     * current screen.
     */
    private ListView list;

    /** The word list of a video, opened as the lesson's word-list button opens it. */
    private ListVocabularyActivity wordList(String videoId) {
        // setup() runs the whole create-to-resume lifecycle before the wait for the words.
        return shown(wordListScreen(videoId).setup().get());
    }

    /**
     * Returns an unstarted controller, so a test can act on the screen before start and resume, as
     * the bookmark-all test does.
     */
    private static ActivityController<ListVocabularyActivity> wordListScreen(String videoId) {
        VideoDTO video = new VideoDTO();
        video.videoId = videoId;
        video.truesubs = true;
        Intent intent = new Intent().putExtra("videoDTO", video);
        return Robolectric.buildActivity(ListVocabularyActivity.class, intent);
    }

    /** The screen once its words have come. */
    private ListVocabularyActivity shown(ListVocabularyActivity words) {
        // The words load in the background, so the list is looked up only after one second of
        // settling.
        AppDriver.settle(1000);
        list = (ListView) words.findViewById(R.id.list_topping);
        return words;
    }

    private View row(int position) {
        // A null convertView makes the adapter build a fresh row, so each call reflects the data
        // as it is now, not an old view.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> words(AdapterView<?> list) {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.add(((VocabularyDTO) list.getAdapter().getItem(i)).getWord());
        }
        return words;
    }

    private static Intent said(String... results) {
        // RecognizerIntent.EXTRA_RESULTS is the string list a real recogniser returns; only its
        // first entry counts for the stars, as the scoring test shows.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(results)));
    }

    /** Taps the row's speak button and answers the recogniser with what was said. */
    private static void say(Activity screen, View row, String result) {
        row.findViewById(R.id.recordButton).performClick();
        // The result is sent for the exact intent the row started, as the activity would get it in
        // onActivityResult.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, said(result));
    }

    /** In the open add-word dialog: the word alone is refused, with its meaning it is saved. */
    private static void addWord(String word, String meaning) {
        // Uses whatever dialog is newest, so an add-word dialog must be open before this is
        // called.
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.my_dialog_question_your_word)).setText(word);
        add.findViewById(R.id.my_dialog_question_positive).performClick();
        assertEquals("Please input meaning", ShadowToast.getTextOfLatestToast());
        // The first refusal keeps the dialog open, so the same dialog can take the meaning next.
        assertTrue(add.isShowing());
        ((TextView) add.findViewById(R.id.my_dialog_question_meaning)).setText(meaning);
        add.findViewById(R.id.my_dialog_question_positive).performClick();
        assertFalse(add.isShowing());
    }

    /** J21: the words come from the server the first time (bookmark all waits for them), are stored, and are read back next time. */
    @Test
    public void wordListIsFetchedOnceAndStored() {
        AppDriver.startApp();
        ActivityController<ListVocabularyActivity> screen = wordListScreen("spk00000006").create();
        // Bookmark all is pressed after create but before the words can arrive, and the later
        // bookmark count shows whether it waited for them.
        screen.get().findViewById(R.id.btn_bookamrk).performClick();
        shown(screen.start().postCreate(null).resume().visible().get());
        // Seven words arrive from the server, in this order.
        assertEquals(Arrays.asList("morning", "coffee", "milk", "sugar", "cup", "dollars", "day"), words(list));
        assertEquals("cà phê", ((TextView) row(1).findViewById(R.id.shortMean)).getText().toString());

        // Port 1 on loopback does not answer, so the seven rows of the next screen can only come
        // from the stored copy.
        KunKunUtils.putValuePreference(Constants.PREF_DICTIONARY_BASE, "http://127.0.0.1:1");
        wordList("spk00000006");
        assertEquals(7, list.getAdapter().getCount());
    }

    /**
     * J21: with no words and no bookmarks the hint adds a word; when the server fails, the
     * bookmarks are shown and the games get them.
     */
    @Test
    public void wordListFallsBackToBookmarks() {
        AppDriver.startApp();
        ListVocabularyActivity words = wordList("spk00000001");
        TextView empty = (TextView) words.findViewById(R.id.tv_empty);
        // With no words and no bookmarks the empty view becomes a hint that opens the add-word
        // dialog.
        assertEquals("Touch to add a word", empty.getText().toString());
        empty.performClick();
        addWord("ticket", "vé");
        assertEquals(Arrays.asList("ticket"), words(list));
        // After the word is saved as a bookmark, the list shows it and the hint hides.
        assertEquals(View.GONE, empty.getVisibility());

        // Bookmarks all seven words of spk00000006 while the server is still reachable.
        wordList("spk00000006").findViewById(R.id.btn_bookamrk).performClick();
        KunKunUtils.putValuePreference(Constants.PREF_DICTIONARY_BASE, "http://127.0.0.1:1");
        words = wordList("spk00000011");
        // Eight rows: the seven bookmarked words plus "ticket", shown because spk00000011 cannot
        // be fetched.
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(words(list).contains("ticket"));
        words.findViewById(R.id.btn_practive).performClick();
        Intent games = AppDriver.nextStartedActivity();
        // With bookmarks instead of a video's words, the games intent carries no video_id.
        assertFalse(games.hasExtra("video_id"));
        Robolectric.buildActivity(GameActivity.class, games).setup().get().findViewById(R.id.btnWordSelect).performClick();
        Activity select = Robolectric.buildActivity(GameWordSelectActivity.class, AppDriver.nextStartedActivity()).setup().get();
        assertEquals(4, ((ListView) select.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /** J22, J23, J24: hear a word, say it for stars (kept only when they rise), bookmark, score. */
    @Test
    public void hearSayBookmarkAndScore() throws Exception {
        AppDriver.startApp();
        ActivityController<ListVocabularyActivity> screen = wordListScreen("spk00000006").setup();
        ListVocabularyActivity words = shown(screen.get());
        DataSource audio = DataSource.toDataSource(AppDriver.server().base() + "/evideos_mp3/coffee.mp3");
        // Registers an 800 ms clip with no preparation delay for the URL the coffee row plays, so
        // the shadow player can start at once.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(800, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Each MediaPlayer the app creates is recorded, so the test can check which source it
        // played.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        row(1).findViewById(R.id.audioButton).performClick();
        AppDriver.settle(100);
        assertEquals(audio, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        row(1).findViewById(R.id.recordButton).performClick();
        Intent ask = shadowOf(words).getNextStartedActivityForResult().intent;
        assertEquals("coffee", ask.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        shadowOf(words).receiveResult(ask, Activity.RESULT_OK, said("coffee"));
        // An exact "coffee" scores five stars.
        assertEquals(5, ((RatingBar) row(1).findViewById(R.id.ratingBar)).getRating(), 0f);
        say(words, row(1), "toffee");
        // "toffee" scores less, but the row keeps five because a lower score never replaces a
        // higher one.
        assertEquals(5, ((RatingBar) row(1).findViewById(R.id.ratingBar)).getRating(), 0f);
        say(words, row(2), "mild");
        say(words, row(2), "wolf");
        // After "mild" and then "wolf", the stored star for "milk" is 3, the better of the two
        // tries.
        assertEquals(3, UserDatabaseHelper.getInstance(words).getListVocabularyDTO("spk00000006").get(2).getStar());

        row(0).findViewById(R.id.bookmarkButton).performClick();
        assertEquals(1, UserDatabaseHelper.getInstance(words).getAllWordBookmark().size());
        // A second tap on the same row's bookmark button removes the bookmark again.
        row(0).findViewById(R.id.bookmarkButton).performClick();
        assertEquals(0, UserDatabaseHelper.getInstance(words).getAllWordBookmark().size());
        words.findViewById(R.id.btn_bookamrk).performClick();
        // Bookmark all then stores all seven words of the video.
        assertEquals(7, UserDatabaseHelper.getInstance(words).getAllWordBookmark().size());

        words.findViewById(R.id.btn_scores).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        // Two words were scored, 5 and 3 stars; the shown average matches (5 + 3) / 7 words
        // rounded down to 1, with 2 completed and 5 not.
        assertEquals("1", ((TextView) result.findViewById(R.id.my_dialog_question_average_score)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.my_dialog_question_number_completed)).getText().toString());
        assertEquals("5", ((TextView) result.findViewById(R.id.my_dialog_question_number_uncompleted)).getText().toString());

        words.findViewById(R.id.btn_practive).performClick();
        Intent games = AppDriver.nextStartedActivity();
        assertEquals(GameActivity.class.getName(), games.getComponent().getClassName());
        // Games started from a video's own words get its id under "video_id".
        assertEquals("spk00000006", games.getStringExtra("video_id"));

        // the recogniser answers after the screen was recreated (as on rotation)
        row(3).findViewById(R.id.recordButton).performClick();
        Intent askSugar = shadowOf(words).getNextStartedActivityForResult().intent;
        // The recognition request was started by the old instance, and the result is delivered to
        // the one recreate() built.
        words = shown(screen.recreate().get());
        shadowOf(words).receiveResult(askSugar, Activity.RESULT_OK, said("sugar"));
        // The "sugar" answer is still scored and stored at index 3 after recreation.
        assertEquals(5, UserDatabaseHelper.getInstance(words).getListVocabularyDTO("spk00000006").get(3).getStar());
    }

    /** J25: a word is translated by the server after the language is chosen, shown on its row and kept. */
    @Test
    public void translateAWord() throws Exception {
        AppDriver.startApp();
        ListVocabularyActivity words = wordList("spk00000011");
        row(0).findViewById(R.id.word).performClick();
        // Tapping a word asks for the target language first; item 0 is picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppDriver.settle(1000);
        // The row shows the translation followed by the service credit.
        assertEquals("hộ chiếu (translated by Yandex)", ((TextView) row(0).findViewById(R.id.tvTranslate)).getText().toString());
        // The translation is stored under the English word, so the next request can be served from
        // the translate table.
        assertEquals("hộ chiếu", UserDatabaseHelper.getInstance(words).getTranslateDTODao().queryForId("passport").text_trans);
        // The translation also becomes the word's stored meaning for this video.
        assertEquals("hộ chiếu", UserDatabaseHelper.getInstance(words).getListVocabularyDTO("spk00000011").get(0).getMean());
    }

    /** J26: My Words from the side menu: newest first, add (empty word or meaning refused), best stars kept, unbookmark, delete all. */
    @Test
    public void myWords() throws Exception {
        ExamplesActivity main = AppDriver.startApp();
        // Row 2, the third entry of the side menu, opens My Words.
        AppDriver.clickRow((AdapterView<?>) main.findViewById(R.id.listView_actions), 2);
        Intent open = AppDriver.nextStartedActivity();
        assertEquals(YourWordActivity.class.getName(), open.getComponent().getClassName());
        YourWordActivity mine = Robolectric.buildActivity(YourWordActivity.class, open).setup().get();
        ListView words = (ListView) mine.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_bookmark).getVisibility());
        mine.findViewById(R.id.btn_play_game).performClick();
        // With no saved words, the games are refused until at least five are added.
        assertEquals("Add at least 5 words to play the games.", ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.btn_add_word).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_question_positive).performClick();
        // An empty word is refused before the meaning is checked.
        assertEquals("Please input word", ShadowToast.getTextOfLatestToast());
        addWord("ticket", "vé");
        assertEquals(Arrays.asList("ticket"), words(words));
        words.getAdapter().getView(0, null, words).findViewById(R.id.audioButton).performClick();
        // The row's audio button speaks the saved word with TextToSpeech, not a server clip.
        assertEquals("ticket", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        say(mine, words.getAdapter().getView(0, null, words), "ticket");
        say(mine, words.getAdapter().getView(0, null, words), "tickle");
        // "tickle" after "ticket" leaves the five stars of the exact answer.
        assertEquals(5, ((RatingBar) words.getAdapter().getView(0, null, words).findViewById(R.id.ratingBar)).getRating(), 0f);

        VocabularyDTO older = new VocabularyDTO();
        older.setWord("gate");
        // A save time of 1000 is older than "ticket"'s, so "gate" must come second in the
        // newest-first list.
        older.setTimeSave(1000);
        UserDatabaseHelper.getInstance(mine).saveBookmarVocabularyDTO(older);
        // The word was saved straight to the database, so the screen is reloaded by hand to show
        // it.
        mine.loadData();
        assertEquals(Arrays.asList("ticket", "gate"), words(words));
        words.getAdapter().getView(1, null, words).findViewById(R.id.bookmarkButton).performClick();
        // Removing the bookmark takes "gate" off the list at once.
        assertEquals(Arrays.asList("ticket"), words(words));

        mine.findViewById(R.id.more_iv).performClick();
        // The confirm dialog from the more button deletes every saved word.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_question_positive).performClick();
        assertEquals(0, words.getAdapter().getCount());
        assertEquals(0, UserDatabaseHelper.getInstance(mine).getAllWordBookmark().size());
        // With the list empty again, the no-bookmark hint is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_bookmark).getVisibility());
    }

    /** Scoring: stars are 5 × similarity of the first result, ignoring case and . , ? ! */
    @Test
    public void scoring() {
        VocabularyDTO word = new VocabularyDTO();
        word.setWord("Coffee");
        // Only the first result counts, and "coffee!" matches "Coffee" once case and the
        // exclamation mark are ignored.
        word.checkCorrect(Arrays.asList("coffee!", "other"));
        assertEquals(5, word.getStar());
        word.checkCorrect(Arrays.asList("toffee"));
        // One of six letters differs, and 5 × 5/6 = 4.17, which gives 4 once the fraction is
        // dropped.
        assertEquals(4, word.getStar());
        word.checkCorrect(Arrays.asList("xyz"));
        assertEquals(0, word.getStar());
        word.checkCorrect(new ArrayList<String>());
        // An empty result list gives zero stars.
        assertEquals(0, word.getStar());
    }
}
