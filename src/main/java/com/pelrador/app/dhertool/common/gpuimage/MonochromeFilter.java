package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Overlays a warm tint (0.6, 0.45, 0.3) on the luminance grey and mixes that in by intensity.
 */
public class MonochromeFilter extends BaseFilter {

    private static final float[] COLOR = {0.6f, 0.45f, 0.3f};
    private float intensity = 1.0f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float luma = luminance(rgb);
        for (int ch = 0; ch < 3; ch++) {
            float tinted = luma < 0.5f ? 2f * luma * COLOR[ch] : 1f - 2f * (1f - luma) * (1f - COLOR[ch]);
            rgb[ch] = mix(rgb[ch], tinted, intensity);
        }
    }
}
