/*
 * Computes one luminance per pixel and multiplies all three channels by the same ratio, so the
 * channels keep their proportions while the brightness moves.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Shadows lift and highlights fall-off on the luminance (0.3 per channel), the colour scaled to the
 * new luminance; shadows 0 and highlights 1 leave the image as it is.
 */
public class HighlightFilter extends BaseFilter {

    private float shadows;
    private float highlights;

    public HighlightFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float l = 0.3f * (rgb[0] + rgb[1] + rgb[2]);
        // Black pixels return here, which also keeps the division by l below from seeing zero.
        if (l <= 0f) {
            return;
        }
        // With shadows 0 the shadow term is -0.76 * l * l, which is clamped to 0; with highlights
        // 1 the highlight term is 0.8 * (1 - l) * (1 - l), which is clamped to 0.
        float shadow = clamp((float) (Math.pow(l, 1.0 / (shadows + 1.0)) - 0.76 * Math.pow(l, 2.0 / (shadows + 1.0))) - l, 0f, 1f);
        float highlight = clamp((float) (1.0 - (Math.pow(1.0 - l, 1.0 / (2.0 - highlights)) - 0.8 * Math.pow(1.0 - l, 2.0 / (2.0 - highlights)))) - l, -1f, 0f);
        // For example, l = 0.5 with a shadow lift of 0.1 and no highlight drop gives a scale of
        // 1.2.
        float scale = (l + shadow + highlight) / l;
        for (int ch = 0; ch < 3; ch++) {
            rgb[ch] *= scale;
        }
    }
}
