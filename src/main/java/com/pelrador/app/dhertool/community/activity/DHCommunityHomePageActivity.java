/*
 * Shows one community user's home page: a header with avatar, nickname, sign, counts and
 * background image, above a pager of two article-list fragments. init reads the target user from
 * the intent, by uin first and nickname second. It decides whether this is the signed-in user's
 * own page and calls requestHomePageInfo, whose callback switches the LoadingPager state, fills
 * the header through refreData and then loads the article list into both fragments with
 * requestPraiseData. On the own page, tapping the background opens a picker whose choice passes
 * through camera or album, then a crop activity and onActivityResult, before saveHomeBitmap
 * uploads it. Pulling the header down, the retry button and a follow change all reload the page
 * through requestHomePageInfo, and the refreing flag stops a new pull refresh from starting while
 * one runs.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.fragment.DHCommunityHomePageArticalDetailFragment;
import com.pelrador.app.dhertool.community.fragment.DHCommunityHomePageArticalThumFragment;
import com.pelrador.app.dhertool.community.homepage.DHCommunityAttenActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityFansActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityHomePageFansView;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.community.homepage.DHHomePageInfoBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.utils.GalleryUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.DHCommunityHomePageView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.SelectPicPopupWindow;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLink;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableTextView;
import com.pelrador.app.dhertool.community.view.pullzoom.PullToZoomBase;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.util.regex.Pattern;

/**
 * A single click handler serves the title bar, the header, the pager's retry button and the
 * picture popup, all told apart by view id in onClick.
 */
