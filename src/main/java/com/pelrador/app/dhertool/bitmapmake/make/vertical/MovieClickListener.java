/*
 * Forwards any click, ignoring the clicked view, to the movie item view's titleClickListener,
 * which must be set before a click arrives.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;

class MovieClickListener implements View.OnClickListener{
    final DHVerticalViewPagerMovieItemView movieItemView;
    MovieClickListener(DHVerticalViewPagerMovieItemView movieItemView){
        this.movieItemView = movieItemView;
    }
    @Override
    public void onClick(View v) {
        movieItemView.titleClickListener.onComplete();
    }
}
