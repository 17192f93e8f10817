/*
 * Sizes the pager and the strips above and below it once the DHVerticalView has been measured. It
 * takes the view's measured height and the screen width, picks the pager's height ratio from the
 * mode, and centres a pager of width x width*ratio vertically. containerLayout and cancelButton
 * each get half of the leftover height.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;

/**
 * the class of view layout listener
 */
class VerticalViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * {@link DHVerticalView}
     */
    final DHVerticalView view;

    /**
     * the constructor
     *
     * @param view {@link #view}
     */
    VerticalViewLayoutListener(final DHVerticalView view) {

        this.view = view;
    }

    /**
     * {@link ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()}
     */
    @Override
    public void onGlobalLayout() {

        // Removed first so that the layout changes below do not trigger it again; it runs once.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int height = view.getMeasuredHeight();

        int width = ScreenUtils.getScreenWidth(view.context);
        // Diary mode forces a ratio of 1.0 and magazine mode 25/32; any other mode keeps whatever
        // view.ratio already holds.
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            view.ratio =  1.0F;
        }
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMagazine) {
            view.ratio =  25F / 32;
        }
        // Example with height 1920, width 1080 and the magazine ratio 0.78125: pager height
        // (int)(843.75+0.5)=844, top margin (int)538.125=538, strip height
        // nh=(int)(538.125+0.5)=538.
        int nh = (int) ((height - view.ratio * width) / 2.0F + 0.5f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width * view.ratio + 0.5f));
        params.topMargin = (int) ((height - width * view.ratio) / 2.0F);
        view.viewPager.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(width, nh);
        // containerLayout takes the top strip, and cancelButton takes the bottom strip through
        // ALIGN_PARENT_BOTTOM.
        view.containerLayout.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(width, nh);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.cancelButton.setLayoutParams(params);

        view.viewPager.setOffscreenPageLimit(6);
    }
}
