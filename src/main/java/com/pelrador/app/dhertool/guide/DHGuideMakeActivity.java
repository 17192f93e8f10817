/*
 * Runs a paged first-use guide whose content depends on the OpenNumber extra. 1001 builds a
 * four-page guide with one dot per page, 2001 builds a single page with the dots hidden, and no
 * other value builds any pages. The pages are prebuilt ImageViews in guidePages, which
 * GuidePagerAdapter adds to the pager and removes from it. As the pager scrolls, onPageScrolled
 * slides the highlight dot and swaps the title, subtitle, image and confirm text to match the
 * page. Closing, or confirming on the last page, stores a flag whose key depends on OpenNumber and
 * then finishes the activity.
 */
package com.pelrador.app.dhertool.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class DHGuideMakeActivity extends DHBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private List<ImageView> guidePages;
    private ViewPager viewPager;
    LinearLayout pointGroup;
    View selectPoint;
    /**
     * Starts at 0, which keeps the highlight dot at the left edge until a width is assigned.
     */
    int pageWidth;
    private TextView confirmText;  // 确定
    private TextView titleText;  // 标题
    private TextView subText;
    private ImageView guideImage;
    /**
     * Guide kind from the intent: 1001 is the make guide, 2001 the add guide; the default 0 builds
     * no pages.
     */
    int openNumber = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.dh_guide_make_activity);
        openNumber = getIntent().getIntExtra("OpenNumber", 0);
        viewPager = (ViewPager)findViewById(R.id.vp_make_guide);
        pointGroup = (LinearLayout)findViewById(R.id.make_guide_point_group);
        selectPoint = findViewById(R.id.make_select_point);
        findViewById(R.id.make_guide_close_bt).setOnClickListener(this);
        confirmText = (TextView)findViewById(R.id.make_guide_confirm_txt);
        confirmText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.make_guide_text1);
        subText = (TextView) findViewById(R.id.make_guide_text2);
        guideImage = (ImageView)findViewById(R.id.make_guide_img);

        // The pages must exist before the adapter is set below, since getCount reads guidePages.
        if (openNumber==1001) {
            this.initMakeGuide();
        }else if (openNumber==2001){
            this.initAddGuide();
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // A global layout listener runs after layout, when the dot's measured size is available.
        selectPoint.getViewTreeObserver().addOnGlobalLayoutListener(new PointLayoutListener(this));
    }

    private void initMakeGuide() {
        int[] images = new int[] {
                R.drawable.make_guide1, R.drawable.make_guide2, R.drawable.make_guide3, R.drawable.make_guide4
        };
        titleText.setText(R.string.dh_make_guide_1);
        guideImage.setVisibility(View.GONE);
        subText.setText("");
        // Opens with the texts that onPageScrolled shows for position 0, e.g. a confirm text
        // ending in (1/4).
        confirmText.setText(this.getResources().getString(R.string.dh_make_guide_confirm)+"(1/4)");

        guidePages = new ArrayList<ImageView>();
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(images[i]);
            guidePages.add(imageView);
            View point = new View(DHGuideMakeActivity.this);
            point.setBackgroundResource(R.drawable.point_normal);
            // Each dot is 10 by 10 pixels, and every dot after the first has a 10-pixel left gap;
            // four dots therefore take 70 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10 , 10);
            if (i != 0) {
                params.leftMargin = 10;
            }
            point.setLayoutParams(params);
            pointGroup.addView(point);
        }
    }

    private void initAddGuide() {
        int[] images = new int[] {
                R.drawable.long_press_guide_5
        };

        titleText.setText(R.string.dh_make_guide_5);
        confirmText.setText(R.string.dh_make_guide_confirm);

        guidePages = new ArrayList<ImageView>();

        // A single page needs no indicator, so both the dots and the highlight are hidden, and the
        // dot added below is never seen.
        pointGroup.setVisibility(View.GONE);
        selectPoint.setVisibility(View.GONE);
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(images[i]);
            guidePages.add(imageView);
            View point = new View(DHGuideMakeActivity.this);
            point.setBackgroundResource(R.drawable.point_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((10) , 10);
            if (i != 0) {
                params.leftMargin = 10;
            }
            point.setLayoutParams(params);
            pointGroup.addView(point);
        }
    }

    @Override
    public void onBackPressed() {
        // back is disabled while the guide is shown
    }



    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // i is the left page of the pair on screen and v the fraction scrolled past it; e.g.
        // pageWidth 20, i 1 and v 0.5 put the dot 30 pixels from the left.
        int currentLocation = (int)(pageWidth * (i + v));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectPoint.getLayoutParams();
        layoutParams.leftMargin = currentLocation;
        selectPoint.setLayoutParams(layoutParams);

        // The texts follow i, so during a swipe from page 0 to page 1 they keep page 0's content
        // until the pager settles on 1.
        if (openNumber==1001) {
            switch (i) {
                case 0:
                    titleText.setText(R.string.dh_make_guide_1);
                    guideImage.setVisibility(View.GONE);
                    subText.setText("");
                    confirmText.setText(this.getResources().getString(R.string.dh_make_guide_confirm)+"(1/4)");
                    break;
                case 1:
                    titleText.setText(R.string.dh_make_guide_2);
                    guideImage.setVisibility(View.GONE);
                    subText.setText("");
                    confirmText.setText(this.getResources().getString(R.string.dh_make_guide_confirm)+"(2/4)");
                    break;
                case 2:
                    guideImage.setVisibility(View.VISIBLE);
                    guideImage.setImageResource(R.drawable.dh_make_filter);
                    titleText.setText(R.string.dh_make_guide_3_1);
                    subText.setText(R.string.dh_make_guide_3_2);
                    confirmText.setText(this.getResources().getString(R.string.dh_make_guide_confirm)+"(3/4)");
                    break;
                case 3:
                    titleText.setText(R.string.dh_make_guide_4);
                    guideImage.setVisibility(View.GONE);
                    subText.setText("");
                    confirmText.setText(this.getResources().getString(R.string.dh_make_guide_confirm)+"(4/4)");
                    break;
            }
        }else if (openNumber== 2001) {
            // The add guide has one page, so only the title is set again.
            titleText.setText(R.string.dh_make_guide_5);
        }
    }

    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guidePages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page reuses its prebuilt view, so destroyItem has to remove it before the pager
            // can add it again.
            ImageView iv = guidePages.get(position);
            container.addView(iv);
            return iv;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.make_guide_close_bt:
                // Stored as true once the guide has been dismissed; the key depends on which guide
                // was shown.
                if (openNumber==1001) {
                    PreferenceUtils.putBoolean(this, "IF_FIRST_INTO_MAKE", true);
                }else  if (openNumber==2001) {
                    PreferenceUtils.putBoolean(this, "IF_FIRST_INTO_ADD_TWO_BITMAP", true);
                }
                finish();
                break;
            case R.id.make_guide_confirm_txt:
                int currentItem = viewPager.getCurrentItem();
                // On the last page, e.g. index 3 of four or index 0 of one, confirm acts like
                // close. Otherwise it moves one page forward, which runs onPageScrolled and
                // updates the texts.
                if (currentItem==guidePages.size()-1) {
                    if (openNumber==1001) {
                        PreferenceUtils.putBoolean(this, "IF_FIRST_INTO_MAKE", true);
                    }else  if (openNumber==2001) {
                        PreferenceUtils.putBoolean(this, "IF_FIRST_INTO_ADD_TWO_BITMAP", true);
                    }
                    finish();
                }else {
                    viewPager.setCurrentItem(++currentItem);
                }
                break;
            default:
                break;
        }
    }
}
