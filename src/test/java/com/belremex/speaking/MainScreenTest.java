/*
 * Drives the home screen, ExamplesActivity, under Robolectric: side menu, top bar, options menu,
 * back handling, rating prompt, daily reminder, and the notes, settings and about screens. Screen
 * changes are checked through the fragment tag stack that KunKunInfo keeps, whose top topTag
 * reads. Outside links are checked through the next started intent, which target reduces to its
 * action and data. Each test starts the app itself and keeps the activity in main, which menuRow
 * needs.
 */
package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.belremex.speaking.alarm.AlarmReceiver;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.fragment.AboutusFragment;
import com.belremex.speaking.fragment.MainTabFragment;
import com.belremex.speaking.fragment.NoteVideoFragment;
import com.belremex.speaking.fragment.SearchFragment;
import com.belremex.speaking.fragment.SettingFragment;
import com.belremex.speaking.model.DatabaseHelper;
import com.belremex.speaking.model.UserDatabaseHelper;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.PreferenceUtils;
import com.belremex.speaking.view.CommonView;
import com.belremex.speaking.view.ExamplesActivity;
import com.belremex.speaking.view.YoutubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by each test through AppDriver.startApp before menuRow or any lookup uses it.
     */
    private ExamplesActivity main;

    private void menuRow(int position) {
        AppDriver.clickRow((AdapterView<?>) main.findViewById(R.id.listView_actions), position);
    }

    private String topTag() {
        // Peeks the top without removing it, so the stack is unchanged by the check.
        return KunKunInfo.getInstance().getStackTags().peek();
    }

    private Intent started() {
        return AppDriver.nextStartedActivity();
    }

    private static String target(Intent intent) {
        // Joins the action and the data with one space, so each assertion compares a single
        // string.
        return intent.getAction() + " " + intent.getDataString();
    }

    /** J2: the menu button toggles the panel; each row does what it says. */
    @Test
    public void sideMenuRows() {
        // The side panel starts hidden, and the menu button shows and hides it.
        main = AppDriver.startApp();
        View panel = main.findViewById(R.id.listView_actions);
        assertEquals(View.GONE, panel.getVisibility());
        AppDriver.click(main, R.id.ll_menu);
        assertEquals(View.VISIBLE, panel.getVisibility());
        AppDriver.click(main, R.id.ll_menu);
        assertEquals(View.GONE, panel.getVisibility());

        // Side menu positions: 3 notes, 4 more apps, 5 and 6 outside pages, 7 rate, 8 share, 9
        // about, 10 settings, 0 home.
        menuRow(3);
        assertEquals(NoteVideoFragment.TAG, topTag());
        // Opening the notes screen also sets the activity's interstitialAd field.
        assertNotNull(AppDriver.field(main, "interstitialAd"));
        menuRow(4);
        assertEquals("android.intent.action.VIEW market://search?q=pub:Sample%20Apps%20Studio", target(started()));
        menuRow(5);
        assertEquals("android.intent.action.VIEW fb://page/YOUR_FAN_PAGE_ID", target(started()));
        menuRow(6);
        assertEquals("android.intent.action.VIEW fb://group/YOUR_GROUP_PAGE_ID", target(started()));
        menuRow(7);
        assertEquals("android.intent.action.VIEW market://details?id=com.belremex.speaking", target(started()));
        menuRow(8);
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("I am practising my spoken English with the Speaking English app.",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menuRow(9);
        assertEquals(AboutusFragment.TAG, topTag());
        menuRow(10);
        assertEquals(SettingFragment.TAG, topTag());
        // Choosing settings hides the panel again.
        assertEquals(View.GONE, panel.getVisibility());
        menuRow(0);
        assertEquals(MainTabFragment.TAG, topTag());
        // Going home shows the existing home fragment again.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTabFragment.TAG).isVisible());
    }

    /** J3: the top bar and the options menu. */
    @Test
    public void topBarAndOptionsMenu() {
        main = AppDriver.startApp();
        AppDriver.click(main, R.id.ll_search);
        assertEquals(SearchFragment.TAG, topTag());
        AppDriver.click(main, R.id.ll_home);
        assertEquals(MainTabFragment.TAG, topTag());
        // Home hides the search fragment but keeps it in the fragment manager.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).isHidden());
        AppDriver.click(main, R.id.ll_share_from_top);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());

        // A RoboMenuItem carrying only an id is enough to call the options handler directly.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        assertEquals("android.intent.action.VIEW market://details?id=com.belremex.speaking", target(started()));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_more_apps));
        assertEquals("android.intent.action.VIEW market://search?q=pub:Sample%20Apps%20Studio", target(started()));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        // The about screen is pushed after pending work runs, so the stack is read after settling.
        AppDriver.settle(100);
        assertEquals(AboutusFragment.TAG, topTag());
    }

    /** J4: back leaves deeper screens in order; on home the first back warns and prompts, the second exits. */
    @Test
    public void backAndTwoPressExit() {
        main = AppDriver.startApp();
        menuRow(9);
        menuRow(10);
        // About and settings sit on top of home, three tags in all.
        assertEquals(3, KunKunInfo.getInstance().getStackTags().size());
        main.onBackPressed();
        AppDriver.settle(100);
        assertEquals(AboutusFragment.TAG, topTag());
        main.onBackPressed();
        AppDriver.settle(100);
        assertEquals(MainTabFragment.TAG, topTag());
        assertFalse(main.isFinishing());

        // Search then home returns to the home screen, where back is used for exiting.
        AppDriver.click(main, R.id.ll_search);
        AppDriver.click(main, R.id.ll_home);
        main.onBackPressed();
        // The first back on home shows the toast and the prompt dialog but does not finish the
        // activity.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** J4: the rating prompt comes on the fifth start, and "Rate now" opens the Play Store page; none comes after. */
    @Test
    public void ratePromptAfterFiveStarts() {
        // Starts one to four show no dialog.
        for (int start = 1; start <= 4; start++) {
            main = AppDriver.startApp();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        main = AppDriver.startApp();
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button, "Rate now", opens the store page for this app.
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.belremex.speaking", target(started()));
        // The latest dialog is still the fifth start's object, so starts six and seven created no
        // new prompt.
        for (int start = 6; start <= 7; start++) {
            main = AppDriver.startApp();
            assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    /** J5: the daily reminder is scheduled once; it posts a notification that opens the notes screen. */
    @Test
    public void dailyReminder() {
        main = AppDriver.startApp();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and the alarm first fires at 20:00.
        assertEquals(24 * 60 * 60 * 1000, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(PreferenceUtils.getIsSetAlarm(main));

        // Calling the receiver directly stands in for the alarm firing.
        new AlarmReceiver().onReceive(main, new Intent());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent keeps its intent, which targets CommonView.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CommonView.class.getName(), tap.getComponent().getClassName());

        // CommonView forwards to ExamplesActivity with the notification action, and that start
        // opens the notes screen.
        Robolectric.buildActivity(CommonView.class, tap).setup();
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(ExamplesActivity.ACTION_NOTIFICATION, next.getAction());
        Robolectric.buildActivity(ExamplesActivity.class, next).setup();
        AppDriver.settle(200);
        assertEquals(NoteVideoFragment.TAG, topTag());
        // getNextScheduledAlarm took the first alarm off the list: this start scheduled none.
        assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** J32: the notes screen lists the videos with notes, the last saved first; a row opens the lesson. */
    @Test
    public void notesScreen() throws Exception {
        main = AppDriver.startApp();
        // Rows are copied from the content database into the user database with a note each.
        // spk00000009 is saved last, so it should come first.
        for (String id : new String[]{"spk00000002", "spk00000009"}) {
            VideoDTO video = DatabaseHelper.getInstance(main).getVideoDTODao().queryForId(id);
            video.note = "note on " + video.title;
            UserDatabaseHelper.getInstance(main).getVideoDTODao().createOrUpdate(video);
        }
        menuRow(3);
        Fragment notes = main.getSupportFragmentManager().findFragmentByTag(NoteVideoFragment.TAG);
        ListView list = (ListView) notes.getView().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("spk00000009", ((VideoDTO) list.getAdapter().getItem(0)).videoId);
        AppDriver.clickRow(list, 0);
        Intent lesson = started();
        assertEquals(YoutubeActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("spk00000009", ((VideoDTO) lesson.getSerializableExtra("videoDTO")).videoId);
    }

    /** J33: settings: language, reminder on/off and its time, each rescheduling the alarm. */
    @Test
    public void settings() {
        main = AppDriver.startApp();
        menuRow(10);
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingFragment.TAG);
        // Settings rows: child 0 is language, 2 is reminder on/off, and 4 is reminder time. Item 1
        // of each row's texts is its value label.
        LinearLayout rows = (LinearLayout) settings.getView().findViewById(R.id.ll_settings);
        assertEquals("Vietnamese", AppDriver.texts(rows.getChildAt(0)).get(1));
        rows.getChildAt(0).performClick();
        // The second chooser entry stores "fr" and relabels the row French.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("fr", KunKunUtils.getValuePreference("lang_trans", ""));
        assertEquals("French", AppDriver.texts(rows.getChildAt(0)).get(1));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals("On", AppDriver.texts(rows.getChildAt(2)).get(1));
        // Turning the reminder off cancels the alarm, and turning it on again schedules a new one.
        rows.getChildAt(2).performClick();
        assertEquals("Off", AppDriver.texts(rows.getChildAt(2)).get(1));
        assertNull(alarms.getNextScheduledAlarm());
        rows.getChildAt(2).performClick();
        assertNotNull(alarms.getNextScheduledAlarm());

        rows.getChildAt(4).performClick();
        // The dialog's stored callback is called directly with 7:30 instead of moving the picker.
        // So the preference, label and alarm change while the picker still shows 20.
        ShadowTimePickerDialog picker = shadowOf((android.app.TimePickerDialog) ShadowDialog.getLatestDialog());
        ((android.app.TimePickerDialog.OnTimeSetListener) AppDriver.field(ShadowDialog.getLatestDialog(), "callback"))
                .onTimeSet(new TimePicker(main), 7, 30);
        assertEquals("7:30", PreferenceUtils.getTimeNotify(main));
        assertEquals("7:30", AppDriver.texts(rows.getChildAt(4)).get(1));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(20, picker.getHourOfDay());
    }

    /** J34: about us shows the app's name, version and text. */
    @Test
    public void aboutUs() {
        main = AppDriver.startApp();
        menuRow(9);
        Fragment about = main.getSupportFragmentManager().findFragmentByTag(AboutusFragment.TAG);
        // Checks only that the three texts appear anywhere among the fragment view's texts, not
        // their order.
        assertTrue(AppDriver.texts(about.getView()).containsAll(java.util.Arrays.asList(
                "About us", "Speaking English", "Version 1.0")));
    }
}