public class DHCommunityHomePageActivity extends DHBaseFragmentActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 1 and 2 start the
     * camera and the album, and 3 the crop screen.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Page states understood by swithView: 1 and 2 both show the loaded content, 3 the error page
     * and 5 the loading page, while 4 starts login instead of changing the pager.
     */
    private final int sucessPage = 1;
    private final int emptyPage = 2;
    private final int errorPager = 3;
    private final int loginPager = 4;
    private final int loading = 5;
    DHCommunityUtils communityUtils;
    /**
     * When true, the next refreData resizes the pull-zoom header to the sign text's measured
     * height once and then clears this flag.
     */
    boolean isCanChangeViewHeight;
    ImageView bgIv;
    TextView signTv;
    /**
     * True while a pull refresh runs; onPullZoomEnd sets it and the callbacks of
     * requestHomePageInfo clear it, so further pulls are ignored meanwhile.
     */
    boolean refreing;
        /*储存文件名称*/
    private String imageName;
    /**
     * Set in init by comparing the intent's uin or nickname with the signed-in account; it decides
     * the edit button, settings button, background tap, title text and the add-background hint.
     */
    private boolean isMyHomePage;

    /*头部用户信息和控件*/
    private TextView nickTv;
    private DHLinkableTextView articalCount;
    private DHLinkableTextView fansCount;
    private DHLinkableTextView attendCount;
    private TextView addressTv;
    /**
     * Follow button; on the own page setMyHomePageUI hides it.
     */
    private DHCommunityHomePageFansView fanView;
    private DHCircleImageView avatarIv;
    private TextView praiseCountTv;


    private DHHomePageApi dhHomePageApi;
    /*选择背景图的弹框*/
    private SelectPicPopupWindow menuWindow;
    /*下拉重拉的view*/
    DHCommunityHomePageView rootView;
    /*加载状态切换界面*/
    private LoadingPager mContentView;
    /*用户个人资料*/
    DHHomePageInfoBean.HomePageInfo homePageInfo;
    /*用户的UIN*/
    int userUin;
    /*用户的昵称*/
    private String nickName;
    private TextView titleTv;
    private View headView;
    /*标题右侧按钮*/
    private View settView;
    /*标题左侧按钮*/
    private View backView;
    /*背景图上没有图片时显示的view*/
    View backAddView;
    /*加载进度条*/
    ProgressBar loadingProgressBar;
    /*内容的fragment*/
    Fragment[] mFragments = new Fragment[2];
    /*adapter*/
    private FragmentPagerAdapter mAdapter;
    /*导航右侧显示当前界面的图片*/
    private ImageView naviArticalImage;
    private ImageView naviPriaiseImage;
    /*根据显示的列表切换*/
    private ViewPager mViewPager;


    @Override
    protected void initView() {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_loading_view_ui);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.community_loading_page);
        titleTv = (TextView) findViewById(R.id.tv_title_bar_title);
        titleTv.setText("-");
        backView = findViewById(R.id.ib_title_bar_left);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        settView = findViewById(R.id.ib_title_bar_right);
        loadingProgressBar = (ProgressBar) findViewById(R.id.community_homepage_loading_pb);
        // The pager is built once; on a later call it is detached from its old parent first,
        // because addView below needs a view that has no parent.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    // LoadingPager calls this to build its success content, which delegates to
                    // createLoadedView to inflate the page and the header.
                    return DHCommunityHomePageActivity.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return null;
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView);
        }
        frameLayout.addView(mContentView);
        // The retry button on the pager's error page routes to onClick, which shows the loading
        // state and requests the page again.
        mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
        mContentView.show();
    }

    @Override
    protected void init() {
        dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
        communityUtils = new DHCommunityUtils(this);
        // -1 when the extra is absent; a uin above zero takes priority over the nickname, and with
        // neither no request is made.
        userUin = getIntent().getIntExtra("userUin", -1);
        nickName = getIntent().getStringExtra("nickName");
        if (userUin > 0) {
            isMyHomePage = userUin == UserAccount.getInstance(AppHelper.getContext()).getUin();
            requestHomePageInfo();
        } else if (!MiscUtils.isBlank(nickName)) {
            isMyHomePage = nickName.equals(UserAccount.getInstance(AppHelper.getContext()).getNickname());
            requestHomePageInfo();
        }
    }

    /**
     * 设置我的主页显示样式，看的是自己的主页时调用
     */
    public void setMyHomePageUI() {
        // Shows the edit-profile button, hides the follow button and makes the background tappable
        // so it opens the picture menu; it needs headView and bgIv, which inflateHeadView finds
        // before calling it.
        View editInforView = headView.findViewById(R.id.community_homepage_edi_info_bt);
        editInforView.setVisibility(View.VISIBLE);
        editInforView.setOnClickListener(this);
        headView.findViewById(R.id.community_homepage_follow_view).setVisibility(View.GONE);
        bgIv.setOnClickListener(this);

    }

    final View createLoadedView() {
        // Inflates the page, hooks the pull-zoom listener that drives refresh and fills the
        // header; the rootView field is the pull-zoom view found inside the layout, not the layout
        // root returned to LoadingPager.
        View rootView = AppHelper.inflateLayout(R.layout.dh_community_homepage_ui);
        this.rootView = (DHCommunityHomePageView) rootView.findViewById(R.id.root_view);
        this.rootView.setOnPullZoomListener(new PullZoomListener());
        this.rootView.isGoneBootom(true);
        headView = rootView.findViewById(R.id.id_stickynavlayout);
        inflateHeadView(headView);
        return rootView;
    }


    /**
     * Finds each header view and wires its clicks, count links and the two-page pager; it reads
     * isMyHomePage, so init must have set that flag before the loaded view is created.
     */
    public void inflateHeadView(View headView) {
        backAddView = headView.findViewById(R.id.community_homepage_add_bg_tv);
        praiseCountTv = (TextView) headView.findViewById(R.id.community_homepage_praise_count_tv);
        headView.findViewById(R.id.community_homepage_avatar_iv).setOnClickListener(this);
        nickTv = (TextView) headView.findViewById(R.id.community_homepage_nick_tv);
        addressTv = (TextView) headView.findViewById(R.id.community_homepage_address_tv);
        signTv = (TextView) headView.findViewById(R.id.community_homepage_sign_tv);
        avatarIv = (DHCircleImageView) headView.findViewById(R.id.community_homepage_avatar_iv);
        articalCount = (DHLinkableTextView) headView.findViewById(R.id.dh_community_homepage_artical_count);
        fansCount = (DHLinkableTextView) headView.findViewById(R.id.dh_community_homepage_fans_count);
        attendCount = (DHLinkableTextView) headView.findViewById(R.id.dh_community_homepage_focus_count);
        // Each count label gets a link on digit runs, so in a text like "12 fans" the number is
        // drawn bold at size 13 in the given color; the listeners below act in onLinkeHashtag.
        articalCount.addLink(new DHLink().setPattern(Pattern.compile("\\d*")).setTextStyle(DHLink.TextStyle.BOLD).setTextColor(AppHelper.getColor2(R.color.DM_color_5D7188)).setLinkeTextSize(13));
        fansCount.addLink(new DHLink().setPattern(Pattern.compile("\\d*")).setTextStyle(DHLink.TextStyle.BOLD).setTextColor(AppHelper.getColor2(R.color.DM_color_5D7188)).setLinkeTextSize(13));
        attendCount.addLink(new DHLink().setPattern(Pattern.compile("\\d*")).setTextStyle(DHLink.TextStyle.BOLD).setTextColor(AppHelper.getColor2(R.color.DM_color_5D7188)).setLinkeTextSize(13));
        articalCount.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
            @Override
            public void onLinkeNickName(String userId) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                // Tapping the article count calls flingToNavi on the pull-zoom view, if it exists.
                DHCommunityHomePageActivity.this.flingToDanmoArtical();
            }
        });
        fansCount.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
            @Override
            public void onLinkeNickName(String userId) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                // Opens the fans list for this page's user; the startActivity overload below adds
                // userUin to the intent.
                DHCommunityHomePageActivity.this.startActivity(DHCommunityFansActivity.class);
            }
        });
        attendCount.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
            @Override
            public void onLinkeNickName(String userId) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                DHCommunityHomePageActivity.this.startActivity(DHCommunityAttenActivity.class);
            }
        });
        mViewPager = (ViewPager) headView.findViewById(R.id.id_stickynavlayout_viewpager);
        bgIv = (ImageView) headView.findViewById(R.id.community_homepage_myself_bg_iv);
        fanView = (DHCommunityHomePageFansView) headView.findViewById(R.id.community_homepage_follow_view);
        if (isMyHomePage) {
            setMyHomePageUI();
        }
        // The settings button appears only on the own page.
        settView.setVisibility(isMyHomePage ? View.VISIBLE : View.GONE);
        naviArticalImage = (ImageView) headView.findViewById(R.id.dh_community_homepage_artical_count_root);
        naviArticalImage.setOnClickListener(DHCommunityHomePageActivity.this);
        naviPriaiseImage = (ImageView) headView.findViewById(R.id.dh_community_homepage_praise_count_root);
        naviPriaiseImage.setOnClickListener(DHCommunityHomePageActivity.this);
        settView.setOnClickListener(this);
        fanView.setOnClickListener(this);
        // Index 0 is the detail list and 1 the thumbnail list; switArtical, swithPraise and
        // requestPraiseData rely on these positions.
        mFragments[0] = new DHCommunityHomePageArticalDetailFragment();
        mFragments[1] = new DHCommunityHomePageArticalThumFragment();
        // The adapter serves the fixed array, so the pager has two pages and getItem returns the
        // same fragment instances that requestPraiseData updates.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            public int getCount() {
                return mFragments.length;
            }

            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };
        mViewPager.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                openCamera();//拍照
                break;
            case R.id.btn_pick_photo:
                openAlbum();//选择本地
                break;
            case R.id.dh_community_homepage_praise_count_root:
                swithPraise();
                break;
            case R.id.dh_community_homepage_artical_count_root:
                switArtical();
                break;
            case R.id.community_homepage_myself_bg_iv:
                openMenuWindow();
                break;
            case R.id.community_homepage_follow_view:
                attend();
                break;
            case R.id.community_homepage_edi_info_bt:
                startActivity(DHEdiPersonalInforActivity.class);
                break;
            case R.id.ib_title_bar_right:
                startActivity(DHCommunitySettingActivity.class);
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.page_bt_connect:
                // The loading state replaces the error page before the new request goes out.
                swithView(loading);
                updateData();
                break;
        }
    }

    private void openCamera() {
        // The shared file name is kept in imageName so onActivityResult can rebuild the photo path
        // as IMAGE_DIR plus "/" plus imageName.
        imageName = AppConstants.IMAGE_FILE_NAME;
        GalleryUtils.openCamera(imageName, this, PHOTO_REQUEST_TAKEPHOTO);
    }

    private void openAlbum() {
        imageName = AppConstants.IMAGE_FILE_NAME;
        GalleryUtils.openAlbum(imageName, this, PHOTO_REQUEST_GALLERY);
    }

    private void swithPraise() {
        // Page 1 is the thumbnail list; false jumps without the scroll animation, and the two
        // navigation icons swap which one is drawn filled.
        mViewPager.setCurrentItem(1, false);
        naviArticalImage.setImageResource(R.drawable.dm_personal_list_full);
        naviPriaiseImage.setImageResource(R.drawable.dm_personal_list_thumb_fill);
    }

    private void switArtical() {
        // Page 0 is the detail list; the icons swap back so the article icon is the filled one.
        mViewPager.setCurrentItem(0, false);
        naviArticalImage.setImageResource(R.drawable.dm_personal_list_full_fill);
        naviPriaiseImage.setImageResource(R.drawable.dm_personal_list_thumb);
    }

    public String uri2Path(Uri uri) {
        return GalleryUtils.getPath(this, uri);
    }

    public void saveHomeBitmap(String bittmapPath) {
        //这里传递的是图片地址，为了节省内存,在此在降低图片大小传递
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bittmapPath, 300, 300);
        // A null bitmap means decoding failed; a toast is shown and nothing is uploaded.
        if (bitmap != null) {
            setHomePageBg(bittmapPath, bitmap);
        } else {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_community_homepage_settting_waiting);
        }
    }

    /**
     * 上传并设置主页背景图
     */
    private void setHomePageBg(final String saveFilePath, final Bitmap bitmap) {
        // The loading dialog stays up until the upload callback, and both outcomes dismiss it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.DH_community_homepage_settting_waiting));
        dialog.show();
        dhHomePageApi.setHomePageBg(bitmap, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // Only after the server accepts the upload does the local bitmap replace the
                // background and the add-background hint hide.
                backAddView.setVisibility(View.GONE);
                bgIv.setImageBitmap(bitmap);
                dialog.dismiss();
            }

            @Override
            public void error(Object object) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_community_homepage_update_fail);
                dialog.dismiss();
            }
        });

    }

    private void attend() {
        // Ignored until page info has loaded, because the current follow state comes from
        // homePageInfo.
        if (homePageInfo != null) {
            // The stored attended value and the uin are passed on; the finish result, cast to int,
            // becomes the new stored state.
            fanView.attend(homePageInfo.attended, userUin, new ResultCallback() {
                @Override
                public void finish(Object object) {
                    homePageInfo.attended = (int) object;
                    // The page is read again so the fans count follows.
                    requestHomePageInfo();
                }

                @Override
                public void error(Object object) {
                    // Errors are passed unchanged to checkCode.
                    communityUtils.checkCode(object);
                }
            });
        }
    }

    /**
     * 使用popwindow显示可供操作的选项
     */
    private void openMenuWindow() {
        // The popup is built once and reused; passing this as its click listener routes its
        // take-photo and pick-photo buttons to onClick.
        if (menuWindow == null) {
            //实例化SelectPicPopupWindow
            menuWindow = new SelectPicPopupWindow(this, this);
        }
        //显示窗口  设置layout在PopupWindow中显示的位置
        menuWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 向服务器请求数据
     */
    public void requestHomePageInfo() {
        // Both branches handle the response the same way and differ only in the key sent; once
        // refreData has copied the server uin into userUin, later calls take this branch even when
        // the page was opened by nickname.
        if (userUin > 0) {
            dhHomePageApi.getHomePageInfo(userUin, this, new ResultCallback() {
                @Override
                public void finish(Object object) {
                    if (object == null) {
                        // A null result counts as a failure and shows the error page.
                        swithView(errorPager);
                    } else {
                        // The success state is set before refreData fills the header views that
                        // createLoadedView found.
                        swithView(sucessPage);
                        homePageInfo = (DHHomePageInfoBean.HomePageInfo) object;
                        refreData();
                        refreing = false;
                        if (loadingProgressBar != null) {
                            loadingProgressBar.setVisibility(View.INVISIBLE);
                        }
                        // The article list is requested only after a successful info load, with
                        // mode 0 and the uin that refreData just stored.
                        requestPraiseData(0);
                    }
                }

                @Override
                public void error(Object object) {
                    swithView(errorPager);
                    if (loadingProgressBar != null) {
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                    refreing = false;
                }
            });
        } else if (!MiscUtils.isBlank(nickName)) {
            dhHomePageApi.getHomePageInfo(nickName, this, new ResultCallback() {
                @Override
                public void finish(Object object) {
                    if (object == null) {
                        swithView(errorPager);
                    } else {
                        swithView(sucessPage);
                        homePageInfo = (DHHomePageInfoBean.HomePageInfo) object;
                        refreData();
                        refreing = false;
                        if (loadingProgressBar != null) {
                            loadingProgressBar.setVisibility(View.INVISIBLE);
                        }
                        requestPraiseData(0);
                    }
                }

                @Override
                public void error(Object object) {
                    swithView(errorPager);
                    if (loadingProgressBar != null) {
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                    refreing = false;
                }
            });
        }
    }

    /***
     * 重写onActivityResult()方法，接收调用startActivityForResult()返回的值
     * requestCode 请求码
     * resultCode 结果码
     * data 返回数据,要通过data，使用getData()方法获取返回的Uri
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored here, but the superclass still receives every
        // result below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO://拍取后裁剪
                    // The camera wrote its photo to the path built from IMAGE_DIR and the name
                    // saved in openCamera.
                    startPhotoZoom(AppConstants.IMAGE_DIR + "/" + imageName);
                    break;
                case PHOTO_REQUEST_GALLERY://选择后裁剪
                    // Without an intent there is no Uri to resolve, so the album choice is
                    // dropped.
                    if (data == null || "".equals(data)) {
                        return;
                    }
                    startPhotoZoom(uri2Path(data.getData()));
                    break;
                case PHOTO_REQUEST_CUT://设置背景图
                    // The crop screen returns the cropped file's path under the bitmaPath extra,
                    // which saveHomeBitmap decodes and uploads.
                    String bitmaPath = data.getStringExtra("bitmaPath");
                    saveHomeBitmap(bitmaPath);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 剪切图片
     *
     * @param path
     */
    private void startPhotoZoom(String path) {
        // A null path starts no crop screen.
        if (path != null) {
            Intent i = new Intent(DHCommunityHomePageActivity.this, DHClipHomePageBgActivity.class);
            i.putExtra("path", path);
            // The crop activity receives the source path and a rectangular crop shape, and its
            // result returns with request code 3.
            i.putExtra("circleType", "rect");
            DHCommunityHomePageActivity.this.startActivityForResult(i, PHOTO_REQUEST_CUT);
        }
    }

    public void refreData() {
        if (homePageInfo != null) {
            // The server's uin replaces the intent value, so follow, the article list and the
            // child screens all use it.
            userUin = homePageInfo.uin;
            // If this should be the own page but the server reports it is not the caller's own,
            // login starts instead of the header being filled.
            if (isMyHomePage && !homePageInfo.mine) {
                swithView(loginPager);
            } else {
                nickTv.setText(homePageInfo.nick);
                addressTv.setText(addInfo());
                // The shadow has a 1dp radius, a 1px offset right and down, and black at alpha
                // 0xdd.
                praiseCountTv.setShadowLayer(AppHelper.dpToPx(1), 1, 1, 0xdd000000);
                praiseCountTv.setText(AppHelper.getString(R.string.DH_community_homepage_info_by_priaise) + homePageInfo.by_praise_num + AppHelper.getString(R.string.DH_community_homepage_info_by_priaise_count));
                // The sign is hidden when it is blank, equals the localized not-filled text, or
                // equals the literal Not Set; otherwise it is shown in curly quotes.
                if (!MiscUtils.isBlank(homePageInfo.sign) && !AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.sign) && !"Not Set".equals(homePageInfo.sign)) {
                    signTv.setVisibility(View.VISIBLE);
                    signTv.setText("“" + homePageInfo.sign + "”");
                } else {
                    signTv.setVisibility(View.GONE);
                }
                // Each label is number, space and name, e.g. fans_num 12 gives "12 " plus the fans
                // string, and the digit link then styles the 12.
                articalCount.setLinkText(homePageInfo.danmo_num + " " + AppHelper.getString(R.string.app_name)).build();
                fansCount.setLinkText(homePageInfo.fans_num + " " + AppHelper.getString(R.string.DH_community_homepage_fans)).build();
                attendCount.setLinkText(homePageInfo.attend_num + " " + AppHelper.getString(R.string.DH_community_homepage_attents)).build();
                // Integer.MIN_VALUE for both sizes asks Glide for the image at its original size
                // instead of sizing it to the view.
                Glide.with(AppHelper.getContext()).load(homePageInfo.back_img).placeholder(R.drawable.dh_home_cover).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(bgIv);
                // The avatar loads without animation and shows a 70% size thumbnail first.
                Glide.with(AppHelper.getContext()).load(homePageInfo.header).placeholder(R.drawable.dh_default_head).dontAnimate().thumbnail(0.7f).into(avatarIv);
                if (isMyHomePage) {
                    titleTv.setText(R.string.dh_home_my);
                } else {
                    titleTv.setText(homePageInfo.nick);
                }
                fanView.changeFansState(homePageInfo.attended);
                // The height is read in a posted runnable rather than right after the sign text
                // changes.
                AppHelper.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (isCanChangeViewHeight) {
                            rootView.refreHeight(signTv.getMeasuredHeight());
                            isCanChangeViewHeight = false;
                        }
                    }
                });
                // The add-background hint appears only on the own page while the background is
                // still the default cover image.
                if (isMyHomePage && homePageInfo.back_img.endsWith("dh_home_cover.png")) {
                    backAddView.setVisibility(View.VISIBLE);
                } else {
                    backAddView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 切换状态的方法
     */

    public void swithView(int type) {
        // An empty page shows the same succeeded state as a loaded one.
        switch (type) {
            case sucessPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case loading:
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                break;
            case emptyPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case errorPager:
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
                break;
            case loginPager:
                // The login state does not touch the pager; it starts login through communityUtils
                // with request code 1.
                communityUtils.goLogin(PHOTO_REQUEST_TAKEPHOTO);
                break;

        }
    }

    public String addInfo() {
        // Builds a bracketed suffix from sex and area, joined by a full-width comma and with
        // dashes in the area turned into spaces; e.g. sex male and area A-B give "(" plus the male
        // text plus "，A B)". An unknown sex with no usable area, or a null homePageInfo, gives an
        // empty string.
        String addInfo = "";
        if (homePageInfo != null) {
            if ("male".equals(homePageInfo.sex)) {
                if (!MiscUtils.isBlank(homePageInfo.area) && !AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    addInfo = "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + "，" + homePageInfo.area.replace("-", " ") + ")";
                } else {
                    addInfo = "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + ")";
                }
            } else if ("female".equals(homePageInfo.sex)) {
                if (!MiscUtils.isBlank(homePageInfo.area) && !AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    addInfo = "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + "，" + homePageInfo.area.replace("-", " ") + ")";
                } else {
                    addInfo = "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + ")";
                }
            } else {
                if (!MiscUtils.isBlank(homePageInfo.area) && !AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    addInfo = "(" + homePageInfo.area.replace("-", " ") + ")";
                } else {
                    addInfo = "";
                }
            }
        }
        return addInfo;
    }

    public void startActivity(Class className) {
        // Overload used for the child screens; each one gets this page's userUin under the same
        // userUin key that init reads.
        Intent intent = new Intent(DHCommunityHomePageActivity.this, className);
        intent.putExtra("userUin", userUin);
        startActivity(intent);
    }

    /**
     * The body is empty and the superclass is not called, so the framework saves no view or
     * fragment state for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    public void updateData() {
        // Both the retry button and a pull refresh reload the page through here.
        requestHomePageInfo();
    }

    public void flingToDanmoArtical() {
        // Before the loaded view exists there is nothing to scroll.
        if (rootView != null) {
            rootView.flingToNavi();
        }
    }

    /**
     * 获取用户的文章列表
     */
    public void requestPraiseData(int mode) {
        // The mode is passed through unchanged; after an info load it is 0.
        if (dhHomePageApi != null) {
            dhHomePageApi.getUserArticalList(userUin, mode, new ResultCallback() {
                @Override
                public void finish(Object object) {
                    // The check covers the case where the header has not been inflated yet, since
                    // inflateHeadView fills the array; both fragments get the same result, or null
                    // on error, together with the uin.
                    if (mFragments[0] != null && mFragments[1] != null) {
                        ((DHCommunityHomePageArticalDetailFragment) mFragments[0]).refreData(object, userUin);
                        ((DHCommunityHomePageArticalThumFragment) mFragments[1]).refreData(object, userUin);
                    }
                }

                @Override
                public void error(Object object) {
                    if (mFragments[0] != null && mFragments[1] != null) {
                        ((DHCommunityHomePageArticalDetailFragment) mFragments[0]).refreData(null, userUin);
                        ((DHCommunityHomePageArticalThumFragment) mFragments[1]).refreData(null, userUin);
                    }
                }
            });

        }
    }

    /**
     * Releasing a pull on the zoom header reloads the page unless a refresh is already running;
     * the progress bar shown here is hidden again by the callbacks of requestHomePageInfo.
     */
    class PullZoomListener implements PullToZoomBase.OnPullZoomListener {
        @Override
        public void onPullZooming(int newScrollValue) {
        }

        @Override
        public void onPullZoomEnd() {
            if(!refreing){
                refreing = true;
                loadingProgressBar.setVisibility(View.VISIBLE);
                updateData();
            }
        }
    }

}
