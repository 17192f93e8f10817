/*
 * Template for per-pixel colour filters: apply unpacks each ARGB pixel into one shared rgb array,
 * lets a subclass's filterColor rewrite that array in place, then repacks it with the pixel's own
 * alpha. Subclasses may push values outside 0..1, because toByte clamps them at the end. The
 * static helpers clamp, mix, smoothstep and luminance serve the subclasses and LutFilter.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * A filter that changes each pixel on its own: apply hands every pixel's colour (0..1 per channel)
 * and its texture coordinate (0..1, the pixel centre) to filterColor, then clamps the result.
 */
public class BaseFilter extends GPUFilterBase {

    /**
     * Red, green and blue weights that sum to 1, so a grey pixel keeps its value.
     */
    static final float[] LUMINANCE = {0.2125f, 0.7154f, 0.0721f};

    @Override
    public void apply(int[] pixels, int width, int height) {
        // One array is reused for every pixel, so filterColor must write its result into it rather
        // than keep a reference.
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int c = pixels[i];
                rgb[0] = ((c >> 16) & 0xff) / 255f;
                rgb[1] = ((c >> 8) & 0xff) / 255f;
                rgb[2] = (c & 0xff) / 255f;
                // Pixel centres: for width 4, x=0 maps to 0.125 and x=3 maps to 0.875.
                filterColor(rgb, (x + 0.5f) / width, (y + 0.5f) / height);
                pixels[i] = (c & 0xff000000) | (toByte(rgb[0]) << 16) | (toByte(rgb[1]) << 8) | toByte(rgb[2]);
            }
        }
    }

    protected void filterColor(float[] rgb, float x, float y) {
    }

    static int toByte(float v) {
        // For example, 0.5 gives round(127.5) = 128, -0.2 gives 0 and 1.3 gives 255.
        return Math.round(clamp(v, 0f, 1f) * 255f);
    }

    static float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }

    static float luminance(float[] rgb) {
        return rgb[0] * LUMINANCE[0] + rgb[1] * LUMINANCE[1] + rgb[2] * LUMINANCE[2];
    }

    static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    static float smoothstep(float edge0, float edge1, float x) {
        // With edges 0 and 1 and x=0.25, t is 0.25 and the result is 0.0625 * 2.5 = 0.15625.
        float t = clamp((x - edge0) / (edge1 - edge0), 0f, 1f);
        return t * t * (3f - 2f * t);
    }
}
