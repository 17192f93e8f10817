/*
 * Listens for the end of an image load and then starts a send intent aimed at a fixed app package.
 * A failed load shares only the text plus the link, while a loaded bitmap is first saved to a file
 * and attached. Both paths open a chooser from the stored context. The model must be a String, or
 * the casts in the two overrides fail.
 */
package com.pelrador.app.dhertool.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.util.BitmapUtils;

import java.io.File;

final class TwitterShareListener implements RequestListener{
    final String text;
    final String link;
    final Context context;

    TwitterShareListener(String text, String link, Context context) {
        this.text = text;
        this.link = link;
        this.context = context;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return shareToTwitter(e, (String) model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return shareBitmapToTwitter((Bitmap) resource, (String) model, target, isFromMemoryCache, isFirstResource);
    }

    public boolean shareToTwitter(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text + link);
        intent.setType("text/plain");
        intent.setPackage("com.twitter.android");
        context.startActivity(Intent.createChooser(intent, "分享到"));
        // Returning false tells the loading library the event was not consumed, so its own
        // handling of the target still runs; the share is only a side effect.
        return false;
    }

    public boolean shareBitmapToTwitter(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The file is named after the bitmap's hash code, such as IMAGE_DIR/12345.jpg. The same
        // path is built again below for the stream Uri, so the two expressions must stay in step.
        if (BitmapUtils.saveBitmap(resource, AppConstants.IMAGE_DIR + "/" + resource.hashCode() + ".jpg")) {
            intent.putExtra(Intent.EXTRA_TEXT, text + link);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConstants.IMAGE_DIR + "/" + resource.hashCode() + ".jpg")));
            // This second setType replaces text/plain, so the intent goes out as image/png with
            // the text still in EXTRA_TEXT.
            intent.setType("image/png");
            intent.setPackage("com.twitter.android");
            context.startActivity(Intent.createChooser(intent, "分享到"));
        } else {
            // The image could not be saved, so only the text is shared.
            intent.putExtra(Intent.EXTRA_TEXT, text + link);
            intent.setType("text/plain");
            intent.setPackage("com.twitter.android");
            context.startActivity(Intent.createChooser(intent, "分享到"));
        }
        return false;
    }
}
