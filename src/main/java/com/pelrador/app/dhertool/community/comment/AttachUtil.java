package com.pelrador.app.dhertool.community.comment;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells if a view is scrolled to its top; a null view counts as at the top
 *
 */

public class AttachUtil {

	/**
	 * Judge scrollview
	 */
	public static boolean isScrollViewAttach(ScrollView view) {
		if (view == null) {
			return true;
		}
		// Any offset of zero or less counts as at the top.
		return view.getScrollY() <= 0;
	}

	public static boolean isWebViewAttach(WebView view) {
		if (view == null) {
			return true;
		}
		return view.getScrollY() <= 0;
	}

	/**
	 * Judge listview by the top of its first child
	 */
	public static boolean isAdapterViewAttach(AbsListView view) {
		if (view == null) {
			return true;
		}
		// An empty list counts as at the top. Otherwise the first visible child must not start
		// above the top edge.
		return view.getChildCount() <= 0 || view.getChildAt(0).getTop() >= 0;
	}

	/**
	 * Judge recyclerview by the top of its first child
	 */
	public static boolean isRecyclerViewAttach(RecyclerView view) {
		if (view == null) {
			return true;
		}
		return view.getChildCount() <= 0 || view.getChildAt(0).getTop() >= 0;
	}
}
