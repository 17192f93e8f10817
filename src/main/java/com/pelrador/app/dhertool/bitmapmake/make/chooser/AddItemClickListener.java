/*
 * Click handler for the strip's add cell. It only starts the gallery activity from the adapter's
 * activity, with no extras and no request for a result.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;

/**
 * Opens the gallery to pick more photos; the photos picked there are added to the same items.
 */
class AddItemClickListener implements View.OnClickListener {
    final DHChooserHorizontalRecyclerViewAdapter adapter;

    AddItemClickListener(DHChooserHorizontalRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, DHGalleryNewActivity.class);
        adapter.activity.startActivity(intent);
    }
}
