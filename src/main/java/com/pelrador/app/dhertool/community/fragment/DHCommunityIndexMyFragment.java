/*
 * Shows the signed-in user's own community home page inside a LoadingPager that switches between
 * loading, success, error and login states. initView builds the shell once and registers a login
 * broadcast receiver. lazyLoad then fetches the profile through DHHomePageApi. Each successful
 * profile load binds the header and requests the first page of the user's article list, which is
 * fed to both child fragments of a two-page ViewPager. Refreshes come from pull-to-zoom release,
 * EventBus codes, the retry button and the login broadcast, and all of them end in updateData. The
 * header background can be replaced by shooting or picking a photo, cropping it and uploading it.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHClipHomePageBgActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunitySettingActivity;
import com.pelrador.app.dhertool.community.activity.DHEdiPersonalInforActivity;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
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

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

/**
 * 我的主页
 */
public class DHCommunityIndexMyFragment extends DHBaseFragment implements View.OnClickListener {
    /**
     * Set true once initView has attached the content view. lazyLoad clears it after the first
     * profile request, and the login receiver only reacts once it is false, so a login before the
     * first load does not trigger a second request.
     */
    private boolean isPrepared; //视图准备标识
    private ViewPager mViewPager; //viewpage
    private FragmentPagerAdapter mAdapter; //适配器
    /**
     * Codes taken by swithView. Each maps to a LoadingPager result, except loginPager, which
     * starts the login flow instead.
     */
    private final int sucessPage = 1, emptyPage = 2, errorPager = 3, loginPager = 4, loading = 5; //页面更替标志
    private LoadingPager mContentView; //包含布局
    DHCommunityHomePageView homePgaeView; //顶部自定义view
    DHCommunityUtils communityUtils; //工具类
    DHHomePageInfoBean.HomePageInfo homePageInfo; //用户信息
    private DHCommunityHomePageFansView fanView; //粉丝view
    ImageView bgIv; //顶部背景
    int userUin; //用户uin
    /**
     * Index 0 is the detail list and index 1 is the thumbnail list. The adapter returns these same
     * instances, and both receive every article-list result.
     */
    Fragment[] mFragments = new Fragment[2]; //存放frangment
    private DHLinkableTextView attendCount, articalCount, fansCount; //关注数 弹磨数 粉丝 数控件
    //头部view
    private View headView, backAddView;
    //用户名 获赞数 地址
    private TextView nickTv, praiseCountTv, addressTv;
    //签名
    TextView signTv;
    //导航栏
    private ImageView naviPriaiseImage, naviArticalImage;
    private DHHomePageApi dhHomePageApi; //接口访问类
    private View settView; //设置view
    ProgressBar loadingProgressBar; //转轮
    private View rootView; //加载后的view
    private SelectPicPopupWindow menuWindow; //底部选择菜单
    private DHCircleImageView avatarIv; //用户头像
    private TextView titleTv; //标题
    /**
     * isRefreing is true while any profile request started by updateData is in flight, and it
     * blocks topAndRefresh. refreing guards the pull-zoom and scroll-to-top refresh so that only
     * one spinner-driven refresh runs at a time.
     */
    boolean isRefreing, refreing; //是否正在刷新
    /**
     * Re-armed in onStart and by the login broadcast, and consumed by the first bindData after
     * that, so the header height is recomputed once rather than on every refresh.
     */
    boolean isCanChangeViewHeight; //是否可以增高顶部
    /**
     * These request codes match the literal 1 and 2 passed to GalleryUtils in openCamera and
     * openAlbum, which is how onActivityResult tells the sources apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * 图片名称
     */
    private String imageName;
    /**
     * Set by EventBus code 7 and consumed by the next lazyLoad after the first load, which reloads
     * page 0 of the article list.
     */
    private boolean isRreshLatestArtical;//是否刷新最新弹磨
    private LoginBroadcastReceiver loginReceiver; //登录广播


