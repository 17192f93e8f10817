/*
 * A dialog pinned to the top of the window that shows one text, fades it in, holds it, fades it
 * out and then dismisses itself. Every constructor builds the TextView, so setMessage may be
 * called before show, and each show starts the animation again.
 */
package com.pelrador.app.dhertool.community.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;

/**
 * 消息提示
 */
public class DHMessageHintDialog extends Dialog {
    private  TextView textView;
    public DHMessageHintDialog(Context context) {
        super(context,R.style.Dialog_NOT_Fullscreen);
        initData();
    }

    public DHMessageHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        initData();
    }
    protected DHMessageHintDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initData();
    }
    /**
     * Gravity TOP places the dialog at the top of the screen, and the TextView is its whole
     * content view.
     */
    private void initData() {
        WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
        getWindow().setGravity(Gravity.TOP);

        textView=new TextView(getContext());
        setContentView(textView);
    }

    public void setMessage(CharSequence message) {
        textView.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the dialog is on screen before the text starts to animate.
        animatePhotoLike();

    }
    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private void animatePhotoLike() {
        // Starts transparent so the text does not flash before fadeIn begins.
        textView.setAlpha(0f);


        final AnimatorSet animatorSet = new AnimatorSet();


        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(DECCELERATE_INTERPOLATOR);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);
        fadeIn.setDuration(300);
        fadeIn.setInterpolator(DECCELERATE_INTERPOLATOR);

        // fadeOut waits for both the 2000 ms delay and fadeIn, which run in parallel. It
        // starts at about 2000 ms, so the set ends near 2300 ms.
        animatorSet.play(fadeOut).after(2000).after(fadeIn);

        // 动画结束后关闭对话框
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing here means the dialog closes itself about 2.3 s after each show, with
                // no call needed from the caller.
                dismiss();
            }
        });

        animatorSet.start();
    }

}
