/*
 * Shows the signed-in user's own community homepage: a pull-to-zoom list with a profile header,
 * two article tabs and a way to change the header background. On each onStart the login is
 * checked, and then a chain of requests runs: requestHomePageInfo, then requstMyArtical(0), then
 * requestPraiseData(0), then refreData, and refreData posts to mHandler so Glide loads the cover
 * and avatar. The adapter reads only listDetails, which is refilled from myListDetails or
 * praiseListDetails to match state_list whenever a tab changes or a page arrives. A background
 * change goes from camera or gallery through DHClipHomePageBgActivity and is uploaded in
 * setHomePageBg. The view-holding fields are bound in initView, createLoadedView and
 * inflateHeadView, so most handlers assume those have already run.
 */
package com.pelrador.app.dhertool.community.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHClipHomePageBgActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunitySettingActivity;
import com.pelrador.app.dhertool.community.activity.DHEdiPersonalInforActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.utils.GalleryUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.SelectPicPopupWindow;
import com.pelrador.app.dhertool.community.view.pullzoom.PullToZoomListViewEx;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 * 带拉伸效果的个人主页
 */
public class DHCommunityMyselfHomepageActivity extends DHBaseActivity implements View.OnClickListener, DHCommunityHomePageStickView.OnStickListener, PullToZoomListViewEx.OnStickListener {

    private TextView page_bar_title_tv;
    private View page_bar_left_bt;
    private View page_bar_right_bt;

    /**
     * Wraps the content in a LoadingPager whose loaded view is built by this activity's
     * createLoadedView; it is created once and only re-parented if initView runs again.
     */
    private LoadingPager mContentView;
    private View sucessedView;
    DHCircleImageView page_avatar_iv;
    PullToZoomListViewEx homepage_lv;
    private DHCommunityHomePageStickView page_stick_root;
    private View login, reConnect;
    /**
     * Page states used by swithView; loadPager is the initial value and has no case there.
     */
    private final int sucessPage = 1, emptyPage = 2, errorPager = 3, loadPager = 4, loginPager = 5;
    int pagerState = loadPager;
    /**
     * The one list the adapter is bound to; it always holds a copy of either myListDetails or
     * praiseListDetails, never its own data.
     */
    List<DHArticleBean.ArticleDataListDetails> listDetails = new ArrayList<DHArticleBean.ArticleDataListDetails>();
    private TextView page_nick_tv, page_address_tv, page_sign_tv;
    private View page_edi_info_bt;
    private TextView page_article_count_tv, page_praise_count, page_fans_count_tv, page_article_count_tv2, page_praise_count2;
    private View page_article_count_root, page_praise_count_root, page_fans_count_root, page_focus_count_root;

    private View page_top_root, page_bootom_root;
    ImageView page_bg_iv;
    private TextView page_by_praise_count;
    private TextView page_follow_count;
    private ProgressBar page_loading_pb;

    private SelectPicPopupWindow menuWindow;

    /**
     * Holds the file name the camera is told to write to, so onActivityResult can rebuild the same
     * path after the camera returns.
     */
    private String imageName;
    /**
     * Request codes chain in order: TAKEPHOTO or GALLERY first, then CUT for the cropped result
     * from DHClipHomePageBgActivity.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    DHCommunityUtils communityUtils;
    private DHHomePageApi dhHomePageApi;
    /**
     * The uin of the signed-in account, read in onStart and sent with every list request and to
     * the fans and follow screens.
     */
    private int userUin;
    /**
     * Set only by requestHomePageInfo's callback; inflateHeadView and mHandler read it without a
     * null check, so they must run after it is filled.
     */
    DHHomePageInfoBean.HomePageInfo homePageInfo;

    /**
     * Pages of the user's own articles and of articles they praised, kept separately so switching
     * tabs does not refetch.
     */
    List<DHArticleBean.ArticleDataListDetails> myListDetails = new ArrayList<DHArticleBean.ArticleDataListDetails>();
    List<DHArticleBean.ArticleDataListDetails> praiseListDetails = new ArrayList<DHArticleBean.ArticleDataListDetails>();
    DHCommunityAdapter mAapter;
    /**
     * Which of the two lists is shown; the load callbacks consult it before touching listDetails.
     */
    private static final int state_my_list = 0, state_praise_list = 1;
    int state_list = state_my_list;

