/*
 * Describes each preset image filter the app offers and turns it into a GPUImage filter chain. The
 * constructor picks, by preset type, a display title, an icon drawable, a raw tone-curve resource
 * and a map from adjustment kind to its parameter, written as a decimal string. createFilterGroup
 * then loads the curve resource into a tone-curve filter. It follows that filter with one filter
 * per map entry, in the adjustment enum's declared order, and wraps the list in a
 * GPUImageFilterGroup. The preset whose rawResId is -1 yields an empty group.
 */
package com.pelrador.app.dhertool.filter.model;

import android.content.Context;
import android.graphics.PointF;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.filter.DHHazeFilter;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import static com.pelrador.app.dhertool.filter.model.DHFilterItem.GPUImageFilterType.*;

/**
 * One preset, serializable so it can be passed around whole. Fields are public and filled only by
 * the constructor; key is not assigned anywhere in this class.
 */
public class DHFilterItem implements Serializable{
    public String title;
    public DHMovieMakeImageFilterItemType type;
    public boolean isDefault;
    public boolean isRecommended;
    public int iconResId;
    /**
     * Android raw resource id that createFilterGroup passes to openRawResource to read the
     * tone-curve file; -1 is the sentinel that skips all filtering.
     */
    public int rawResId;
    /**
     * Mirrors the raw resource's name; it is empty only for YUAN_PIAN, and LAO_DIAN_YING and
     * KONG_BU_JING_SONG share the same one.
     */
    public String resourceName;
    /**
     * Values stay strings until createFilterGroup parses them with Float.parseFloat, so a
     * non-numeric or null value only fails when the group is built. Being a map, each adjustment
     * kind appears at most once per preset.
     */
    public HashMap<DHFilterItem.GPUImageFilterType, String> filterParams;
    public String key;
    /**
     * The switch has a case for each of the 12 preset constants and no default. A constant added
     * without a case leaves filterParams null and rawResId 0, which createFilterGroup would then
     * try to open as a resource.
     */
    public DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType type) {
        this.type = type;

        switch (type) {
            // Only preset with isDefault set and the only one with rawResId -1, so it renders the
            // image unchanged; its map is empty rather than null.
            case YUAN_PIAN:
                this.title = "原片";
                this.rawResId = -1;
                this.resourceName = "";
                this.iconResId = R.drawable.yuan_pian;
                this.isDefault = true;
                this.filterParams = new HashMap<>();
                break;
            case JING_DIAN_JIAO_PIAN:
                this.title = "经典胶片";
                this.rawResId = R.raw.jing_dian_jiao_pian;
                this.resourceName = "jing_dian_jiao_pian";
                this.iconResId = R.drawable.jing_dian_jiao_pian;
                // Only preset with isRecommended set. The order of the put calls below has no
                // effect, because createFilterGroup sorts the keys before chaining.
                this.isRecommended = true;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "1.15");
                this.filterParams.put(HAZEFILTER, "0.05");
                this.filterParams.put(RGBGREENFILTER, "1.00");
                this.filterParams.put(CONTRASTFILTER, "0.92");
                this.filterParams.put(BRIGHTNESSFILTER, "0.05");
                this.filterParams.put(MONOCHROMEFILTER, "0.21");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(VIGNETTEFILTER, "1.11");
                this.filterParams.put(EXPOSUREFILTER, "0.05");
                break;
            case WEI_MEI_ZHI_GAN:
                this.title = "唯美质感";
                this.rawResId = R.raw.wei_mei_zhi_gan;
                this.resourceName = "wei_mei_zhi_gan";
                this.iconResId = R.drawable.wei_mei_zhi_gan;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "0.75");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(VIGNETTEFILTER, "1.25");
                this.filterParams.put(EXPOSUREFILTER, "0.07");
                break;
            case CONG_CONG_NA_NIAN:
                this.title = "匆匆那年";
                this.rawResId = R.raw.cong_cong_na_nian;
                this.resourceName = "cong_cong_na_nian";
                this.iconResId = R.drawable.cong_cong_na_nian;

                this.filterParams = new HashMap<>();
                this.filterParams.put(HAZEFILTER, "0.05");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(VIGNETTEFILTER, "1.11");
                break;
            case HAO_LAI_WU:
                this.title = "好莱坞";
                this.rawResId = R.raw.hao_lai_wu;
                this.resourceName = "hao_lai_wu";
                this.iconResId = R.drawable.hao_lai_wu;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "0.79");
                this.filterParams.put(HAZEFILTER, "0.05");
                this.filterParams.put(RGBREDFILTER, "0.97");
                this.filterParams.put(MONOCHROMEFILTER, "0.00");
                this.filterParams.put(VIGNETTEFILTER, "1.50");
                break;
            case NONG_YU_QI_ZHI:
                this.title = "浓郁气质";
                this.rawResId = R.raw.nong_yu_qi_zhi;
                this.resourceName = "nong_yu_qi_zhi";
                this.iconResId = R.drawable.nong_yu_qi_zhi;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "1.00");
                this.filterParams.put(HAZEFILTER, "0.07");
                this.filterParams.put(CONTRASTFILTER, "1.05");
                this.filterParams.put(BRIGHTNESSFILTER, "0.03");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(VIGNETTEFILTER, "1.45");
                break;
            case RU_MENG_RU_ZUI:
                this.title = "如梦如醉";
                this.rawResId = R.raw.ru_meng_ru_zui;
                this.resourceName = "ru_meng_ru_zui";
                this.iconResId = R.drawable.ru_meng_ru_zui;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "0.85");
                this.filterParams.put(HAZEFILTER, "0.05");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(VIGNETTEFILTER, "1.33");
                break;
            case CAN_LAN_REN_SHENG:
                this.title = "绚烂人生";
                this.rawResId = R.raw.xuan_lan_ren_sheng;
                this.resourceName = "xuan_lan_ren_sheng";
                this.iconResId = R.drawable.xuan_lan_ren_sheng;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "1.11");
                this.filterParams.put(HAZEFILTER, "0.16");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(VIGNETTEFILTER, "1.50");
                break;
            case YI_LV_YANG_GUANG:
                this.title = "一缕阳光";
                this.rawResId = R.raw.yi_lv_yang_guang;
                this.resourceName = "yi_lv_yang_guang";
                this.iconResId = R.drawable.yi_lv_yang_guang;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "0.97");
                this.filterParams.put(RGBREDFILTER, "1.05");
                this.filterParams.put(CONTRASTFILTER, "0.88");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(EXPOSUREFILTER, "0.07");
                break;
            case QING_SE_NIAN_HUA:
                this.title = "青涩年华";
                this.rawResId = R.raw.qing_se_nian_hua;
                this.resourceName = "qing_se_nian_hua";
                this.iconResId = R.drawable.qing_se_nian_hua;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "0.87");
                this.filterParams.put(HAZEFILTER, "0.17");
                this.filterParams.put(SHARPENFILTER, "0.15");
                this.filterParams.put(RGBGREENFILTER, "1.03");
                break;

            // Shares its tone curve with KONG_BU_JING_SONG; the two differ only in their
            // adjustment parameters. Its haze value of -0.07 is the only negative parameter among
            // the presets.
            case LAO_DIAN_YING:
                this.title = "老电影";
                this.rawResId = R.raw.laodianying_kongbudianying;
                this.resourceName = "laodianying_kongbudianying";
                this.iconResId = R.drawable.lao_dian_ying;

                this.filterParams = new HashMap<>();
                this.filterParams.put(SATURATIONFILTER, "0.00");
                this.filterParams.put(HAZEFILTER, "-0.07");
                this.filterParams.put(CONTRASTFILTER, "1.22");
                this.filterParams.put(MONOCHROMEFILTER, "0.48");
                this.filterParams.put(VIGNETTEFILTER, "1.45");
                this.filterParams.put(SHARPENFILTER, "0.15");
                break;
            case KONG_BU_JING_SONG:
                this.title = "恐怖惊悚";
                this.rawResId = R.raw.laodianying_kongbudianying;
                this.resourceName = "laodianying_kongbudianying";
                this.iconResId = R.drawable.kong_bu_jing_song;

                this.filterParams = new HashMap<>();
                // The qualified names refer to the same constants as the bare names used elsewhere
                // through the static import.
                this.filterParams.put(DHFilterItem.GPUImageFilterType.SATURATIONFILTER, "0.00");
                this.filterParams.put(DHFilterItem.GPUImageFilterType.HAZEFILTER, "0.20");
                this.filterParams.put(RGBGREENFILTER, "1.19");
                this.filterParams.put(RGBBLUEFILTER, "0.97");
                this.filterParams.put(CONTRASTFILTER, "2.03");
                this.filterParams.put(BRIGHTNESSFILTER, "0.00");
                this.filterParams.put(DHFilterItem.GPUImageFilterType.SHARPENFILTER, "0.15");
                this.filterParams.put(DHFilterItem.GPUImageFilterType.VIGNETTEFILTER, "1.45");
                this.filterParams.put(DHFilterItem.GPUImageFilterType.EXPOSUREFILTER, "0.05");
                break;
        }
    }

    /**
     * Each call builds new filter objects and opens the raw resource again, so callers get an
     * independent group every time. The Context is used only to reach the app's resources.
     */
    public GPUImageFilterGroup createFilterGroup(Context context) {
        List<GPUImageFilter> filters = new ArrayList<>();

        // rawResId == -1 marks the original image: the group stays empty
        if (this.rawResId != -1){

            // Fails with Resources.NotFoundException if the id does not name a raw resource,
            // before any filter is built.
            InputStream is = context.getResources().openRawResource(rawResId);
            GPUImageToneCurveFilter lookupFilter = new GPUImageToneCurveFilter();


            // The curve is read into the filter before it is added, so the tone curve is always
            // the first pass of a non-empty chain.
            lookupFilter.setFromCurveFileInputStream(is);
            filters.add(lookupFilter);


            // Filters after the tone curve are chained in the enum order, so a preset renders the
            // same on every launch; each filter works on the previous one's output.
            for (DHFilterItem.GPUImageFilterType type : new TreeSet<>(this.filterParams.keySet())) {
                // For JING_DIAN_JIAO_PIAN the chain becomes tone curve, brightness 0.05,
                // monochrome 0.21, sharpen 0.15, vignette 1.11, exposure 0.05, contrast 0.92, haze
                // 0.05, saturation 1.15, then the RGB filter with 1.00. The TreeSet orders enum
                // keys by declaration position.
                String paramsValue = this.filterParams.get(type);
                // For example, "0.92" parses to 0.92f. A malformed string throws
                // NumberFormatException here, so no group is returned at all.
                float value = Float.parseFloat(paramsValue);

                switch (type){
                    case HAZEFILTER:
                        // DHHazeFilter is this app's own filter class; the value may be negative,
                        // as with the -0.07 of LAO_DIAN_YING.
                        DHHazeFilter hazeFilter = new DHHazeFilter();
                        hazeFilter.setHaze(value);
                        filters.add(hazeFilter);

                        break;
                    case CONTRASTFILTER:
                        GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                        contrastFilter.setContrast(value);
                        filters.add(contrastFilter);

                        break;
                    case SATURATIONFILTER:
                        GPUImageSaturationFilter satutationFilter = new GPUImageSaturationFilter();
                        satutationFilter.setSaturation(value);
                        filters.add(satutationFilter);

                        break;
                    case BRIGHTNESSFILTER:
                        GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
                        brightnessFilter.setBrightness(value);
                        filters.add(brightnessFilter);

                        break;
                    case VIGNETTEFILTER:
                        GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
                        // Centre (0.5, 0.5) is the middle of the image in normalized texture
                        // coordinates, so the vignette is symmetric.
                        vignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
                        vignetteFilter.b(value);
                        filters.add(vignetteFilter);

                        break;
                    case RGBREDFILTER:
                        // Each RGB key gets its own GPUImageRGBFilter instance. KONG_BU_JING_SONG,
                        // with both green and blue entries, therefore adds two separate RGB passes
                        // to its chain.
                        GPUImageRGBFilter grbReDFIlter = new GPUImageRGBFilter();
                        grbReDFIlter.a(value);
                        filters.add(grbReDFIlter);

                        break;
                    case RGBGREENFILTER:
                        GPUImageRGBFilter grbgreenFIlter = new GPUImageRGBFilter();
                        grbgreenFIlter.b(value);
                        filters.add(grbgreenFIlter);

                        break;
                    case RGBBLUEFILTER:
                        GPUImageRGBFilter grbblueFIlter = new GPUImageRGBFilter();
                        grbblueFIlter.c(value);
                        filters.add(grbblueFIlter);

                        break;
                    case SHARPENFILTER:
                        GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                        sharpenFilter.setSharpness(value);
                        filters.add(sharpenFilter);

                        break;
                    case MONOCHROMEFILTER:
                        GPUImageMonochromeFilter monochromeFilter = new GPUImageMonochromeFilter();
                        monochromeFilter.setIntensity(value);
                        filters.add(monochromeFilter);

                        break;
                    case EXPOSUREFILTER:
                        GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
                        exposureFilter.setExposure(value);
                        filters.add(exposureFilter);

                        break;
                    // Unreachable for the current enum, since all 11 adjustment constants have a
                    // case. A constant added later without a case would be skipped silently, with
                    // no filter added.
                    default:break;
                }
            }
        }

        // For YUAN_PIAN the list is still empty here, so the returned group has no filters.
        return new GPUImageFilterGroup(filters);
    }

    /**
     * Declaration order here is the order in which the filters run after the tone curve.
     * Reordering these constants changes the rendered output of every preset, even though no
     * preset data changes.
     */
    public enum GPUImageFilterType {
        BRIGHTNESSFILTER,
        MONOCHROMEFILTER,
        SHARPENFILTER,
        VIGNETTEFILTER,
        EXPOSUREFILTER,
        CONTRASTFILTER,
        HAZEFILTER,
        SATURATIONFILTER,

        RGBREDFILTER,
        RGBGREENFILTER,
        RGBBLUEFILTER

    }

    /**
     * One constant per preset. The constructor's switch must get a matching case for any constant
     * added here.
     */
    public enum DHMovieMakeImageFilterItemType {
        YUAN_PIAN,
        JING_DIAN_JIAO_PIAN,
        WEI_MEI_ZHI_GAN,
        CONG_CONG_NA_NIAN,
        HAO_LAI_WU,
        NONG_YU_QI_ZHI,
        RU_MENG_RU_ZUI,
        CAN_LAN_REN_SHENG,
        YI_LV_YANG_GUANG,
        QING_SE_NIAN_HUA,
        LAO_DIAN_YING,
        KONG_BU_JING_SONG
    }

}
