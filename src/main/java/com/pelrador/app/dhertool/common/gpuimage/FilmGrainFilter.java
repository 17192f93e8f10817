/*
 * Reads the grain colour at each pixel's normalised position in the texture set through
 * setTexture. With no texture set, each colour stays as it is.
 */
package com.pelrador.app.dhertool.common.gpuimage;

import android.graphics.Bitmap;

/**
 * Overlay blend of the grain texture, stretched over the image.
 */
public class FilmGrainFilter extends BaseFilter {

    private Bitmap texture;

    public void setTexture(Bitmap texture) {
        this.texture = texture;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        if (texture == null) {
            return;
        }
        // Scales 0..1 to texture pixels; the min keeps positions near 1 in the last column, so a
        // width of 100 yields indices up to 99.
        int t = texture.getPixel(Math.min((int) (x * texture.getWidth()), texture.getWidth() - 1),
                Math.min((int) (y * texture.getHeight()), texture.getHeight() - 1));
        for (int ch = 0; ch < 3; ch++) {
            float g = ((t >> (16 - ch * 8)) & 0xff) / 255f;
            // Below 0.5 the base multiplies and above it screens. Grain 0.5 keeps the base
            // unchanged: 0.3 gives 2 * 0.3 * 0.5 = 0.3, and 0.75 gives 1 - 2 * 0.25 * 0.5 = 0.75.
            rgb[ch] = rgb[ch] < 0.5f ? 2f * rgb[ch] * g : 1f - 2f * (1f - rgb[ch]) * (1f - g);
        }
    }
}
