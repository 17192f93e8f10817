/*
 * Date picker dialog that keeps a fixed caption: the title passed to the constructor is set at
 * creation and set again after every date change, overriding any title the base DatePickerDialog
 * sets for the picked date.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class DHCustomDatePickerDialog extends DatePickerDialog {

    private String titleContent;

    public DHCustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,String title) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        titleContent=title;
        setTitle(titleContent);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day){
        super.onDateChanged(view,year,month,day);
        setTitle(titleContent);
    }
}
