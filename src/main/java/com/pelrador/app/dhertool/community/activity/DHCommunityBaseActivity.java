/*
 * Base for community screens that can swap the bar title for a caller's view and pass the
 * comment-page flag to the content pager. Both methods act on views inherited from
 * DHCommunityBaseFragmentActivity and do nothing when given nothing to act on.
 */
package com.pelrador.app.dhertool.community.activity;

import android.view.View;

/**
 * The community base screen (title bar over a LoadingPager body) with the two members only these
 * screens use: setCommonTitle(View) and isCommentPage(boolean).
 */
public abstract class DHCommunityBaseActivity extends DHCommunityBaseFragmentActivity {

    /**
     * Shows a ready-made view in place of the bar title. Views added earlier stay.
     */
    public void setCommonTitle(View view) {
        if (view != null) {
            mBarTitleTv.setVisibility(View.GONE);
            commonTitle.setVisibility(View.VISIBLE);
            commonTitle.addView(view);
        }
    }

    /**
     * Tells the pager that this page is a comment list, which changes its empty and error views.
     */
    public void isCommentPage(boolean b) {
        // When the pager view is not set yet, the flag is dropped rather than kept, so this has to
        // be called once the content view exists.
        if (mContentView != null) {
            mContentView.isCommentPage(b);
        }
    }
}
