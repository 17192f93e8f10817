/*
 * Shows the help screen: a list of looping help videos from HelpAdapter, followed by a
 * non-selectable footer image. The current mode decides the mode label, the footer image and the
 * footer height. Both the cancel and the mode buttons just close the screen, and page analytics
 * start in onResume and end in onPause.
 */
package com.pelrador.app.dhertool.gallery.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.gallery.help.adapter.HelpAdapter;
import com.pelrador.app.dhertool.util.AppHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助Activity
 */
public class DHHelpActivity extends Activity {

    private ListView listView;

    private TextView modeText;

    private HelpAdapter adapter;

    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dh_help_activity);

        listView = (ListView) findViewById(R.id.help_listview);
        adapter = new HelpAdapter(AppHelper.getContext());
        modeText = (TextView) findViewById(R.id.help_mode_txt);
        // One shared listener is enough, since both buttons do the same thing.
        FinishClickListener finishClickListener = new FinishClickListener();
        findViewById(R.id.help_cancel_btn).setOnClickListener(finishClickListener);
        findViewById(R.id.help_mode_btn).setOnClickListener(finishClickListener);
        // This default is 2 × SIZE_300_DP and is kept when the mode is none of the three checked
        // below.
        int footerHeight = AppConstants.SIZE_300_DP * 2;
        footerView = View.inflate(AppHelper.getContext(), R.layout.dh_help_listview_footer, null);
        ImageView footerImg = (ImageView) footerView.findViewById(R.id.help_listview_footer_img);
        DHMode.DHModeType modeType = DHMode.getInstance(AppHelper.getContext()).getModeType();
        if (modeType == DHMode.DHModeType.DHModeTypeDiary) {
            modeText.setText(R.string.DH_mode_diary);
            footerHeight = (int) ((1.0F) * 2 * AppConstants.SIZE_300_DP);
            footerImg.setImageResource(R.drawable.dh_help_finish_diary_hint);
        }
        if (modeType == DHMode.DHModeType.DHModeTypeMagazine) {
            modeText.setText(R.string.DH_mode_magazine);
            // Footer height is ratio × 2 × SIZE_300_DP with width SIZE_300_DP. Example: movie mode
            // with 0.5625 gives a height of 1.125 × SIZE_300_DP.
            footerHeight = (int) ((0.78125f) * 2 * AppConstants.SIZE_300_DP);
            footerImg.setImageResource(R.drawable.dh_help_finish_magazine_hint);
        }
        if (modeType == DHMode.DHModeType.DHModeTypeMovie) {
            modeText.setText(R.string.DH_mode_movie);
            footerHeight = (int) ((0.5625f) * 2 * AppConstants.SIZE_300_DP);
            footerImg.setImageResource(R.drawable.dh_help_finish_movie_hint);
        }
        // The params object is changed in place rather than passed back through setLayoutParams,
        // before the view is ever laid out.
        ViewGroup.LayoutParams footerImgParam = footerImg.getLayoutParams();
        footerImgParam.height = footerHeight;
        footerImgParam.width = AppConstants.SIZE_300_DP;
        // The footer is added before setAdapter, which older ListView versions require. Passing
        // false keeps it from being selectable.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        // The footer is removed before the screen closes.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        super.finish();
        // Passing 0, 0 turns off the close animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause for the page to be timed as one
        // visit.
        MobclickAgent.onPageStart("DM_mode_selectpic_tutorial");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DM_mode_selectpic_tutorial");

        MobclickAgent.onPause(this);
    }

    class FinishClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
