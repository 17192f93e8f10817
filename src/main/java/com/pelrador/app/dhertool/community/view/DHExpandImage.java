/*
 * Shows a remote image in a box that starts 160dp tall, with a text label that toggles the box
 * between that height and the image's full-width height. setImageView loads the image with
 * Universal Image Loader, stores realityHeight for the screen width, and shows the label only when
 * that height exceeds 160dp. Clicking the label flips isExpand and calls expand, which animates
 * the image view's layout height from its current value to the target. realityHeight stays 0 until
 * an image has loaded.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DHExpandImage extends RelativeLayout {

    ImageView contentImageView;
    TextView mTextView;
    boolean isExpand;
    /**
     * The height the loaded image has when scaled to the full screen width, in pixels.
     */
    int realityHeight;
    private ImageView mImageView;

    public DHExpandImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initalize();

        bindContentImageView();
    }

    public DHExpandImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHExpandImage(Context context) {
        this(context, null, 0);
    }

    private void initalize() {
        setClickable(true);
        setGravity(Gravity.CENTER);

        View view = AppHelper.inflateLayout(R.layout.dh_expand_image_ui);
        contentImageView = (ImageView) view.findViewById(R.id.expand_iv);
        mTextView = (TextView) view.findViewById(R.id.expand_tv);
        addView(view);
        isExpand = false;
    }


    private void bindContentImageView() {

        // Sets the collapsed height of 160dp once, at construction.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(160));

        contentImageView.setLayoutParams(layoutParams);

        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                expand(isExpand);
            }
        });
    }


    public void setImageView(String url) {
        ImageLoader.getInstance().displayImage(url, contentImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                // Example: a 540×1200 image on a 1080 px wide screen gives widthScale 0.5 and
                // realityHeight 2400. This assumes the image spans the screen width.
                float widthScale = loadedImage.getWidth() / (float) ScreenUtils.getScreenWidth(getContext());
                realityHeight = (int) (loadedImage.getHeight() / widthScale);
                // Posted to the view's message queue so the label update runs on the UI thread.
                // INVISIBLE keeps the label's space in the layout.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares the full-width height, realityHeight, against the 160dp
                        // collapsed height.
                        mTextView.setVisibility(realityHeight > AppHelper.dpToPx(160) ? View.VISIBLE : View.INVISIBLE);
                    }
                });

            }
        });
    }


    /**
     * The parameter is not read; the body branches on the field this.isExpand, which the click
     * handler has already set to the same value.
     */
    final void expand(boolean isExpand) {

        contentImageView.clearAnimation();
        // Starts from the current layout height, so a toggle made after an earlier animation moves
        // on from wherever that animation left the height.
        final int height = contentImageView.getLayoutParams().height;
        final int delta;

        if (!this.isExpand) {
            delta = AppHelper.dpToPx(160) - height;
            mTextView.setText("轻触展开");
        } else {
            delta = realityHeight - height;
            mTextView.setText("轻触合上");
        }


        // Allows 0.1 ms per pixel of change. Example: at 3x density 160dp is 480 px, so growing to
        // 2400 px gives a delta of 1920 and a duration of 192 ms.
        int duration = (int) Math.abs(delta * 0.1);


        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Replaces the layout params on every frame; the height moves linearly with
                // interpolatedTime and reaches height + delta, the target, at 1.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height + delta * interpolatedTime));
                contentImageView.setLayoutParams(layoutParams);

            }
        };

        a.setDuration(duration);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The label takes no clicks while the animation runs, so a toggle cannot start a
                // new animation partway through.
                mTextView.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTextView.setClickable(true);
            }
        });

        contentImageView.startAnimation(a);

    }
}
