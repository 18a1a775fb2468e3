/*
 * Runs the app's first start under Robolectric and checks it from the splash screen to the home
 * screen. The splash's quote must come from Quotes.STRING_QUOTES with the author at the same
 * index, and both database files must exist and be non-empty. The intent the splash starts is then
 * built into the main screen, where the category names must appear. A second splash with an older
 * file timestamp shows that the copies are not written again.
 */
package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.constants.Quotes;
import com.belremex.speaking.fragment.MainTabFragment;
import com.belremex.speaking.view.CommonView;
import com.belremex.speaking.view.ExamplesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * J1: the splash shows a quote and its author, copies both databases once, and opens the main
     * screen on the home screen with the categories of speaking.db.
     */
    @Test
    public void splashCopiesDatabasesAndOpensHome() {
        CommonView splash = AppDriver.launch();
        String quote = ((TextView) splash.findViewById(R.id.tvQuote)).getText().toString();
        // The quote is looked up by text, so the assert on the next line fails if the splash shows
        // text not in STRING_QUOTES.
        int index = Arrays.asList(Quotes.STRING_QUOTES).indexOf(quote);
        assertTrue(index >= 0);
        // Author and quote share one index, so a quote at index 3 must show "-" plus
        // STRING_AUTHER[3].
        assertEquals("-" + Quotes.STRING_AUTHER[index], ((TextView) splash.findViewById(R.id.auther)).getText().toString());
        File databases = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "databases");
        File speaking = new File(databases, "speaking.db");
        File beelearn = new File(databases, "beelearn.db");
        assertTrue(speaking.length() > 0 && beelearn.length() > 0);

        Intent main = AppDriver.nextStartedActivity();
        assertEquals(ExamplesActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the exact intent the splash sent, so any extras it carries
        // are used.
        Activity home = Robolectric.buildActivity(ExamplesActivity.class, main).setup().get();
        AppDriver.settle(600);
        assertEquals(MainTabFragment.TAG, KunKunInfo.getInstance().getStackTags().peek());
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).containsAll(
                Arrays.asList("Daily life", "Travel", "Work", "Movies")));

        // A second start finds the copies of the right size and does not write them again.
        long copied = speaking.lastModified();
        // Moving the timestamp back one minute makes a rewrite visible: a fresh copy would reset
        // lastModified to the current time, and the assert below would fail.
        speaking.setLastModified(copied - 60000);
        Robolectric.buildActivity(CommonView.class).setup();
        assertEquals(copied - 60000, speaking.lastModified());
    }
}
