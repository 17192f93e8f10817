/*
 * Forwards any click to the diary item view's titleClickListener, ignoring which view was clicked,
 * so that callback must be set before a click arrives.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;

class DiaryClickListener implements View.OnClickListener{
    final DHVerticalViewPagerDiaryItemView diaryItemView;
    DiaryClickListener(DHVerticalViewPagerDiaryItemView diaryItemView){
        this.diaryItemView = diaryItemView;
    }
    @Override
    public void onClick(View v) {
        diaryItemView.titleClickListener.onComplete();
    }
}
