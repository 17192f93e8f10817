/*
 * Shows a swipeable series of five guide images with a row of indicator dots and a highlighted dot
 * that slides while the user pages. initView builds the images and dots through setupPages,
 * attaches GuidePagerAdapter over the shared imageViews list, and registers this activity for page
 * events. GuideLayoutListener fills pointOffset after the first layout, and onPageScrolled uses it
 * to move selectPoint. The skip button either just closes, or records the IS_OPEN_MAIN_PAGER
 * preference and opens the community news index.
 */
package com.pelrador.app.dhertool.guide;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DHGuideActivity extends DHBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/** 引导界面显示的图片集合 */
	private List<ImageView> imageViews;
	/** 引导进入主界面的按钮 */
	private Button skipButton;
	/** 引导页面切换的页签 */
	LinearLayout pointGroup;
	/** 滑动的同时移动页签颜色的视图 */
	View selectPoint;
	/** 引导页的页签间距 */
	int pointOffset;
//	类名：DHGuideActivity
//	作用：使用说明界面Activity

	/** 从用户信息中获取是否已经阅读使用说明 */
	private boolean mainPagerOpened;

	/**
	 * 初始化组件
	 * @param ：无
	 * @return：无
	 */
	@Override
	protected void initView() {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载界面
		setContentView(R.layout.dh_guide_ui);
		// 获得ViewPager
		ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
		// 获得页签视图
		pointGroup = (LinearLayout) findViewById(R.id.ll_guide_point_group);
		// 获得引导进入主界面的按钮
		skipButton = (Button) findViewById(R.id.gui_skip_bt);
		// onPageScrolled casts this view's layout params to RelativeLayout.LayoutParams, so the
		// view has to sit inside a RelativeLayout in the layout file.
		selectPoint = findViewById(R.id.select_point);
		// 引导进入主界面按钮点击监听
		skipButton.setOnClickListener(this);
		// 介绍页面数据
		setupPages();
		// 设置显示的页面
		pager.setAdapter(new GuidePagerAdapter());
		// 设置Viewpager页面滑动监听
		pager.setOnPageChangeListener(this);
		// Dot positions are only known after layout. Until the listener measures them, pointOffset
		// stays 0 and scrolling leaves selectPoint at a margin of 0.
		selectPoint.getViewTreeObserver().addOnGlobalLayoutListener(
				new GuideLayoutListener(this));
	}

	/**
	 * Pages are the ImageViews prebuilt in setupPages rather than new views. So instantiateItem
	 * adds the same instance back, and isViewFromObject compares by identity.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		/**
		 * 获取滑动界面数量
		 * @return 滑动界面数量
		 */
		@Override
		public int getCount() {
			return imageViews.size();
		}

		/**
		 * 判断视图和页面对象是否相同
		 * @param arg0 视图对象
		 * @param arg1 页面对象
		 * @return 是否相同
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * 销毁当前显示的页面
		 * @param container 容器
		 * @param position 当前页面位置
		 * @param object 页面对象
		 * @return void
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 初始化页面
		 * @param container 容器
		 * @param position 页面位置
		 * @return 视图对象
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reusing one instance only works because destroyItem removes it from the container
			// first; a view that still has a parent cannot be added again.
			ImageView iv = imageViews.get(position);
			container.addView(iv);
			return iv;
		}

	}

	/**
	 * 引导页面的数据初始化
	 * @return void
	 */
	private void setupPages() {
		// Phones and tablets get different image sets, each with five entries.
		int[] backGroundIds;
		// 平板与手机使用不同的引导图
		if (!ScreenUtils.isTablet(this)){
		    backGroundIds = new int[] { R.drawable.gui1,
                    R.drawable.gui2, R.drawable.gui3, R.drawable.gui4, R.drawable.gui5};
		} else {
            backGroundIds = new int[] { R.drawable.p_gui1,
                    R.drawable.p_gui2, R.drawable.p_gui3, R.drawable.p_gui4, R.drawable.p_gui5};
        }

		imageViews = new ArrayList<ImageView>();

		// One ImageView and one indicator dot are made per image, so the page count and the dot
		// count stay equal.
		for (int i = 0; i < backGroundIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(backGroundIds[i]);
			imageViews.add(imageView);

			// 页签提示线
			View pressPoint = new View(this);
			pressPoint.setBackgroundResource(R.drawable.point_normal);

			LinearLayout.LayoutParams layoutParames = new LinearLayout.LayoutParams(
					AppHelper.dpToPx(5),
					AppHelper.dpToPx(5));
			// Only dots after the first get a left margin, creating the spacing that
			// GuideLayoutListener later measures. This margin is 10 raw pixels while the dot size
			// comes from dpToPx.
			if (i != 0) {
				layoutParames.leftMargin = 10;
			}
			pressPoint.setLayoutParams(layoutParames);
			pointGroup.addView(pressPoint);
		}
		// 从用户信息中获取是否已经阅读使用说明
		mainPagerOpened = PreferenceUtils.getBoolean(this, "IS_OPEN_MAIN_PAGER",
				false);
	}

	/**
	 * 页面滑动时移动选中的页签
	 * @param arg0 位置
	 * @param arg1 偏移
	 * @param arg2 偏移像素
	 * @return void
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The margin is the page position plus the fraction scrolled, times the dot spacing. For
		// example, pointOffset 25, position 1 and offset 0.4 give 25 × 1.4 = 35 px.
		int p = (int) (pointOffset * (arg0 + arg1));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectPoint
				.getLayoutParams();
		params.leftMargin = p;
		selectPoint.setLayoutParams(params);
	}

	/**
	 * 选中的页面
	 * @param position 页面的位置
	 * @return void
	 */
	@Override
	public void onPageSelected(int position) {
		// Only the last page (index 4 of five) switches the button text to the start label;
		// nothing here switches it back when swiping away.
		if (position == (imageViews.size() - 1)) {
			skipButton.setText(AppHelper.getString(R.string.DH_gui_start));
		}
	}

	/**
	 * 滑动状态改变刷新
	 * @param state 滑动状态
	 * @return void
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 点击事件
	 * @param view
	 * @return void
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gui_skip_bt:
			// The flag was read in setupPages. If it is not set yet, it is written under the same
			// key DHWelecomeActivity checks, so later launches skip the guide.
			if (mainPagerOpened) {
				finish();
			} else {
				PreferenceUtils.putBoolean(this, "IS_OPEN_MAIN_PAGER", true);
				startActivity(new Intent(this, DHCommunityNewsIndexActivity.class));
				finish();
			}
			break;
		default:
			break;
		}
	}

	
}
