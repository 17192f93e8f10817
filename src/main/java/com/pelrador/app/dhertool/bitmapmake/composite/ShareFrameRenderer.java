/*
 * Draws the share image's header and footer layouts into bitmaps, then starts ShareImageComposer
 * with them. onPreExecute inflates both layouts, fills in the avatars, names and time, and adds
 * them fully transparent to the activity's decor view. doInBackground only waits half a second.
 * onPostExecute then draws each view into a width by height bitmap, removes both views and
 * launches the composer. The views pass between these steps through fields, so the AsyncTask
 * callback order is relied on.
 */
package com.pelrador.app.dhertool.bitmapmake.composite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.roundedimageview.RoundedImageView;

final class ShareFrameRenderer extends AsyncTask<Object, Integer, Integer> {

    final Activity context;
    final String headImagePath;
    final String userName;
    final String sharerName;
    final int width;
    final int height;
    final String shareTime;
    final String sharerAvatarPath;
    final String photoPath;
    final ResultCallback callback;

    View headerView;
    View footerView;
    /**
     * The activity window's root view; the temporary header and footer are attached here.
     */
    ViewGroup decorView;

    ShareFrameRenderer(Activity _context, int _width, int _height, String _headImagePath, String _userName, String _shareTime, String _sharerAvatarPath, String _sharerName, String _photoPath, ResultCallback _callback) {
        // Needs an Activity, because the decor view comes from its window.
        decorView = (ViewGroup) _context.getWindow().getDecorView();
        context = _context;
        width = _width;
        height = _height;
        headImagePath = _headImagePath;
        userName = _userName;
        shareTime = _shareTime;
        sharerAvatarPath = _sharerAvatarPath;
        sharerName = _sharerName;
        photoPath = _photoPath;
        callback = _callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One set of params sized width by height serves both views, and the bitmaps drawn later
        // use the same dimensions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        headerView = inflater.inflate(R.layout.dh_composite_header, null);
        // Alpha 0 keeps the view invisible on screen while it stays attached.
        headerView.setAlpha(0.0f);

        RoundedImageView iv_photo = (RoundedImageView) headerView.findViewById(R.id.dh_share_head_imageView);
        iv_photo.setImageBitmap(BitmapFactory.decodeFile(headImagePath, null));
        TextView tv_name = (TextView) headerView.findViewById(R.id.dh_share_head_textView);
        tv_name.setText(userName);
        TextView tv_date = (TextView) headerView.findViewById(R.id.dh_share_head_time_textview);
        tv_date.setText(shareTime);
        // Attaching the view lets the window measure and lay it out before drawAndCompose draws
        // it.
        decorView.addView(headerView, params);

        footerView = inflater.inflate(R.layout.dh_composite_bottom, null);
        footerView.setAlpha(0.0f);
        RoundedImageView riv_sharerAvatar = (RoundedImageView) footerView.findViewById(R.id.dh_share_bottom_sharer_imageView);
        riv_sharerAvatar.setImageBitmap(BitmapFactory.decodeFile(sharerAvatarPath, null));
        TextView tv_sharerName = (TextView) footerView.findViewById(R.id.dh_share_head_textView);
        tv_sharerName.setText(sharerName);
        decorView.addView(footerView, params);
    }

    @Override
    protected Integer doInBackground(Object... objects) {
        // waits before the views added in onPreExecute are drawn
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        drawAndCompose(integer);
    }

    protected void drawAndCompose(Integer integer){
        super.onPostExecute(integer);

        // Each view is drawn into its own ARGB_8888 bitmap sized to the launcher's width and
        // height.
        Bitmap headerContent = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvasHeader = new Canvas(headerContent);
        headerView.draw(canvasHeader);

        Bitmap footerContent = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvasFooter = new Canvas(footerContent);
        footerView.draw(canvasFooter);

        // Both views are removed only after they have been drawn.
        decorView.removeView(headerView);
        decorView.removeView(footerView);

        // Padding 20 matches the 20 pixels CompositeLauncher added on each side of the photo, so
        // these bitmaps span the full composed width.
        int overlap = 20;
        ShareImageComposer composer = new ShareImageComposer(headerContent,footerContent, photoPath, overlap, context,callback);
        composer.execute(0);
    }
}