    @Override
    protected void initView() {
        // The window feature must be requested before setContentView, because Android rejects it
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_myself_homepage);
        FrameLayout community_homepage_fl = (FrameLayout) findViewById(R.id.community_homepage_fl);
        page_bar_title_tv = (TextView) findViewById(R.id.tv_title_bar_title);
        page_bar_title_tv.setText(R.string.DH_community_homepage_myself);
        page_bar_left_bt = (View) findViewById(R.id.ib_title_bar_left);
        page_bar_left_bt.setOnClickListener(this);
        page_bar_left_bt.setVisibility(View.VISIBLE);
        page_bar_right_bt = (View) findViewById(R.id.ib_title_bar_right);
        // On a repeat initView the existing pager is detached from its old parent first, since a
        // view can have only one parent when addView is called.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommunityMyselfHomepageActivity.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return null;
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView);
        }
        community_homepage_fl.addView(mContentView);
        mContentView.show();
        // The login and reconnect buttons are looked up inside the pager's own views, so they
        // belong to its non-success states.
        login = mContentView.findViewById(R.id.community_myself_login);
        reConnect = mContentView.findViewById(R.id.page_bt_connect);
        login.setOnClickListener(this);
        reConnect.setOnClickListener(this);
    }

    @Override
    protected void init() {
        dhHomePageApi = new DHHomePageApi(this);
        communityUtils = new DHCommunityUtils(AppHelper.getContext());
        mContentView.findViewById(R.id.page_bt_connect);
        menuWindow = new SelectPicPopupWindow(this, this);

    }

    @Override
    protected void onStart() {
        // Runs on every start, so coming back from settings or profile editing refetches the
        // profile and the first page of both lists.
        if (!UserAccount.getInstance(this).isLoggedIn()) {
            startLoginActiviyt();
        } else {
            userUin = UserAccount.getInstance(this).getUin();
            requestHomePageInfo();
        }
        super.onStart();
    }

    /**
     * 加载成功的界面
     *
     */
    public View createLoadedView() {
        // Builds the success page each time it is called; it calls inflateHeadView, which
        // dereferences homePageInfo, so this must only happen after the profile request has
        // finished.
        sucessedView = AppHelper.inflateLayout(R.layout.dh_community_homepage_sucess_view);
        page_stick_root = (DHCommunityHomePageStickView) sucessedView.findViewById(R.id.community_homepage_stick_root);
        homepage_lv = (PullToZoomListViewEx) sucessedView.findViewById(R.id.listview);
        page_loading_pb = (ProgressBar) sucessedView.findViewById(R.id.community_homepage_loading_pb);
        homepage_lv.setOnStickListener(this);
        homepage_lv.setActivity(this);
        page_stick_root.setOnStickListener(this);
        // 生成动态的HEADVIEW
        inflateHeadView(homepage_lv.getHeadRootView());
        {
            listDetails.clear();
            listDetails.addAll(myListDetails);
            mAapter = new DHCommunityAdapter(DHCommunityMyselfHomepageActivity.this, listDetails, R.layout.dh_content_item_ui, true);
            homepage_lv.setAdapter(mAapter);
            mAapter.notifyDataSetChanged();
        }
        return sucessedView;
    }

    /**
     * 刷新视图
     *
     * @param state
     */
    public void swithView(int state) {
        // An empty article list still goes to SUCCEED, so the header and tabs show with no rows;
        // only errorPager shows the error state, and loginPager leaves this screen.
        switch (state) {
            case sucessPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case emptyPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case errorPager:
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
                break;
            case loginPager:
                startLoginActiviyt();
                break;
        }
    }

    /**
     * 登录界面
     *
     */
    public void startLoginActiviyt() {
        // The extra ActivityCode 1 goes to the login screen; calling finish removes this homepage
        // from the back stack, so back does not return to a page with no user.
        Intent intent = new Intent(this, DHLoginActivity.class);
        intent.putExtra("ActivityCode", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 填充头部视图
     *
     * @param headView
     */
    public void inflateHeadView(View headView) {
        page_bg_iv = (ImageView) headView.findViewById(R.id.community_homepage_myself_bg_iv);
        page_nick_tv = (TextView) headView.findViewById(R.id.community_homepage_nick_tv);
        page_address_tv = (TextView) headView.findViewById(R.id.community_homepage_address_tv);
        page_sign_tv = (TextView) headView.findViewById(R.id.community_homepage_sign_tv);
        page_edi_info_bt = (View) headView.findViewById(R.id.community_homepage_edi_info_bt);
        page_avatar_iv = (DHCircleImageView) headView.findViewById(R.id.community_homepage_avatar_iv);
        page_top_root = (View) headView.findViewById(R.id.community_homepage_top_root);
        page_bootom_root = (View) headView.findViewById(R.id.community_homepage_bootom_root);
        page_article_count_root = (View) headView.findViewById(R.id.dh_community_homepage_artical_count_root);
        page_praise_count_root = (View) headView.findViewById(R.id.dh_community_homepage_praise_count_root);
        page_article_count_tv2 = (TextView) headView.findViewById(R.id.dh_community_homepage_artical_count_tv2);
        page_praise_count2 = (TextView) headView.findViewById(R.id.dh_community_homepage_praise_count_tv2);
        page_article_count_tv = (TextView) headView.findViewById(R.id.dh_community_homepage_artical_count_tv);
        page_praise_count = (TextView) headView.findViewById(R.id.dh_community_homepage_praise_count_tv);
        page_fans_count_tv = (TextView) headView.findViewById(R.id.dh_community_homepage_fans_count_tv);
        page_by_praise_count = (TextView) headView.findViewById(R.id.community_homepage_myself_by_praise_count);
        page_follow_count = (TextView) headView.findViewById(R.id.dh_community_homepage_focus_count_tv);
        page_fans_count_root = (View) headView.findViewById(R.id.dh_community_homepage_fans_count_root);
        page_focus_count_root = (View) headView.findViewById(R.id.dh_community_homepage_focus_count_root);

        // The right title-bar button (settings) only appears once the header is built, that is
        // after a successful profile load.
        page_bar_right_bt.setVisibility(View.VISIBLE);
        page_article_count_tv.setTextColor(Color.RED);
        page_article_count_tv2.setTextColor(Color.RED);
        // Gives the praised count a 1dp shadow offset one pixel right and down in a mostly opaque
        // black (0xdd alpha).
        page_by_praise_count.setShadowLayer(AppHelper.dpToPx(1), 1, 1, 0xdd000000);
        page_bar_right_bt.setOnClickListener(this);
        page_bg_iv.setOnClickListener(this);
        page_edi_info_bt.setOnClickListener(this);
        page_article_count_root.setOnClickListener(this);
        page_praise_count_root.setOnClickListener(this);
        page_fans_count_root.setOnClickListener(this);
        page_focus_count_root.setOnClickListener(this);
        if (MiscUtils.isEmpty(homePageInfo.sign) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
            page_sign_tv.setVisibility(View.GONE);
        } else {
            page_sign_tv.setText(homePageInfo.sign);
            page_sign_tv.setVisibility(View.VISIBLE);
        }
        // The header height is recomputed after its texts and visibility are set, since hiding the
        // signature changes the header's size.
        homepage_lv.refreHeight();
    }

    /**
     * 获取页面数据
     *
     */
    public void requestHomePageInfo() {
        // Starts the load chain; it is also reached from the reconnect button and from loading().
        dhHomePageApi.getHomePageInfo(userUin, this, new ResultCallback() {
            @Override
            public void finish(Object data) {
                homePageInfo = (DHHomePageInfoBean.HomePageInfo) data;
                // A profile not marked mine sends the user to the login screen; otherwise the
                // first article page is fetched, which then fetches the first praise page.
                if (!homePageInfo.mine) {
                    swithView(loginPager);
                } else {
                    requstMyArtical(0);
                }
            }

            @Override
            public void error(Object data) {
                // The error code is passed to checkCode before the error page is shown.
                communityUtils.checkCode(data);
                swithView(errorPager);
            }
        });
    }

    /**
     * 获取点赞文章数据
     *
     * @param articalId
     */
    public void requestPraiseData(final int articalId) {
        // An articalId of 0 asks for the first page and replaces praiseListDetails; any other
        // value is the praiseId cursor from onLoadingMore, and that page is appended.
        dhHomePageApi.getPraiseList(userUin, articalId, new ResultCallback() {
            @Override
            public void finish(Object data) {
                if (data != null) {
                    if (articalId == 0) {
                        praiseListDetails.clear();
                        praiseListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) data);
                        // On a first-page reload the visible list is only replaced if the praise
                        // tab is showing, so the user's articles are not overwritten by a
                        // background refresh.
                        if (mAapter != null && state_list == state_praise_list) {
                            listDetails.clear();
                            listDetails.addAll(praiseListDetails);
                            mAapter.notifyDataSetChanged();
                        }
                    } else {
                        // The paging branch appends, then rebuilds listDetails from the whole
                        // praise list and ends the list's load-more state.
                        praiseListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) data);
                        listDetails.clear();
                        listDetails.addAll(praiseListDetails);
                        homepage_lv.onRefreshFinish();
                        if (mAapter != null) {
                            mAapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs on success, on a null result and on error alike: this is the last step of
                // the load chain, so the progress bar is hidden and the header texts are filled
                // here.
                loaded();
                refreData();
            }

            @Override
            public void error(Object data) {
                loaded();
                refreData();
                // homepage_lv may not exist yet if the very first request fails before the success
                // view was built, hence the null check.
                if (homepage_lv != null) {
                    homepage_lv.onRefreshFinish();
                }
            }
        });
    }

    /**
     * 获取个人文章数据
     *
     * @param articalId
     */
    public void requstMyArtical(final int articalId) {
        // An articalId of 0 loads the first page and sets the page state; any other value is the
        // last article id, used as a cursor, and that page is appended.
        dhHomePageApi.getUserArticalList(userUin, articalId, new ResultCallback() {
            @Override
            public void finish(Object data) {
                if (data != null) {
                    if (articalId == 0) {
                        myListDetails.clear();
                        myListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) data);
                        // For example, a first page of 0 items selects emptyPage, while 5 items
                        // select sucessPage; both display the loaded view.
                        if (myListDetails.size() == 0) {
                            pagerState = emptyPage;
                        } else {
                            pagerState = sucessPage;
                        }
                        swithView(pagerState);
                        // The praise list is only requested after the first article page arrives,
                        // so the two first-page requests never run at the same time.
                        requestPraiseData(0);
                        if (mAapter != null && state_list == state_my_list) {
                            listDetails.clear();
                            listDetails.addAll(myListDetails);
                            mAapter.notifyDataSetChanged();
                        }
                    } else {
                        myListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) data);
                        listDetails.clear();
                        listDetails.addAll(myListDetails);
                        homepage_lv.onRefreshFinish();
                        if (mAapter != null) {
                            mAapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void error(Object data) {
                // A failed first page is shown as an empty page, and the praise list is still
                // fetched so the header still gets filled; a failed later page only stops the
                // load-more indicator.
                if (articalId == 0) {
                    pagerState = emptyPage;
                    requestPraiseData(0);
                    swithView(pagerState);
                } else {
                    homepage_lv.onRefreshFinish();
                }
            }
        });
    }

    /**
     * 监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The popup's photo buttons send their clicks to this listener too, so dismissing here
        // closes the popup whichever button was tapped, and it does nothing if the popup is not
        // showing.
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.btn_pick_photo:// 从相册中选择
                openAlbum();
                break;
            case R.id.btn_take_photo:// 拍照
                openCamera();
                break;// 登录
            case R.id.community_myself_login:
                // Unlike startLoginActiviyt, this opens the login screen without the extra and
                // leaves this activity open.
                startActivity(new Intent(this, DHLoginActivity.class));
                break;// 文章列表
            case R.id.dh_community_homepage_artical_count_root:
                swithArticalListStyleAndUpdate(state_my_list);
                break;//点赞列表
            case R.id.dh_community_homepage_praise_count_root:
                swithArticalListStyleAndUpdate(state_praise_list);
                break;// 粉丝列表
            case R.id.dh_community_homepage_fans_count_root:
                startFansActivity(DHCommunityFansActivity.class);
                break;// 设置
            case R.id.ib_title_bar_right:
                startActivity(new Intent(this, DHCommunitySettingActivity.class));
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;// 返回
            case R.id.ib_title_bar_left:
                finish();
                overridePendingTransition(R.anim.tran_left_in, R.anim.tran_left_out);
                break;// 更换背景
            case R.id.community_homepage_myself_bg_iv:
                showMenu();
                break;// 编辑资料
            case R.id.community_homepage_edi_info_bt:
                startActivity(new Intent(this, DHEdiPersonalInforActivity.class));
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;// 关注列表
            case R.id.dh_community_homepage_focus_count_root:
                startFansActivity(DHCommunityAttenActivity.class);
                break;// 连接网络按钮
            case R.id.page_bt_connect:
                // Reconnect reruns the whole load chain from the profile request.
                requestHomePageInfo();
                break;
        }
    }

    /**
     * Used for both the fans and the follow screens; the target reads this user's uin from the
     * "userUin" extra.
     */
    public void startFansActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("userUin", userUin);
        startActivity(intent);
    }

    private void showMenu() {
        // Anchored to the list view so the picker appears at the bottom of the window, centred
        // horizontally.
        menuWindow.showAtLocation(homepage_lv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        imageName = AppConstants.TEMP_IMAGE_NAME;
        // The camera saves the full-size photo to this fixed file instead of returning a thumbnail
        // in the result intent.
        Uri imageUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, imageName));
