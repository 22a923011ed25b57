/*
 * Writes the picked year and month back into PayInfoWriteActivity and refreshes its date text. The
 * picked day is ignored.
 */
package com.draneza.community.app.pay.sdmpay;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 账单日期选择
 * 
 */

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final PayInfoWriteActivity activity;
    
    DateSetListener(PayInfoWriteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {

        activity.year = year;
        // DatePicker months are 0-based, so picking March gives 2 and stores 3.
        activity.month = monthOfYear+1;

        activity.dateText.setText(activity.year + "年" + activity.month + "月");
    }

}
