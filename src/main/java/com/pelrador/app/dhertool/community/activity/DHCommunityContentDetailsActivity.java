/*
 * Full-screen viewer for one article's long image. The base class calls initView to bind the
 * views, then init, which checks the network before loading. processData reads the article from
 * the intent and sizes the image view to the screen width, keeping the image's aspect ratio. It
 * then starts a URL load whose listener switches between the progress bar, the image and the
 * reload button. Tapping the image or pressing back closes the page with a fade. The reload button
 * runs processData again, and onDestroy releases the bitmap.
 */
package com.pelrador.app.dhertool.community.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.longimageview.SubsamplingScaleImageView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

/**
 * 文章长图详情页面
 */

public class DHCommunityContentDetailsActivity extends DHBaseFragmentActivity implements View.OnClickListener {

    SubsamplingScaleImageView large_imageview;
    private DHArticleBean.ArticleDataListDetails articleDataDetails;
    ProgressBar progressBar;
    ImageView reloadImage;

    @Override
    protected void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_content_details_ui);
        large_imageview = (SubsamplingScaleImageView) findViewById(R.id.artical_lager_im);
        progressBar = (ProgressBar) findViewById(R.id.artical_lager_pb);
        reloadImage = (ImageView) findViewById(R.id.artical_lager_reload);
        reloadImage.setOnClickListener(this);
        large_imageview.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // With no network, only a short toast appears and no image load starts.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToastWithDuration(getApplicationContext(), R.string.DH_network_anomaly_warning, Toast.LENGTH_SHORT);
        } else {
            processData();
        }
    }

    private void processData() {
        // The intent must carry the article as a Serializable extra under "articleDataDetails". It
        // is read again on every reload.
        articleDataDetails = (DHArticleBean.ArticleDataListDetails) getIntent().getSerializableExtra("articleDataDetails");
        // Height is screen width divided by image width, times image height. The doubles keep the
        // ratio from being cut down by integer division. For example, a 1080-wide screen and a
        // 750x3000 image give 1080 / 750 * 3000 = 4320 px.
        int imageHeight = (int) ((ScreenUtils.getScreenWidth(this) * 1.0) / (articleDataDetails.width * 1.0) * (articleDataDetails.height * 1.0));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        large_imageview.setLayoutParams(layoutParams);
        large_imageview.setFitScreen(true);
        large_imageview.setImageUrl(articleDataDetails.image, new SubsamplingScaleImageView.LLongImageLoadingListener() {
            @Override
            public void loadingStart() {
                reloadImage.setVisibility(View.GONE);
                large_imageview.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadingComplete() {
                // The image is shown one second after loading finishes. onDestroy may have set the
                // field to null by then, so the runnable checks it first.
                AppHelper.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        if (large_imageview == null) {
                            return;
                        }
                        large_imageview.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        reloadImage.setVisibility(View.GONE);
                    }
                }, 1000L);
            }

            @Override
            public void loadingFailed() {
                large_imageview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                reloadImage.setVisibility(View.VISIBLE);
                ToastUtils.showToast(AppHelper.getContext(), AppHelper.getString(R.string.dh_request_error));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The screen is switched to an empty layout before the bitmap is recycled, so the image
        // view is detached first. The field is then cleared, and a collection is requested.
        setContentView(R.layout.dh_empty_view);
        if (large_imageview != null) {
            large_imageview.recycleBitmap();
            large_imageview = null;
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artical_lager_im:
                finish();
                // Passing 0 as the enter animation means only the fade-out of this page plays.
                overridePendingTransition(0, R.anim.dh_alpha_out);
                break;
            case R.id.artical_lager_reload:
                processData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.dh_alpha_out);
    }
}