    /**
     * Inflates the title bar and loading frame, and hosts the LoadingPager whose success view
     * comes from createLoadedView.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        //判断视图复用
        if (rootView != null) {
            return rootView;
        }
        rootView = AppHelper.inflateLayout(R.layout.dh_community_loading_view_ui);
        FrameLayout layou = (FrameLayout) rootView.findViewById(R.id.community_loading_page);
        titleTv = (TextView) rootView.findViewById(R.id.tv_title_bar_title);
        titleTv.setText(R.string.DH_community_homepage_myself);
        settView = rootView.findViewById(R.id.ib_title_bar_right);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.community_homepage_loading_pb);
        // The LoadingPager is created once and, if it survives, is detached from its old parent
        // first, because a view can only have one parent.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {

                @Override
                public View createLoadedView() {
                    return DHCommunityIndexMyFragment.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    // No empty-state hint is supplied, so LoadingPager uses its own default.
                    return null;
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView);
        }
        layou.addView(mContentView);
        mContentView.show();
        // The login and retry buttons live inside the LoadingPager's login and error views, which
        // is why they are looked up on mContentView and not on the root.
        mContentView.findViewById(R.id.community_myself_login).setOnClickListener(this);
        mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
        isPrepared = true;
        //注册广播
        loginReceiver = new LoginBroadcastReceiver();
        // Registered on the application context and unregistered in onDestroy, so the receiver
        // lives as long as the fragment rather than its view.
        AppHelper.getContext().registerReceiver(loginReceiver,
                new IntentFilter("com.pelrador.app.dhertool.login"));
        return rootView;
    }

    @Override
    public void initData() {
    }


    /**
     * Runs when the fragment should load its data. Without a login it shows the LOGIN state and
     * hides the settings button. Otherwise, on the first call only, it creates the API and menu
     * helpers and requests the profile. Later calls only reload the article list when code 7 has
     * flagged it.
     */
    @Override
    protected void lazyLoad() {
        if (communityUtils == null && mActivity != null) {
            communityUtils = new DHCommunityUtils(mActivity);
        }
        if (mContentView != null && !UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            mContentView.refreView(LoadingPager.LoadResult.LOGIN);
            settView.setVisibility(View.INVISIBLE);
        } else {
            if (isPrepared) {
                if (dhHomePageApi == null) {
                    dhHomePageApi = new DHHomePageApi(mActivity);
                }
                if (menuWindow == null) {
                    menuWindow = new SelectPicPopupWindow(mActivity, this);
                }
                // Re-checked here because the outer test is skipped when mContentView is null. A
                // logged-out user is then sent to login instead of loading data.
                if (!UserAccount.getInstance(mActivity).isLoggedIn()) {
                    //去登陆
                    communityUtils.goLogin(1);
                } else {
                    userUin = UserAccount.getInstance(mActivity).getUin();
                    requestHomePageInfo();
                }
                isPrepared = false;
            }
            if (!isPrepared) {
                // Uses bid 0 for the first page; this flag is cleared so one event causes a single
                // reload.
                if (isRreshLatestArtical) {
                    requestPraiseData(0);
                    isRreshLatestArtical = false;
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the next bindData measure the signature and resize the header after the fragment
        // becomes visible again.
        isCanChangeViewHeight = true;
    }

    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            AppHelper.getContext().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }


    /**
     * 设置我的 个人中心
     */
    public void setMyHomePageUI() {
        //编辑更多资料
        View editerView = headView.findViewById(R.id.community_homepage_edi_info_bt);
        editerView.setVisibility(View.VISIBLE);
        editerView.setOnClickListener(this);
        //关注
        headView.findViewById(R.id.community_homepage_follow_view).setVisibility(View.GONE);
    }


    /**
     * 创建加载成功后的视图
     */
    public View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_homepage_ui);
        homePgaeView = (DHCommunityHomePageView) view.findViewById(R.id.root_view);
        homePgaeView.setOnPullZoomListener(new PullZoomListener());
        headView = view.findViewById(R.id.id_stickynavlayout);
        inflateHeadView(headView);
        // Needed for onEventMainThread to receive codes 7 and 8.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 初始化头部view
     */
    public void inflateHeadView(View headView) {
        setMyHomePageUI();
        backAddView = headView.findViewById(R.id.community_homepage_add_bg_tv); //添加背景
        headView.findViewById(R.id.community_homepage_avatar_iv).setOnClickListener(this);//头像
        nickTv = (TextView) headView.findViewById(R.id.community_homepage_nick_tv); //用户名
        praiseCountTv = (TextView) headView.findViewById(R.id.community_homepage_praise_count_tv);
        addressTv = (TextView) headView.findViewById(R.id.community_homepage_address_tv);
        signTv = (TextView) headView.findViewById(R.id.community_homepage_sign_tv);
        avatarIv = (DHCircleImageView) headView.findViewById(R.id.community_homepage_avatar_iv); //头像
        mViewPager = (ViewPager) headView.findViewById(R.id.id_stickynavlayout_viewpager);
        bgIv = (ImageView) headView.findViewById(R.id.community_homepage_myself_bg_iv);
        fanView = (DHCommunityHomePageFansView) headView.findViewById(R.id.community_homepage_follow_view);
        articalCount = (DHLinkableTextView) headView.findViewById(R.id.dh_community_homepage_artical_count);//弹磨数
        fansCount = (DHLinkableTextView) headView.findViewById(R.id.dh_community_homepage_fans_count); //粉丝数
        attendCount = (DHLinkableTextView) headView.findViewById(R.id.dh_community_homepage_focus_count); //关注数
        // The pattern \d* marks the digit run at the start of texts such as "12 fans" from
        // bindData, and that run is styled bold and reported as a hashtag link when tapped.
        articalCount.addLink(new DHLink()
                .setPattern(Pattern.compile("\\d*")).setTextStyle(DHLink.TextStyle.BOLD).setTextColor(AppHelper.getColor2(R.color.DM_color_5D7188)).setLinkeTextSize(13));
        fansCount.addLink(new DHLink()
                .setPattern(Pattern.compile("\\d*")).setTextStyle(DHLink.TextStyle.BOLD).setTextColor(AppHelper.getColor2(R.color.DM_color_5D7188)).setLinkeTextSize(13));
        attendCount.addLink(new DHLink()
                .setPattern(Pattern.compile("\\d*")).setTextStyle(DHLink.TextStyle.BOLD).setTextColor(AppHelper.getColor2(R.color.DM_color_5D7188)).setLinkeTextSize(13));
        articalCount.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
            @Override
            public void onLinkeNickName(String nickName) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                // Tapping the article count scrolls the page so the tab bar sits at the top,
                // instead of opening another screen.
                flingToDanmoArtical();
            }
        });
        fansCount.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
            @Override
            public void onLinkeNickName(String nickName) {

            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                // Opens the fans list with this user's uin through the startActivity overload.
                startActivity(DHCommunityFansActivity.class);
            }
        });
        attendCount.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {
            @Override
            public void onLinkeNickName(String nickName) {

            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                startActivity(DHCommunityAttenActivity.class);
            }
        });

        //导航栏
        naviArticalImage = (ImageView) headView.
                findViewById(R.id.dh_community_homepage_artical_count_root);
        naviArticalImage.setOnClickListener(this);
        naviPriaiseImage = (ImageView) headView.
                findViewById(R.id.dh_community_homepage_praise_count_root);
        naviPriaiseImage.setOnClickListener(this);
        settView.setOnClickListener(this);
        bgIv.setOnClickListener(this);
        fanView.setOnClickListener(this);
        mFragments[0] = new DHCommunityHomePageArticalDetailFragment();
        mFragments[1] = new DHCommunityHomePageArticalThumFragment();
        // getItem returns the prebuilt instances, so requestPraiseData and topAndRefresh can call
        // them directly through mFragments.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int i) {
                return mFragments[i];
            }

        };
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Dismisses the photo menu first, so choosing camera or album from it also closes it, then
     * dispatches on the clicked view id.
     */
    @Override
    public void onClick(View v) {
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.btn_pick_photo: //选择相册
                openAlbum();
                break;
            case R.id.btn_take_photo: //照相
                openCamera();
                break;
            case R.id.community_myself_login: //去登陆
                communityUtils.goLogin();
                break;
            case R.id.dh_community_homepage_artical_count_root: //合作发布的弹磨
                switArtical();
                break;
            case R.id.dh_community_homepage_praise_count_root: //点赞
                swithPraise();
                break;
            case R.id.community_homepage_myself_bg_iv: //弹出菜单
                openMenuWindow();
                break;
            case R.id.community_homepage_follow_view://关注
                attend();
                break;
            case R.id.community_homepage_edi_info_bt: //编辑我的资料
                startActivity(DHEdiPersonalInforActivity.class);
                break;
            case R.id.ib_title_bar_right: //设置
                startActivity(DHCommunitySettingActivity.class);
                break;
            case R.id.page_bt_connect:
                // Retry from the error page shows the loading state immediately, then reloads the
                // profile, which lands on the success or error page.
                swithView(loading);
                updateData();
                break;
            default:
                break;
        }
    }

    /**
     * 调用相机
     */
    private void openCamera() {
        // The file name is stored so onActivityResult can rebuild the full photo path as IMAGE_DIR
        // + "/" + imageName.
        imageName = AppConstants.IMAGE_FILE_NAME;
        GalleryUtils.openCamera(imageName, mActivity, this, 1);
    }

    /**
     * 调用相册
     */
    private void openAlbum() {
        GalleryUtils.openAlbum(imageName, mActivity, this, 2);
    }

    /**
     * 导航栏  点赞
     */
    private void swithPraise() {
        // The second argument false switches pages without animation. The icon pair is swapped so
        // the thumbnail icon shows the filled variant.
        mViewPager.setCurrentItem(1, false);
        naviArticalImage.setImageResource(R.drawable.dm_personal_list_full);
        naviPriaiseImage.setImageResource(R.drawable.dm_personal_list_thumb_fill);
    }

    /**
     * 导航栏
     */
    private void switArtical() {
        mViewPager.setCurrentItem(0, false);
        naviArticalImage.setImageResource(R.drawable.dm_personal_list_full_fill);
        naviPriaiseImage.setImageResource(R.drawable.dm_personal_list_thumb);
    }

    /**
     * 滑动到弹磨
     */
    public void flingToDanmoArtical() {
        // Null while the success view has not been created yet, so a tap that arrives early is
        // ignored.
        if (homePgaeView != null) {
            homePgaeView.flingToNavi();
        }
    }


    /**
     * Only the end of a pull-zoom gesture matters: releasing it starts one refresh with the
     * spinner shown, unless one is already running.
     */
    class PullZoomListener implements PullToZoomBase.OnPullZoomListener {

        @Override
        public void onPullZooming(int newScrollValue) {
        }

        @Override
        public void onPullZoomEnd() {
            if (!refreing) {
                refreing = true;
                loadingProgressBar.setVisibility(View.VISIBLE);
                updateData();
            }
        }
    }

    //将系统自带的图片裁剪器，剪裁成自己的矩形界面
    private void startPhotoZoom(String path) {
        if (path != null) {
            Intent intent = new Intent(mActivity,
                    DHClipHomePageBgActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("circleType", "rect");
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    /**
     * URI->path
     */
    public String uri2Path(Uri uri) {
        // Converts the gallery result URI into a file path that the crop screen can read.
        return GalleryUtils.getPath(mActivity, uri);
    }

    public void saveHomeBitmap(final String path) {
        // Decodes a downsampled bitmap for the 300 by 300 target to keep memory low. When decoding
        // fails, only a toast is shown and nothing is uploaded.
        final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 300, 300);
        if (bitmap != null) {
            setHomePageBg(path, bitmap);
        } else {
            ToastUtils.showToast(AppHelper.getContext(), R.string.DH_community_homepage_settting_waiting);
        }

    }

    /**
     * 设置主页背景
     */
    private void setHomePageBg(final String path, final Bitmap bitmap) {
        // A modal loading dialog blocks further taps during the upload. Both callbacks dismiss it,
        // and only success updates the visible background.
        final Dialog dialog = DialogUtils.createLoadingDialog(mActivity,
                AppHelper.getString(R.string.DH_community_homepage_settting_waiting));
        dialog.show();
        dhHomePageApi.setHomePageBg(bitmap, new ResultCallback() {
            @Override
            public void finish(Object o) {
                bgIv.setImageBitmap(bitmap);
                dialog.dismiss();
            }

            @Override
            public void error(Object o) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_community_homepage_update_fail);
                dialog.dismiss();
            }
        });


    }


    /**
     * 关注
     */
    private void attend() {
        // Does nothing until profile data has arrived. The callback stores the new follow state
        // returned as an Integer, so the next tap toggles from the updated value.
        if (homePageInfo != null) {
            fanView.attend(homePageInfo.attended, userUin, new ResultCallback() {
                @Override
                public void finish(Object o) {
                    homePageInfo.attended = (Integer) o;
                }

                @Override
                public void error(Object o) {
                    communityUtils.checkCode(o);
                }
            });
        }
    }


    /**
     * 弹出菜单
     */
    private void openMenuWindow() {
        if (menuWindow == null) {
            menuWindow = new SelectPicPopupWindow(mActivity, this);
        }
        //显示窗口
        menuWindow.showAtLocation(homePgaeView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 请求顶部数据
     */
    public void requestHomePageInfo() {
        // Success with data switches to the success page, binds the header, clears both refresh
        // flags, hides the spinner and then loads article page 0. A null result or an error shows
        // the error page.
        dhHomePageApi.getHomePageInfo(userUin, mActivity, new ResultCallback() {
            @Override
            public void finish(Object o) {
                isRefreing = false;
                if (o != null) {
                    swithView(sucessPage);
                    homePageInfo = (DHHomePageInfoBean.HomePageInfo) o;
                    bindData();
                    refreing = false;
                    if (loadingProgressBar != null) {
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                    requestPraiseData(0);
                } else {
                    swithView(errorPager);
                }
            }

            @Override
            public void error(Object o) {
                isRefreing = false;
                swithView(errorPager);
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                }
                refreing = false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled camera, gallery or crop screens are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO: // 当选择拍照时调用
                    // The camera writes to the file chosen in openCamera, so the path is rebuilt
                    // from that name rather than read from the returned intent.
                    startPhotoZoom(AppConstants.IMAGE_DIR + "/" + imageName);
                    break;
                case PHOTO_REQUEST_GALLERY: // 当选择从本地获取图片时
                    //做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
                    if (data != null && !"".equals(data)) {
                        startPhotoZoom(uri2Path(data.getData()));
                    } else {
                        return;
                    }
                    break;
                case PHOTO_REQUEST_CUT: //保存背景
                    // The crop screen returns the saved image path in the "bitmaPath" extra, which
                    // is then decoded and uploaded as the new background.
                    saveHomeBitmap(data.getStringExtra("bitmaPath"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定数据
     */
    public void bindData() {
        if (homePageInfo != null) {
            settView.setVisibility(View.VISIBLE);
            if (!homePageInfo.mine) {
                swithView(loginPager);
            } else {
                nickTv.setText(homePageInfo.nick); //昵称
                addressTv.setText(addInfo()); //所在地和性别
                // The signature is hidden when blank, equal to the localized not-filled text, or
                // the literal "Not Set". Otherwise it is shown inside curly quotes, for example
                // “hello”.
                if (!MiscUtils.isBlank(homePageInfo.sign) && !AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.sign)
                        && !"Not Set".equals(homePageInfo.sign)) {
                    signTv.setVisibility(View.VISIBLE);
                    signTv.setText("\u201c" + homePageInfo.sign + "\u201d"); //签名
                } else {
                    signTv.setVisibility(View.GONE);
                }
                // Produces text such as "12 " followed by the app name. build() applies the digit
                // link pattern set in inflateHeadView.
                articalCount.setLinkText(homePageInfo.danmo_num + " " + AppHelper.getString(R.string.app_name)).build();
                praiseCountTv.setShadowLayer(AppHelper.dpToPx(1), 1, 1, 0xdd000000);
                praiseCountTv.setText(AppHelper.getString(R.string.DH_community_homepage_info_by_priaise) +
                        homePageInfo.by_praise_num + AppHelper.getString(R.string.DH_community_homepage_info_by_priaise_count));
                fansCount.setLinkText(homePageInfo.fans_num + " " + AppHelper.getString(R.string.DH_community_homepage_fans)).build();
                attendCount.setLinkText(homePageInfo.attend_num + " " + AppHelper.getString(R.string.DH_community_homepage_attents)).build();
                Glide.with(AppHelper.getContext())
                        .load(homePageInfo.back_img)
                        .placeholder(R.drawable.dh_home_cover)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .into(bgIv);
                Glide.with(AppHelper.getContext())
                        .load(homePageInfo.header)
                        .placeholder(R.drawable.dh_default_head)
                        .dontAnimate()
                        .thumbnail(0.7f)
                        .into(avatarIv);
                // Posted so it runs after layout, when signTv has a real measured height. The flag
                // limits this to once per onStart or login broadcast.
                AppHelper.post2(new Runnable() {
                    @Override
                    public void run() {
                        if (isCanChangeViewHeight) {
                            homePgaeView.refreHeight(signTv.getMeasuredHeight()); //重新测量高度
                            isCanChangeViewHeight = false;
                        }
                    }
                });

                // A background ending in the default cover file name means none was set, so the
                // add-background hint is shown.
                if (homePageInfo.back_img.endsWith("dh_home_cover.png")) {
                    backAddView.setVisibility(View.VISIBLE);
                } else {
                    backAddView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 切换视图
     */
    public void swithView(int why) {
        switch (why) {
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
                communityUtils.goLogin(1);
                break;
            case loading:
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                break;
            default:break;
        }
    }

    /**
     * 所在地 和性别
     */
    public String addInfo() {
        String info = "";
        if (homePageInfo != null) {
            if ("male".equals(homePageInfo.sex)) {
                if (MiscUtils.isBlank(homePageInfo.area)
                        || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    //没有区域
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + ")";
                } else {
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_male) + "\uff0c" + homePageInfo.area.replace("-", " ") + ")";
                }
            } else if ("female".equals(homePageInfo.sex)) {
                if (MiscUtils.isBlank(homePageInfo.area)
                        || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    //没有区域
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + ")";
                } else {
                    info = "(" + AppHelper.getString(R.string.dh_setting_person_sex_female) + "\uff0c" + homePageInfo.area.replace("-", " ") + ")";
                }
            } else {
                if (MiscUtils.isBlank(homePageInfo.area)
                        || AppHelper.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area)) {
                    //没有区域
                    info = "";
                } else {
                    info = "(" + homePageInfo.area.replace("-", " ") + ")";
                }
            }
        }
        return info;
    }

    /**
     * 跳转到指定的activity，并带上用户uin
     */
    public void startActivity(Class activityClass) {
        Intent intent = new Intent(mActivity, activityClass);
        intent.putExtra("userUin", userUin);
        startActivity(intent);
    }

    /**
     * 刷新或更新
     */
    public void updateData() {
        // The flag is cleared by either callback of requestHomePageInfo, so topAndRefresh stays
        // blocked until the request finishes.
        isRefreing = true;
        requestHomePageInfo();
    }


    /**
     * 获取用户文章列表
     */
    public void requestPraiseData(final int bid) {
        // bid is passed through to the API. It is always 0 here, which loads the first page. On
        // error, both lists receive null for the same uin.
        if (dhHomePageApi != null) {
            dhHomePageApi.getUserArticalList(userUin, bid, new ResultCallback() {
                @Override
                public void finish(Object o) {
                    // Returns early if the fragments have not been created, which happens before
                    // createLoadedView has run.
                    if (mFragments[0] == null || mFragments[1] == null) return;
                    ((DHCommunityHomePageArticalDetailFragment) mFragments[0]).refreData(o, userUin);
                    ((DHCommunityHomePageArticalThumFragment) mFragments[1]).refreData(o, userUin);
                }

                @Override
                public void error(Object o) {
                    if (mFragments[0] == null || mFragments[1] == null) return;
                    ((DHCommunityHomePageArticalDetailFragment) mFragments[0]).refreData(null, userUin);
                    ((DHCommunityHomePageArticalThumFragment) mFragments[1]).refreData(null, userUin);
                }
            });
        }
    }


    /**
     * Called by EventBus on the main thread. Code 7 only sets a flag for the next lazyLoad, while
     * code 8 acts at once.
     */
    public void onEventMainThread(DHEventBusCode code) {
        switch (code.getCode()) {
            case 7:
                //刷新我的弹磨数据
                isRreshLatestArtical = true;
                break;
            //刷新
            case 8:
                topAndRefresh();
                break;
            default:

                break;
        }
    }

    /**
     * Ignored while a profile request runs, the fragment is hidden, or the success view is
     * missing. The first call scrolls both lists and the header to the top. Once the header is
     * already at the top, a further call refreshes after 500 ms with the spinner shown.
     */
    private void topAndRefresh() {
        if (isRefreing || !isVisible || homePgaeView == null) return;
        if (mFragments[0] != null && mFragments[1] != null) {
            ((DHCommunityHomePageArticalDetailFragment) mFragments[0]).scrollToTop();
            ((DHCommunityHomePageArticalThumFragment) mFragments[1]).scrollToTop();
        }
        if (!homePgaeView.isFirstItemVisible()) {
            homePgaeView.flingToTop();
        } else {
            if (!refreing) {
                refreing = true;
                loadingProgressBar.setVisibility(View.VISIBLE);
                AppHelper.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        updateData();
                    }
                }, 500L);
            }
        }
    }

    /**
     * Reacts to the login broadcast only after the first load has run, since before that lazyLoad
     * will load the new account itself. It reads the new uin, shows loading, resets the tab and
     * scroll, clears both lists and reloads.
     */
    class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isPrepared) {
                userUin = UserAccount.getInstance(AppHelper.getContext()).getUin();
                isCanChangeViewHeight = true;
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                if (mViewPager != null && homePgaeView != null) {
                    switArtical();
                    // Posted so the fling runs after the tab switch has been applied to the
                    // layout.
                    AppHelper.post2(new Runnable() {
                        @Override
                        public void run() {
                            homePgaeView.flingToTop();
                        }
                    });

                }
                if (mFragments[0] != null && mFragments[1] != null) {
                    ((DHCommunityHomePageArticalDetailFragment) mFragments[0]).clearData();
                    ((DHCommunityHomePageArticalThumFragment) mFragments[1]).clearData();
                }
                updateData();
            }


        }
    }

}
