/*
 * Callback that opens the new-subtitle screen for a magazine item and sends along the item's
 * current ratio, the image side's share of the screen width set by the magazine drag listeners.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;

class MagazineSubtitleListener implements DHVerticalViewPagerBaseItemView.ItemCallback {
    final DHVerticalViewPagerMagazineItemView magazineItemView;
    final Context context;
    MagazineSubtitleListener(DHVerticalViewPagerMagazineItemView magazineItemView,Context context){
        this.magazineItemView = magazineItemView;
        this.context = context;
    }
    @Override
    public void onComplete() {
        Intent intent = new Intent(context, DHMakeNewSubtitleActivity.class);
        // The ratio is read when the callback runs, so the float extra under magazineImgWidthScale
        // reflects the latest onDragEnd, such as 0.5 after a clamp to half.
        intent.putExtra("magazineImgWidthScale", magazineItemView.ratio);
        // The context has to be an Activity for the cast that follows; the 0 gives the current
        // screen no exit animation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
    }
}
