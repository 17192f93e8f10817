/*
 * loadFromStream replaces up to four of the identity tables in curves; until it does, or for
 * curves it fails to reach, values map to themselves. filterColor turns each channel into a byte,
 * looks it up in that channel's table, then passes the result through the composite table.
 */
package com.pelrador.app.dhertool.common.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tone curves from a Photoshop .acv file: big-endian int16 version and curve count, then per curve
 * an int16 point count and (output, input) int16 pairs in 0..255. Curves 0..3 are the RGB
 * composite, red, green and blue; the points are joined by a natural cubic spline into 256-entry
 * tables. Each channel goes through its own curve, then through the composite.
 */
public class PresetFilter extends BaseFilter {

    /**
     * Index 0 is the composite and 1 to 3 are red, green and blue; each table maps 0..255 to
     * 0..255.
     */
    private int[][] curves = {identity(), identity(), identity(), identity()};

    public void loadFromStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            // The version is read and ignored.
            in.readShort();
            int count = in.readShort();
            for (int c = 0; c < count; c++) {
                int n = in.readShort();
                float[] xs = new float[n];
                float[] ys = new float[n];
                for (int p = 0; p < n; p++) {
                    // Each point is stored output first, so ys is read before xs.
                    ys[p] = in.readShort();
                    xs[p] = in.readShort();
                }
                // Curves after the fourth are still read, which keeps the stream position, but
                // they are dropped.
                if (c < 4) {
                    curves[c] = spline(xs, ys);
                }
            }
            // If an IOException occurs, curves read before it keep their new tables and the rest
            // keep their old ones.
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int ch = 0; ch < 3; ch++) {
            // A channel value of 0.5 becomes byte 128; the channel's curve maps that byte, and the
            // composite maps the result.
            int v = curves[ch + 1][toByte(rgb[ch])];
            rgb[ch] = curves[0][v] / 255f;
        }
    }

    private static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
        return table;
    }

    private static int[] spline(float[] xs, float[] ys) {
        int n = xs.length;
        // Fewer than two points cannot form a curve, so the table stays the identity.
        if (n < 2) {
            return identity();
        }
        // second derivatives of the natural spline (zero at both ends)
        float[] d2 = new float[n];
        float[] u = new float[n];
        // Forward sweep of the tridiagonal system; d2[0] and u[0] stay 0, which is the natural end
        // condition.
        for (int i = 1; i < n - 1; i++) {
            float sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            float p = sig * d2[i - 1] + 2f;
            d2[i] = (sig - 1f) / p;
            float dy = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6f * dy / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        // Back substitution; d2[n-1] stays 0, and d2[0] ends as 0 because u[0] is 0.
        for (int k = n - 2; k >= 0; k--) {
            d2[k] = d2[k] * d2[k + 1] + u[k];
        }
        int[] table = new int[256];
        int seg = 0;
        for (int x = 0; x < 256; x++) {
            float value;
            // Before the first point and after the last one the curve stays flat at the end
            // values.
            if (x <= xs[0]) {
                value = ys[0];
            } else if (x >= xs[n - 1]) {
                value = ys[n - 1];
            } else {
                // x rises by one each step, so seg only moves forward; this relies on xs being in
                // increasing order.
                while (x > xs[seg + 1]) {
                    seg++;
                }
                float h = xs[seg + 1] - xs[seg];
                float a = (xs[seg + 1] - x) / h;
                float b = (x - xs[seg]) / h;
                // Linear mix of the segment's ends plus a cubic correction from the second
                // derivatives; the two points (0,0) and (255,255) give value = x.
                value = a * ys[seg] + b * ys[seg + 1]
                        + ((a * a * a - a) * d2[seg] + (b * b * b - b) * d2[seg + 1]) * h * h / 6f;
            }
            // Rounded and clamped because the spline can overshoot 0..255 between points.
            table[x] = Math.round(clamp(value, 0f, 255f));
        }
        return table;
    }
}
