/*
 * Tests the four vocabulary games from the games menu under Robolectric, driving each by taps and
 * by calls on the game activity. openGame seeds seven bookmarked word pairs, walks from the main
 * screen through My Words to the games menu and returns the Intent of the chosen game, filling
 * meanings as it goes. Tests read the live board from the game's presenter through
 * AppDriver.field, so they can pick right and wrong tiles. They then check the finish dialog, read
 * with ShadowDialog.getLatestDialog. Tests that use meanings must call openGame first, since
 * nothing else fills it.
 */
package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belremex.speaking.dto.ItemGame;
import com.belremex.speaking.dto.ItemWordSelect;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.game.GameActivity;
import com.belremex.speaking.game.matchword.GameMatchWordActivity;
import com.belremex.speaking.game.wordcomplete.GameWordCompleteActivity;
import com.belremex.speaking.game.wordflashcard.GameWordFlashCardActivity;
import com.belremex.speaking.game.wordselect.GameWordSelectActivity;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.view.ExamplesActivity;
import com.belremex.speaking.view.YourWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Seven word and meaning pairs. "room 101" is the only one with digits; match word and word
     * complete are expected to leave it out, while flash cards and word select use all seven,
     * which is why word select scores 70 and the others 60.
     */
    private static final String[][] WORDS = {{"cat", "con mèo"}, {"dog", "con chó"}, {"tea", "trà"},
            {"milk", "sữa"}, {"bus", "xe buýt"}, {"room 101", "phòng 101"}, {"good night", "chúc ngủ ngon"}};
    /**
     * Maps each word to its meaning and each meaning back to its word, so either side of a tile
     * looks up its partner; a LinkedHashMap keeps insertion order, though lookups here only use
     * get.
     */
    private final Map<String, String> meanings = new LinkedHashMap<String, String>();

    /** Bookmarks the words, opens My Words and its games menu, and taps the game's button. */
    private Intent openGame(int button) {
        ExamplesActivity main = AppDriver.startApp();
        for (int i = 0; i < WORDS.length; i++) {
            VocabularyDTO word = new VocabularyDTO();
            word.setWord(WORDS[i][0]);
            word.short_mean = WORDS[i][1];
            // Distinct, rising save times give the bookmarks a fixed order; the flash-card test
            // expects the last one saved, "good night", on the first card.
            word.setTimeSave(1000 + i);
            UserDatabaseHelper.getInstance(main).saveBookmarVocabularyDTO(word);
            meanings.put(WORDS[i][0], WORDS[i][1]);
            meanings.put(WORDS[i][1], WORDS[i][0]);
        }
        // Row 2 of the main screen's action list opens My Words; the click only records the
        // started Intent.
        AppDriver.clickRow((AdapterView<?>) main.findViewById(R.id.listView_actions), 2);
        // Robolectric records started activities without launching them, so each screen is built
        // by hand from the Intent the previous screen started.
        YourWordActivity mine = Robolectric.buildActivity(YourWordActivity.class, AppDriver.nextStartedActivity()).setup().get();
        mine.findViewById(R.id.btn_play_game).performClick();
        GameActivity menu = Robolectric.buildActivity(GameActivity.class, AppDriver.nextStartedActivity()).setup().get();
        menu.findViewById(button).performClick();
        return AppDriver.nextStartedActivity();
    }

    /**
     * Returns the most recent dialog of any screen; tests call it right after the last move, so it
     * is the game's finish dialog, and each call reads it again.
     */
    private static Dialog finished() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** J27: the games menu opens each game, passing the video on; every third game loads an ad. */
    @Test
    public void gamesMenuOpensEachGame() {
        // Started first so the singletons and server settings are fresh; the menu is then opened
        // directly with a video id, skipping My Words.
        AppDriver.startApp();
        Intent intent = new Intent().putExtra("video_id", "spk00000006");
        intent.setClassName("com.belremex.speaking", GameActivity.class.getName());
        org.robolectric.android.controller.ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class, intent).setup();
        GameActivity menu = controller.get();
        int[] buttons = {R.id.btnMatchWord, R.id.btnWordComplete, R.id.btnFlashCard, R.id.btnWordSelect};
        Class<?>[] games = {GameMatchWordActivity.class, GameWordCompleteActivity.class,
                GameWordFlashCardActivity.class, GameWordSelectActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent game = AppDriver.nextStartedActivity();
            assertEquals(games[i].getName(), game.getComponent().getClassName());
            assertEquals("spk00000006", game.getStringExtra("video_id"));
            // Pausing and resuming stands in for coming back to the menu from a game; after four
            // openings the test expects numDisplayAds to be 1.
            controller.pause().resume();
        }
        assertEquals(1, (int) AppDriver.<Integer>field(menu, "numDisplayAds"));
        assertTrue(AppDriver.field(menu, "interstitialAd") != null);
    }

    /** J28: match word: pairs score and vanish; an empty board wins; the high score is kept. */
    @Test
    public void matchWordToAWin() {
        GameMatchWordActivity game = Robolectric.buildActivity(GameMatchWordActivity.class, openGame(R.id.btnMatchWord)).setup().get();
        // The presenter's itemGames is the live board; matched pairs are removed from it, which is
        // what ends the while loop below.
        List<ItemGame> tiles = AppDriver.field(AppDriver.field(game, "mPresenter"), "itemGames");
        // Twelve tiles are six pairs, as seven bookmarks minus "room 101".
        assertEquals(12, tiles.size());
        for (ItemGame tile : tiles) {
            assertNotEquals("room 101", tile.getWord());
        }
        while (!tiles.isEmpty()) {
            String first = tiles.get(0).getWord();
            int pair = 0;
            // Scans for the partner of tile 0; it relies on the partner being on the board, or get
            // runs past the end.
            while (!tiles.get(pair).getWord().equals(meanings.get(first))) {
                pair++;
            }
            // After a match both tiles leave the list, so each round starts again at index 0.
            game.onItemClick(0);
            game.onItemClick(pair);
        }
        assertEquals("You win!", text(finished(), R.id.my_dialog_title));
        // Six matched pairs give 60, ten per pair.
        assertEquals("60", text(finished(), R.id.my_dialog_question_current_score));
        finished().findViewById(R.id.my_dialog_question_play_again).performClick();
        // The list is read again because play again may give the presenter a new one; a full deal
        // has twelve tiles again.
        assertEquals(12, ((List<?>) AppDriver.field(AppDriver.field(game, "mPresenter"), "itemGames")).size());
        finished().findViewById(R.id.my_dialog_question_back_home).performClick();
        assertTrue(game.isFinishing());
    }

    /** J28: the fourth wrong pair loses and shows the kept high score; rows never give a pair away. */
    @Test
    public void matchWordToALoss() {
        GameMatchWordActivity game = Robolectric.buildActivity(GameMatchWordActivity.class, openGame(R.id.btnMatchWord)).setup().get();
        Object presenter = AppDriver.field(game, "mPresenter");
        // Seeds a high score of 40 before the loss, so the game-over text can be checked against a
        // known value.
        game.getSharedPreferences("ENGLISH_SPEAKING", 0).edit().putInt("HIGH_SCORE", 40).commit();
        List<ItemGame> tiles = AppDriver.field(presenter, "itemGames");
        // First tile after tile 0 that is not its partner, so every tap pair below is a miss.
        int wrong = 1;
        while (tiles.get(wrong).getWord().equals(meanings.get(tiles.get(0).getWord()))) {
            wrong++;
        }
        // The lives counter reads 3 minus the misses so far: "2", "1", "0" after misses one to
        // three; the fourth ends the game, so it is not checked then.
        for (int miss = 1; miss <= 4; miss++) {
            game.onItemClick(0);
            game.onItemClick(wrong);
            if (miss < 4) {
                assertEquals(String.valueOf(3 - miss), ((TextView) game.findViewById(R.id.textView6)).getText().toString());
            }
        }
        assertEquals("Game over", text(finished(), R.id.my_dialog_title));
        assertEquals("Better luck next time. High score: 40", text(finished(), R.id.my_dialog_question_high_score));

        // onClickPositive deals a new board like play again; each deal's last two tiles are
        // checked to see whether they are a pair.
        int rowsGivenAway = 0;
        for (int deal = 0; deal < 20; deal++) {
            game.onClickPositive();
            tiles = AppDriver.field(presenter, "itemGames");
            if (tiles.get(10).getWord().equals(meanings.get(tiles.get(11).getWord()))) {
                rowsGivenAway++;
            }
        }
        // Fails only if all twenty deals put a matching pair in those two places, so a shuffled
        // deal passes.
        assertTrue(rowsGivenAway < 20);
    }

    /** J29: word complete: letters (or words of a phrase) in order; 4 misses on a word lose; all words win; a sound's player is freed when it ends. */
    @Test
    public void wordComplete() {
        // Records every MediaPlayer the game creates, so the state of the first sound can be
        // checked after it plays.
        final List<MediaPlayer> sounds = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                sounds.add(player);
            }
        });
        GameWordCompleteActivity game = Robolectric.buildActivity(GameWordCompleteActivity.class, openGame(R.id.btnWordComplete)).setup().get();
        Object presenter = AppDriver.field(game, "mPresenter");
        // Six words are asked, as the seven bookmarks minus "room 101".
        for (int word = 0; word < 6; word++) {
            String answer = AppDriver.field(presenter, "currentAnswer");
            assertFalse(answer.matches(".*\\d.*"));
            // A phrase is built word by word and a single word letter by letter: "good night"
            // gives ["good", "night"], "cat" gives ["c", "a", "t"].
            String[] parts = answer.contains(" ") ? answer.split(" ") : answer.split("");
            // Lowercased because the meanings keys are the lower-case words.
            assertEquals(meanings.get(answer.toLowerCase()), ((TextView) game.findViewById(R.id.textView)).getText().toString());
            if (word == 0) {
                // One wrong tap on the first word drops the lives counter from 3 to "2".
                tapWrong(game, presenter, parts[0]);
                assertEquals("2", ((TextView) game.findViewById(R.id.textView6)).getText().toString());
                // Advances 1100 ms, past the 1000 ms length AppDriver gives every sound, so the
                // sound has completed and its player is expected to be in END.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(0)).getState());
            }
            for (String part : parts) {
                List<ItemWordSelect> tiles = AppDriver.field(presenter, "currentItemWordSelect");
                int pos = 0;
                // Skips tiles already selected, so a repeated letter, as the two o's of "good",
                // takes the next free tile.
                while (tiles.get(pos).isSelect() || !tiles.get(pos).getChar().equals(part)) {
                    pos++;
                }
                ((GridView) game.findViewById(R.id.gridview)).getAdapter().getView(pos, null, null)
                        .findViewById(R.id.tv_character).performClick();
            }
        }
        assertEquals("You win!", text(finished(), R.id.my_dialog_title));
        assertEquals("60", text(finished(), R.id.my_dialog_question_current_score));

        // Play again restarts; four wrong taps on the first word of the new round then end the
        // game.
        finished().findViewById(R.id.my_dialog_question_play_again).performClick();
        String first = AppDriver.field(presenter, "currentAnswer");
        for (int miss = 0; miss < 4; miss++) {
            tapWrong(game, presenter, first.contains(" ") ? first.split(" ")[0] : first.substring(0, 1));
        }
        assertEquals("Game over", text(finished(), R.id.my_dialog_title));
    }

    /**
     * Taps the first tile whose text differs from the expected part, through onClickItem rather
     * than the cell's view.
     */
    private static void tapWrong(GameWordCompleteActivity game, Object presenter, String expected) {
        List<ItemWordSelect> tiles = AppDriver.field(presenter, "currentItemWordSelect");
        int pos = 0;
        while (tiles.get(pos).getChar().equals(expected)) {
            pos++;
        }
        game.onClickItem(pos);
    }

    /** J30: flash cards: flip, then Know / Don't know move the word and the bars, and save it; a recreated screen shows its card. */
    @Test
    public void flashCards() {
        // The controller is kept so the screen can be recreated at the end.
        ActivityController<GameWordFlashCardActivity> controller = Robolectric.buildActivity(GameWordFlashCardActivity.class, openGame(R.id.btnFlashCard)).setup();
        GameWordFlashCardActivity game = controller.get();
        // Lets the first card load before its text is read.
        AppDriver.settle(100);
        TextView front = (TextView) game.findViewById(R.id.word_tv);
        // The newest bookmark, "good night", is shown first, and all seven words start as
        // learning.
        assertEquals("good night", front.getText().toString());
        assertEquals("Learning: 7/7", ((TextView) game.findViewById(R.id.tv_status_word_learning)).getText().toString());
        game.findViewById(R.id.viewCard).performClick();
        AppDriver.settle(400);
        assertEquals("chúc ngủ ngon", ((TextView) game.findViewById(R.id.mean_word_tv)).getText().toString());
        // Know moves the word to reviewing (1/7) and brings up "room 101", which flash cards do
        // include.
        game.findViewById(R.id.know_btn).performClick();
        AppDriver.settle(400);
        assertEquals("Reviewing: 1/7", ((TextView) game.findViewById(R.id.tv_status_word_reviewing)).getText().toString());
        assertEquals("room 101", ((TextView) game.findViewById(R.id.word_tv)).getText().toString());
        // The word's new status is saved to the user database; the test expects 3 after one Know,
        // and 1 once the word is mastered below.
        assertEquals(3, ((VocabularyDTO) UserDatabaseHelper.getInstance(game).getAllWordBookmark().get(0)).getStatus());

        // After this run of Know and Don't know taps the bars are expected at 1 mastered, 5
        // reviewing and 1 learning, still 7 in all.
        game.clickKnowWord();
        game.clickDontKnowWord();
        for (int i = 0; i < 4; i++) {
            game.clickKnowWord();
        }
        game.clickKnowWord();
        assertEquals(1, ((VocabularyDTO) UserDatabaseHelper.getInstance(game).getAllWordBookmark().get(0)).getStatus());
        assertEquals("Mastered: 1/7", ((TextView) game.findViewById(R.id.tv_status_word_mastered)).getText().toString());
        assertEquals("Reviewing: 5/7", ((TextView) game.findViewById(R.id.tv_status_word_reviewing)).getText().toString());
        assertEquals("Learning: 1/7", ((TextView) game.findViewById(R.id.tv_status_word_learning)).getText().toString());

        // turned (as on rotation) while the back shows: the new screen shows its word on the front
        game.findViewById(R.id.viewCard).performClick();
        AppDriver.settle(400);
        game = controller.recreate().get();
        AppDriver.settle(400);
        // currentWord is read from the recreated activity, whose front must show that word.
        VocabularyDTO shown = AppDriver.field(game, "currentWord");
        assertEquals(shown.getWord(), ((TextView) game.findViewById(R.id.word_tv)).getText().toString());
    }

    /** J30: with no words the bars still divide by 1 and no card is shown. */
    @Test
    public void flashCardsWithoutWords() {
        // Started only for fresh singletons and server settings; the video id "none" gives the
        // game no words.
        AppDriver.startApp();
        Intent intent = new Intent().putExtra("video_id", "none");
        intent.setClassName("com.belremex.speaking", GameWordFlashCardActivity.class.getName());
        GameWordFlashCardActivity game = Robolectric.buildActivity(GameWordFlashCardActivity.class, intent).setup().get();
        AppDriver.settle(100);
        // "0/1": with no words the bars divide by 1 rather than 0.
        assertEquals("Learning: 0/1", ((TextView) game.findViewById(R.id.tv_status_word_learning)).getText().toString());
        // Know with no card must leave the screen open.
        game.clickKnowWord();
        assertFalse(game.isFinishing());
    }

    /** J31: word select: a meaning and word choices; right +10, wrong a miss; ends in the finish dialog; no words win at once. */
    @Test
    public void wordSelect() {
        // Seven questions, one per bookmark, each offering four word choices.
        GameWordSelectActivity game = Robolectric.buildActivity(GameWordSelectActivity.class, openGame(R.id.btnWordSelect)).setup().get();
        ListView choices = (ListView) game.findViewById(R.id.listView);
        for (int question = 0; question < WORDS.length; question++) {
            String meaning = ((TextView) game.findViewById(R.id.textView)).getText().toString();
            assertEquals(4, choices.getAdapter().getCount());
            int right = 0;
            // The right row is the one holding the word whose meaning is on screen.
            while (!choices.getAdapter().getItem(right).equals(meanings.get(meaning))) {
                right++;
            }
            if (question == 0) {
                // The first question gets one wrong tap first: row 1 if the right answer is row 0,
                // otherwise row 0; the lives counter drops to "2" and the same meaning stays up.
                AppDriver.clickRow(choices, right == 0 ? 1 : 0);
                assertEquals("2", ((TextView) game.findViewById(R.id.textView6)).getText().toString());
                assertEquals(meaning, ((TextView) game.findViewById(R.id.textView)).getText().toString());
            }
            AppDriver.clickRow(choices, right);
        }
        assertEquals("You win!", text(finished(), R.id.my_dialog_title));
        // Seven right answers at +10 each give 70.
        assertEquals("70", text(finished(), R.id.my_dialog_question_current_score));
        finished().findViewById(R.id.my_dialog_question_play_again).performClick();
        for (int miss = 0; miss < 4; miss++) {
            String meaning = ((TextView) game.findViewById(R.id.textView)).getText().toString();
            // Picks row 1 when row 0 is right, otherwise row 0, so each tap is a miss; four misses
            // end the game.
            int wrong = choices.getAdapter().getItem(0).equals(meanings.get(meaning)) ? 1 : 0;
            AppDriver.clickRow(choices, wrong);
        }
        assertEquals("Game over", text(finished(), R.id.my_dialog_title));
        // The high score of 70 comes from the win just before.
        assertEquals("Better luck next time. High score: 70", text(finished(), R.id.my_dialog_question_high_score));

        // no words: won at once, as word complete
        Robolectric.buildActivity(GameWordSelectActivity.class, new Intent().putExtra("video_id", "none")).setup();
        // The latest dialog is now the finish dialog of this wordless game, which is won with 0
        // points.
        assertEquals("You win!", text(finished(), R.id.my_dialog_title));
        assertEquals("0", text(finished(), R.id.my_dialog_question_current_score));
    }
}
