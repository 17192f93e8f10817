/*
 * Stacks a cover image above a VideoView, both filling the layout and centered, and switches the
 * cover as playback changes. Callers set a source with setVideoURI or setVideoPath and a cover
 * with setImageRes. playVideo starts playback and hides the image, and pauseVideo pauses it and
 * shows the image again. The completion listener is passed straight to the VideoView.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class DHVideoView extends RelativeLayout {
    public DHVideoView(Context context) {
        super(context);
        initViews(context);
    }

    public DHVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private VideoView videoView;
    private ImageView imageView;

    private void initViews(Context context){
        videoView =  new VideoView(context);
        LayoutParams videoViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, videoViewLp);
        // The image is added after the video, so it is drawn on top and covers the video until
        // playVideo hides it.
        imageView =  new ImageView(context);
        LayoutParams imageViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // CENTER_CROP fills the whole area while keeping the image's aspect ratio, cropping
        // whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, imageViewLp);
    }
    public void setImageRes(int resId){
        imageView.setImageResource(resId);
    }
    public void pauseVideo(){
        videoView.pause();
        imageView.setVisibility(View.VISIBLE);
    }
    public void playVideo(){
        videoView.start();
        imageView.setVisibility(View.GONE);
    }
    public void setVideoURI(Uri uri){
        videoView.setVideoURI(uri);
    }
    public void setVideoPath(String path){
        videoView.setVideoPath(path);
    }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l){
        videoView.setOnCompletionListener(l);
    }
}
