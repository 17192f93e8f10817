/*
 * Describes one preset photo filter and turns it into a GPU filter chain. The constructor fills
 * the title, icon, raw LUT resource and a map of adjustment values from a fixed table keyed by the
 * preset type. createFilterGroup later reads rawResourceId and filterParams to build a
 * FilterGroup. Its first stage is the LUT, followed by one adjustment filter per map entry in
 * GPUImageFilterType declaration order. The item holds only ints, strings, booleans, enums and a
 * HashMap, so it can be serialized and handed between screens. A fresh FilterGroup is built on
 * every call rather than stored on the item.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager.model;

import android.content.Context;
import android.graphics.PointF;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.gpuimage.BaseFilter;
import com.pelrador.app.dhertool.common.gpuimage.BrightnessFilter;
import com.pelrador.app.dhertool.common.gpuimage.ContrastFilter;
import com.pelrador.app.dhertool.common.gpuimage.ExposureFilter;
import com.pelrador.app.dhertool.common.gpuimage.FilterGroup;
import com.pelrador.app.dhertool.common.gpuimage.HazeFilter;
import com.pelrador.app.dhertool.common.gpuimage.MonochromeFilter;
import com.pelrador.app.dhertool.common.gpuimage.PresetFilter;
import com.pelrador.app.dhertool.common.gpuimage.RgbFilter;
import com.pelrador.app.dhertool.common.gpuimage.SaturationFilter;
import com.pelrador.app.dhertool.common.gpuimage.SharpenFilter;
import com.pelrador.app.dhertool.common.gpuimage.VignetteFilter;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The constructor sets only itemType, title, rawResourceId, assetName, iconResId and filterParams.
 * visible, enabled, description and sortOrder keep their Java defaults (false, null, 0) until a
 * caller assigns them. filterParams stores each value as a decimal string that createFilterGroup
 * parses with Float.parseFloat, so every value must be a valid float literal.
 */
public class DHFilterItem implements Serializable {
    /**
     * 效果item的类型
     */
    public DHMovieMakeImageFilterItemType itemType;
    /**
     * 是否可见
     */
    public boolean visible;
    /**
     * 是否使能
     */
    public boolean enabled;
    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public String description;
    /**
     * 用于标定资源文件
     */
    public String assetName;
    /**
     * 排列顺序
     */
    public int sortOrder;
    /**
     * 原生滤镜资源Id
     */
    public int rawResourceId;
    /**
     * 原生滤镜相关参数
     */
    public HashMap<GPUImageFilterType, String> filterParams;
    /**
     * 图标资源Id
     */
    public int iconResId;

