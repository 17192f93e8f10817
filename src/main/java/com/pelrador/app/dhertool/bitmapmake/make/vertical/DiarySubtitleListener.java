/*
 * Callback that opens the new-subtitle screen for a diary item. onComplete starts
 * DHMakeNewSubtitleActivity with an intent that carries no extras, then sets the dialog_enter
 * enter animation.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;

class DiarySubtitleListener implements DHVerticalViewPagerBaseItemView.ItemCallback {
    final DHVerticalViewPagerDiaryItemView diaryItemView;
    final Context context;
    DiarySubtitleListener(DHVerticalViewPagerDiaryItemView diaryItemView,Context context){
        this.diaryItemView = diaryItemView;
        this.context = context;
    }
    @Override
    public void onComplete() {
        Intent intent = new Intent(context, DHMakeNewSubtitleActivity.class);
        // The context has to be an Activity, because the next step casts it to one to set the
        // transition; the 0 means the current screen gets no exit animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
    }
}
