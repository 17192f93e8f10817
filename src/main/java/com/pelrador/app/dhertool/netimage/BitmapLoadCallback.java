/*
 * Receives the result of a file download started by the preview activity and shows the picture in
 * its ImageView, scaled to fit a square four fifths of the screen width across. On success it
 * first stores the downloaded file's path on the activity, so the activity's buttons later queue
 * that path. On failure it tries to decode whatever file already sits at the activity's path, and
 * shows a toast only when no bitmap comes back.
 */
package com.pelrador.app.dhertool.netimage;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class BitmapLoadCallback extends RequestCallBack<File> {

    final DHNetImagePreviewBitmapActivity activity;
    final ImageView imageView;

    BitmapLoadCallback(DHNetImagePreviewBitmapActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(ResponseInfo<File> fileResponseInfo) {

        activity.imagePath = fileResponseInfo.result.getPath();

        // Both bounds are 4/5 of the screen width, e.g. a 1080 px wide screen gives (int) 864.0 =
        // 864 for width and height.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(activity.imagePath, (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4.0f / 5.0f), (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4.0f / 5.0f));
        imageView.setImageBitmap(bitmap);

    }

    @Override
    public void onFailure(HttpException e, String s) {
        // imagePath here still holds the path the activity set before the download began, so a
        // file already in the download directory can still be shown after a failed request.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(activity.imagePath, (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4.0f / 5.0f), (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4.0f / 5.0f));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            Toast.makeText(activity, "图片加载失败了。", Toast.LENGTH_SHORT).show();
        }
    }
}
