/*
 * An ImageView that reports double taps. It is its own touch listener and feeds every event to a
 * GestureDetector, whose double-tap callback passes the tap's y position to the registered
 * listener.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 自定义image，监听双击事件
 * 
 */
public class DHDoubleClickImageView extends ImageView implements View.OnTouchListener {


	OnDoubleClickListener listener;

	private GestureDetector mGestureDetector;

	public DHDoubleClickImageView(Context context) {
		super(context);
		init();
	}
	
	public DHDoubleClickImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DHDoubleClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning the detector's result decides whether the view's own onTouchEvent still runs.
		return mGestureDetector.onTouchEvent(event);

	}
	public void registerDoubleClickListener(OnDoubleClickListener listener){
		
		// Null is ignored, so a listener, once set, can't be cleared.
		if(listener != null){
			this.listener = listener;
		}
	}

	private void init() {
		mGestureDetector = new GestureDetector(AppHelper.getContext(),new GestureDetector.SimpleOnGestureListener(){
			 //双击事件  
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if(listener != null){
					// Adding this view's top moves y into the parent's coordinates: a tap 50 px
					// down in a view at top 200 reports 250.
					listener.OnDoubleClick(e.getY()+DHDoubleClickImageView.this.getTop());
				}
				return true;
			}
		});
		
		setOnTouchListener(this);
	}
	/**
	 * 双击监听接口
	 *
	 */
	public interface OnDoubleClickListener {
		void OnDoubleClick(float y);
	}

}
