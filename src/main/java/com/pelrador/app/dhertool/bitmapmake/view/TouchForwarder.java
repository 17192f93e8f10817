/*
 * Forwards each touch event to the gesture detector of a DHHorizontalListView and returns the
 * detector's result. When the detector consumes an event, the touched view's own onTouchEvent is
 * skipped.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final DHHorizontalListView listView;

    TouchForwarder(DHHorizontalListView listview) {
        listView = listview;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
