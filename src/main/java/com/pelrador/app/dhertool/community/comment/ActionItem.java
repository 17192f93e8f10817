/*
 * Holds a menu action's title and icon in public fields. They are filled either from resource ids,
 * looked up through the context's resources, or from values passed in. Callers read mTitle and
 * mDrawable directly, and no method here changes them after construction.
 */
package com.pelrador.app.dhertool.community.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Action item with a title and an icon.
 *
 */
public class ActionItem {
	public CharSequence mTitle;
	public Drawable mDrawable;

	/**
	 * Constructor
	 */
	public ActionItem(Context context, int titleId, int drawableId) {
		// getText keeps any styling from the string resource, which is why the title is a
		// CharSequence and not a String.
		mTitle = context.getResources().getText(titleId);
		mDrawable = context.getResources().getDrawable(drawableId);
	}

	/**
	 * Constructor
	 */
	public ActionItem(Context context, CharSequence title, int drawableId) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}

	/**
	 * Constructor
	 */
	public ActionItem(Drawable drawable, CharSequence title) {

		mDrawable = drawable;
		mTitle = title;
	}



}
