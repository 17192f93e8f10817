/*
 * Click handler for the position tab, the mirror of FontTabClickListener. It hides the font list,
 * shows the text position panel, and sets the position tab's filled icon while the font tab gets
 * its plain icon. The two listeners receive the same views from DHTextFragment, so each click
 * leaves exactly one panel visible with its matching tab highlighted.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text;

import android.view.View;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.text.view.DHTextPositionLayout;
import com.pelrador.app.dhertool.bitmapmake.view.DHHorizontalListView;

class PositionTabClickListener implements View.OnClickListener {
    final DHTextFragment fragment;
    final DHHorizontalListView fontListView;
    final DHTextPositionLayout positionLayout;
    final ImageView fontTabIcon;
    final ImageView positionTabIcon;

    PositionTabClickListener(DHTextFragment fragment, DHHorizontalListView fontListView,
                             DHTextPositionLayout positionLayout, ImageView fontTabIcon, ImageView positionTabIcon) {
        this.fragment = fragment;
        this.fontListView = fontListView;
        this.positionLayout = positionLayout;
        this.fontTabIcon = fontTabIcon;
        this.positionTabIcon = positionTabIcon;
    }

    @Override
    public void onClick(View v) {
        // All four view changes happen together so the highlighted tab always matches the visible
        // panel.
        fontListView.setVisibility(View.GONE);
        positionLayout.setVisibility(View.VISIBLE);
        fontTabIcon.setImageResource(R.drawable.dm_adjust_font);
        positionTabIcon.setImageResource(R.drawable.dm_adjust_font_position_fill);
    }
}
