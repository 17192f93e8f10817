/*
 * Callback that opens the new-subtitle screen for a movie item. onComplete starts
 * DHMakeNewSubtitleActivity with an intent that has no extras, then applies the dialog_enter enter
 * animation.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;

class MovieSubtitleListener implements DHVerticalViewPagerBaseItemView.ItemCallback{
    final DHVerticalViewPagerMovieItemView movieItemView;
    final Context context;
    MovieSubtitleListener(DHVerticalViewPagerMovieItemView movieItemView,Context context){
        this.movieItemView = movieItemView;
        this.context = context;
    }
    @Override
    public void onComplete() {
        Intent intent = new Intent(context, DHMakeNewSubtitleActivity.class);
        // The context has to be an Activity, since the next step casts it to set the transition;
        // the 0 means the current screen has no exit animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
    }
}
