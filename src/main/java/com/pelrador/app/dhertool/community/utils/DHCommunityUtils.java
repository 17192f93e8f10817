package com.pelrador.app.dhertool.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.DHActivityWebViewActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunityArticalDetailsActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunityHomePageActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunitySerchFriendActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunitymMoreActivity;
import com.pelrador.app.dhertool.community.activity.DHHashtagGridActivity;
import com.pelrador.app.dhertool.community.activity.DHHashtagListActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.activity.DHPraiseUserActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.comment.DHMessageActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityAttenActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityFansActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.umeng.fb.FeedbackAgent;

import java.util.Map;

public class DHCommunityUtils {
    /**
     * Used to start every activity except where AppHelper's context is passed to setClass. Must be
     * an Activity for the methods that call overridePendingTransition.
     */
    private Context context;

    public DHCommunityUtils(Context context) {
        super();
        this.context = context;
    }

    /**
     * 点赞请求
     */
    public void requestPraise(int articleUin, int isPraise, final ResultCallback callback) {
        // The network is checked before the login state. Each early exit still calls
        // callback.error(null), so the caller always gets exactly one callback.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_network_anomaly_warning);
            callback.error(null);
            return;

        } else if (!UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            // goLogin logs the account out before opening the login screen.
            goLogin();
            callback.error(null);
            return;
        }
        // Only the value 1 counts as already praised and leads to a cancel request. Any other
        // value, such as 0, sends a praise request.
        if (isPraise != 1)//未点赞
        {
            DHCommunityAPIManger.getInstance(
                    AppHelper.getContext()).requestPraiseArticle(articleUin, new ResultCallback() {

                @Override
                public void finish(Object about) {
                    callback.finish(about);

                }

                @Override
                public void error(Object about) {
                    // The caller only learns that the request failed. The original error object
                    // goes to checkCode, which decides between a toast and the login screen.
                    callback.error(null);// 点赞失败
                    checkCode(about);
                }
            });

        } else//已点赞
        {
            DHCommunityAPIManger.getInstance(
                    AppHelper.getContext()).requestCancelPraiseArticle(articleUin, new ResultCallback() {

                @Override
                public void finish(Object about) {

                    callback.finish(about);
                }

                @Override
                public void error(Object about) {
                    callback.error(null);
                    checkCode(about);
                }
            });
        }
    }

    /**
     * 分享
     */
    public void share(String who, final String shareType, final String text, final String url) {
        // Offline sharing only shows a toast. No callback exists to report it.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_network_anomaly_warning);
            return;
        }

        // `who` is compared with each share item's title resolved in the current locale, so it
        // must be that display string. The first match is shared and the loop ends. If nothing
        // matches, nothing happens.
        for (DHShareItem item : ShareHelper.getShareItems()) {

            if (AppHelper.getString(item.getTitleRes()).equals(who)) {
                // All three share callbacks are empty, so the outcome of the share is not reported
                // to anyone.
                ShareHelper.shareItem(item, shareType, text, url, context, new ShareCallback() {
                    @Override
                    public void onComplete(
                            DHShareItem.DHShareItemType sharedTo,
                            Map<String, Object> extras
                    ) {
                    }

                    @Override
                    public void onCancel(DHShareItem.DHShareItemType sharedTo) {
                    }

                    @Override
                    public void onError(DHShareItem.DHShareItemType sharedTo, String error) {
                    }
                });
                return;
            }
        }
    }

    /**
     * 跳转到登陆
     */
    public void goLogin() {
        // The session is cleared first, so the login screen always starts from a logged-out state.
        UserAccount.getInstance(AppHelper.getContext()).logout();
        Intent intent = new Intent(context, DHLoginActivity.class);
        // The no-argument variant always sends ActivityCode 2. goLogin(int) sends the caller's
        // code instead.
        intent.putExtra("ActivityCode", 2);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
    }

    /**
     * 跳转到登陆
     */
    public void goLogin(int code) {
        UserAccount.getInstance(AppHelper.getContext()).logout();
        Intent intent = new Intent(context, DHLoginActivity.class);
        intent.putExtra("ActivityCode", code);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
    }

    /**
     * 检查错误码
     */
    public void checkCode(Object about) {

        // Integer 1000 opens the login screen with no toast. Any other Integer is shown as text
        // from checkCodeStr. A String is shown as it is. Null and other types produce nothing.
        if (about != null && about instanceof Integer) {
            if (((Integer) about == 1000)) {
                goLogin();
            } else {
                ToastUtils.showToast(AppHelper.getContext(), checkCodeStr(about));
            }

        } else {
            if (about != null && about instanceof String) {
                ToastUtils.showToast(AppHelper.getContext(), (String) about);
            }
        }
    }

    /**
     * 检查错误码
     */
    public void checkCode(Object about, int code) {

        // When `about` is an Integer and code is 1, the login screen opens with ActivityCode 1
        // whatever the integer is. For example, about=1005 with code=1 goes to login, while
        // about=1005 with code=0 toasts the 1005 message.
        if (about != null && about instanceof Integer) {
            if (code == 1) {
                goLogin(code);
            } else {

                checkCode(about);
            }

        } else {
            checkCode(about);
        }
    }

    /**
     * Maps an error object to user-facing text. Null and unknown types give the generic
     * request-error string, a String is returned unchanged, and a listed Integer code gives its
     * own string resource.
     */
    public String checkCodeStr(Object about) {
        if (about == null) {
            return AppHelper.getString(R.string.dh_request_error);
        }

        if (about instanceof Integer) {

            // Casting to Integer and comparing with an int literal unboxes it, so these are value
            // comparisons, not reference comparisons.
            if (((Integer) about == 1)) {
                return AppHelper.getString(R.string.dh_code_error_1);
            }
            if (((Integer) about == 10)) {
                return AppHelper.getString(R.string.dh_code_error_10);
            }
            if (((Integer) about == 1000)) {
                return AppHelper.getString(R.string.dh_code_error_1000);
            }
            if (((Integer) about == 1001)) {
                return AppHelper.getString(R.string.dh_code_error_1001);
            }
            if (((Integer) about == 1002)) {
                return AppHelper.getString(R.string.dh_code_error_1002);
            }
            if (((Integer) about == 1003)) {
                return AppHelper.getString(R.string.dh_code_error_1003);
            }
            if (((Integer) about == 1004)) {
                return AppHelper.getString(R.string.dh_code_error_1004);
            }
            if (((Integer) about == 1005)) {
                return AppHelper.getString(R.string.dh_code_error_1005);
            }
            if (((Integer) about == 1006)) {
                return AppHelper.getString(R.string.dh_code_error_1006);
            }
            if (((Integer) about == 1007)) {
                return AppHelper.getString(R.string.dh_code_error_1007);
            }
            if (((Integer) about == 1008)) {
                return AppHelper.getString(R.string.dh_code_error_1008);
            }
            if (((Integer) about == 1009)) {
                return AppHelper.getString(R.string.dh_code_error_1009);
            }
            if (((Integer) about == 1010)) {
                return AppHelper.getString(R.string.dh_code_error_1010);
            }
            if (((Integer) about == 1020)) {
                return AppHelper.getString(R.string.dh_code_error_1020);
            }
            if (((Integer) about == 1021)) {
                return AppHelper.getString(R.string.dh_code_error_1021);
            }
            if (((Integer) about == 1022)) {
                return AppHelper.getString(R.string.dh_code_error_1022);
            }
            if (((Integer) about == 1023)) {
                return AppHelper.getString(R.string.dh_code_error_1023);
            }
            if (((Integer) about == 1024)) {
                return AppHelper.getString(R.string.dh_code_error_1024);
            }
            if (((Integer) about == 1025)) {
                return AppHelper.getString(R.string.dh_code_error_1025);
            }
            if (((Integer) about == 1026)) {
                return AppHelper.getString(R.string.dh_code_error_1026);
            }
            if (((Integer) about == 1028)) {
                return AppHelper.getString(R.string.dh_code_error_1028);
            }
            if (((Integer) about == 1029)) {
                return AppHelper.getString(R.string.dh_code_error_1029);
            }
            if (((Integer) about == 1030)) {
                return AppHelper.getString(R.string.dh_code_error_1030);
            }
            if (((Integer) about == 1031)) {
                return AppHelper.getString(R.string.dh_code_error_1031);
            }

            if (((Integer) about == 1034)) {
                return AppHelper.getString(R.string.dh_code_error_1034);
            }
            if (((Integer) about == 1035)) {
                return AppHelper.getString(R.string.dh_code_error_1035);
            }
            if (((Integer) about == 1036)) {
                return AppHelper.getString(R.string.dh_code_error_1036);
            }
            if (((Integer) about == 12)) {
                return AppHelper.getString(R.string.dh_code_error_12);
            }
            // Integers not listed above, such as 1027 or 1032, fall back to the generic
            // request-error text.
            return AppHelper.getString(R.string.dh_request_error);
        }

        if (about instanceof String) {
            return about.toString();
        }

        return AppHelper.getString(R.string.dh_request_error);
    }

    /**
     * 跳到个人主页
     */
    public void startHomePage(int articleUin) {
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_network_anomaly_warning);
            return;
        }

        // A uin of 0 or below is ignored silently, after the network check has already passed.
        if (articleUin > 0) {
            Intent intent = new Intent();
            intent.setClass(AppHelper.getContext(), DHCommunityHomePageActivity.class);
            intent.putExtra("userUin", articleUin);
            context.startActivity(intent);
        }
    }

    /**
     * 跳到个人主页
     */
    public void startHomePage(String nickName) {

        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_network_anomaly_warning);
            return;
        }

        Intent intent = new Intent();
        // Every '@' is removed, so "@anna" becomes "anna". nickName must not be null because
        // replace is called on it.
        intent.putExtra("nickName", nickName.replace("@", ""));
        intent.setClass(AppHelper.getContext(), DHCommunityHomePageActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳到作品详情
     */
    public void startArtical(int articleUin) {
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_network_anomaly_warning);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(AppHelper.getContext(), DHCommunityArticalDetailsActivity.class);
        // The article screen reads the id under "community_artical_id", while the praise list and
        // message screens use "community_artical_uin".
        intent.putExtra("community_artical_id", articleUin);
        context.startActivity(intent);
    }

    /**
     * 跳到作品点赞用户列表
     */
    public void startArticalPaise(int articleUin) {
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_network_anomaly_warning);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(AppHelper.getContext(), DHPraiseUserActivity.class);
        intent.putExtra("community_artical_uin", articleUin);
        context.startActivity(intent);
    }

    /**
     * 跳到活动web
     */
    public void startActivityWeb(String url) {
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_network_anomaly_warning);
            return;
        }

        // A blank url is ignored after the network check. startWebActivity, by contrast, checks
        // neither the network nor the url.
        if (!MiscUtils.isBlank(url)) {
            Intent intent = new Intent(context, DHActivityWebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);

        }
    }

    /**
     * 跳到个人主页
     */
    public void startHomePage(int articleUin, boolean anonymousShow) {
        int myUin = UserAccount.getInstance(AppHelper.getContext()).getUin();
        // With anonymousShow set, the user's own uin opens nothing. For example, myUin 42 and
        // articleUin 42 do nothing when true but open the page when false.
        if (anonymousShow && (articleUin != myUin)) {
            startHomePage(articleUin);
        } else if (!anonymousShow) {
            startHomePage(articleUin);
        }

    }

    /**
     * 跳到评论页面
     */
    public void startComment(int articleUin, int messageID) {
        // Takes articleUin first, unlike startMessageActivity. It is the same screen with the
        // input hidden.
        Intent intent = new Intent(context, DHMessageActivity.class);
        intent.putExtra("community_message_id", messageID);
        intent.putExtra("comment_show_input", false);
        intent.putExtra("community_artical_uin", articleUin);
        context.startActivity(intent);
    }

    /**
     * 跳到作品更多页面
     */
    public void startMore(DHArticleBean.ArticleDataListDetails articleDataDetails) {
        Intent intent = new Intent();
        intent.setClass(context, DHCommunitymMoreActivity.class);
        Bundle bundle = new Bundle();
        // The article details travel as a Serializable in the bundle. The transition below needs
        // an Activity context.
        bundle.putSerializable("articleDataDetails", articleDataDetails);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.dialog_enter, 0);
    }

    /**
     * 跳到标签详情页面
     */
    public void startHashTag(String topicName) {
        Intent intent = new Intent();
        intent.setClass(context, DHHashtagGridActivity.class);
        intent.putExtra("community_hashtag_topicname", topicName);
        context.startActivity(intent);
    }

    public void startDiaryMode(int type) {
        // The intent is built first but started last. The chosen mode is saved, then initMode
        // runs, and only then is the index set on the mode it exposes, so the gallery opens with
        // that mode and index already in place.
        Intent i = new Intent(context, DHGalleryNewActivity.class);
        DHMode.save(DHMode.getDiaryMode(), AppHelper.getContext());
        DHMakeItemManager.getInstance(AppHelper.getContext()).initMode();
        DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setIndex(type);
        context.startActivity(i);
    }

    public void startMovieMode(int type) {
        Intent i = new Intent(context, DHGalleryNewActivity.class);
        DHMode.save(DHMode.getMovieMode(), AppHelper.getContext());
        DHMakeItemManager.getInstance(AppHelper.getContext()).initMode();
        DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setIndex(type);
        context.startActivity(i);
    }

    public void startMagazineMode(int type) {
        Intent i = new Intent(context, DHGalleryNewActivity.class);
        DHMode.save(DHMode.getMagazineMode(), AppHelper.getContext());
        DHMakeItemManager.getInstance(AppHelper.getContext()).initMode();
        DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setIndex(type);
        context.startActivity(i);
    }

    public void startMakeActivity(String type, int makeType) {
        // Mode names are matched exactly and are case-sensitive. Any other value, including null,
        // starts nothing.
        if ("Diary".equals(type)) {
            startDiaryMode(makeType);
        } else if ("Magazine".equals(type)) {
            startMagazineMode(makeType);
        } else if ("Movie".equals(type)) {
            startMovieMode(makeType);
        }

    }

    /**
     * 跳到粉丝页面
     */
    public void startFansActivity(int myUin) {
        Intent intent = new Intent(context, DHCommunityFansActivity.class);
        intent.putExtra("userUin", myUin);
        context.startActivity(intent);
    }

    /**
     * 跳到web页面
     */
    public void startWebActivity(String url) {

        // Opens whatever url is given, with no network or blank check.
        Intent intent = new Intent(context, DHActivityWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 热门话题列表页
     */
    public void startHashtagListActivity() {
        Intent intent = new Intent(context, DHHashtagListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 找朋友页面
     */
    public void startSerchFriendActivity() {
        Intent intent = new Intent(context, DHCommunitySerchFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳到关注页面
     */
    public void startAttenActivity(int myUin) {
        Intent intent = new Intent(context, DHCommunityAttenActivity.class);
        intent.putExtra("userUin", myUin);
        context.startActivity(intent);
    }

    /**
     * 跳到我的消息页面
     */
    public void startMessageActivity(int messageID, int articleUin, boolean isPraise) {
        // isPraise is stored as "comment_show_input", so true means the comment screen opens with
        // the input shown.
        Intent intent = new Intent(context, DHMessageActivity.class);
        intent.putExtra("community_message_id", messageID);
        intent.putExtra("comment_show_input", isPraise);
        intent.putExtra("community_artical_uin", articleUin);
        context.startActivity(intent);
    }

    /**
     * 按链接跳转，参数以 "/:" 分隔：
     * dhertool://work/allComments/:a/:b 查看所有评论，不显示软键盘
     * dhertool://work/comment/:a/:b 评论，显示软键盘
     * dhertool://work/:articleUin 查看作品
     * dhertool://work/praise/users/:articleUin 点赞列表
     * dhertool://user/follows/:uin 关注列表
     * dhertool://user/fans/:uin 粉丝列表
     * dhertool://user/works/:articleUin 作品
     * dhertool://userWithNick/:nick 个人主页
     * dhertool://userWithUin/:uin 个人主页
     * dhertool://worksWithTag/:topic 标签详情
     * dhertool://maker/:mode/:index 制作
     * dhertool://webView/:url 网页
     * dhertool://find 找朋友
     * dhertool://feedback 反馈
     * dhertool://tagsByRecommand 热门话题
     * dhertool://login 登录
     */
    public void startContentActivity(String content) {
        // Links without parameters are matched whole before splitting, because they contain no
        // "/:" separator.
        if (MiscUtils.isBlank(content)) {
            return;
        }
        if ("dhertool://feedback".equals(content)) {//反馈
            startFeedbackAgent();
            return;
        }
        if ("dhertool://tagsByRecommand".equals(content)) {//热门话题
            startHashtagListActivity();
            return;
        }

        if ("dhertool://find".equals(content)) {//找朋友
            startSerchFriendActivity();
            return;
        }

        if ("dhertool://login".equals(content)) {
            goLogin();
            return;
        }

        String[] contentArr = content.split("/:");
        if (contentArr == null || contentArr.length < 2) {
            return;
        }
        if (content.startsWith("dhertool://userWithUin")) {
            // Only this branch checks the segment for digits, and a non-numeric uin is ignored.
            // The branches below pass their segments straight to Integer.valueOf, which throws
            // NumberFormatException for non-numeric text.
            if (contentArr[1].matches("[0-9]+")) {
                startHomePage(Integer.valueOf(contentArr[1]));
            }

        } else if (content.startsWith("dhertool://userWithNick")) {
            startHomePage(contentArr[1]);

        } else if (content.startsWith("dhertool://worksWithTag")) {
            startHashTag(contentArr[1]);

        } else if (content.startsWith("dhertool://user/works")) {
            startArtical(Integer.valueOf(contentArr[1]));

        } else if (content.startsWith("dhertool://user/fans")) {
            startFansActivity(Integer.valueOf(contentArr[1]));

        } else if (content.startsWith("dhertool://user/follows")) {
            startAttenActivity(Integer.valueOf(contentArr[1]));
        } else if (content.startsWith("dhertool://work/praise/users")) {
            startArticalPaise(Integer.valueOf(contentArr[1]));

        } else if (content.startsWith("dhertool://work/comment")) {
            if (contentArr.length < 3) {
                return;
            }
            startMessageActivity(Integer.valueOf(contentArr[1]), Integer.valueOf(contentArr[2]), true);

        } else if (content.startsWith("dhertool://work/allComments")) {
            if (contentArr.length < 3) {
                return;
            }
            // Same parsing as the comment link, but the input stays hidden.
            startMessageActivity(Integer.valueOf(contentArr[1]), Integer.valueOf(contentArr[2]), false);
        } else if (content.startsWith("dhertool://work")) {
            startArtical(Integer.valueOf(contentArr[1]));

        } else if (content.startsWith("dhertool://maker")) {
            if (contentArr.length < 3) {
                return;
            }
            startMakeActivity(contentArr[1], Integer.valueOf(contentArr[2]));
        } else if (content.startsWith("dhertool://webView")) {
            // Only the text up to the next "/:" is used as the url, because the whole link was
            // split on that separator.
            startWebActivity(contentArr[1]);
        }

    }

    private void startFeedbackAgent() {
        FeedbackAgent feedbackAgent = new FeedbackAgent(context);
        // Feedback is synced before the feedback screen opens.
        feedbackAgent.sync();
        feedbackAgent.startFeedbackActivity();
    }

}
