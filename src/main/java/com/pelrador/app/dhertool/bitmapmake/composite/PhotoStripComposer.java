/*
 * Stacks a list of photos vertically over a stretched background drawable and saves the result as
 * a JPEG in the app's files directory. The background is decoded in onPreExecute, then the strip
 * is drawn and saved in doInBackground. notifyResult reports success only by whether the output
 * file exists afterwards, so the task's Integer result plays no part. Each photo covers the bottom
 * of the one above it by the given overlap in pixels.
 */
package com.pelrador.app.dhertool.bitmapmake.composite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PhotoStripComposer extends AsyncTask<Object, Integer, Integer> {


    private List<String> photoPaths;
    private Context context;
    private ResultCallback callback;
    private Bitmap stripImage;
    /**
     * Fixed path, so each run replaces the previous strip.
     */
    private String outputPath;

    /**
     * Pixels by which each photo covers the bottom of the photo above it.
     */
    private int overlap = 0;

    public PhotoStripComposer(List<String> _photoPaths, Context _context,int _overlap, ResultCallback _callback) {
        photoPaths = _photoPaths;
        context = _context;
        callback = _callback;
        outputPath = context.getFilesDir().getAbsolutePath() + "/shot/dh_composite.jpg";
        overlap = _overlap;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // If this decodes to null, nothing is drawn and the callback gets an error.
        stripImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.dh_composite_background);
    }

    @Override
    protected Integer doInBackground(Object... objects) {
        try {
            // nothing is composed unless every photo exists
            for (String photoPath : photoPaths) {
                if (!new File(photoPath).exists()) {
                    // Deleting earlier output makes notifyResult report an error instead of
                    // handing back a stale strip.
                    new File(outputPath).delete();
                    return null;
                }
            }

            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }

            if (stripImage != null) {

                // The strip's width and the per-photo step come from the first photo only; later
                // photos are drawn at their own size on the same step.
                Bitmap photo = BitmapFactory.decodeFile(photoPaths.get(0));


                int currentWidth = photo.getWidth();
                int currentHeight = photo.getHeight();
                Bitmap scale = null;
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMagazine || DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
                    if (photoPaths.size() > 1) {
                        // Height is n photo heights minus n-1 overlaps: three 1000-pixel photos
                        // with overlap 20 give 980 * 3 + 20 = 2960. Magazine and movie modes with
                        // more than one photo take off a further scaleByScreenWidth(0.5f).
                        scale = Bitmap.createScaledBitmap(stripImage, currentWidth, (currentHeight - overlap) * photoPaths.size() + overlap - ScreenAdapter.scaleByScreenWidth(0.5f), true);
                    } else {
                        scale = Bitmap.createScaledBitmap(stripImage, currentWidth, (currentHeight - overlap) * photoPaths.size() + overlap, true);
                    }
                } else {
                    scale = Bitmap.createScaledBitmap(stripImage, currentWidth, (currentHeight - overlap) * photoPaths.size() + overlap, true);
                }

                // Canvas needs a mutable bitmap, so the scaled background is copied into a mutable
                // ARGB_8888 one.
                scale = scale.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(scale);
                Paint paint = new Paint();
                // MULTIPLY blends each photo with the background beneath it instead of replacing
                // it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                for (int i=0;i<photoPaths.size();i++) {
                    Bitmap image = BitmapFactory.decodeFile(photoPaths.get(i));
                    // Photo i starts at (height - overlap) * i, so 0, 980 and 1960 in the example
                    // above, and the last one ends at the strip's bottom.
                    canvas.drawBitmap(image, 0, ((currentHeight - overlap) * i), paint);
                }


                FileOutputStream out = new FileOutputStream(outputPath);
                scale.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }

        } catch (Exception e) {
            // Failures are only logged; the caller learns of them through the missing file.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        notifyResult(integer);
    }

    protected void notifyResult(Integer integer){
        super.onPostExecute(integer);
        // Success is judged by the file existing, not by the returned value, which is always null.
        if (new File(outputPath).exists()) {
            callback.finish(outputPath);
        } else {
            callback.error("composite error");
        }
    }
}
