/*
 * setBitmap copies the table bitmap into an int array once, and apply then maps each pixel in
 * place; without a table apply returns at once. For each pixel, apply finds the two blue tiles,
 * sample reads a bilinear colour from each, and the two are mixed by blue's fractional part and
 * repacked with the pixel's alpha.
 */
package com.pelrador.app.dhertool.common.gpuimage;

import android.graphics.Bitmap;

/**
 * Colour lookup through a 512x512 table of 8x8 tiles of 64x64: blue picks the tile (two tiles,
 * mixed by the fraction of blue*63), red and green the place inside it, read with linear
 * interpolation between the table's cells.
 */
public class LutFilter extends GPUFilterBase {

    private int[] table;
    private int tableWidth;

    public void setBitmap(Bitmap bitmap) {
        tableWidth = bitmap.getWidth();
        // A snapshot, so later changes to the bitmap do not reach the filter; sample assumes
        // 64-pixel tiles laid out 8 to a row.
        table = new int[tableWidth * bitmap.getHeight()];
        bitmap.getPixels(table, 0, tableWidth, 0, 0, tableWidth, bitmap.getHeight());
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        if (table == null) {
            return;
        }
        float[] a = new float[3];
        float[] b = new float[3];
        // Walks the whole array, so width and height are not needed here.
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = ((c >> 16) & 0xff) / 255f;
            float g = ((c >> 8) & 0xff) / 255f;
            // Blue 128 gives 128 / 255 * 63 ≈ 31.62, so tiles 31 and 32 are mixed with t ≈ 0.62.
            float blue = (c & 0xff) / 255f * 63f;
            int tile1 = (int) Math.floor(blue);
            // Capped at 63, the last tile; for blue 255 both tiles are 63 and t is 0.
            int tile2 = Math.min((int) Math.ceil(blue), 63);
            sample(tile1, r, g, a);
            sample(tile2, r, g, b);
            float t = blue - tile1;
            pixels[i] = (c & 0xff000000)
                    | (BaseFilter.toByte(BaseFilter.mix(a[0], b[0], t)) << 16)
                    | (BaseFilter.toByte(BaseFilter.mix(a[1], b[1], t)) << 8)
                    | BaseFilter.toByte(BaseFilter.mix(a[2], b[2], t));
        }
    }

    private void sample(int tile, float r, float g, float[] out) {
        // Tile 31 lies in column 7, row 3, so its corner is at x 448, y 192; red 0.5 adds 31.5.
        float x = (tile % 8) * 64 + r * 63f;
        float y = (tile / 8) * 64 + g * 63f;
        int x0 = (int) x;
        int y0 = (int) y;
        // The neighbour stays inside the tile, so interpolation never reads the next tile; at red
        // 1 x0 is already the last column and x1 equals x0.
        int x1 = Math.min(x0 + 1, (tile % 8) * 64 + 63);
        int y1 = Math.min(y0 + 1, (tile / 8) * 64 + 63);
        float fx = x - x0;
        float fy = y - y0;
        for (int ch = 0; ch < 3; ch++) {
            int shift = 16 - ch * 8;
            float top = BaseFilter.mix(channel(x0, y0, shift), channel(x1, y0, shift), fx);
            float bottom = BaseFilter.mix(channel(x0, y1, shift), channel(x1, y1, shift), fx);
            out[ch] = BaseFilter.mix(top, bottom, fy);
        }
    }

    private float channel(int x, int y, int shift) {
        // Row-major index that uses the table's own width.
        return ((table[y * tableWidth + x] >> shift) & 0xff) / 255f;
    }
}
