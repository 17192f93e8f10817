/*
 * Small view helpers for detaching a view, requesting layout up the parent chain, hit-testing a
 * touch in screen coordinates and casting findViewById results.
 */
package com.pelrador.app.dhertool.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

	public static void removeFromParent(View view) {
		if (view == null) {
            return;
        }
		ViewParent parent = view.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}

	/**
	 * Walks up View ancestors, skipping those already waiting for layout; the first that is not
	 * gets requestLayout, and with continuously true the walk goes on to the topmost View parent.
	 */
	public static void requestParentLayout(View view, boolean continuously) {
		ViewParent parent = view.getParent();
		while (parent != null && parent instanceof View) {
			if (!parent.isLayoutRequested()) {
				parent.requestLayout();
				if (continuously) {
                    parent = parent.getParent();
                } else {
                    break;
                }
			} else {
				parent = parent.getParent();
			}
		}
	}

	public static boolean isTouchInView(MotionEvent event, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		// Compares raw screen coordinates with the view's on-screen bounds, edges inclusive: a
		// view at x 100 with width 50 accepts x from 100 to 150.
		if (x < location[0] || x > (location[0] + view.getWidth()) || y < location[1] || y > (location[1] + view.getHeight())) {
            return false;
        } else {
            return true;
        }
	}


	/**
	 * Unchecked cast: a wrong T shows up as a ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, int resId) {
		return (T) parent.findViewById(resId);
	}
}
