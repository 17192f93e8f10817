/*
 * A ListView whose constructors all apply one look: no divider is drawn, the cache colour hint is
 * transparent, rows have an 8dp gap between them and the selector is the nothing drawable.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHBaseListView extends ListView {


	public DHBaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// setDivider(null) also sets the divider height to zero, so the 8dp height below must come
		// after it to keep the gap.
		setDivider(null);
        setCacheColorHint(0);
	     
	     setDividerHeight(AppHelper.dpToPx(8));
        setSelector(AppHelper.getDrawable2(R.drawable.nothing));
		
	}
	
	public DHBaseListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DHBaseListView(Context context) {
		this(context, null);
	}
}
