/*
 * Shows a half-screen bottom sheet with share targets and actions for one article, which arrives
 * as the Serializable extra "articleDataDetails". initView sizes the window and looks up the
 * views, then init reads the article and attaches the share and action listeners only when the
 * article is present. Each action passes one field of the article to DHComunityMoreOperUtils, and
 * share taps pair the tapped position with a localized title. Results from share targets come back
 * through onActivityResult and go to ShareHelper.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.bitmapmake.view.DHHorizontalListView;
import com.pelrador.app.dhertool.community.adapter.CommunitymShareMoreAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.utils.DHComunityMoreOperUtils;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.Arrays;
import java.util.List;

public class DHCommunitymMoreActivity extends DHBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private DHHorizontalListView community_more_share;
    private Button cancel_bt;
    private View view_save;// 保存到相册
    private View view_delete;// 删除
    private View view_copy;// 复制链接
    private View view_open;// 在其他程序中打开
    private View view_report;// 举报
    /**
     * Read once in initView and used only to set the window height to half the display.
     */
    private int screenHeight;
    private DHComunityMoreOperUtils operUtils = null;
    private DHArticleBean.ArticleDataListDetails articleDataDetails;
    /**
     * Share titles, indexed by the position of the tapped share item in onItemClick.
     */
    private String[] zh_strs;

    @Override
    protected void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar, so the bottom-anchored window is measured against the
        // whole display.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dh_share_dialog_ui);
        screenHeight = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        // Example: a display 1920 pixels tall gives a window 960 pixels tall, anchored to the
        // bottom and full width.
        params.height = screenHeight / 2;
        this.getWindow().setAttributes(params);
        community_more_share = (DHHorizontalListView) this
                .findViewById(R.id.community_more_share);
        cancel_bt = (Button) this.findViewById(R.id.cancel_bt);
        view_save = this.findViewById(R.id.dh_more_opera_rootView_save);
        view_delete = this.findViewById(R.id.dh_more_opera_rootView_delete);
        view_copy = this.findViewById(R.id.dh_more_opera_rootView_copy);
        view_open = this.findViewById(R.id.dh_more_opera_rootView_open);
        view_report = this.findViewById(R.id.dh_more_opera_rootView_report);
        // Cancel is wired here, outside init's null check, so the sheet can always be closed even
        // when no article was passed.
        cancel_bt.setOnClickListener(this);

    }

    @Override
    public void init() {
        operUtils = new DHComunityMoreOperUtils(this);
        articleDataDetails = (DHArticleBean.ArticleDataListDetails) getIntent()
                .getSerializableExtra("articleDataDetails");
        zh_strs = AppHelper.getStringArray2(R.array.dh_share_tiele);
        // Without the extra, only cancel responds. The share list gets no adapter and no action
        // listeners are attached.
        if (articleDataDetails != null) {
            // Eight icons. The adapter pairs them by index with the more_shake_names entries, so
            // both arrays must keep the same order and count.
            int[] imagerIds = new int[]{R.drawable.article_share_weixin,
                    R.drawable.article_share_weixin_circle,
                    R.drawable.article_share_weibo,
                    R.drawable.article_share_qq,
                    R.drawable.article_share_qzone,
                    R.drawable.article_share_facebook,
                    R.drawable.article_share_instagram,
                    R.drawable.article_share_twitter};
            List<String> stringList = Arrays.asList(AppHelper.getStringArray2(R.array.more_shake_names));
            CommunitymShareMoreAdapter adapter = new CommunitymShareMoreAdapter(
                    this, stringList, imagerIds, null,
                    R.layout.dh_community_more_item_ui);
            community_more_share.setAdapter(adapter);
            community_more_share.setOnItemClickListener(this);
            view_save.setOnClickListener(this);
            view_copy.setOnClickListener(this);
            view_open.setOnClickListener(this);
            view_report.setOnClickListener(this);
            // The article's owner sees delete and save, and report is hidden. Other users keep the
            // layout's default visibility for these rows.
            if (UserAccount.getInstance(AppHelper.getContext()).getUin() == articleDataDetails.uin) {
                view_delete.setVisibility(View.VISIBLE);
                view_delete.setOnClickListener(this);
                view_save.setVisibility(View.VISIBLE);
                view_save.setOnClickListener(this);
                view_report.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The enter animation is 0, so only the dialog_exit animation plays when the sheet closes.
        this.overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dh_more_opera_rootView_save:// 保存图片
                // Save and open pass the image URL, copy the article's link, while delete and
                // report pass the article id.
                operUtils.saveImage(articleDataDetails.image);
                break;
            case R.id.dh_more_opera_rootView_delete:// 删除文章
                operUtils.deleteArtical(articleDataDetails.id);
                break;
            case R.id.dh_more_opera_rootView_copy:// 复制链接
                operUtils.copyLink(articleDataDetails.shareUrl);
                break;
            case R.id.dh_more_opera_rootView_open:// 在其他应用中打开
                operUtils.otherAppOpen(articleDataDetails.image);
                break;
            case R.id.dh_more_opera_rootView_report:// 举报
                operUtils.report(articleDataDetails.id);
                break;
            case R.id.cancel_bt:// 取消
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 分享结果返回；
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from external share screens on to ShareHelper so it can finish the share
        // flow.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reached only when init found an article, because the item listener is attached only in
        // that case. The dh_share_tiele array must have an entry at every position the list can
        // show.
        String shareDesc = MiscUtils.buildShareText(
                articleDataDetails.nick, articleDataDetails.title,
                articleDataDetails.shareUrl);
        operUtils.shareOther(zh_strs[position], shareDesc,
                articleDataDetails.shareUrl, articleDataDetails.image);
    }

}
