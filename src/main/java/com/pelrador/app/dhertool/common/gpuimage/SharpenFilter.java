/*
 * Sharpens a packed ARGB pixel array in place by overriding apply, since each output pixel needs
 * its four neighbours and not just its own colour.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * centre * (1 + 4 * sharpness) - (left + right + top + bottom) * sharpness per channel, the edge
 * pixels repeating at the border; 0 leaves the image as it is.
 */
public class SharpenFilter extends BaseFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        // Neighbours come from this copy, so pixels already written in this pass never feed later
        // ones.
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int centre = source[y * width + x];
                // Clamped indices make a border pixel use itself for the missing neighbour.
                int left = source[y * width + Math.max(x - 1, 0)];
                int right = source[y * width + Math.min(x + 1, width - 1)];
                int top = source[Math.max(y - 1, 0) * width + x];
                int bottom = source[Math.min(y + 1, height - 1) * width + x];
                int result = centre & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    float c = ((centre >> shift) & 0xff) / 255f;
                    float sum = (((left >> shift) & 0xff) + ((right >> shift) & 0xff)
                            + ((top >> shift) & 0xff) + ((bottom >> shift) & 0xff)) / 255f;
                    // On a flat area the terms cancel: with sharpness 0.5 and every value 0.5, 0.5
                    // * 3 - 2.0 * 0.5 = 0.5, so the pixel is unchanged.
                    result |= toByte(c * (1f + 4f * sharpness) - sum * sharpness) << shift;
                }
                pixels[y * width + x] = result;
            }
        }
    }
}
