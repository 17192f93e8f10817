/*
 * Shows a community user's home page. init picks the user, either from the "userUin" extra or,
 * when that is absent, the logged-in user, and then requests the page info through DHHomePageApi.
 * A LoadingPager switches between loading, error and success states; on success refreData fills
 * the header views that createLoadedView inflated. inflateHeadView reads isMyHomePage and userUin,
 * so init must set them before the loaded view is created. On their own page users can change the
 * background: popup, camera or album, clip activity, then upload. A pull-zoom release or the retry
 * button refetches the info and both fragments.
 */
package com.pelrador.app.dhertool.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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

import com.bumptech.glide.m;
import com.pelrador.app.dhertool.AppPathConfig;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.base.RequestCallback;
import com.pelrador.app.dhertool.community.activity.DHClipHomePageBgActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunitySettingActivity;
import com.pelrador.app.dhertool.community.activity.DHEdiPersonalInforActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityAttenActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityFansActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityHomePageFansView;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.community.homepage.DHHomePageInfoBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.utils.GalleryUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.SelectPicPopupWindow;
import com.pelrador.app.dhertool.community.view.pullzoom.PullToZoomBase;
import com.pelrador.app.dhertool.account.LoginManager;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.StringUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.util.ViewUtils;

public class DHCommunityHomePageActivity extends DHBaseFragmentActivity implements View.OnClickListener {

