/*
 * Applies a date picked in a dialog to the search screen's start or end date. Which one it sets
 * depends on the id of the TextView the listener was built with. A start date after today, or an
 * end date that is not before today, is rejected. In that case a message is shown, and the date
 * and its calendar are rolled back to the text already on screen. An accepted date is written into
 * the TextView, and its picker calendar becomes the activity's calendar.
 */
package com.draneza.community.app.myinfo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.draneza.community.R;
import com.draneza.community.common.util.DialogUtil;

import java.text.ParseException;
import java.util.Date;

class DateSetListener implements DatePickerDialog.OnDateSetListener{
	private final TextView textView;
	final PaySearchActivity activity;

	DateSetListener(PaySearchActivity activity,TextView textView) {
		super();
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only the start field is matched by id. Any other TextView is treated as the end field.
		if (R.id.tvtratDateSelect == textView.getId()) {
			activity.startPickerCalendar.set(year, monthOfYear, dayOfMonth);
			activity.startDate = activity.startPickerCalendar.getTime();
			// The deprecated Date constructor normalises an overflowing month. Month index 10 plus
			// 3 gives 13, which rolls into month index 1 of the next year.
			activity.maxEndDate = new Date(activity.startDate.getYear(), activity.startDate.getMonth() + 3, activity.startDate.getDate());
			// after() is strict, so today itself is accepted as a start date.
			if (activity.startDate.after(activity.today)) {
				// The message shows only while pickingDate is true. Clearing it here keeps later
				// rejections silent until something sets the flag again.
				if (activity.pickingDate) {
					DialogUtil.showMessageDialog(activity,"不能选择今天之后的日期。");
					activity.pickingDate = false;
				}
				try {
					// Rollback parses the shown text with dateFormat. If that throws, only the
					// stack trace is printed and the rejected date stays in startDate.
					activity.startDate = activity.dateFormat.parse((String) textView.getText());
					// startPickerCalendar may be startCalendar: it goes back to the shown date as well.
					activity.startPickerCalendar.setTime(activity.startDate);
					// Formatting and reparsing through dateFormat keeps in maxEndDate only the
					// fields its pattern holds.
					activity.maxEndDate = activity.dateFormat.parse(activity.dateFormat.format(new Date(activity.startDate.getYear(),activity.startDate.getMonth() + 3, activity.startDate.getDate())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// This shares the startPickerCalendar object, so later set() calls on it also move
				// startCalendar.
				activity.startCalendar = activity.startPickerCalendar;
				textView.setText(activity.dateFormat.format(activity.startDate));
			}
		} else {
			activity.endPickerCalendar.set(year, monthOfYear, dayOfMonth);
			activity.endDate = activity.endPickerCalendar.getTime();
			// Unlike the start check, this also rejects today, so an end date must fall strictly
			// before today.
			if (!activity.endDate.before(activity.today)) {
				if (activity.pickingDate) {
					DialogUtil.showMessageDialog(activity,"不能选择今天之后的日期。");
					activity.pickingDate = false;
				}
				try {
					activity.endDate = activity.dateFormat.parse((String) textView.getText());
					activity.endPickerCalendar.setTime(activity.endDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// The end path does not touch maxEndDate.
				activity.endCalendar = activity.endPickerCalendar;
				textView.setText(activity.dateFormat.format(activity.endDate));
			}
		}
	}
}
