/*
 * Android prompt that invites the user to share in order to unlock a filter. onCreate reads the
 * image, filter count and filter name from the intent extras. The retro name selects the retro
 * key, link and drawable, and any other name selects film. The share buttons pick the matching
 * ShareHelper item and attach a ShareResultListener. That listener reads filterKey to record the
 * unlock and then closes this screen with result 2001.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.share.ShareHelper;

public class DHShareFilterActivity extends DHBaseActivity implements View.OnClickListener {
    private final String retroUrl = "http://share.example/unlock/1.html";
    private final String filmUrl = "http://share.example/unlock/3.html";
    private String shareUrl;
    private int shareImageRes;
    /**
     * Package-private because ShareResultListener uses it as the preference key that marks this
     * filter as unlocked.
     */
    String filterKey;
    /**
     * Passed to the circle image view as its image type.
     */
    private final int imageType = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_make_process_share_filter_activity);

        Intent nowIntent = getIntent();
        // Both extras default to 0 when the caller does not supply them.
        int id = nowIntent.getIntExtra("imgRes", 0);
        int count = nowIntent.getIntExtra("filterCount", 0);
        // Must be present: a null name throws NullPointerException at the equals call below.
        String filterName = nowIntent.getStringExtra("filterName");

        if (filterName.equals(getString(R.string.dh_filter_retro))) {
            filterKey = "FILTER_RETRO";
            shareUrl = retroUrl;
            shareImageRes = R.drawable.dh_filter_share_1;
        } else {
            filterKey = "FILTER_FILM";
            shareUrl = filmUrl;
            shareImageRes = R.drawable.dh_filter_share_3;
        }

        DHCircleImageView imageView = (DHCircleImageView) findViewById(R.id.make_process_share_filter_img);
        imageView.setImageType(imageType);
        TextView mainTxt = (TextView) findViewById(R.id.make_process_share_filter_txt);
        TextView subTxt = (TextView) findViewById(R.id.make_process_share_filter_txt_1);

        imageView.setImageResource(id);
        mainTxt.setText(filterName);
        // Example: a count of 5 shows "(5" followed by the localized style word and ")".
        subTxt.setText("(" + count + getString(R.string.dh_make_style) + ")");
        findViewById(R.id.process_share_wechat_btn).setOnClickListener(this);
        findViewById(R.id.process_share_facebook_btn).setOnClickListener(this);
        // Tapping the outer layout closes the prompt.
        findViewById(R.id.make_process_share_filter_layout).setOnClickListener(this);
        // This view has no case in onClick, so a tap on it does nothing.
        findViewById(R.id.make_process_share_filter_tablet).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the dialog exit animation.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_process_share_filter_layout:
                finish();
                break;
            case R.id.process_share_wechat_btn:
                // For this platform the share link is passed as titleUrl and the drawable id, as a
                // decimal string, as imageURL; the facebook case passes an empty titleUrl and the
                // link as imageURL.
                shareToPlatform(getString(R.string.DH_share_timeline), "万万没想到，原来那些高大上的照片背后故事居然是这样的！", shareUrl, shareImageRes + "");

                break;
            case R.id.process_share_facebook_btn:
                shareToPlatform(getString(R.string.DH_share_facebook), "万万没想到，原来那些高大上的照片背后故事居然是这样的！", "", shareUrl);
                break;
        }
    }

    public void shareToPlatform(String platformStr, String content, String titleUrl, String imageURL) {
        // Matches each share item by its localized title against platformStr; only the first match
        // is shared, and if nothing matches, nothing happens.
        for (DHShareItem item : ShareHelper.getShareItems()) {
            String titleStr = AppHelper.getString(item.getTitleRes());
            if (titleStr.equals(platformStr)) {
                ShareHelper.shareItem(item, content, titleUrl, imageURL, this, new ShareResultListener(this));
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to ShareHelper so that platforms returning through an activity result
        // can report back to the share callback.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
