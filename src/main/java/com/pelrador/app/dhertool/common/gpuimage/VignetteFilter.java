/*
 * Per-pixel vignette through the filterColor hook: each pixel's distance from center picks a blend
 * amount, and the three channels move toward color by it.
 */
package com.pelrador.app.dhertool.common.gpuimage;

import android.graphics.PointF;

/**
 * Mixes toward the vignette colour by smoothstep(start, end, distance from the centre) times the
 * strength; the distance is in texture coordinates (0..1 on both axes).
 */
public class VignetteFilter extends BaseFilter {

    private PointF center;
    private float[] color;
    private float start;
    private float end;
    private float strength = 1.0f;

    public VignetteFilter() {
        this(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
    }

    public VignetteFilter(PointF center, float[] color, float start, float end) {
        // center and color are stored by reference, so later changes to the caller's objects show
        // in the next pass.
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setVignetteStrength(float strength) {
        this.strength = strength;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float d = (float) Math.hypot(x - center.x, y - center.y);
        // With the defaults, a pixel within 0.3 of the centre is untouched, and the corners, about
        // 0.707 away, stay just short of the 0.75 full-blend edge.
        float percent = smoothstep(start, end, d) * strength;
        for (int ch = 0; ch < 3; ch++) {
            rgb[ch] = mix(rgb[ch], color[ch], percent);
        }
    }
}
