package com.pelrador.app.dhertool.bitmapmake.filter.manager.model;

import android.content.Context;
import android.graphics.PointF;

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

/**
 * Serializable description of one preset filter: an optional raw lookup-table resource plus
 * optional extra adjustments, turned into a GPU filter group on demand.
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

    public DHFilterItem(DHMovieMakeImageFilterItemType type) {
    }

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
     * Builds the chain with the lookup-table preset first, then one filter per filterParams entry.
     * With rawResourceId at -1 the group is empty and filterParams is never read.
     */
    public FilterGroup createFilterGroup(Context context) {
        List<BaseFilter> filters = new ArrayList<>();

        // -1 means no raw resource, and the extra parameters only apply together with one.
        if (rawResourceId != -1) {
            InputStream lutInputStream = context.getResources().openRawResource(rawResourceId);
            PresetFilter lutFilter = new PresetFilter();
            lutFilter.loadFromStream(lutInputStream);
            filters.add(lutFilter);
            HashMap<GPUImageFilterType, String> hashMap = filterParams;
            // HashMap key order is not the enum order, so the order of the adjustment filters
            // after the preset is unspecified. Keys are unique, so each filter type is added at
            // most once.
            Set<GPUImageFilterType> set = hashMap.keySet();
            for (GPUImageFilterType type : set) {
                // Values are kept as strings. Text that is not a number makes parseFloat throw
                // NumberFormatException, and a null value throws NullPointerException.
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
                        // The vignette is always centred at half width and half height. The stored
                        // value only sets where it starts.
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
                    // Each RGB entry gets its own RgbFilter with a single channel set, so red,
                    // green and blue entries give three separate filters.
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
        return new FilterGroup(filters);
    }
}
