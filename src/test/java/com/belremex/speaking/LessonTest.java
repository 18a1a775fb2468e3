/*
 * Drives the lesson screen, YoutubeActivity, under Robolectric and reaches each lesson the way a
 * user does: home list, then category, playlist and video rows. The activity is then built from
 * the intent that the last tap started. open stores the activity controller, the activity and its
 * subtitle ListView in fields, and the helpers row, player and playing read those fields, so open
 * must run first. close tears the controller down after each test. Time moves only when the main
 * looper is idled, and the assertions check what is shown, what UserDatabaseHelper stores, and the
 * intents, toasts, dialogs and media states the lesson produces.
 */
package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.Layout;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belremex.speaking.constants.Constants;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.fragment.PlaylistFragment;
import com.belremex.speaking.fragment.PlaylistItemFragment;
import com.belremex.speaking.model.S3DbManager;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.MemoryUtils;
import com.belremex.speaking.view.ExamplesActivity;
import com.belremex.speaking.view.ListVocabularyActivity;
import com.belremex.speaking.view.YourWordActivity;
import com.belremex.speaking.view.YoutubeActivity;
import com.belremex.speaking.view.cell.PracticeListeningView;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    /**
     * Stays null when a test fails before open has run, which is why close checks it before
     * tearing down.
     */
    private ActivityController<YoutubeActivity> controller;
    private YoutubeActivity lesson;
    private ListView lines;

    @After
    public void close() {
        // Pausing, stopping and destroying here lets the next test start with no lesson still
        // running. A test that has already destroyed its lesson reopens one, so this field points
        // at the live controller.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * From the home screen: a category, one of its playlists, one of its videos.
     */
    private void open(int category, int playlist, int video) {
        // Each step taps a row of the list now on screen. The playlist and video lists live in
        // fragments found by tag, so a fragment must be showing before its rows are tapped.
        ExamplesActivity main = AppDriver.startApp();
        AppDriver.clickRow((ListView) main.findViewById(android.R.id.list), category);
        AppDriver.clickRow((ListView) main.getSupportFragmentManager().findFragmentByTag(PlaylistFragment.TAG)
                .getView().findViewById(android.R.id.list), playlist);
        AppDriver.clickRow((ListView) main.getSupportFragmentManager().findFragmentByTag(PlaylistItemFragment.TAG)
                .getView().findViewById(android.R.id.list), video);
        // The video row only records a started intent. Building YoutubeActivity from that intent
        // and calling setup runs it through create, start and resume.
        controller = Robolectric.buildActivity(YoutubeActivity.class, AppDriver.nextStartedActivity()).setup();
        lesson = controller.get();
        // Gives loading work time to finish, so the subtitle list found next already holds its
        // lines.
        AppDriver.settle(1000);
        lines = (ListView) lesson.findViewById(R.id.lvSub);
    }

    private void openCoffee() {
        // Category 0, playlist 1, video 0 is the lesson titled "Ordering a coffee", which later
        // assertions store and look up as spk00000006.
        open(0, 1, 0);
    }

    private YouTubePlayer player() {
        // Reads the lesson's player from its ytp field, so tests can read its current time.
        return AppDriver.field(lesson, "ytp");
    }

    /** The row of line position, with its buttons shown as a tap on its icon shows them. */
    private View row(int position) {
        // This first row exists only so its icon can be tapped. Doing so changes the adapter's
        // state for that position.
        View row = lines.getAdapter().getView(position, null, lines);
        row.findViewById(R.id.im_sub_icon).performClick();
        // A fresh row, built after the tap, reflects that state with the buttons shown. Views
        // taken from the first row would not show them.
        return lines.getAdapter().getView(position, null, lines);
    }

    /** The player's clock runs while the test drives it, so a time is read within 0.5 s. */
    private static void assertNear(int expected, int actual) {
        // The window is half-open. With expected 11700, any actual from 11700 up to 12199 passes,
        // while 11699 or 12200 fails.
        assertTrue(expected + " ~ " + actual, actual >= expected && actual < expected + 500);
    }

    private void moveTime(long millis) {
        // Idling the main looper for the given time runs every task posted to fall due within it,
        // including timed pauses and clock updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the player's clock runs over a tenth of a second. */
    private boolean playing() {
        // Calling this moves the lesson forward 100 ms as a side effect, which later time checks
        // include.
        int before = player().getCurrentTimeMillis();
        moveTime(100);
        return player().getCurrentTimeMillis() > before;
    }

    /** J11: a true-subs lesson lists its JSON lines, keeps a copy, and shows its title. */
    @Test
    public void lessonLoadsTrueSubtitles() {
        openCoffee();
        assertEquals("Ordering a coffee", ((TextView) lesson.findViewById(R.id.tvTitle)).getText().toString());
        // The coffee lesson's JSON holds six lines.
        assertEquals(6, lines.getAdapter().getCount());
        // row(1) is the second line.
        assertEquals("I want a large coffee, please.",
                ((TextView) row(1).findViewById(R.id.tvSub)).getText().toString());
        // A VideoDTO carrying only the id and the true-subs flag is enough for getFileSubLocal to
        // locate the local copy. A length above zero shows that the copy was written.
        VideoDTO video = new VideoDTO();
        video.videoId = "spk00000006";
        video.truesubs = true;
        assertTrue(S3DbManager.getFileSubLocal(video).length() > 0);
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.iv_vocabulary).getVisibility());
    }

    /** J11: an auto-caption lesson reads its SRT lines and says once that they are automatic. */
    @Test
    public void autoCaptionLessonLoadsSrt() {
        // Category 3, playlist 1, video 2 is an auto-caption lesson whose SRT file yields three
        // lines.
        open(3, 1, 2);
        assertEquals(3, lines.getAdapter().getCount());
        // The one-time notice is compared with the app's string resource rather than a literal, so
        // a translated build still matches.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mess_about_auto_caption),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The word-list button is hidden for auto captions but shown for the true-subs lesson.
        assertEquals(View.GONE, lesson.findViewById(R.id.iv_vocabulary).getVisibility());
    }

    /** J11 and J18: without subtitles the lesson shows its notes; a note is saved and kept. */
    @Test
    public void notesOnlyLessonSavesItsNote() throws Exception {
        // Category 0, playlist 0, video 0 has no subtitles. Its row is stored under spk00000001,
        // as the final query shows.
        open(0, 0, 0);
        assertEquals(View.GONE, lines.getVisibility());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.sv_Notes).getVisibility());
        // Tapping the note text opens the editor, whose Save or Cancel buttons follow.
        lesson.findViewById(R.id.textview_add_note).performClick();
        ((TextView) lesson.findViewById(R.id.edite_text_note)).setText("Practise every morning");
        lesson.findViewById(R.id.btnSave).performClick();
        assertEquals("Practise every morning", ((TextView) lesson.findViewById(R.id.textview_add_note)).getText().toString());
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());

        // Cancel after editing must leave the saved note unchanged.
        lesson.findViewById(R.id.textview_add_note).performClick();
        ((TextView) lesson.findViewById(R.id.edite_text_note)).setText("something else");
        lesson.findViewById(R.id.btnCancel).performClick();
        assertEquals("Practise every morning", ((TextView) lesson.findViewById(R.id.textview_add_note)).getText().toString());

        // Destroying the lesson and opening it again shows that the note is read back from
        // storage, not from the old activity.
        controller.pause().stop().destroy();
        open(0, 0, 0);
        assertEquals("Practise every morning", ((TextView) lesson.findViewById(R.id.textview_add_note)).getText().toString());
        assertEquals("Practise every morning",
                UserDatabaseHelper.getInstance(lesson).getVideoDTODao().queryForId("spk00000001").note);
    }

    /** J12: the line being played is highlighted as time moves; a tapped line plays from its start. */
    @Test
    public void currentLineFollowsThePlayer() {
        openCoffee();
        // Playback is already running right after opening, with no tap.
        assertTrue(playing());
        moveTime(4000);
        AppDriver.settle(1500);
        assertEquals(1, (int) AppDriver.<Integer>field(lesson, "posHighlighted"));
        assertEquals(Color.RED, ((TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.tvSub)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) lines.getAdapter().getView(2, null, lines).findViewById(R.id.tvSub)).getCurrentTextColor());

        // Tapping row 4 seeks to that line's start, 11700 ms, and keeps playing.
        AppDriver.clickRow(lines, 4);
        assertNear(11700, player().getCurrentTimeMillis());
        assertTrue(playing());

        // One tap on the auto-scroll button turns isAutoScroll off.
        lesson.findViewById(R.id.im_autoscroll).performClick();
        assertFalse(AppDriver.<Boolean>field(lesson, "isAutoScroll"));
    }

    /** J13: "Listen" plays one line from its start and pauses 2 s after its end. */
    @Test
    public void listenPlaysOneLineThenPauses() {
        // In this auto-caption lesson, "Listen" plays the line. In the true-subs lesson it opens
        // the practice panel instead.
        open(3, 1, 2);
        row(1).findViewById(R.id.btn_listen).performClick();
        AppDriver.settle(100);
        assertNear(3400, player().getCurrentTimeMillis());
        assertTrue(playing());
        // Trace: 3400 plus 4000 is about 7400 ms, still playing. After another 1000 ms the player
        // is stopped at exactly 8000, so with the 2 s rule the line ends at 6000.
        moveTime(4000);
        assertTrue(playing());
        moveTime(1000);
        assertFalse(playing());
        assertEquals(8000, player().getCurrentTimeMillis());
    }

    /** J14: practice listening: blanks, picked words, the score, repeat and close. */
    @Test
    public void practiceListeningScoresThePickedWords() {
        openCoffee();
        // In the coffee lesson, row 2's Listen replaces the subtitle list with the practice panel
        // for that line.
        row(2).findViewById(R.id.btn_listen).performClick();
        View practice = lesson.findViewById(R.id.practiceListening);
        assertEquals(View.VISIBLE, practice.getVisibility());
        assertEquals(View.GONE, lines.getVisibility());
        // Each bracketed answer in the line becomes a numbered blank.
        assertEquals("Would you like [__1__] and [__2__]?", ((TextView) practice.findViewById(R.id.txtSub)).getText().toString());
        for (int button : new int[]{R.id.btnAnswer, R.id.btnRepeat}) {
            assertEquals(Color.WHITE, ((TextView) practice.findViewById(button)).getCurrentTextColor());
        }
        // The grid's word order is not fixed, so labels are collected first and each word is found
        // by indexOf.
        GridView grid = (GridView) practice.findViewById(R.id.gvWords);
        ArrayList<String> words = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            words.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        assertTrue(words.containsAll(Arrays.asList("milk", "sugar", "coffee")));
        // sugar is picked and put back: milk then takes its free blank 1
        grid.getAdapter().getView(words.indexOf("sugar"), null, grid).performClick();
        grid.getAdapter().getView(words.indexOf("coffee"), null, grid).performClick();
        grid.getAdapter().getView(words.indexOf("sugar"), null, grid).performClick();
        grid.getAdapter().getView(words.indexOf("milk"), null, grid).performClick();
        // Trace: sugar fills blank 1 and coffee blank 2, then sugar is removed and milk takes the
        // freed blank 1. The picks are milk and coffee, the answers are milk and sugar, so one
        // point.
        practice.findViewById(R.id.btnAnswer).performClick();
        assertEquals("You got 1 point", ((TextView) practice.findViewById(R.id.txtPoint)).getText().toString());
        assertEquals("Would you like [1.milk] and [2.sugar]?", ((TextView) practice.findViewById(R.id.txtSub)).getText().toString());
        // answers are text, not patterns
        PracticeListeningView listening = (PracticeListeningView) practice;
        // The dollar sign and question mark are regex metacharacters; both methods must still
        // treat them as literal text.
        assertEquals("It costs [__1__], [__2__]", listening.showBlanks("It costs [$5], [how much?]"));
        assertEquals("It costs [1.$5], [2.how much?]", listening.showAnswers("It costs [$5], [how much?]"));

        // Repeat replays the practised line from its start, 6200 ms.
        practice.findViewById(R.id.btnRepeat).performClick();
        AppDriver.settle(100);
        assertNear(6200, player().getCurrentTimeMillis());
        // Closing the panel brings the subtitle list back.
        practice.findViewById(R.id.btnClose).performClick();
        assertEquals(View.GONE, practice.getVisibility());
        assertEquals(View.VISIBLE, lines.getVisibility());
    }

    /** J15: "Speak" asks the recogniser; its best result is scored in stars; back or OK closes the result. */
    @Test
    public void speakingALineGivesStars() {
        openCoffee();
        // Speak starts the speech recogniser for a result, and the player stops while it listens.
        row(1).findViewById(R.id.btn_speak).performClick();
        Intent ask = shadowOf(lesson).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        assertFalse(playing());
        // The first result is the best. Its text, lower-cased, is what the popup shows, and it is
        // what gets scored.
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("I want a large toffee please", "x")));
        shadowOf(lesson).receiveResult(ask, Activity.RESULT_OK, said);
        PopupWindow popup = AppDriver.field(lesson, "popupMessage");
        RatingBar stars = (RatingBar) popup.getContentView().findViewById(R.id.rbSpeak);
        assertEquals(4f, stars.getRating(), 0f);
        assertEquals("i want a large toffee please",
                ((TextView) popup.getContentView().findViewById(R.id.txtPeople)).getText().toString());
        // Back with the popup open closes only the popup; the lesson keeps running.
        lesson.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(lesson.isFinishing());

        // a word the recogniser masks, such as "f***", is compared as text
        shadowOf(lesson).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("i want a large f*** coffee please"))));
        popup = AppDriver.field(lesson, "popupMessage");
        // The masked word is an extra word, yet the score is still 5 stars, so the asterisks did
        // not act as a wildcard pattern.
        assertEquals(5f, ((RatingBar) popup.getContentView().findViewById(R.id.rbSpeak)).getRating(), 0f);
        lesson.onBackPressed();

        // closed with OK, the next back leaves the lesson
        shadowOf(lesson).receiveResult(ask, Activity.RESULT_OK, said);
        popup = AppDriver.field(lesson, "popupMessage");
        popup.getContentView().findViewById(R.id.btnOk).performClick();
        assertFalse(popup.isShowing());
        lesson.onBackPressed();
        assertTrue(lesson.isFinishing());
    }

    /** J16: record a line (a take still recording elsewhere is stopped), play it back (the player is freed at its end), delete it. */
    @Test
    public void recordPlayAndDeleteAVoiceLine() throws Exception {
        openCoffee();
        // Starting a recording on row 0 while row 1 is still recording releases row 1's recorder.
        row(1).findViewById(R.id.btn_record).performClick();
        MediaRecorder first = AppDriver.field(lesson, "myAudioRecorder");
        row(0).findViewById(R.id.btn_record).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        // The recording row's button turns into Stop until it is tapped again.
        View recording = lines.getAdapter().getView(0, null, lines);
        assertEquals("Stop", ((TextView) recording.findViewById(R.id.btn_record)).getText().toString());
        recording.findViewById(R.id.btn_record).performClick();
        // The device's recorder writes the take; Robolectric's records only its state.
        File take = new File(MemoryUtils.getInstance().cacheRootPath, "spk00000006_0.3gp");
        // The take is named by the video id and the line position 0. createNewFile returning true
        // shows that no take existed before.
        assertTrue(take.createNewFile());
        View recorded = lines.getAdapter().getView(0, null, lines);
        assertEquals(View.VISIBLE, recorded.findViewById(R.id.btn_play_record).getVisibility());
        // Registers the take as 2000 ms long with no preparation delay, so the shadow player can
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every MediaPlayer created from here on, so the playback player can be
        // inspected.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        recorded.findViewById(R.id.btn_play_record).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource(take.getPath()), shadowOf(players.get(0)).getDataSource());
        // 2100 ms passes the 2000 ms end, so the player completes and is released, which the END
        // state shows.
        moveTime(2100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // Delete removes the file. A later play then finds nothing and toasts instead.
        recorded.findViewById(R.id.btn_delete_record).performClick();
        assertFalse(take.exists());
        recorded.findViewById(R.id.btn_play_record).performClick();
        assertEquals("No record to play", ShadowToast.getTextOfLatestToast());
    }

    /** J17: translate a line: choose the language, the translation shows and is kept; bookmark and hear. */
    @Test
    public void translateALineWithLanguageChooser() throws Exception {
        openCoffee();
        row(1).findViewById(R.id.btn_translate).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The first chooser entry stores the language code "vi" in the lang_trans preference.
        shadowOf(chooser).clickOnItem(0);
        AppDriver.settle(1000);
        assertEquals("vi", KunKunUtils.getValuePreference("lang_trans", ""));
        View panel = lesson.findViewById(R.id.rl_translate);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextView text = (TextView) panel.findViewById(R.id.tv_translate_text);
        assertEquals("I want a large coffee, please.", text.getText().toString());
        assertEquals("tôi muốn một lớn cà phê, làm ơn.", ((TextView) panel.findViewById(R.id.tv_meaning_text)).getText().toString());
        // Translations are kept under the video id, an underscore and the line position, here 1.
        assertEquals("tôi muốn một lớn cà phê, làm ơn.", UserDatabaseHelper.getInstance(lesson).getSubTrans("spk00000006_1"));

        // The text is laid out 400 wide so that a touch at x 400, its right edge, makes the lesson
        // speak the text.
        text.layout(0, 0, 400, 60);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 10, 0));
        assertEquals("I want a large coffee, please.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /** J17: a long-pressed word of a line is translated with the language already chosen, and can be bookmarked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void translateATappedWordAndBookmarkIt() {
        openCoffee();
        // With the language preset, no chooser appears before translating.
        KunKunUtils.putValuePreference("lang_trans", "vi");
        TextView line = (TextView) row(1).findViewById(R.id.tvSub);
        // Measuring and laying out the TextView gives it a Layout. Native graphics make those
        // positions real.
        line.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        line.layout(0, 0, 400, line.getMeasuredHeight());
        Layout layout = line.getLayout();
        // Two characters past the start of "coffee" lands on a character inside the word.
        int inCoffee = line.getText().toString().indexOf("coffee") + 2;
        // The character offset is turned into view coordinates, 2 px above the baseline, so the
        // point falls on the glyph.
        float x = line.getTotalPaddingLeft() + layout.getPrimaryHorizontal(inCoffee);
        float y = line.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(inCoffee)) - 2;
        // The down event records where the press is; the long click then translates the word at
        // that point.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(line.performLongClick());
        AppDriver.settle(1000);
        TextView text = (TextView) lesson.findViewById(R.id.tv_translate_text);
        assertEquals("coffee", text.getText().toString());
        assertEquals("cà phê", ((TextView) lesson.findViewById(R.id.tv_meaning_text)).getText().toString());
        // A touch at x 0, the left edge, bookmarks the shown word, which the lookup below
        // confirms.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10, 0));
        // A VocabularyDTO carrying only the word is enough for isBookmarked to match the
        // bookmarked entry.
        com.belremex.speaking.dto.VocabularyDTO word = new com.belremex.speaking.dto.VocabularyDTO();
        word.setWord("coffee");
        assertTrue(UserDatabaseHelper.getInstance(lesson).isBookmarked(word));
    }

    /**
     * J17 error paths: a language the server has no dictionary for, or a server that does not
     * answer, ends in the limit message and hides the translate buttons.
     */
    @Test
    public void translationFailuresHideTranslate() {
        openCoffee();
        // "fr" has no dictionary on the server, so translating ends in the limit toast and hides
        // the translate buttons and panel.
        KunKunUtils.putValuePreference("lang_trans", "fr");
        row(1).findViewById(R.id.btn_translate).performClick();
        AppDriver.settle(1000);
        assertEquals("Exceeded the daily limit on the amount of translated text", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(1).findViewById(R.id.btn_translate).getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.rl_translate).getVisibility());

        // "vi" is restored so that this failure comes only from the connection. Port 1 on the
        // loopback address has no server, and translateText returns null instead of throwing.
        KunKunUtils.putValuePreference("lang_trans", "vi");
        KunKunUtils.putValuePreference(Constants.PREF_DICTIONARY_BASE, "http://127.0.0.1:1");
        assertEquals(null, S3DbManager.getInstance().translateText("coffee"));
    }

    /** J19: the quick menu: favourite keeps the note, my words, night mode and share. */
    @Test
    public void quickMenuActions() throws Exception {
        openCoffee();
        // The menu popup's content is a ScrollView whose first child holds the item rows in menu
        // order.
        lesson.findViewById(R.id.imMenu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout items = (LinearLayout) ((ScrollView) menu.getContentView()).getChildAt(0);
        assertEquals(Arrays.asList("My words", "Add favorite", "Day Mode", "Share"), AppDriver.texts(items));
        items.getChildAt(0).performClick();
        assertEquals(YourWordActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
        // Opening My words closed the menu. It is opened again, and its items are re-read from the
        // newest popup.
        lesson.findViewById(R.id.imMenu).performClick();
        items = (LinearLayout) ((ScrollView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        items.getChildAt(1).performClick();
        assertTrue(UserDatabaseHelper.getInstance(lesson).getVideoDTODao().queryForId("spk00000006").isFavorite);
        // The third item switches isNightMode on.
        items.getChildAt(2).performClick();
        assertTrue(AppDriver.<Boolean>field(lesson, "isNightMode"));
        items.getChildAt(3).performClick();
        Intent share = AppDriver.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is carried inside the chooser's wrapped intent and names the video id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("spk00000006"));
    }

    /** J19: the list/notes switch and the transcript under the notes. */
    @Test
    public void listNotesAndTranscriptSwitches() {
        openCoffee();
        // This button toggles between the subtitle list and the notes panel.
        lesson.findViewById(R.id.im_practice_listen).performClick();
        assertEquals(View.GONE, lines.getVisibility());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.sv_Notes).getVisibility());
        // The transcript stays hidden under the notes until its title is tapped, and it holds the
        // lesson's lines.
        TextView transcript = (TextView) lesson.findViewById(R.id.tvTranscript_youtube_activity);
        assertEquals(View.GONE, transcript.getVisibility());
        lesson.findViewById(R.id.tvtitle_transcript).performClick();
        assertEquals(View.VISIBLE, transcript.getVisibility());
        assertTrue(transcript.getText().toString().contains("I want a large coffee, please."));
        lesson.findViewById(R.id.im_practice_listen).performClick();
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertEquals(View.GONE, lesson.findViewById(R.id.sv_Notes).getVisibility());
    }

    /** J19, §7.10: a note saved after "Add favorite" keeps the favourite, and the other way round. */
    @Test
    public void favouriteAndNoteKeepEachOther() throws Exception {
        openCoffee();
        lesson.findViewById(R.id.imMenu).performClick();
        LinearLayout items = (LinearLayout) ((ScrollView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        // The favourite is set first and the note saved after it. Reopening and saving a new note
        // must keep both fields in the one stored row.
        items.getChildAt(1).performClick();
        lesson.addNoteClick("");
        lesson.addNoteClick("Order politely");
        controller.pause().stop().destroy();
        open(0, 1, 0);
        lesson.addNoteClick("");
        lesson.addNoteClick("Order politely, say please");
        VideoDTO saved = UserDatabaseHelper.getInstance(lesson).getVideoDTODao().queryForId("spk00000006");
        assertTrue(saved.isFavorite);
        assertEquals("Order politely, say please", saved.note);
    }

    /** J20: the word-list button opens the video's words. */
    @Test
    public void wordListButtonOpensTheVideosWords() {
        openCoffee();
        // The intent carries the whole VideoDTO as a serializable extra named videoDTO.
        lesson.findViewById(R.id.iv_vocabulary).performClick();
        Intent words = AppDriver.nextStartedActivity();
        assertEquals(ListVocabularyActivity.class.getName(), words.getComponent().getClassName());
        assertEquals("spk00000006", ((VideoDTO) words.getSerializableExtra("videoDTO")).videoId);
    }
}