// 调用照相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app on the device can handle the intent, the tap quietly does nothing.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    /**
     * 打开图库
     */
    private void openAlbum() {
        imageName = AppConstants.TEMP_IMAGE_NAME;
// 调用系统图库
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (openAlbumIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall through to the superclass without any change.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The camera path is rebuilt from imageName, since the camera result carries
                    // no data when EXTRA_OUTPUT was set.
                    startPhotoZoom(AppConstants.IMAGE_DIR + "/" + imageName, 480);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null && !"".equals(data)) {
                        // The gallery returns a content Uri; GalleryUtils turns it into a file
                        // path for the crop screen, and a null path makes startPhotoZoom do
                        // nothing.
                        startPhotoZoom(uri2Path(data.getData()), 480);
                    } else {
                        return;
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    // The crop screen returns the path of the cropped file under "bitmaPath"; if
                    // decoding gives null, a toast is shown and nothing is uploaded.
                    String bitmaPath = data.getStringExtra("bitmaPath");
                    Bitmap bitmap = BitmapFactory.decodeFile(bitmaPath);
                    if (bitmap != null) {
                        setHomePageBg(bitmap);
                    } else {
                        ToastUtils.showToast(AppHelper.getContext(), R.string.DH_community_homepage_settting_waiting);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置首页背景
     *
     * @param bitmap
     */
    private void setHomePageBg(final Bitmap bitmap) {
        // A loading dialog stays up while the upload runs; both callbacks dismiss it.
        final Dialog dialog = DialogUtils.createLoadingDialog(DHCommunityMyselfHomepageActivity.this, AppHelper.getString(R.string.DH_community_homepage_settting_waiting));
        dialog.show();
        dhHomePageApi.setHomePageBg(bitmap, new ResultCallback() {
            @Override
            public void finish(Object data) {
                // The new cover is shown only after the server accepts it, so a failed upload
                // keeps the old image.
                page_bg_iv.setImageBitmap(bitmap);
                dialog.dismiss();
            }

            @Override
            public void error(Object data) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_community_homepage_update_fail);
                dialog.dismiss();
            }
        });

    }

    public String uri2Path(Uri uri) {
        // Turns a gallery content Uri into a file path through GalleryUtils, with this activity as
        // the context.
        return GalleryUtils.getPath(DHCommunityMyselfHomepageActivity.this, uri);
    }

    private void startPhotoZoom(String uri, int size) {
        if (uri != null) {
            // Hands the source image path to the crop screen under "path"; its result comes back
            // as PHOTO_REQUEST_CUT.
            Intent intent = new Intent(this, DHClipHomePageBgActivity.class);
            intent.putExtra("path", uri);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    /**
     * The parameter hides the field of the same name, so the field is set through this. It
     * recolours the tab counters, syncs the sticky copy of the tabs and swaps the list contents;
     * mAapter must already exist, which holds because the tab views exist only after
     * createLoadedView.
     */
    public void swithArticalListStyleAndUpdate(int state_list) {
        swithArticalListStyle(state_list);
        switch (state_list) {
            case state_my_list:
                this.state_list = state_my_list;
                page_stick_root.swithArticalListStyle(state_my_list);
                listDetails.clear();
                listDetails.addAll(myListDetails);
                mAapter.notifyDataSetChanged();
                break;
            case state_praise_list:
                this.state_list = state_praise_list;
                page_stick_root.swithArticalListStyle(state_praise_list);
                listDetails.clear();
                listDetails.addAll(praiseListDetails);
                mAapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void show() {
        // OnStickListener callback that shows the sticky tab bar kept above the list.
        page_stick_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void gone() {
        page_stick_root.setVisibility(View.GONE);
    }

    @Override
    public void loading() {
        // The progress bar only exists once the success view is built; before that the callback
        // does nothing. The bar is hidden again by loaded() at the end of requestPraiseData.
        if (page_loading_pb != null) {
            page_loading_pb.setVisibility(View.VISIBLE);
            requestHomePageInfo();
        }
    }

    @Override
    public void loaded() {
        if (page_loading_pb != null) {
            page_loading_pb.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void articalList(int articalListid) {
        // Same tab switch as swithArticalListStyleAndUpdate, plus setting the list view's state
        // and scrolling it to the position for tab 0.
        state_list = state_my_list;
        swithArticalListStyle(state_my_list);
        page_stick_root.swithArticalListStyle(state_my_list);
        listDetails.clear();
        listDetails.addAll(myListDetails);
        mAapter.notifyDataSetChanged();
        homepage_lv.setState(0);
        homepage_lv.stateScrollTo(0);
    }

    @Override
    public void paiselList(int articalListid) {
        // Praise-tab counterpart of articalList; it uses list state 1 and scrolls for that tab.
        state_list = state_praise_list;
        swithArticalListStyle(state_praise_list);
        page_stick_root.swithArticalListStyle(state_praise_list);
        listDetails.clear();
        listDetails.addAll(praiseListDetails);
        mAapter.notifyDataSetChanged();
        homepage_lv.setState(1);
        homepage_lv.stateScrollTo(1);
    }

    @Override
    public void fanslList(int articalListid) {
        startFansActivity(DHCommunityFansActivity.class);
    }

    @Override
    public void followList(int articalListid) {
        startFansActivity(DHCommunityAttenActivity.class);
    }


    @Override
    public void onLoadingMore() {
        // Loads the next page of the visible tab, using its last item as the cursor: the article
        // id for my list, articleExt.praiseId for praise. An empty list loads nothing.
        if (state_list == state_my_list) {
            if (myListDetails.size() > 0) {
                getUserArticalList(myListDetails.get(myListDetails.size() - 1).id);
            }
        } else {
            if (praiseListDetails.size() > 0) {
                requestPraiseData(praiseListDetails.get(praiseListDetails.size() - 1).articleExt.praiseId);
            }
        }
    }

    /**
     * Builds the text shown under the nickname: the sex in brackets, plus the area when one is
     * set. For example, sex "male" and area "Guangdong-Shenzhen" give "(male-label，Guangdong
     * Shenzhen)". Any sex other than "male", null included, gets the female label, and a null
     * homePageInfo gives "".
     */
    public String addInfo() {
        String info = "";
        if (homePageInfo != null) {
            if ("male".equals(homePageInfo.sex)) {
                // An empty area, or one equal to the no-write placeholder string, leaves the area
                // out.
                if (MiscUtils.isEmpty(homePageInfo.area) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + ")";
                } else {
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + "，" +
                            homePageInfo.area.replace("-", " ") + ")";
                }
            } else {
                if (MiscUtils.isEmpty(homePageInfo.area) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + ")";
                } else {
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + "，" +
                            homePageInfo.area.replace("-", " ") + ")";
                }
            }
        }
        return info;
    }

    public void swithArticalListStyle(int state_list) {
        // The chosen tab's two counters turn red; the other tab's number goes back to black and
        // its label to dh_color_9.
        switch (state_list) {
            case state_praise_list:// 点赞列表
                page_article_count_tv.setTextColor(AppHelper.getColor2(R.color.black));
                page_article_count_tv2.setTextColor(AppHelper.getColor2(R.color.dh_color_9));
                page_praise_count.setTextColor(Color.RED);
                page_praise_count2.setTextColor(Color.RED);
                break;
            case state_my_list:// 文章列表
                page_praise_count.setTextColor(AppHelper.getColor2(R.color.black));
                page_praise_count2.setTextColor(AppHelper.getColor2(R.color.dh_color_9));
                page_article_count_tv.setTextColor(Color.RED);
                page_article_count_tv2.setTextColor(Color.RED);
                break;
        }
    }

    /**
     * 刷新页面数据
     */
    public void refreData() {
        // Assumes the header views from inflateHeadView exist; with no homePageInfo it does
        // nothing.
        if (homePageInfo != null) {
            page_nick_tv.setText(homePageInfo.nick);
            page_address_tv.setText(addInfo());
            // The signature is hidden when empty, when it equals the no-write placeholder or the
            // literal "Not Set"; otherwise it is shown inside curly quotes.
            if (MiscUtils.isEmpty(homePageInfo.sign) || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.sign) ||
                    "Not Set".equals(homePageInfo.sign)) {
                page_sign_tv.setVisibility(View.GONE);
            } else {
                page_sign_tv.setVisibility(View.VISIBLE);
                page_sign_tv.setText("“" + homePageInfo.sign + "”");
            }
            // Concatenating with "" converts each numeric count to text for setText.
            page_article_count_tv.setText(homePageInfo.danmo_num + "");
            page_praise_count.setText(homePageInfo.praise_num + "");
            page_fans_count_tv.setText(homePageInfo.fans_num + "");
            // The received-praise line is built as a prefix string, then the number, then a suffix
            // string, all from resources.
            page_by_praise_count.setText(AppHelper.getString(R.string.DH_community_homepage_info_by_priaise)
                    + homePageInfo.by_praise_num + AppHelper.getString(R.string.DH_community_homepage_info_by_priaise_count));
            page_follow_count.setText(homePageInfo.attend_num + "");
            page_stick_root.setData(homePageInfo);
            // 加载背景图和头像
            mHandler.sendEmptyMessage(272);
        }
    }

    /**
     * Handles results the same way as requstMyArtical; onLoadingMore uses it, always with a
     * non-zero cursor, so its append branch applies.
     */
    public void getUserArticalList(final int articalId) {
        dhHomePageApi.getUserArticalList(userUin, articalId, new ResultCallback() {
                    @Override
                    public void finish(Object data) {
                        if (data != null) {
                            if (articalId == 0) {
                                myListDetails.clear();
                                myListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) data);
                                if (myListDetails.size() == 0) {
                                    pagerState = emptyPage;
                                } else {
                                    pagerState = sucessPage;
                                }
                                swithView(pagerState);
                                requestPraiseData(0);
                                if (mAapter != null && state_list == state_my_list) {
                                    listDetails.clear();
                                    listDetails.addAll(myListDetails);
                                    mAapter.notifyDataSetChanged();
                                }
                            } else {
                                myListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) data);
                                listDetails.clear();
                                listDetails.addAll(myListDetails);
                                homepage_lv.onRefreshFinish();
                                if (mAapter != null) {
                                    mAapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void error(Object data) {
                        if (articalId == 0) {
                            pagerState = emptyPage;
                            requestPraiseData(0);
                            swithView(pagerState);
                        } else {
                            homepage_lv.onRefreshFinish();
                        }
                    }
                });
    }


    /**
     * Created without a Looper argument while the activity is being built, so its messages run on
     * the main thread. handleMessage ignores msg.what, so any message starts the image loads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cover shows dh_home_cover until back_img has loaded; the avatar uses
            // dh_default_head and dontAnimate, so the image is swapped in without Glide's
            // crossfade.
            Glide.with(AppHelper.getContext())
                    .load(homePageInfo.back_img)
                    .placeholder(R.drawable.dh_home_cover)
                    .into(page_bg_iv);
            Glide.with(AppHelper.getContext())
                    .load(homePageInfo.header)
                    .dontAnimate()
                    .placeholder(R.drawable.dh_default_head)
                    .into(page_avatar_iv);
        }
    };

}
