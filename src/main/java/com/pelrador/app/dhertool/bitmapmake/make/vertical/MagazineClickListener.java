/*
 * Forwards any click, whichever view it came from, to the magazine item view's titleClickListener,
 * so that callback must be set before a click arrives.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;

class MagazineClickListener implements View.OnClickListener{
    final DHVerticalViewPagerMagazineItemView magazineItemView;
    MagazineClickListener(DHVerticalViewPagerMagazineItemView magazineItemView){
        this.magazineItemView = magazineItemView;
    }
    @Override
    public void onClick(View v) {
        magazineItemView.titleClickListener.onComplete();
    }
}
