/*
 * On click, applies one movie filter to an image read from external storage and passes the
 * filtered bitmap to FilterResultCallback, which writes it back to external storage under another
 * name.
 */
package com.pelrador.app.dhertool.test;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.pelrador.app.dhertool.bitmapmake.filter.manager.BitmapFilterHelper;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterItem;

class FilterClickListener implements View.OnClickListener {

    final  DHAPITestActivity activity;


    FilterClickListener(DHAPITestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Index 10 is the eleventh movie filter item; the list must hold at least eleven items or
        // get throws.
        DHFilterItem filterItem = (DHFilterItem) BitmapFilterHelper.createMovieFilterItems().get(10);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // that null goes on to the filter helper; the activity serves as the context.
        BitmapFilterHelper.getFilterBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/1234.png"), filterItem, activity, new FilterResultCallback(this));

    }
}
