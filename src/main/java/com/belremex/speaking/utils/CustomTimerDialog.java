/*
 * A holo-light time picker dialog that limits minutes to multiples of TIME_PICKER_INTERVAL. The
 * picker holds a slot index, which is the minute divided by the interval, rather than a real
 * minute. The constructor and updateTime divide by the interval, onAttachedToWindow relabels the
 * minute spinner with the stepped values, and onClick multiplies back before calling the listener.
 */
package com.belremex.speaking.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomTimerDialog extends TimePickerDialog {
	public static final int TIME_PICKER_INTERVAL = 5;
	private TimePicker timePicker;
	private final OnTimeSetListener callback;

	@SuppressWarnings("deprecation")
	public CustomTimerDialog(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView) {
		// Integer division maps minute 37 to slot 7, which is labelled "35".
		super(context, THEME_HOLO_LIGHT, callBack, hourOfDay, minute
				/ TIME_PICKER_INTERVAL, is24HourView);
		this.callback = callBack;

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Internal view ids are looked up by reflection. Any failure is only printed, which
			// can leave timePicker null and the spinner unchanged.
			Class<?> idClass = Class.forName("com.android.internal.R$id");
			Field timePickerField = idClass.getField("timePicker");
			timePicker = (TimePicker) findViewById(timePickerField
					.getInt(null));

			Field field = idClass.getField("minute");
			NumberPicker minuteSpinner = (NumberPicker) timePicker
					.findViewById(field.getInt(null));
			minuteSpinner.setMinValue(0);
			// 60/5 - 1 = 11, so slots 0..11 are labelled "00".."55".
			minuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
			List<String> displayedValues = new ArrayList<String>();
			for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
				displayedValues.add(String.format("%02d", i));
			}
			minuteSpinner.setDisplayedValues(displayedValues
					.toArray(new String[0]));
			minuteSpinner.setValue(timePicker.getCurrentMinute());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (callback != null && timePicker != null) {
			timePicker.clearFocus();
			if (which == DialogInterface.BUTTON_POSITIVE) {

				// Slot 7 is reported as minute 35.
				callback.onTimeSet(timePicker, timePicker.getCurrentHour(),
						timePicker.getCurrentMinute() * TIME_PICKER_INTERVAL);
			}
		}
	}

	@Override
	protected void onStop() {
		// override and do nothing
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		super.onTimeChanged(view, hourOfDay, minute);
		setTitle("Set Time");
	}

	@Override
	public void updateTime(int hourOfDay, int minuteOfHour) {
		// timePicker is assigned only in onAttachedToWindow, so this needs the dialog attached
		// first.
		timePicker.setCurrentHour(hourOfDay);
		timePicker.setCurrentMinute(minuteOfHour / TIME_PICKER_INTERVAL);
	}
}
