/*
 * Opens DHAddBarrageActivity from the row's context when a barrage text is clicked.
 */
package com.pelrador.app.dhertool.bitmapmake.view.barrage;

import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.DHAddBarrageActivity;

class BarrageItemClickListener implements View.OnClickListener {
    final DHBarrageShowItemView itemView;

    BarrageItemClickListener(DHBarrageShowItemView barrageshowitemview) {
        itemView = barrageshowitemview;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.context, DHAddBarrageActivity.class);
        itemView.context.startActivity(intent);
    }
}
