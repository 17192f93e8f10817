package com.pelrador.app.dhertool.bitmapmake.composite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

/**
 * Stacks the header bitmap, the photo file and the footer bitmap top to bottom over a stretched
 * background, writes a JPEG path and reports it through the callback.
 */
public class ShareImageComposer extends AsyncTask<Object, Integer, Integer> {

    private Bitmap headerBitmap;
    private Bitmap footerBitmap;
    private String photoPath;
    private MagickImage header;
    private MagickImage footer;
    private MagickImage photo;
    private MagickImage background;
    private String outputPath ;
    private Context context;
    private ResultCallback callback;

    private int padding = 0;

    public ShareImageComposer(Bitmap _headerBitmap,Bitmap _footerBitmap, String _photoPath,int _padding ,Context _context,ResultCallback _callback) {
        headerBitmap = _headerBitmap;
        footerBitmap = _footerBitmap;
        photoPath = _photoPath;
        padding = _padding;
        context = _context;
        callback = _callback;
        // The file name is fixed, so every run overwrites the previous share image.
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/dh_xxx_composite.jpg";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // MagickImage is built here from encoded bytes, so each Bitmap is first compressed to
            // full-quality PNG.
            Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dh_composite_background);
            ByteArrayOutputStream baos_slim = new ByteArrayOutputStream();
            backgroundBitmap.compress(Bitmap.CompressFormat.PNG,100,baos_slim);
            ImageInfo info = new ImageInfo();
            info.setMagick("png");
            background = new MagickImage(info, baos_slim.toByteArray());

            ImageInfo info_header = new ImageInfo();
            ByteArrayOutputStream baos_header = new ByteArrayOutputStream();
            headerBitmap.compress(Bitmap.CompressFormat.PNG,100,baos_header);
            header = new MagickImage(info_header,baos_header.toByteArray());

            ImageInfo info_photo = new ImageInfo(photoPath);
            photo = new MagickImage(info_photo);

            ImageInfo info_footer = new ImageInfo();
            ByteArrayOutputStream baos_footer = new ByteArrayOutputStream();
            footerBitmap.compress(Bitmap.CompressFormat.PNG,100,baos_footer);
            footer = new MagickImage(info_footer,baos_footer.toByteArray());
        } catch (MagickException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Integer doInBackground(Object... objects) {
        try {
            // Deleting stale output first lets notifyResult treat the file's existence as the only
            // success signal.
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            if (background != null) {
                int currentWidth = photo.getWidth();
                int currentHeight = photo.getHeight();

                // With a 1000x800 photo and padding 20, the canvas is 1040 wide and 820 plus the
                // header and footer heights tall.
                int newWidth = currentWidth + 2 * padding;
                int newHeight = currentHeight + padding;
                MagickImage scale = background.scaleImage(newWidth, newHeight + headerBitmap.getHeight() + footerBitmap.getHeight());

                scale.compositeImage(38,header,0,0);
                scale.compositeImage(38, photo, padding, header.getHeight());
                // The footer starts one padding gap below the photo's bottom edge.
                scale.compositeImage(38,footer,0,padding + header.getHeight() + photo.getHeight());

                scale.setCompression(5);
                scale.setFileName(outputPath);
                scale.writeImage(new ImageInfo(outputPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The return value is always null; success is judged only by the output file.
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
