/*
 * Builds three setting rows with KunKunUtils.addMenu. Each row reports taps to onEvent using the
 * action number it was created with. The language row opens a dialog whose result comes back in
 * onDialogListener. The reminder rows toggle or set preferences, schedule the alarm again, and
 * then redraw through updateReminderRows, which reads the saved values back.
 */
package com.belremex.speaking.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.belremex.speaking.R;
import com.belremex.speaking.utils.CustomTimerDialog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.PreferenceUtils;
import com.belremex.speaking.utils.ui.PlainTextRow;

/**
 * Settings: the translation language, the daily reminder on or off, and its time. A reminder
 * change schedules the alarm again (or only cancels it when the reminder is off).
 */
public class SettingFragment extends BaseFragment {
    public static final String TAG = SettingFragment.class.getSimpleName();
    /**
     * These numbers serve both as the rows' event ids and as the language dialog's id, and onEvent
     * and onDialogListener switch on them.
     */
    public static final int ACTION_LANGUAGE = 1;
    public static final int ACTION_REMINDER = 2;
    public static final int ACTION_REMINDER_TIME = 3;
    private PlainTextRow rowLanguage;
    private PlainTextRow rowReminder;
    private PlainTextRow rowReminderTime;

    public static SettingFragment getInstance(Bundle args) {
        SettingFragment f = new SettingFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        hasCustomLayout = true;
        ViewGroup settingLayout = (ViewGroup) inflater.inflate(R.layout.settings, container, false);
        View v = super.onCreateView(inflater, settingLayout, savedInstance);
        setHeaderTitle(getString(R.string.setting));
        LinearLayout rows = (LinearLayout) settingLayout.findViewById(R.id.ll_settings);
        rowLanguage = KunKunUtils.addMenu(getActivity(), this, rows, getString(R.string.setting_language),
                KunKunUtils.displayLangaugeName(), ACTION_LANGUAGE);
        // Both reminder rows start with an empty description, which updateReminderRows fills in a
        // few lines below.
        rowReminder = KunKunUtils.addMenu(getActivity(), this, rows, getString(R.string.setting_notification),
                "", ACTION_REMINDER);
        rowReminderTime = KunKunUtils.addMenu(getActivity(), this, rows, getString(R.string.time_remind),
                "", ACTION_REMINDER_TIME);
        updateReminderRows();
        return v;
    }

    /**
     * Reads both reminder preferences into the rows' descriptions; setData is called with the
     * modified data object so the row redraws.
     */
    private void updateReminderRows() {
        rowReminder.getData().description = getString(PreferenceUtils.getIsNotify(getActivity()) ? R.string.on : R.string.off);
        rowReminder.setData(rowReminder.getData());
        rowReminderTime.getData().description = PreferenceUtils.getTimeNotify(getActivity());
        rowReminderTime.setData(rowReminderTime.getData());
    }

    @Override
    public void onEvent(int eventType, View control, Object data) {
        switch (eventType) {
            case ACTION_LANGUAGE:
                // The chosen language is not handled here; it returns through onDialogListener
                // with eventType ACTION_LANGUAGE.
                KunKunUtils.showChooseLangDialog(this, ACTION_LANGUAGE, ACTION_LANGUAGE, null);
                break;
            case ACTION_REMINDER:
                // The flipped flag is saved before alarmEveryDay runs, and the rows are redrawn
                // last so they show the saved value.
                PreferenceUtils.saveIsNotify(getActivity(), !PreferenceUtils.getIsNotify(getActivity()));
                KunKunUtils.alarmEveryDay(getActivity());
                updateReminderRows();
                break;
            case ACTION_REMINDER_TIME:
                // The stored time is read as "hour:minute"; for example "7:05" gives hour 7 and
                // minute 5 to the picker, and a value without a colon would throw.
                String[] time = PreferenceUtils.getTimeNotify(getActivity()).split(":");
                new CustomTimerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only the minute is padded: hour 7, minute 5 is saved as "7:05", and 21,
                        // 30 as "21:30", which the split above reads back.
                        PreferenceUtils.saveTimeNotify(getActivity(), hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                        KunKunUtils.alarmEveryDay(getActivity());
                        updateReminderRows();
                    }
                }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogListener(int eventType, int eventId, Object data) {
        // Only the language dialog is handled; the row's description is reread from the setting
        // the dialog changed.
        if (eventType == ACTION_LANGUAGE) {
            rowLanguage.getData().description = KunKunUtils.displayLangaugeName();
            rowLanguage.setData(rowLanguage.getData());
        }
    }
}
