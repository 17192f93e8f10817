/*
 * Header strip for a community home page that shows four counts (articles, praises, fans, follows)
 * from a HomePageInfo bean. init runs from each constructor. It inflates the layout, caches the
 * views, paints the article texts red as the starting highlight, and sends clicks from the four
 * count areas to onClick. A tap on the article or praise area first moves the red highlight with
 * swithArticalListStyle and then notifies the OnStickListener with this view's id. Fan and follow
 * taps only notify. gonePraise and showPraise hide or show the praise area together with its
 * divider.
 */
package com.pelrador.app.dhertool.community.homepage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHCommunityHomePageStickView extends FrameLayout implements
		OnClickListener {

	/**
	 * Divider next to the praise area; it is hidden and shown together with that area.
	 */
	private View root_line;
	private View page_article_count_root;
	private View page_praise_count_root;

	private View page_fans_count_root;

	private View page_atten_count_root;

	/**
	 * page_article_count_tv2 and page_praise_count2 are recolored together with the matching count
	 * text, but setData never changes their text.
	 */
	private TextView page_article_count_tv2;
	private TextView page_article_count_tv;
	private TextView page_praise_count2;
	private TextView page_praise_count;
	private TextView page_fans_count_tv;
	private TextView page_follow_count;

	/**
	 * The only values swithArticalListStyle acts on; any other value leaves the colors unchanged.
	 */
	private static final int state_my_list = 0;// 文章列表
	private static final int state_praise_list = 1;// 赞列表

	public DHCommunityHomePageStickView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DHCommunityHomePageStickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DHCommunityHomePageStickView(Context context) {
		super(context);
		init();
	}

	private int state_list = state_my_list;

	private void init() {
		View rootView = AppHelper.inflateLayout(R.layout.dh_community_homepage_stick_ui);
		addView(rootView);
		page_article_count_root = rootView
				.findViewById(R.id.dh_community_homepage_artical_count_root);
		page_praise_count_root = rootView
				.findViewById(R.id.dh_community_homepage_praise_count_root);
		page_fans_count_root = rootView
				.findViewById(R.id.dh_community_homepage_fans_count_root);
		page_atten_count_root = rootView
				.findViewById(R.id.dh_community_homepage_attend_count_root);
		root_line = rootView
				.findViewById(R.id.dh_community_homepage_praise_count_root_line);
		page_article_count_tv2 = (TextView) rootView
				.findViewById(R.id.dh_community_homepage_artical_count_tv2);
		page_praise_count2 = (TextView) rootView
				.findViewById(R.id.dh_community_homepage_praise_count_tv2);
		page_article_count_tv = (TextView) rootView
				.findViewById(R.id.dh_community_homepage_artical_count_tv);
		page_praise_count = (TextView) rootView
				.findViewById(R.id.dh_community_homepage_praise_count_tv);
		page_fans_count_tv = (TextView) rootView
				.findViewById(R.id.dh_community_homepage_fans_count_tv);
		page_follow_count = (TextView) rootView
				.findViewById(R.id.dh_community_homepage_focus_count_tv);
		// Same colors as the state_my_list branch, so the article area starts highlighted before
		// any tap.
		page_article_count_tv.setTextColor(Color.RED);
		page_article_count_tv2.setTextColor(Color.RED);
		page_article_count_root.setOnClickListener(this);
		page_praise_count_root.setOnClickListener(this);
		page_atten_count_root.setOnClickListener(this);
		page_fans_count_root.setOnClickListener(this);
	}

	public void gonePraise() {
		page_praise_count_root.setVisibility(View.GONE);
		root_line.setVisibility(View.GONE);
	}

	public void showPraise() {
		page_praise_count_root.setVisibility(View.VISIBLE);
		root_line.setVisibility(View.VISIBLE);
	}

	/**
	 * onClick calls this listener directly, so it has to be set before a tap reaches any count
	 * area.
	 */
	private OnStickListener stickListener;

	public void setOnStickListener(OnStickListener stickListener) {
		this.stickListener = stickListener;
	}

	/**
	 * Each callback receives getId() of this whole header view, not the id of the tapped area.
	 */
	public interface OnStickListener {
		public void articalList(int id);

		public void paiselList(int id);

		public void fanslList(int id);

		public void followList(int id);
	}

	/**
	 * Each count becomes its text through string concatenation, e.g. 12 shows as "12"; the bean
	 * must be non-null.
	 */
	public void setData(DHHomePageInfoBean.HomePageInfo bean) {
		page_article_count_tv.setText(bean.danmo_num + "");
		page_praise_count.setText(bean.praise_num + "");
		page_fans_count_tv.setText(bean.fans_num + "");
		page_follow_count.setText(bean.attend_num + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dh_community_homepage_artical_count_root:
			// Only the article and praise taps change the highlight; fan and follow taps leave it
			// as it was.
			swithArticalListStyle(state_my_list);
			stickListener.articalList(getId());
			break;
		case R.id.dh_community_homepage_praise_count_root:
			swithArticalListStyle(state_praise_list);
			stickListener.paiselList(getId());
			break;
		case R.id.dh_community_homepage_fans_count_root:
			stickListener.fanslList(getId());
			break;
		case R.id.dh_community_homepage_attend_count_root:
			stickListener.followList(getId());
			break;
		}
	}

	/**
	 * Makes the chosen area's two texts red and sets the other area's texts back to black and
	 * dh_color_9; e.g. state_praise_list (1) turns the praise texts red and the article texts
	 * black and dh_color_9.
	 */
	public void swithArticalListStyle(int state) {
		switch (state) {
		case state_my_list:
			page_praise_count.setTextColor(AppHelper
					.getColor2(R.color.black));
			page_praise_count2.setTextColor(AppHelper
					.getColor2(R.color.dh_color_9));
			page_article_count_tv.setTextColor(Color.RED);
			page_article_count_tv2.setTextColor(Color.RED);
			break;
		case state_praise_list:
			page_article_count_tv.setTextColor(AppHelper
					.getColor2(R.color.black));
			page_article_count_tv2.setTextColor(AppHelper
					.getColor2(R.color.dh_color_9));
			page_praise_count.setTextColor(Color.RED);
			page_praise_count2.setTextColor(Color.RED);
			break;
		}
	}
}
