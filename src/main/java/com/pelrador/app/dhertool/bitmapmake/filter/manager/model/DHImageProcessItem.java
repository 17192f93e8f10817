/*
 * Describes one manual adjustment tool. The constructor maps a DHMakeImageProcessType to an icon,
 * a localized label and a GPU filter set to a starting value, and records whether the tool shows
 * extra controls. Each instance builds its own filter object, so changing one item's filter does
 * not change another's. The slider position is kept separately in progress, which always starts at
 * 0.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.gpuimage.BaseFilter;
import com.pelrador.app.dhertool.common.gpuimage.BrightnessFilter;
import com.pelrador.app.dhertool.common.gpuimage.ColorTemperatureFilter;
import com.pelrador.app.dhertool.common.gpuimage.ContrastFilter;
import com.pelrador.app.dhertool.common.gpuimage.ExposureFilter;
import com.pelrador.app.dhertool.common.gpuimage.FilmGrainFilter;
import com.pelrador.app.dhertool.common.gpuimage.HazeFilter;
import com.pelrador.app.dhertool.common.gpuimage.HighlightFilter;
import com.pelrador.app.dhertool.common.gpuimage.LevelsFilter;
import com.pelrador.app.dhertool.common.gpuimage.SaturationFilter;
import com.pelrador.app.dhertool.common.gpuimage.SharpenFilter;
import com.pelrador.app.dhertool.common.gpuimage.VignetteFilter;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHImageProcessItem {

    public DHMakeImageProcessType processType;

    /**
     * Null for ROTATE and APERTURE, which get no filter here; every other type gets one, so
     * callers must check before using it.
     */
    public BaseFilter filter;
    /**
     * True only for VIGNETTE, SHARPEN, PARTICLE and HAZE.
     */
    public boolean hasExtraControls;
    public int progress;

    public int iconRes;
    public String label;

    /**
     * Needs AppHelper to supply a Context, because labels and the grain texture are loaded from
     * resources here.
     */
    public DHImageProcessItem(DHMakeImageProcessType type) {
        Context context = AppHelper.getContext();
        processType = type;
        progress = 0;
        hasExtraControls = false;
        // Every enum constant has a case, while a null type makes the switch throw
        // NullPointerException. Starting values such as contrast 1.0, brightness 0.0, saturation
        // 1.0 and exposure 0.0 go straight into the filter constructors.
        switch (type) {
            case ROTATE:
                iconRes = R.drawable.dm_tool_rotation;
                label = context.getString(R.string.dh_adjust_rotate);
                filter = null;
                break;
            case CONTRAST:
                iconRes = R.drawable.dm_tool_contrast;
                label = context.getString(R.string.dh_adjust_contrast);
                filter = new ContrastFilter(1.0f);
                break;
            case COLOR_TEMPERATURE:
                iconRes = R.drawable.dm_tool_temperature;
                label = context.getString(R.string.dh_adjust_color_temperature);
                filter = new ColorTemperatureFilter(5000f, 0f);
                break;
            case BRIGHTNESS:
                iconRes = R.drawable.dm_tool_brightness;
                label = context.getString(R.string.dh_adjust_brightness);
                filter = new BrightnessFilter(0.0f);
                break;
            case SATURATION:
                iconRes = R.drawable.dm_tool_saturation;
                label = context.getString(R.string.dh_adjust_saturation);
                filter = new SaturationFilter(1.0f);
                break;
            case VIGNETTE:
                iconRes = R.drawable.dm_tool_vignette;
                label = context.getString(R.string.dh_adjust_vignette);
                hasExtraControls = true;
                // The vignette colour is black (all three channels 0) and the centre is fixed at
                // (0.5, 0.5).
                float[] vigColorValues = {0.0f, 0.0f, 0.0f};
                PointF center = new PointF();
                center.x = 0.5f;
                center.y = 0.5f;
                filter = new VignetteFilter(center, vigColorValues, 0.0f, 1.0f);
                progress = 0;
                break;
            case SHARPEN:
                iconRes = R.drawable.dm_tool_sharpness;
                label = context.getString(R.string.dh_adjust_sharpen);
                hasExtraControls = true;
                progress = 0;
                SharpenFilter sharpnessFilter = new SharpenFilter();
                sharpnessFilter.setSharpness(0f);
                filter = sharpnessFilter;
                break;
            case APERTURE:
                iconRes = R.drawable.dm_tool_aperture;
                label = context.getString(R.string.dh_adjust_aperture);
                filter = null;
                break;
            case EXPOSURE:
                iconRes = R.drawable.dm_tool_exposure;
                label = context.getString(R.string.dh_adjust_exposure);
                filter = new ExposureFilter(0.0f);
                break;
            case PARTICLE:
                iconRes = R.drawable.dm_tool_grains;
                label = context.getString(R.string.dh_adjust_particle);
                hasExtraControls = true;
                progress = 0;
                FilmGrainFilter filmGrainFilter = new FilmGrainFilter();
                // The grain bitmap is decoded from resources on every PARTICLE construction, so
                // each such item carries its own texture.
                Bitmap texture = BitmapFactory.decodeResource(AppHelper.getContext().getResources(),
                        R.drawable.add_film_grain);
                filmGrainFilter.setTexture(texture);
                filter = filmGrainFilter;
                break;
            case HAZE:
                iconRes = R.drawable.dm_tool_fade;
                label = context.getString(R.string.dh_adjust_haze);
                hasExtraControls = true;
                progress = 0;
                filter = new HazeFilter();
                break;
            case HIGHLIGHT:
                iconRes = R.drawable.dm_tool_highlights;
                label = context.getString(R.string.dh_adjust_highlight);
                filter = new HighlightFilter(0.0f, 1.0f);
                break;
            case LEVELS:
                iconRes = R.drawable.dm_tool_shadows;
                label = context.getString(R.string.dh_adjust_levels);

                LevelsFilter levelsFilter = new LevelsFilter();
                float values = 3.0f;
                levelsFilter.setLevels(0, values, 1);
                filter = levelsFilter;
                break;
        }
    }

    /**
     * Tool identifiers. A constant without a constructor case would leave the item with a null
     * label and filter and an icon id of 0.
     */
    public enum DHMakeImageProcessType {
        ROTATE, // 旋转
        CONTRAST, // 对比度
        COLOR_TEMPERATURE, // 色温
        BRIGHTNESS, // 亮度
        SATURATION, // 饱和度

        VIGNETTE, // 晕影
        SHARPEN, // 锐化
        APERTURE, // 光圈
        EXPOSURE, // 曝光
        PARTICLE, // 颗粒

        HAZE, // 阴影
        HIGHLIGHT, // 光效
        LEVELS, // 色阶
    }
}
