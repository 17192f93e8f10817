/*
 * Glide transformation that redraws a bitmap with rounded corners. transform hands the source to
 * roundCrop, which paints it through a BitmapShader onto a rounded rectangle of the same size.
 * getId gives Glide a cache key that includes the radius.
 */
package com.pelrador.app.dhertool.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * Description: glide处理图片圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

  /**
   * Corner radius in pixels, converted from dp by the constructors.
   */
  private static float radius = 4f;

  public GlideRoundTransform(Context context) {
    this(context, 4);
    radius = AppHelper.dpToPx(4);
  }

  public GlideRoundTransform(Context context, int dp) {
    super(context);
    radius = AppHelper.dpToPx(dp);
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return roundCrop(pool, toTransform);
  }

  private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
    // A null source gives a null result; the output keeps the source size and ignores outWidth and
    // outHeight.
    if (source == null) return null;

    // Reuses a pooled ARGB_4444 bitmap of the source size when one exists, and otherwise allocates
    // one.
    Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
    if (result == null) {
      result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
              Bitmap.Config.ARGB_4444);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return result;
  }


  @Override
  public String getId() {
    // The key ends with the rounded radius, so a 12.0 px radius gives the class name followed by
    // 12 and different radii cache separately.
    return getClass().getName() + Math.round(radius);
  }
}