    /**
     * Fills the preset from a hard-coded table. Every DHMovieMakeImageFilterItemType constant has
     * a case, so these fields are assigned for any non-null type, while a null type makes the
     * switch throw NullPointerException. Each call creates its own HashMap, so editing one item's
     * filterParams never affects another item of the same type.
     */
    public DHFilterItem(DHMovieMakeImageFilterItemType type) {
        this.itemType = type;

        switch (type) {
            // The original photo: rawResourceId -1 is the marker createFilterGroup checks to skip
            // all processing, and the map stays empty.
            case YUAN_PIAN:
                this.title = "原片";
                this.rawResourceId = -1;
                this.assetName = "";
                this.iconResId = R.drawable.yuan_pian;
                this.filterParams = new HashMap<>();
                break;
            // Nine adjustments plus the LUT, tied with KONG_BU_JING_SONG for the longest chain.
            // createFilterGroup runs them as LUT, brightness 0.05, monochrome 0.21, sharpen 0.15,
            // vignette 1.11, exposure 0.05, contrast 0.92, haze 0.05, saturation 1.15, then green
            // 1.00, giving ten filters.
            case JING_DIAN_JIAO_PIAN:
                this.title = "经典胶片";
                this.rawResourceId = R.raw.jing_dian_jiao_pian;
                this.assetName = "jing_dian_jiao_pian";
                this.iconResId = R.drawable.jing_dian_jiao_pian;
                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "1.15");
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.05");
                this.filterParams.put(GPUImageFilterType.RGBGREENFILTER, "1.00");
                this.filterParams.put(GPUImageFilterType.CONTRASTFILTER, "0.92");
                this.filterParams.put(GPUImageFilterType.BRIGHTNESSFILTER, "0.05");
                this.filterParams.put(GPUImageFilterType.MONOCHROMEFILTER, "0.21");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.11");
                this.filterParams.put(GPUImageFilterType.EXPOSUREFILTER, "0.05");
                break;
            // Only four adjustments; a type with no key simply adds no stage, so no default value
            // is filled in for it.
            case WEI_MEI_ZHI_GAN:
                this.title = "唯美质感";
                this.rawResourceId = R.raw.wei_mei_zhi_gan;
                this.assetName = "wei_mei_zhi_gan";
                this.iconResId = R.drawable.wei_mei_zhi_gan;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "0.75");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.25");
                this.filterParams.put(GPUImageFilterType.EXPOSUREFILTER, "0.07");
                break;
            case CONG_CONG_NA_NIAN:
                this.title = "匆匆那年";
                this.rawResourceId = R.raw.cong_cong_na_nian;
                this.assetName = "cong_cong_na_nian";
                this.iconResId = R.drawable.cong_cong_na_nian;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.05");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.11");
                break;
            // MONOCHROMEFILTER at 0.00 still adds a MonochromeFilter stage with intensity 0; a
            // stage disappears only when its key is removed, not when its value is zeroed.
            case HAO_LAI_WU:
                this.title = "好莱坞";
                this.rawResourceId = R.raw.hao_lai_wu;
                this.assetName = "hao_lai_wu";
                this.iconResId = R.drawable.hao_lai_wu;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "0.79");
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.05");
                this.filterParams.put(GPUImageFilterType.RGBREDFILTER, "0.97");
                this.filterParams.put(GPUImageFilterType.MONOCHROMEFILTER, "0.00");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.50");
                break;
            case NONG_YU_QI_ZHI:
                this.title = "浓郁气质";
                this.rawResourceId = R.raw.nong_yu_qi_zhi;
                this.assetName = "nong_yu_qi_zhi";
                this.iconResId = R.drawable.nong_yu_qi_zhi;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "1.00");
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.07");
                this.filterParams.put(GPUImageFilterType.CONTRASTFILTER, "1.05");
                this.filterParams.put(GPUImageFilterType.BRIGHTNESSFILTER, "0.03");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.45");
                break;
            case RU_MENG_RU_ZUI:
                this.title = "如梦如醉";
                this.rawResourceId = R.raw.ru_meng_ru_zui;
                this.assetName = "ru_meng_ru_zui";
                this.iconResId = R.drawable.ru_meng_ru_zui;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "0.85");
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.05");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.33");
                break;
            case CAN_LAN_REN_SHENG:
                this.title = "绚烂人生";
                this.rawResourceId = R.raw.xuan_lan_ren_sheng;
                this.assetName = "xuan_lan_ren_sheng";
                this.iconResId = R.drawable.xuan_lan_ren_sheng;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "1.11");
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.16");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.50");
                break;
            case YI_LV_YANG_GUANG:
                this.title = "一缕阳光";
                this.rawResourceId = R.raw.yi_lv_yang_guang;
                this.assetName = "yi_lv_yang_guang";
                this.iconResId = R.drawable.yi_lv_yang_guang;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "0.97");
                this.filterParams.put(GPUImageFilterType.RGBREDFILTER, "1.05");
                this.filterParams.put(GPUImageFilterType.CONTRASTFILTER, "0.88");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.EXPOSUREFILTER, "0.07");
                break;
            case QING_SE_NIAN_HUA:
                this.title = "青涩年华";
                this.rawResourceId = R.raw.qing_se_nian_hua;
                this.assetName = "qing_se_nian_hua";
                this.iconResId = R.drawable.qing_se_nian_hua;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "0.87");
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.17");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.RGBGREENFILTER, "1.03");
                break;

            // Shares its raw LUT and assetName with KONG_BU_JING_SONG; the two presets differ only
            // in their adjustment values and icon.
            case LAO_DIAN_YING:
                this.title = "老电影";
                this.rawResourceId = R.raw.laodianying_kongbudianying;
                this.assetName = "laodianying_kongbudianying";
                this.iconResId = R.drawable.lao_dian_ying;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "0.00");
                // Haze may be negative here; the parsed value goes to HazeFilter unchanged.
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "-0.07");
                this.filterParams.put(GPUImageFilterType.CONTRASTFILTER, "1.22");
                this.filterParams.put(GPUImageFilterType.MONOCHROMEFILTER, "0.48");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.45");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                break;
            // Sets both green 1.19 and blue 0.97, which become two separate RgbFilter stages in
            // createFilterGroup.
            case KONG_BU_JING_SONG:
                this.title = "恐怖惊悚";
                this.rawResourceId = R.raw.laodianying_kongbudianying;
                this.assetName = "laodianying_kongbudianying";
                this.iconResId = R.drawable.kong_bu_jing_song;

                this.filterParams = new HashMap<>();
                this.filterParams.put(GPUImageFilterType.SATURATIONFILTER, "0.00");
                this.filterParams.put(GPUImageFilterType.HAZEFILTER, "0.20");
                this.filterParams.put(GPUImageFilterType.RGBGREENFILTER, "1.19");
                this.filterParams.put(GPUImageFilterType.RGBBLUEFILTER, "0.97");
                this.filterParams.put(GPUImageFilterType.CONTRASTFILTER, "2.03");
                this.filterParams.put(GPUImageFilterType.BRIGHTNESSFILTER, "0.00");
                this.filterParams.put(GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(GPUImageFilterType.VIGNETTEFILTER, "1.45");
                this.filterParams.put(GPUImageFilterType.EXPOSUREFILTER, "0.05");
                break;
        }
    }

    /**
     * Preset identifiers, each mapped to its table entry by the constructor's switch. A constant
     * without a case would leave title and filterParams null and rawResourceId 0, which
     * createFilterGroup would then try to open as a resource.
     */
    public enum DHMovieMakeImageFilterItemType {
        YUAN_PIAN, //原片
        JING_DIAN_JIAO_PIAN, //经典胶片
        WEI_MEI_ZHI_GAN, //唯美质感
        CONG_CONG_NA_NIAN, //葱葱那年
        HAO_LAI_WU, //好莱坞
        NONG_YU_QI_ZHI, //浓郁气质
        RU_MENG_RU_ZUI, //如梦如醉
        CAN_LAN_REN_SHENG, //灿烂人生
        YI_LV_YANG_GUANG, //一缕阳光
        QING_SE_NIAN_HUA, //青涩年华
        LAO_DIAN_YING, //老电影
        KONG_BU_JING_SONG, //恐怖惊悚
    }

    /**
     * Adjustment kinds usable as filterParams keys. Because the chain follows this declaration
     * order, moving a constant changes the order of stages, and so the rendering, for every preset
     * that uses it.
     */
    public enum GPUImageFilterType {
        BRIGHTNESSFILTER, //亮度
        MONOCHROMEFILTER, //黑白
        SHARPENFILTER, //锐化
        VIGNETTEFILTER, //暗角
        EXPOSUREFILTER, //曝光
        CONTRASTFILTER, //对比度
        HAZEFILTER, //阴影
        SATURATIONFILTER, //饱和度
        RGBREDFILTER, //RGB-red
        RGBGREENFILTER, //RGB-green
        RGBBLUEFILTER, //RGB-blue
    }

    /**
     * Builds a new list and FilterGroup and reopens the raw resource on every call, so a caller
     * that wants to reuse a chain should keep the returned group.
     */
    public FilterGroup createFilterGroup(Context context) {
        List<BaseFilter> filters = new ArrayList<>();

        // Adjustments are applied only together with a LUT. When rawResourceId is -1 the whole
        // loop is skipped, so any filterParams on such an item are ignored and the group is empty.
        if (rawResourceId != -1) {
            // openRawResource throws Resources.NotFoundException if the id does not name a raw
            // resource.
            InputStream lutInputStream = context.getResources().openRawResource(rawResourceId);
            PresetFilter lutFilter = new PresetFilter();
            // The LUT is loaded and added first, so every adjustment below works on its output.
            lutFilter.loadFromStream(lutInputStream);
            filters.add(lutFilter);
            HashMap<GPUImageFilterType, String> hashMap = filterParams;
            // The adjustment filters after the preset follow the enum order, so a preset renders
            // the same on every launch. Keys are unique, so each filter type is added at most once.
            Set<GPUImageFilterType> set = new TreeSet<>(hashMap.keySet());
            for (GPUImageFilterType type : set) {
                // Parsed one entry at a time; a non-numeric string throws NumberFormatException
                // and no group is returned.
                float value = Float.parseFloat(hashMap.get(type));
                switch (type) {
                    case BRIGHTNESSFILTER:
                        BrightnessFilter brightnessFilter = new BrightnessFilter();
                        brightnessFilter.setBrightness(value);
                        filters.add(brightnessFilter);
                        break;
                    case MONOCHROMEFILTER:
                        MonochromeFilter thresholdFilter = new MonochromeFilter();
                        thresholdFilter.setIntensity(value);
                        filters.add(thresholdFilter);
                        break;
                    case SHARPENFILTER:
                        SharpenFilter sharpenFilter = new SharpenFilter();
                        sharpenFilter.setSharpness(value);
                        filters.add(sharpenFilter);
                        break;
                    case VIGNETTEFILTER:
                        VignetteFilter vignetteFilter = new VignetteFilter();
                        // The vignette centre is always fixed at (0.5, 0.5); only its start comes
                        // from the preset, for example 1.11 for JING_DIAN_JIAO_PIAN.
                        vignetteFilter.setCenter(new PointF(0.5f, 0.5f));
                        vignetteFilter.setStart(value);
                        filters.add(vignetteFilter);
                        break;
                    case EXPOSUREFILTER:
                        ExposureFilter exposureFilter = new ExposureFilter();
                        exposureFilter.setExposure(value);
                        filters.add(exposureFilter);
                        break;
                    case CONTRASTFILTER:
                        ContrastFilter contrastFilter = new ContrastFilter();
                        contrastFilter.setContrast(value);
                        filters.add(contrastFilter);
                        break;
                    case HAZEFILTER:
                        HazeFilter hazeFilter = new HazeFilter();
                        hazeFilter.setHaze(value);
                        filters.add(hazeFilter);
                        break;
                    case SATURATIONFILTER:
                        SaturationFilter saturationFilter = new SaturationFilter();
                        saturationFilter.setSaturation(value);
                        filters.add(saturationFilter);
                        break;
                    // Each RGB key gets its own RgbFilter with only one channel set, and the other
                    // channels are left at RgbFilter's starting values. A preset with two channel
                    // keys therefore gets two RgbFilter stages rather than one combined filter.
                    case RGBREDFILTER:
                        RgbFilter rgbFilter = new RgbFilter();
                        rgbFilter.setRed(value);
                        filters.add(rgbFilter);
                        break;
                    case RGBGREENFILTER:
                        RgbFilter rgbFilter1 = new RgbFilter();
                        rgbFilter1.setGreen(value);
                        filters.add(rgbFilter1);
                        break;
                    case RGBBLUEFILTER:
                        RgbFilter rgbFilter2 = new RgbFilter();
                        rgbFilter2.setBlue(value);
                        filters.add(rgbFilter2);
                        break;
                }
            }
        }
        // For a preset with a LUT the list holds the LUT plus one filter per key, for example 1 +
        // 4 = 5 stages for WEI_MEI_ZHI_GAN.
        return new FilterGroup(filters);
    }
}
