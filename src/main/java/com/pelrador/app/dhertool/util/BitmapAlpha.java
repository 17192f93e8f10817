/*
 * Builds a recoloured, semi-transparent copy of a bitmap by rewriting its pixels; the input bitmap
 * is left as it is.
 */
package com.pelrador.app.dhertool.util;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class BitmapAlpha
{
  // alphaPercent is 0-100; every non-transparent pixel is masked with colorMask and given that alpha
  public static Bitmap applyAlpha(Bitmap bitmap, int alphaPercent, int colorMask)
  {
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    // Percent becomes a byte by integer division: 50 gives 12750 / 100 = 127.
    int alpha = alphaPercent * 255 / 100;
    for (int j = 0; j < pixels.length; j++) {
      if (pixels[j] != 0) {
        // Pixels that are exactly 0 stay transparent; others keep only colorMask's bits, e.g.
        // 0x00FFFFFF keeps RGB, under the new alpha.
        pixels[j] = (alpha << 24 | pixels[j] & colorMask);
      }
    }
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
  }
}
