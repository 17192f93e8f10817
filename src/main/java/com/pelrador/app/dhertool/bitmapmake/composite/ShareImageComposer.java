/*
 * Combines a header bitmap, a photo file and a footer bitmap into one vertical JPEG over a
 * stretched background drawable. onPreExecute decodes the background and the photo, doInBackground
 * draws and saves, and notifyResult reports success by checking whether the output file exists.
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
import android.os.Environment;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;

public class ShareImageComposer extends AsyncTask<Object, Integer, Integer> {

    private Bitmap headerBitmap;
    private Bitmap footerBitmap;
    private String photoPath;
    private Bitmap header;
    private Bitmap footer;
    private Bitmap photo;
    private Bitmap background;
    /**
     * Fixed path at the external storage root; each run deletes and rewrites it.
     */
    private String outputPath ;
    private Context context;
    private ResultCallback callback;

    /**
     * Margin on each side of the photo, and the gap between the photo and the footer.
     */
    private int padding = 0;

    public ShareImageComposer(Bitmap _headerBitmap,Bitmap _footerBitmap, String _photoPath,int _padding ,Context _context,ResultCallback _callback) {
        headerBitmap = _headerBitmap;
        footerBitmap = _footerBitmap;
        photoPath = _photoPath;
        padding = _padding;
        context = _context;
        callback = _callback;
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/dh_xxx_composite.jpg";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        background = BitmapFactory.decodeResource(context.getResources(), R.drawable.dh_composite_background);
        header = headerBitmap;
        photo = BitmapFactory.decodeFile(photoPath);
        footer = footerBitmap;
    }

    @Override
    protected Integer doInBackground(Object... objects) {
        try {
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            // A null background skips drawing and leaves no file, so the callback gets an error.
            if (background != null) {
                int currentWidth = photo.getWidth();
                int currentHeight = photo.getHeight();

                int newWidth = currentWidth + 2 * padding;
                int newHeight = currentHeight + padding;
                // The canvas is photo width + 2 * padding wide and photo height + padding + both
                // banner heights tall. Example: a 1000 by 800 photo, padding 20 and 208-pixel
                // banners give 1040 by 1236.
                Bitmap scale = Bitmap.createScaledBitmap(background, newWidth, newHeight + headerBitmap.getHeight() + footerBitmap.getHeight(), true)
                        .copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(scale);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

                canvas.drawBitmap(header, 0, 0, paint);
                // The photo goes right under the header, inset by padding.
                canvas.drawBitmap(photo, padding, header.getHeight(), paint);
                // The footer starts after the photo plus the padding gap, 1028 in the example, so
                // it ends exactly at the canvas bottom.
                canvas.drawBitmap(footer, 0, padding + header.getHeight() + photo.getHeight(), paint);

                FileOutputStream out = new FileOutputStream(outputPath);
                scale.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }
        } catch (Exception e) {
            // Errors are only logged; the missing file then leads to the error callback.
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
        if (new File(outputPath).exists()) {
            callback.finish(outputPath);
        } else {
            callback.error("composite error");
        }
    }
}
