/*
 * Scales a size designed for a 320-wide screen to the current screen width, rounding to nearest:
 * width 640 and size 16 give 640*16/320+0.5 = 32.5, truncated to 32.
 */
package com.pelrador.app.dhertool.util;

public class ScreenAdapter {
	
	/**
	 * 以320宽为基准，按当前屏幕宽度缩放尺寸
	 */
	public static int scaleByScreenWidth(float scalSizeDP) {
		return (int) (ScreenUtils.getScreenWidth(AppHelper
				.getContext())
				* scalSizeDP / 320 + 0.5f);
	}

}