    /**
     * State codes read only by swithView: 1 to 3 and 5 select a LoadingPager result, and 4 starts
     * the login flow instead of changing the pager.
     */
    private final int sucessPage = 1;
    private final int emptyPage = 2;
    private final int errorPager = 3;
    private final int loginPager = 4;
    private final int loading = 5;
    ImageView bgIv;
    private int userUin;
    private TextView titleTv;
    private View headView;
    private TextView nickTv;
    private TextView addressTv;
    private TextView signTv;
    private DHCircleImageView avatarIv;
    private TextView articleCountTv;
    private TextView page_praise_count;
    private TextView page_praise_count2;
    private TextView page_follow_count;
    private TextView page_article_count_tv2;
    private View praiseCountView;
    private View dividerView;
    private TextView page_by_praise_count;
    private TextView page_fans_count_tv;
    private LoadingPager mContentView;
    private View backView;
    private DHCommunityHomePageFansView fanView;
    /**
     * True only when the intent carried no non-negative userUin. It drives the edit button, the
     * settings button, the background click and the ownership check in refreData.
     */
    private boolean isMyHomePage;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Index 0 holds the article fragment and index 1 the praise fragment, matching ViewPager pages
     * 0 and 1 used by switArtical and swithPraise.
     */
    Fragment[] mFragments = new Fragment[2];
    DHCommunityUtils communityUtils;
    private SelectPicPopupWindow menuWindow;
    DHCommunityHomePageView rootView;
    private DHHomePageApi dhHomePageApi;
    DHHomePageInfoBean.HomePageInfo homePageInfo;
    private View settView;
    /**
     * These request codes must stay distinct because onActivityResult routes on them;
     * PHOTO_REQUEST_CUT is the clip activity's result.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 发起照相
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Set just before the camera or album launches; the camera result rebuilds the file path from
     * AppPathConfig.IMAGE_DIR and this name.
     */
    private String imageName;
    ProgressBar loadingProgressBar;
    /**
     * Set when a pull-zoom refresh starts, so further pulls are ignored. It is cleared by the
     * error callback and by a finish that carries data.
     */
    boolean refreing;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_loading_view_ui);
        FrameLayout layout = (FrameLayout) findViewById(R.id.community_loading_page);
        titleTv = (TextView) findViewById(R.id.tv_title_bar_title);
        titleTv.setText("-");
        backView = findViewById(R.id.ib_title_bar_left);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        settView = findViewById(R.id.ib_title_bar_right);
        loadingProgressBar = (ProgressBar) findViewById(R.id.community_homepage_loading_pb);

        // The pager is reused if it already exists, but a View can have only one parent, so it is
        // detached before addView is called again.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppUtils.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommunityHomePageActivity.this.createLoadedView();
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView);
        }
        layout.addView(mContentView);
        // The retry button inside the pager shares onClick; its page_bt_connect case shows loading
        // and refetches.
        mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
        mContentView.show();
    }

    @Override
    protected void init() {
        dhHomePageApi = new DHHomePageApi(AppUtils.getContext());
        communityUtils = new DHCommunityUtils(this);
        // -1 is the default; any negative value means no user was given, so the page shows the
        // logged-in user and counts as their own.
        userUin = getIntent().getIntExtra("userUin", -1);
        if (userUin < 0) {
            userUin = LoginManager.getInstance(AppUtils.getContext()).getUserUin();
            isMyHomePage = true;
        }
        requestHomePageInfo();
    }

    /**
     * Shows the edit button, hides the follow view and makes the background clickable. It needs
     * headView and bgIv already found, so it runs from inflateHeadView after those lookups.
     */
    public void setMyHomePageUI() {
        View view = headView.findViewById(R.id.community_homepage_edi_info_bt);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        headView.findViewById(R.id.community_homepage_follow_view).setVisibility(View.GONE);
        bgIv.setOnClickListener(this);
    }

    /**
     * Called through the LoadingPager subclass. It inflates the page, attaches the pull-zoom
     * listener that drives refreshes and fills the header fields.
     */
    final View createLoadedView() {
        View view = AppUtils.inflate(R.layout.dh_community_homepage_ui);
        rootView = (DHCommunityHomePageView) view.findViewById(R.id.root_view);
        rootView.setOnPullZoomListener(new PullZoomListener());
        headView = view.findViewById(R.id.id_stickynavlayout);

        inflateHeadView(headView);
        return view;
    }

    public void inflateHeadView(View view) {
        nickTv = (TextView) view.findViewById(R.id.community_homepage_nick_tv);
        addressTv = (TextView) view.findViewById(R.id.community_homepage_address_tv);
        signTv = (TextView) view.findViewById(R.id.community_homepage_sign_tv);
        avatarIv = (DHCircleImageView) view.findViewById(R.id.community_homepage_avatar_iv);
        page_article_count_tv2 = (TextView) view.findViewById(R.id.dh_community_homepage_artical_count_tv2);
        page_praise_count2 = (TextView) view.findViewById(R.id.dh_community_homepage_praise_count_tv2);
        articleCountTv = (TextView) view.findViewById(R.id.dh_community_homepage_artical_count_tv);
        page_praise_count = (TextView) view.findViewById(R.id.dh_community_homepage_praise_count_tv);
        page_fans_count_tv = (TextView) view.findViewById(R.id.dh_community_homepage_fans_count_tv);
        page_by_praise_count = (TextView) view.findViewById(R.id.community_homepage_myself_by_praise_count);
        page_follow_count = (TextView) view.findViewById(R.id.dh_community_homepage_focus_count_tv);
        mViewPager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
        bgIv = (ImageView) view.findViewById(R.id.community_homepage_myself_bg_iv);
        fanView = (DHCommunityHomePageFansView) view.findViewById(R.id.community_homepage_follow_view);
        praiseCountView = view.findViewById(R.id.dh_community_homepage_praise_count_root);
        dividerView = view.findViewById(R.id.dh_community_homepage_praise_count_root_line);

        // Depends on init having set isMyHomePage before this view is inflated.
        if (isMyHomePage) {
            setMyHomePageUI();
        }
        // Starts with the article counters red, matching ViewPager page 0, which is shown first.
        articleCountTv.setTextColor(Color.RED);
        page_article_count_tv2.setTextColor(Color.RED);
        // The shadow radius is 1dp converted to pixels, the offset is 1px right and down, and the
        // colour is black at alpha 0xDD.
        page_by_praise_count.setShadowLayer(AppUtils.dp2px(1), 1, 1, 0xDD000000);
        settView.setVisibility(isMyHomePage ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dh_community_homepage_artical_count_root).setOnClickListener(this);
        praiseCountView.setOnClickListener(this);
        view.findViewById(R.id.dh_community_homepage_fans_count_root).setOnClickListener(this);
        view.findViewById(R.id.dh_community_homepage_focus_count_root).setOnClickListener(this);
        settView.setOnClickListener(this);
        fanView.setOnClickListener(this);
        // Both fragments get the same userUin, so they list that user's content.
        mFragments[0] = DHCommunityHomePageArticalFragment.newInstance(userUin);
        mFragments[1] = DHCommunityHomePagePraiseFragment.newInstance(userUin);
        // getCount is fixed at 2 and getItem returns the prebuilt fragments, so pos must stay 0 or
        // 1.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int pos) {
                return mFragments[pos];
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the header, title bar, retry button and the popup's photo buttons,
        // since the popup is built with this activity as its listener.
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                openAlbum();
                break;
            case R.id.btn_take_photo:
                openCamera();
                break;
            case R.id.dh_community_homepage_artical_count_root:
                switArtical();
                break;
            case R.id.dh_community_homepage_praise_count_root:
                swithPraise();
                break;
            case R.id.dh_community_homepage_fans_count_root:
                startActivity(DHCommunityFansActivity.class);
                break;
            case R.id.ib_title_bar_right:
                startActivity(DHCommunitySettingActivity.class);
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.community_homepage_myself_bg_iv:
                openMenuWindow();
                break;
            case R.id.community_homepage_edi_info_bt:
                startActivity(DHEdiPersonalInforActivity.class);
                break;
            case R.id.dh_community_homepage_focus_count_root:
                startActivity(DHCommunityAttenActivity.class);
                break;
            case R.id.community_homepage_follow_view:
                attend();
                break;
            // Shows the loading state first, then refetches the header info and, once they exist,
            // both fragments.
            case R.id.page_bt_connect:
                swithView(loading);
                updateData();
                break;
        }

    }

    /**
     * The camera result is read back as IMAGE_DIR + "/" + imageName in onActivityResult.
     */
    private void openCamera() {
        imageName = AppPathConfig.IMAGE_NAME;
        GalleryUtils.openCamera(imageName, this, PHOTO_REQUEST_TAKEPHOTO);
    }

    // 进入相册
    private void openAlbum() {
        imageName = AppPathConfig.IMAGE_NAME;
        GalleryUtils.openAlbum(imageName, this, PHOTO_REQUEST_GALLERY);
    }


    /**
     * Moves to page 1 without animation and swaps the colours: the article counters go black and
     * dh_color_9, the praise counters go red. switArtical mirrors this for page 0.
     */
    private void swithPraise() {
        mViewPager.setCurrentItem(1, false);
        articleCountTv.setTextColor(AppUtils.getColor(R.color.black));
        page_article_count_tv2.setTextColor(AppUtils.getColor(R.color.dh_color_9));
        page_praise_count.setTextColor(Color.RED);
        page_praise_count2.setTextColor(Color.RED);
    }

    private void switArtical() {
        mViewPager.setCurrentItem(0, false);
        page_praise_count.setTextColor(AppUtils.getColor(R.color.black));
        page_praise_count2.setTextColor(AppUtils.getColor(R.color.dh_color_9));
        articleCountTv.setTextColor(Color.RED);
        page_article_count_tv2.setTextColor(Color.RED);
    }

    /**
     * A null path, for example when uri2Path cannot resolve the album Uri, skips the clip step
     * without any message.
     */
    private void startPhotoZoom(String path) {
        if (path != null) {
            Intent intent = new Intent(this, DHClipHomePageBgActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    public String uri2Path(Uri uri) {
        return GalleryUtils.getPath(this, uri);
    }

    /**
     * Decodes the clipped image with a requested size of 300 by 300. Only a decoded bitmap is
     * uploaded; a null result shows a toast and stops.
     */
    public void saveHomeBitmap(String path) {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 300, 300);
        if (bitmap != null) {
            setHomePageBg(path, bitmap);
        } else {
            ToastUtils.show(AppUtils.getContext(), R.string.DH_community_homepage_settting_waiting);
        }
    }

    /**
     * The loading dialog is shown before the upload and dismissed in both callbacks, so it closes
     * whether the upload succeeds or fails.
     */
    private void setHomePageBg(final String path, Bitmap bitmap) {
        final Dialog smallDialog = DialogUtils.showLoading(this, AppUtils.getString(R.string.DH_community_homepage_settting_waiting));//刷新圈
        smallDialog.show();
        dhHomePageApi.setHomePageBg(bitmap, new RequestCallback() {
            @Override
            public void finish(Object o) {
                // The background view is only updated after the server accepts the upload, using
                // the local clipped path rather than a server URL.
                m.c(AppUtils.getContext()).a(path).j(R.drawable.dh_home_cover).b(0.7f).a(bgIv);
                smallDialog.dismiss();
            }

            @Override
            public void error(Object o) {
                ToastUtils.show(AppUtils.getContext(), R.string.DH_community_homepage_update_fail);
                smallDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing until homePageInfo has loaded. The current follow state is passed in, and
     * finish stores the returned Integer as the new state so the next tap toggles from it.
     */
    private void attend() {
        if (homePageInfo != null) {
            fanView.attend(homePageInfo.attended, userUin, new RequestCallback() {
                @Override
                public void finish(Object o) {
                    homePageInfo.attended = (Integer) o;
                }

                @Override
                public void error(Object o) {
                    // Failure codes go to DHCommunityUtils.checkCode; homePageInfo.attended keeps
                    // its old value.
                    communityUtils.checkCode(o);
                }
            });
        }
    }


    /**
     * The popup is built once and reused, and is anchored at the bottom centre of rootView.
     */
    private void openMenuWindow() {
        if (menuWindow == null) {
            menuWindow = new SelectPicPopupWindow(this, this);
        }
        menuWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    public void requestHomePageInfo() {
        // A finish with null data is treated like a failure and shows the error page. Otherwise
        // the pager switches to success before refreData fills the header, and the pull-refresh
        // progress bar is hidden.
        dhHomePageApi.getHomePageInfo(userUin, this, new RequestCallback() {
            @Override
            public void finish(Object data) {
                if (data == null) {
                    swithView(errorPager);
                } else {
                    swithView(sucessPage);
                    homePageInfo = (DHHomePageInfoBean.HomePageInfo) data;
                    refreData();
                    refreing = false;
                    if (loadingProgressBar != null) {
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void error(Object o) {
                swithView(errorPager);
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                }
                refreing = false;
            }
        });
    }

    /**
     * Handles only RESULT_OK. The camera and album results lead into the clip activity, whose
     * PHOTO_REQUEST_CUT result carries the clipped file under "bitmaPath".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    startPhotoZoom(AppPathConfig.IMAGE_DIR + "/" + imageName);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null && !"".equals(data)) {
                        startPhotoZoom(uri2Path(data.getData()));
                    } else {
                        // This return also skips super.onActivityResult.
                        return;
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    saveHomeBitmap(data.getStringExtra("bitmaPath"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If this is meant to be the viewer's own page but the server says the profile is not theirs,
     * login is started instead of filling the header.
     */
    public void refreData() {
        if (homePageInfo != null) {
            if (isMyHomePage && !homePageInfo.mine) {
                swithView(loginPager);
            } else {
                if (!homePageInfo.allow_view_praise) {
                    dividerView.setVisibility(View.GONE);
                    praiseCountView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    praiseCountView.setVisibility(View.VISIBLE);
                }
                nickTv.setText(homePageInfo.nick);
                addressTv.setText(addInfo());
                // The signature is hidden when it is empty, equals the localized "not written"
                // placeholder or equals "Not Set"; otherwise it is shown wrapped in curly quotes.
                if (StringUtils.isEmpty(homePageInfo.sign) || AppUtils.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.sign) || "Not Set".equals(homePageInfo.sign)) {
                    signTv.setVisibility(View.GONE);
                } else {
                    signTv.setVisibility(View.VISIBLE);
                    signTv.setText("“" + homePageInfo.sign + "”");
                }
                // Prefixing "" makes each count a String before it is passed to setText.
                articleCountTv.setText("" + homePageInfo.danmo_num);
                page_praise_count.setText("" + homePageInfo.praise_num);
                page_fans_count_tv.setText("" + homePageInfo.fans_num);
                // The label is the prefix string, then by_praise_num, then the suffix string.
                page_by_praise_count.setText(AppUtils.getString(R.string.DH_community_homepage_info_by_priaise) + homePageInfo.by_praise_num + AppUtils.getString(R.string.DH_community_homepage_info_by_priaise_count));
                page_follow_count.setText("" + homePageInfo.attend_num);
                m.c(AppUtils.getContext()).a(homePageInfo.back_img).j(R.drawable.dh_home_cover).e(Integer.MIN_VALUE, Integer.MIN_VALUE).a(bgIv);
                m.c(AppUtils.getContext()).a(homePageInfo.header).j(R.drawable.dh_default_head).b(0.7f).a(avatarIv);
                // The title is gender-based for other users; any sex other than "male" gets the
                // female title. Own pages override it just below.
                titleTv.setText("male".equals(homePageInfo.sex) ? AppUtils.getString(R.string.DH_community_homepage_male) : AppUtils.getString(R.string.DH_community_homepage_female));
                if (isMyHomePage) {
                    titleTv.setText(R.string.DH_community_homepage_myself);
                }
                // Posted instead of called inline, so the height refresh runs after this method
                // has applied the new texts and visibilities.
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.refreHeight();
                    }
                });
            }
        }
    }

    /**
     * emptyPage also maps to SUCCEED, loginPager opens login without touching the pager, and
     * unknown codes are ignored.
     */
    public void swithView(int swith) {
        switch (swith) {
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
        }
    }

    /**
     * Builds "(sex)" or "(sex，area)", with any hyphens in area replaced by spaces. For example,
     * male with area "A-B" gives "(<male label>，A B)". An empty or "not written" area drops the
     * area part, any sex other than "male" uses the female label, and a null homePageInfo gives
     * "".
     */
    public String addInfo() {
        if (homePageInfo != null) {
            return "male".equals(homePageInfo.sex) ? (StringUtils.isEmpty(homePageInfo.area) || AppUtils.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area) ? "(" + AppUtils.getString(R.string.dh_setting_person_sex_male) + ")" : "(" + AppUtils.getString(R.string.dh_setting_person_sex_male) + "，"
                    + homePageInfo.area.replace("-", " ")
                    + ")") : (StringUtils.isEmpty(homePageInfo.area) || AppUtils.getString(R.string.dh_setting_person_no_write).equals(homePageInfo.area) ? "(" + AppUtils.getString(R.string.dh_setting_person_sex_female) + ")" : "(" + AppUtils.getString(R.string.dh_setting_person_sex_female) + "，"
                    + homePageInfo.area.replace("-", " ") + ")");
        }
        return "";
    }

    /**
     * Every screen opened this way receives the same userUin, so it shows data for the user whose
     * page this is.
     */
    public void startActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("userUin", userUin);
        startActivity(intent);
    }

    /**
     * Only the end of a pull acts; onPullZooming ignores intermediate scroll values.
     */
    class PullZoomListener implements PullToZoomBase.OnPullZoomListener {

        @Override
        public void onPullZooming(int newScrollValue) {

        }

        @Override
        public void onPullZoomEnd() {
            // Skips the pull while a refresh is running. The progress bar shown here is hidden
            // again in requestHomePageInfo's callbacks.
            if (!refreing) {
                refreing = true;
                loadingProgressBar.setVisibility(View.VISIBLE);
                updateData();
            }
        }
    }

    public void updateData() {
        requestHomePageInfo();
        // The fragments are only created in inflateHeadView, so before the loaded view exists, as
        // on a retry after a first failure, only the info request runs. Both fragments are
        // reloaded by passing 0 to requestPraiseData.
        if (mFragments[0] != null && mFragments[1] != null) {
            ((DHCommunityHomePageArticalFragment) mFragments[0]).requestPraiseData(0);
            ((DHCommunityHomePagePraiseFragment) mFragments[1]).requestPraiseData(0);
        }
    }
}
