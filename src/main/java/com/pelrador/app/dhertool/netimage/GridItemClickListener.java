/*
 * Opens the preview activity for the tapped grid cell, passing the item's page url as the url
 * extra that the preview downloads.
 */
package com.pelrador.app.dhertool.netimage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final DHNetImageGridViewActivity activity;

    GridItemClickListener(DHNetImageGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DHNetImagePreviewBitmapActivity.class);
        // position is used directly as an index into the adapter's item list.
        intent.putExtra("url", activity.adapter.getItemAt(position).getPageUrl());
        activity.startActivity(intent);
    }
}
