package com.pelrador.app.dhertool.bitmapmake.composite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

/**
 * Stacks the photos vertically, each overlapping the one above by overlap pixels, on a stretched
 * background, and writes a JPEG into the app's shot folder.
 */
public class PhotoStripComposer extends AsyncTask<Object, Integer, Integer> {


    private List<String> photoPaths;
    private Context context;
    private ResultCallback callback;
    private MagickImage stripImage;
    private String outputPath;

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
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dh_composite_background);
        ByteArrayOutputStream baos_slim = new ByteArrayOutputStream();
        backgroundBitmap.compress(Bitmap.CompressFormat.PNG,100,baos_slim);
        try {
            ImageInfo info = new ImageInfo();
            info.setMagick("png");
            stripImage = new MagickImage(info, baos_slim.toByteArray());

        } catch (MagickException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Integer doInBackground(Object... objects) {
        try {
            // nothing is composed unless every photo exists
            for (String photoPath : photoPaths) {
                if (!new File(photoPath).exists()) {
                    return null;
                }
            }

            // Removing the old output makes the file's existence the success signal in
            // notifyResult.
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }

            if (stripImage != null) {

                // The canvas size comes from the first photo only, so every photo is expected to
                // share its width and height.
                ImageInfo info_photo = new ImageInfo(photoPaths.get(0));
                MagickImage photo = new MagickImage(info_photo);


                int currentWidth = photo.getWidth();
                int currentHeight = photo.getHeight();
                MagickImage scale = null;
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMagazine || DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
                    if (photoPaths.size() > 1) {
                        // With 3 photos 600 high and overlap 10, the height is 590*3+10 = 1780. In
                        // magazine and movie mode with more than one photo, a scaled half unit is
                        // taken off.
                        scale = stripImage.scaleImage(currentWidth, (currentHeight - overlap) * photoPaths.size() + overlap - ScreenAdapter.scaleByScreenWidth(0.5f));
                    } else {
                        scale = stripImage.scaleImage(currentWidth, (currentHeight - overlap) * photoPaths.size() + overlap);
                    }
                } else {
                    scale = stripImage.scaleImage(currentWidth, (currentHeight - overlap) * photoPaths.size() + overlap);
                }

                for (int i=0;i<photoPaths.size();i++) {
                    ImageInfo info = new ImageInfo(photoPaths.get(i));
                    MagickImage image = new MagickImage(info);
                    // Photo i starts at (height-overlap)*i, so each later photo is drawn over the
                    // bottom overlap rows of the one before it.
                    scale.compositeImage(38,image,0, ((currentHeight - overlap) * i));
                }


                scale.setCompression(5);
                scale.setFileName(outputPath);
                scale.writeImage(new ImageInfo(outputPath));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null; the outcome is reported only by whether the file exists.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        notifyResult(integer);
    }

    protected void notifyResult(Integer integer){
        super.onPostExecute(integer);
        if (new File(outputPath).exists()) {
            callback.finish(outputPath);
        } else {
            callback.error("composite error");
        }
    }
}
