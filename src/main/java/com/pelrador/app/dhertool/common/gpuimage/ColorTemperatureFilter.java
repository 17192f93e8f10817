/*
 * Converts each pixel to YIQ, shifts Q by the tint, converts back to RGB, then blends toward an
 * overlay of the warm colour by the weight stored in temperature.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * White balance: the tint moves the YIQ Q channel, then a warm overlay (0.93, 0.54, 0) is mixed
 * in by the temperature's distance from 5000 K (negative below it); 5000 and tint 0 leave the
 * image as it is.
 */
public class ColorTemperatureFilter extends BaseFilter {

    private static final float[] WARM = {0.93f, 0.54f, 0.0f};
    private float temperature;
    private float tint;

    public ColorTemperatureFilter(float temperature, float tint) {
        setTemperature(temperature);
        this.tint = tint;
    }

    public void setTemperature(float temperature) {
        // Maps kelvin to a blend weight that is steeper below 5000: 4000 gives 0.0004 * -1000 =
        // -0.4 and 7000 gives 0.00006 * 2000 = 0.12.
        this.temperature = temperature < 5000 ? 0.0004f * (temperature - 5000f) : 0.00006f * (temperature - 5000f);
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float yy = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        float i = 0.596f * rgb[0] - 0.274f * rgb[1] - 0.322f * rgb[2];
        float q = 0.211f * rgb[0] - 0.523f * rgb[1] + 0.312f * rgb[2];
        // A tint of 1 moves Q by 0.05226, and Q is kept within plus or minus 0.5226.
        q = clamp(q + tint * 0.5226f * 0.1f, -0.5226f, 0.5226f);
        float[] c = {
                yy + 0.956f * i + 0.621f * q,
                yy - 0.272f * i - 0.647f * q,
                yy - 1.106f * i + 1.703f * q};
        for (int ch = 0; ch < 3; ch++) {
            // Overlay blend: for a red value of 0.25 this gives 2 * 0.25 * 0.93 = 0.465, and a
            // negative weight in mix moves the colour away from it.
            float warm = c[ch] < 0.5f ? 2f * c[ch] * WARM[ch] : 1f - 2f * (1f - c[ch]) * (1f - WARM[ch]);
            rgb[ch] = mix(c[ch], warm, temperature);
        }
    }
}
