/*
 * Builds a footer row holding a small progress bar and a text, and serves as the list's scroll
 * listener. onScroll records whether the end of the list is on screen. onScrollStateChanged
 * reports to listener when a real scroll stops there. loading then blocks further reports until
 * reset clears it.
 */
package com.pelrador.app.dhertool.common.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer shared by the list wrappers: when a scroll stops with the last item visible it
 * shows a progress bar and reports once until the loading ends (onRefreshComplete or a footer
 * text).
 */
class AbsListFooter implements AbsListView.OnScrollListener {

    interface OnBottomListener {
        void onBottom();
    }

    /**
     * Package-private so the wrapper can add it as the list footer.
     */
    final LinearLayout view;
    private final ProgressBar progress;
    private final TextView text;
    private boolean lastItemVisible;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Null leaves the footer silent: no report and no progress bar.
     */
    OnBottomListener listener;

    AbsListFooter(Context context) {
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        view.addView(progress);
        view.addView(text);
        reset("");
    }

    /** Ends loading; a non-empty text stays shown in the footer. */
    void reset(String footerText) {
        loading = false;
        progress.setVisibility(View.GONE);
        text.setText(footerText);
        // Null or empty text hides the text view; anything else shows it.
        text.setVisibility(footerText == null || footerText.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll that comes to rest counts, not a layout that reports "idle".
        boolean scrolled = this.scrollState != SCROLL_STATE_IDLE;
        this.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE && scrolled && lastItemVisible && !loading
                && listener != null) {
            // Set before calling the listener, so another idle during the load cannot report
            // again.
            loading = true;
            text.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            listener.onBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The check passes one row before the end; because ListView counts footer rows in
        // totalItemCount, that is the last data row. With 20 rows counted, first 15 and 4 visible
        // gives 19 >= 19.
        lastItemVisible = totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }
}
