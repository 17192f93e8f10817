/*
 * Pairs a filter preset, chosen from one of eight nested enum families, with its thumbnail
 * drawable, its localized label and a GPU filter chain. Each constructor takes one family's enum
 * constant and a Context, stores both, and uses a switch to fill the public drawableRes and
 * displayName fields. Later, getFilterGroup finds the stored constant's family with instanceof
 * checks and hands it to that family's private builder. The builder decodes the matching
 * lookup-table bitmap into a LutFilter and wraps it in a one-element FilterGroup. The Context kept
 * by the constructor is what the builders use to reach resources, so a group can be built at any
 * time after construction. Each family's ORIGINAL constant has its own thumbnail but shares the
 * original_lut table and the dh_filter_original label.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager.model;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.gpuimage.GPUFilterBase;
import com.pelrador.app.dhertool.common.gpuimage.FilterGroup;
import com.pelrador.app.dhertool.common.gpuimage.LutFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * T is whatever family enum type the caller declares. The constructors cast their argument to T
 * without a run-time check, and filterType is only ever inspected with instanceof, so the type
 * argument changes no behavior here. An item's family is fixed by which of the eight constructors
 * ran, not by T.
 */
public class DH2NewFilterItem<T> {

    /**
     * Holds the enum constant passed to whichever constructor ran. getFilterGroup uses its runtime
     * class, not T, to choose the builder, so an item built from a DHFilterType_Retro constant
     * always yields a Retro lookup table whatever T was declared as.
     */
    private T filterType;
    /**
     * Kept so the builders can call getResources() when getFilterGroup runs, possibly long after
     * construction. The constructors themselves read strings through their cxt parameter, not
     * through this field.
     */
    private Context context;
    /**
     * Resource id of the preview thumbnail chosen by the constructor's switch. It keeps the int
     * default 0 only if a constant reaches a switch with no matching case; every constant declared
     * in the eight enums has one.
     */
    public int drawableRes;
    /**
     * Localized label resolved once, at construction, through cxt.getString. It reflects that
     * Context's configuration at that moment and is not looked up again later.
     */
    public String displayName;
    /**
     * Every constructor assigns the same literal "defaultFilter", so this value does not tell one
     * preset from another. It is public and writable, so callers can replace it after
     * construction.
     */
    public String filterKey;


    /**
     * Black-and-white variant: the switch maps each of the thirteen DHFilterType_BW constants to a
     * bw thumbnail and its label. For example, BW_07 gives drawableRes = R.drawable.bw07 and
     * displayName = the text of R.string.dh_filter_bw_07. A null filterType makes the enum switch
     * throw NullPointerException after filterType, filterKey and context are already set; a null
     * cxt fails at the first getString call.
     */
    public DH2NewFilterItem(DHFilterType_BW filterType, Context cxt) {
        // The unchecked cast succeeds for any declared T, because generic types are erased at run
        // time and T has no bound.
        this.filterType = (T) filterType;
        this.filterKey = "defaultFilter";
        this.context = cxt;
        // Each case sets both public fields and then breaks, so exactly one thumbnail and one
        // label are chosen per constant. A constant without a case would leave drawableRes at 0
        // and displayName null rather than throw.
        switch (filterType) {
            // ORIGINAL gets a family-specific thumbnail, bw_original, but the shared
            // dh_filter_original label. The untouched preset therefore looks different in each
            // family's list but reads the same.
            case ORIGINAL:
                drawableRes = R.drawable.bw_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case BW_01:
                drawableRes = R.drawable.bw01;
                displayName = cxt.getString(R.string.dh_filter_bw_01);
                break;
            case BW_02:
                drawableRes = R.drawable.bw02;
                displayName = cxt.getString(R.string.dh_filter_bw_02);
                break;
            // Numbered constants follow one pattern: BW_NN maps to R.drawable.bwNN and
            // R.string.dh_filter_bw_NN, the same NN that buildBwGroup later uses to pick bwNN_lut.
            case BW_03:
                drawableRes = R.drawable.bw03;
                displayName = cxt.getString(R.string.dh_filter_bw_03);
                break;
            case BW_04:
                drawableRes = R.drawable.bw04;
                displayName = cxt.getString(R.string.dh_filter_bw_04);
                break;
            case BW_05:
                drawableRes = R.drawable.bw05;
                displayName = cxt.getString(R.string.dh_filter_bw_05);
                break;
            case BW_06:
                drawableRes = R.drawable.bw06;
                displayName = cxt.getString(R.string.dh_filter_bw_06);
                break;
            case BW_07:
                drawableRes = R.drawable.bw07;
                displayName = cxt.getString(R.string.dh_filter_bw_07);
                break;
            case BW_08:
                drawableRes = R.drawable.bw08;
                displayName = cxt.getString(R.string.dh_filter_bw_08);
                break;
            case BW_09:
                drawableRes = R.drawable.bw09;
                displayName = cxt.getString(R.string.dh_filter_bw_09);
                break;
            case BW_10:
                drawableRes = R.drawable.bw10;
                displayName = cxt.getString(R.string.dh_filter_bw_10);
                break;
            case BW_11:
                drawableRes = R.drawable.bw11;
                displayName = cxt.getString(R.string.dh_filter_bw_11);
                break;
            case BW_12:
                drawableRes = R.drawable.bw12;
                displayName = cxt.getString(R.string.dh_filter_bw_12);
                break;
        }
    }

    /**
     * Colorful variant, covering all twenty-one DHFilterType_Colorful constants with cf-prefixed
     * thumbnails. For example, COLORFUL_15 yields R.drawable.cf15 and the text of
     * dh_filter_colorful_15, and getFilterGroup later decodes cf15_lut for the same constant. The
     * null-argument behavior matches the black-and-white constructor.
     */
    public DH2NewFilterItem(DHFilterType_Colorful filterType, Context cxt) {
        this.filterType = (T) filterType;
        this.filterKey = "defaultFilter";
        this.context = cxt;
        // The switch covers ORIGINAL plus COLORFUL_01 to COLORFUL_20, one case per constant, so
        // none of the twenty-one constants leaves the fields unset.
        switch (filterType) {
            // The family's own cf_original thumbnail is used, paired with the label shared by all
            // ORIGINAL presets.
            case ORIGINAL:
                drawableRes = R.drawable.cf_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case COLORFUL_01:
                drawableRes = R.drawable.cf01;
                displayName = cxt.getString(R.string.dh_filter_colorful_01);
                break;
            case COLORFUL_02:
                drawableRes = R.drawable.cf02;
                displayName = cxt.getString(R.string.dh_filter_colorful_02);
                break;
            case COLORFUL_03:
                drawableRes = R.drawable.cf03;
                displayName = cxt.getString(R.string.dh_filter_colorful_03);
                break;
            case COLORFUL_04:
                drawableRes = R.drawable.cf04;
                displayName = cxt.getString(R.string.dh_filter_colorful_04);
                break;
            case COLORFUL_05:
                drawableRes = R.drawable.cf05;
                displayName = cxt.getString(R.string.dh_filter_colorful_05);
                break;
            case COLORFUL_06:
                drawableRes = R.drawable.cf06;
                displayName = cxt.getString(R.string.dh_filter_colorful_06);
                break;
            case COLORFUL_07:
                drawableRes = R.drawable.cf07;
                displayName = cxt.getString(R.string.dh_filter_colorful_07);
                break;
            case COLORFUL_08:
                drawableRes = R.drawable.cf08;
                displayName = cxt.getString(R.string.dh_filter_colorful_08);
                break;
            case COLORFUL_09:
                drawableRes = R.drawable.cf09;
                displayName = cxt.getString(R.string.dh_filter_colorful_09);
                break;
            case COLORFUL_10:
                drawableRes = R.drawable.cf10;
                displayName = cxt.getString(R.string.dh_filter_colorful_10);
                break;
            case COLORFUL_11:
                drawableRes = R.drawable.cf11;
                displayName = cxt.getString(R.string.dh_filter_colorful_11);
                break;
            // Two-digit numbering is kept in every resource name (cf12, not cf012), so the
            // drawable, string and lookup-table names all line up on the same suffix.
            case COLORFUL_12:
                drawableRes = R.drawable.cf12;
                displayName = cxt.getString(R.string.dh_filter_colorful_12);
                break;
            case COLORFUL_13:
                drawableRes = R.drawable.cf13;
                displayName = cxt.getString(R.string.dh_filter_colorful_13);
                break;
            case COLORFUL_14:
                drawableRes = R.drawable.cf14;
                displayName = cxt.getString(R.string.dh_filter_colorful_14);
                break;
            case COLORFUL_15:
                drawableRes = R.drawable.cf15;
                displayName = cxt.getString(R.string.dh_filter_colorful_15);
                break;
            case COLORFUL_16:
                drawableRes = R.drawable.cf16;
                displayName = cxt.getString(R.string.dh_filter_colorful_16);
                break;
            case COLORFUL_17:
                drawableRes = R.drawable.cf17;
                displayName = cxt.getString(R.string.dh_filter_colorful_17);
                break;
            case COLORFUL_18:
                drawableRes = R.drawable.cf18;
                displayName = cxt.getString(R.string.dh_filter_colorful_18);
                break;
            case COLORFUL_19:
                drawableRes = R.drawable.cf19;
                displayName = cxt.getString(R.string.dh_filter_colorful_19);
                break;
            case COLORFUL_20:
                drawableRes = R.drawable.cf20;
                displayName = cxt.getString(R.string.dh_filter_colorful_20);
                break;
        }
    }

    /**
     * Film variant for the eleven DHFilterType_Film constants, using fm-prefixed thumbnails. For
     * example, FILM_03 gives drawableRes = R.drawable.fm03 and the text of dh_filter_film_03;
     * buildFilmGroup later pairs the same constant with fm03_lut.
     */
    public DH2NewFilterItem(DHFilterType_Film filterType, Context cxt) {
        this.filterType = (T) filterType;
        this.filterKey = "defaultFilter";
        this.context = cxt;
        // Cases run from ORIGINAL through FILM_10, matching the enum's declaration one for one.
        switch (filterType) {
            // fm_original is the Film family's untouched thumbnail; its label is the same
            // dh_filter_original string the other families use.
            case ORIGINAL:
                drawableRes = R.drawable.fm_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case FILM_01:
                drawableRes = R.drawable.fm01;
                displayName = cxt.getString(R.string.dh_filter_film_01);
                break;
            case FILM_02:
                drawableRes = R.drawable.fm02;
                displayName = cxt.getString(R.string.dh_filter_film_02);
                break;
            case FILM_03:
                drawableRes = R.drawable.fm03;
                displayName = cxt.getString(R.string.dh_filter_film_03);
                break;
            case FILM_04:
                drawableRes = R.drawable.fm04;
                displayName = cxt.getString(R.string.dh_filter_film_04);
                break;
            case FILM_05:
                drawableRes = R.drawable.fm05;
                displayName = cxt.getString(R.string.dh_filter_film_05);
                break;
            case FILM_06:
                drawableRes = R.drawable.fm06;
                displayName = cxt.getString(R.string.dh_filter_film_06);
                break;
            case FILM_07:
                drawableRes = R.drawable.fm07;
                displayName = cxt.getString(R.string.dh_filter_film_07);
                break;
            case FILM_08:
                drawableRes = R.drawable.fm08;
                displayName = cxt.getString(R.string.dh_filter_film_08);
                break;
            case FILM_09:
                drawableRes = R.drawable.fm09;
                displayName = cxt.getString(R.string.dh_filter_film_09);
                break;
            case FILM_10:
                drawableRes = R.drawable.fm10;
                displayName = cxt.getString(R.string.dh_filter_film_10);
                break;

        }
    }

    /**
     * Fresh variant for the thirteen DHFilterType_Fresh constants, using fs-prefixed thumbnails.
     * Here context is assigned before filterKey, unlike in the other constructors, but neither
     * assignment reads the other and the switch uses the cxt parameter, so the order has no
     * effect. For example, FRESH_10 yields R.drawable.fs10 and dh_filter_fresh_10.
     */
    public DH2NewFilterItem(DHFilterType_Fresh filterType, Context cxt) {
        this.filterType = (T) filterType;
        this.context = cxt;
        this.filterKey = "defaultFilter";
        switch (filterType) {
            // fs_original is this family's thumbnail for the untouched preset; the label is the
            // shared original string.
            case ORIGINAL:
                drawableRes = R.drawable.fs_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case FRESH_01:
                drawableRes = R.drawable.fs01;
                displayName = cxt.getString(R.string.dh_filter_fresh_01);
                break;
            case FRESH_02:
                drawableRes = R.drawable.fs02;
                displayName = cxt.getString(R.string.dh_filter_fresh_02);
                break;
            case FRESH_03:
                drawableRes = R.drawable.fs03;
                displayName = cxt.getString(R.string.dh_filter_fresh_03);
                break;
            case FRESH_04:
                drawableRes = R.drawable.fs04;
                displayName = cxt.getString(R.string.dh_filter_fresh_04);
                break;
            case FRESH_05:
                drawableRes = R.drawable.fs05;
                displayName = cxt.getString(R.string.dh_filter_fresh_05);
                break;
            case FRESH_06:
                drawableRes = R.drawable.fs06;
                displayName = cxt.getString(R.string.dh_filter_fresh_06);
                break;
            case FRESH_07:
                drawableRes = R.drawable.fs07;
                displayName = cxt.getString(R.string.dh_filter_fresh_07);
                break;
            case FRESH_08:
                drawableRes = R.drawable.fs08;
                displayName = cxt.getString(R.string.dh_filter_fresh_08);
                break;
            case FRESH_09:
                drawableRes = R.drawable.fs09;
                displayName = cxt.getString(R.string.dh_filter_fresh_09);
                break;
            case FRESH_10:
                drawableRes = R.drawable.fs10;
                displayName = cxt.getString(R.string.dh_filter_fresh_10);
                break;
            case FRESH_11:
                drawableRes = R.drawable.fs11;
                displayName = cxt.getString(R.string.dh_filter_fresh_11);
                break;
            case FRESH_12:
                drawableRes = R.drawable.fs12;
                displayName = cxt.getString(R.string.dh_filter_fresh_12);
                break;
        }
    }


    /**
     * Instant variant for the ten DHFilterType_Instant constants, using ins-prefixed thumbnails.
     * For example, INSTANT_05 gives R.drawable.ins05 and the text of dh_filter_instant_05, and
     * buildInstantGroup decodes ins05_lut for the same constant.
     */
    public DH2NewFilterItem(DHFilterType_Instant filterType, Context cxt) {
        this.filterType = (T) filterType;
        this.filterKey = "defaultFilter";
        this.context = cxt;
        switch (filterType) {
            // ins_original is the thumbnail for the untouched Instant preset; its label is shared
            // with the other families' ORIGINAL presets.
            case ORIGINAL:
                drawableRes = R.drawable.ins_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case INSTANT_01:
                drawableRes = R.drawable.ins01;
                displayName = cxt.getString(R.string.dh_filter_instant_01);
                break;
            case INSTANT_02:
                drawableRes = R.drawable.ins02;
                displayName = cxt.getString(R.string.dh_filter_instant_02);
                break;
            case INSTANT_03:
                drawableRes = R.drawable.ins03;
                displayName = cxt.getString(R.string.dh_filter_instant_03);
                break;
            case INSTANT_04:
                drawableRes = R.drawable.ins04;
                displayName = cxt.getString(R.string.dh_filter_instant_04);
                break;
            case INSTANT_05:
                drawableRes = R.drawable.ins05;
                displayName = cxt.getString(R.string.dh_filter_instant_05);
                break;
            case INSTANT_06:
                drawableRes = R.drawable.ins06;
                displayName = cxt.getString(R.string.dh_filter_instant_06);
                break;
            case INSTANT_07:
                drawableRes = R.drawable.ins07;
                displayName = cxt.getString(R.string.dh_filter_instant_07);
                break;
            case INSTANT_08:
                drawableRes = R.drawable.ins08;
                displayName = cxt.getString(R.string.dh_filter_instant_08);
                break;
            case INSTANT_09:
                drawableRes = R.drawable.ins09;
                displayName = cxt.getString(R.string.dh_filter_instant_09);
                break;
        }
    }

    /**
     * Modern variant, the second-largest family with eighteen constants, using mod-prefixed
     * thumbnails. For example, MODERN_17 yields R.drawable.mod17 and the text of
     * dh_filter_modern_17, and buildModernGroup pairs it with mod17_lut.
     */
    public DH2NewFilterItem(DHFilterType_Modern filterType, Context cxt) {
        this.filterType = (T) filterType;
        this.filterKey = "defaultFilter";
        this.context = cxt;
        switch (filterType) {
            // mod_original supplies the Modern family's untouched thumbnail, next to the common
            // original label.
            case ORIGINAL:
                drawableRes = R.drawable.mod_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case MODERN_01:
                drawableRes = R.drawable.mod01;
                displayName = cxt.getString(R.string.dh_filter_modern_01);
                break;
            case MODERN_02:
                drawableRes = R.drawable.mod02;
                displayName = cxt.getString(R.string.dh_filter_modern_02);
                break;
            case MODERN_03:
                drawableRes = R.drawable.mod03;
                displayName = cxt.getString(R.string.dh_filter_modern_03);
                break;
            case MODERN_04:
                drawableRes = R.drawable.mod04;
                displayName = cxt.getString(R.string.dh_filter_modern_04);
                break;
            case MODERN_05:
                drawableRes = R.drawable.mod05;
                displayName = cxt.getString(R.string.dh_filter_modern_05);
                break;
            case MODERN_06:
                drawableRes = R.drawable.mod06;
                displayName = cxt.getString(R.string.dh_filter_modern_06);
                break;
            case MODERN_07:
                drawableRes = R.drawable.mod07;
                displayName = cxt.getString(R.string.dh_filter_modern_07);
                break;
            case MODERN_08:
                drawableRes = R.drawable.mod08;
                displayName = cxt.getString(R.string.dh_filter_modern_08);
                break;
            case MODERN_09:
                drawableRes = R.drawable.mod09;
                displayName = cxt.getString(R.string.dh_filter_modern_09);
                break;
            case MODERN_10:
                drawableRes = R.drawable.mod10;
                displayName = cxt.getString(R.string.dh_filter_modern_10);
                break;
            case MODERN_11:
                drawableRes = R.drawable.mod11;
                displayName = cxt.getString(R.string.dh_filter_modern_11);
                break;
            case MODERN_12:
                drawableRes = R.drawable.mod12;
                displayName = cxt.getString(R.string.dh_filter_modern_12);
                break;
            case MODERN_13:
                drawableRes = R.drawable.mod13;
                displayName = cxt.getString(R.string.dh_filter_modern_13);
                break;
            case MODERN_14:
                drawableRes = R.drawable.mod14;
                displayName = cxt.getString(R.string.dh_filter_modern_14);
                break;
            case MODERN_15:
                drawableRes = R.drawable.mod15;
                displayName = cxt.getString(R.string.dh_filter_modern_15);
                break;
            case MODERN_16:
                drawableRes = R.drawable.mod16;
                displayName = cxt.getString(R.string.dh_filter_modern_16);
                break;
            case MODERN_17:
                drawableRes = R.drawable.mod17;
                displayName = cxt.getString(R.string.dh_filter_modern_17);
                break;
        }
    }

    /**
     * Retro variant, the smallest family with nine constants, using re-prefixed thumbnails. For
     * example, RETRO_02 gives R.drawable.re02 and the text of dh_filter_retro_02; buildRetroGroup
     * later decodes re02_lut for it.
     */
    public DH2NewFilterItem(DHFilterType_Retro filterType, Context cxt) {
        this.filterType = (T) filterType;
        this.filterKey = "defaultFilter";
        this.context = cxt;
        switch (filterType) {
            // re_original is the Retro thumbnail for the untouched preset; the label comes from
            // dh_filter_original like every other ORIGINAL.
            case ORIGINAL:
                drawableRes = R.drawable.re_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case RETRO_01:
                drawableRes = R.drawable.re01;
                displayName = cxt.getString(R.string.dh_filter_retro_01);
                break;
            case RETRO_02:
                drawableRes = R.drawable.re02;
                displayName = cxt.getString(R.string.dh_filter_retro_02);
                break;
            case RETRO_03:
                drawableRes = R.drawable.re03;
                displayName = cxt.getString(R.string.dh_filter_retro_03);
                break;
            case RETRO_04:
                drawableRes = R.drawable.re04;
                displayName = cxt.getString(R.string.dh_filter_retro_04);
                break;
            case RETRO_05:
                drawableRes = R.drawable.re05;
                displayName = cxt.getString(R.string.dh_filter_retro_05);
                break;
            case RETRO_06:
                drawableRes = R.drawable.re06;
                displayName = cxt.getString(R.string.dh_filter_retro_06);
                break;
            case RETRO_07:
                drawableRes = R.drawable.re07;
                displayName = cxt.getString(R.string.dh_filter_retro_07);
                break;
            case RETRO_08:
                drawableRes = R.drawable.re08;
                displayName = cxt.getString(R.string.dh_filter_retro_08);
                break;
        }
    }

    /**
     * Soft variant for the fourteen DHFilterType_Soft constants, using sf-prefixed thumbnails. For
     * example, SOFT_13 yields R.drawable.sf13 and the text of dh_filter_soft_13. This is the only
     * constructor switch with an explicit default branch.
     */
    public DH2NewFilterItem(DHFilterType_Soft filterType, Context cxt) {
        this.filterType = (T) filterType;
        this.filterKey = "defaultFilter";
        this.context = cxt;
        switch (filterType) {
            // sf_original is the Soft family's untouched thumbnail, paired with the shared
            // original label.
            case ORIGINAL:
                drawableRes = R.drawable.sf_original;
                displayName = cxt.getString(R.string.dh_filter_original);
                break;
            case SOFT_01:
                drawableRes = R.drawable.sf01;
                displayName = cxt.getString(R.string.dh_filter_soft_01);
                break;
            case SOFT_02:
                drawableRes = R.drawable.sf02;
                displayName = cxt.getString(R.string.dh_filter_soft_02);
                break;
            case SOFT_03:
                drawableRes = R.drawable.sf03;
                displayName = cxt.getString(R.string.dh_filter_soft_03);
                break;
            case SOFT_04:
                drawableRes = R.drawable.sf04;
                displayName = cxt.getString(R.string.dh_filter_soft_04);
                break;
            case SOFT_05:
                drawableRes = R.drawable.sf05;
                displayName = cxt.getString(R.string.dh_filter_soft_05);
                break;
            case SOFT_06:
                drawableRes = R.drawable.sf06;
                displayName = cxt.getString(R.string.dh_filter_soft_06);
                break;
            case SOFT_07:
                drawableRes = R.drawable.sf07;
                displayName = cxt.getString(R.string.dh_filter_soft_07);
                break;
            case SOFT_08:
                drawableRes = R.drawable.sf08;
                displayName = cxt.getString(R.string.dh_filter_soft_08);
                break;
            case SOFT_09:
                drawableRes = R.drawable.sf09;
                displayName = cxt.getString(R.string.dh_filter_soft_09);
                break;
            case SOFT_10:
                drawableRes = R.drawable.sf10;
                displayName = cxt.getString(R.string.dh_filter_soft_10);
                break;
            case SOFT_11:
                drawableRes = R.drawable.sf11;
                displayName = cxt.getString(R.string.dh_filter_soft_11);
                break;
            case SOFT_12:
                drawableRes = R.drawable.sf12;
                displayName = cxt.getString(R.string.dh_filter_soft_12);
                break;
            case SOFT_13:
                drawableRes = R.drawable.sf13;
                displayName = cxt.getString(R.string.dh_filter_soft_13);
                break;
            // Since every DHFilterType_Soft constant has its own case, this branch is not reached
            // with the enum as declared. If taken, it leaves drawableRes at 0 and displayName
            // null, exactly as the implicit fall-through does in the other seven constructors.
            default:
                break;
        }
    }

    /**
     * Thirteen black-and-white presets. ORIGINAL is declared first, so values() and ordinal() put
     * it before the numbered presets. getFilterGroup names DHFilterType_BW.ORIGINAL as its
     * fallback, so this constant is also the default for any unmatched filterType. A new constant
     * needs a case both in the BW constructor and in buildBwGroup, or its item gets drawableRes 0,
     * a null label and an empty group.
     */
    public enum DHFilterType_BW {
        ORIGINAL,
        BW_01,
        BW_02,
        BW_03,
        BW_04,
        BW_05,
        BW_06,
        BW_07,
        BW_08,
        BW_09,
        BW_10,
        BW_11,
        BW_12
    }

    /**
     * Twenty-one colorful presets, ORIGINAL plus COLORFUL_01 to COLORFUL_20. Each numbered
     * constant's suffix is the cfNN suffix of its thumbnail and of its cfNN_lut table; for
     * example, COLORFUL_08 maps to cf08 and cf08_lut.
     */
    public enum DHFilterType_Colorful {
        ORIGINAL,
        COLORFUL_01,
        COLORFUL_02,
        COLORFUL_03,
        COLORFUL_04,
        COLORFUL_05,
        COLORFUL_06,
        COLORFUL_07,
        COLORFUL_08,
        COLORFUL_09,
        COLORFUL_10,
        COLORFUL_11,
        COLORFUL_12,
        COLORFUL_13,
        COLORFUL_14,
        COLORFUL_15,
        COLORFUL_16,
        COLORFUL_17,
        COLORFUL_18,
        COLORFUL_19,
        COLORFUL_20
    }

    /**
     * Eleven film presets, ORIGINAL plus FILM_01 to FILM_10. The suffix ties each one to fmNN
     * thumbnails and fmNN_lut tables, and both the Film constructor and buildFilmGroup must list
     * any added constant.
     */
    public enum DHFilterType_Film {
        ORIGINAL,
        FILM_01,
        FILM_02,
        FILM_03,
        FILM_04,
        FILM_05,
        FILM_06,
        FILM_07,
        FILM_08,
        FILM_09,
        FILM_10
    }

    /**
     * Thirteen fresh presets, ORIGINAL plus FRESH_01 to FRESH_12, mapping by suffix to fsNN
     * thumbnails and fsNN_lut tables. ORIGINAL, at ordinal 0, uses fs_original for its thumbnail
     * and the shared original_lut for rendering.
     */
    public enum DHFilterType_Fresh {
        ORIGINAL,
        FRESH_01,
        FRESH_02,
        FRESH_03,
        FRESH_04,
        FRESH_05,
        FRESH_06,
        FRESH_07,
        FRESH_08,
        FRESH_09,
        FRESH_10,
        FRESH_11,
        FRESH_12
    }

    /**
     * Ten instant presets, ORIGINAL plus INSTANT_01 to INSTANT_09, mapping by suffix to insNN
     * thumbnails and insNN_lut tables. Both switches that read this enum must be kept in step with
     * it.
     */
    public enum DHFilterType_Instant {
        ORIGINAL,
        INSTANT_01,
        INSTANT_02,
        INSTANT_03,
        INSTANT_04,
        INSTANT_05,
        INSTANT_06,
        INSTANT_07,
        INSTANT_08,
        INSTANT_09
    }

    /**
     * Eighteen modern presets, ORIGINAL plus MODERN_01 to MODERN_17, mapping by suffix to modNN
     * thumbnails and modNN_lut tables; for example, MODERN_11 maps to mod11 and mod11_lut.
     */
    public enum DHFilterType_Modern {
        ORIGINAL,
        MODERN_01,
        MODERN_02,
        MODERN_03,
        MODERN_04,
        MODERN_05,
        MODERN_06,
        MODERN_07,
        MODERN_08,
        MODERN_09,
        MODERN_10,
        MODERN_11,
        MODERN_12,
        MODERN_13,
        MODERN_14,
        MODERN_15,
        MODERN_16,
        MODERN_17
    }

    /**
     * Nine retro presets, ORIGINAL plus RETRO_01 to RETRO_08, mapping by suffix to reNN thumbnails
     * and reNN_lut tables. This is the smallest of the eight families.
     */
    public enum DHFilterType_Retro {
        ORIGINAL,
        RETRO_01,
        RETRO_02,
        RETRO_03,
        RETRO_04,
        RETRO_05,
        RETRO_06,
        RETRO_07,
        RETRO_08
    }

    /**
     * Fourteen soft presets, ORIGINAL plus SOFT_01 to SOFT_13, mapping by suffix to sfNN
     * thumbnails and sfNN_lut tables. Across all eight enums there are 109 constants, each paired
     * with one thumbnail and one lookup table.
     */
    public enum DHFilterType_Soft {
        ORIGINAL,
        SOFT_01,
        SOFT_02,
        SOFT_03,
        SOFT_04,
        SOFT_05,
        SOFT_06,
        SOFT_07,
        SOFT_08,
        SOFT_09,
        SOFT_10,
        SOFT_11,
        SOFT_12,
        SOFT_13
    }

    /**
     * Builds the render chain for this item by testing the runtime class of filterType against the
     * eight family enums in turn. The families are distinct types, so at most one test can
     * succeed. Each call allocates a new list, a new LutFilter and a freshly decoded bitmap;
     * nothing is cached, so calling it twice gives two independent groups and costs two resource
     * decodes. It needs the Context kept by the constructor to still be able to supply resources.
     */
    public FilterGroup getFilterGroup() {
        // instanceof is false for null, so a null filterType would skip every branch and reach the
        // final else, not throw here.
        if (filterType instanceof DHFilterType_BW) {
            // Example: an item built from DHFilterType_BW.BW_03 matches here, and buildBwGroup
            // returns a group whose single LutFilter carries the decoded bw03_lut bitmap.
            return buildBwGroup((DHFilterType_BW) filterType);
        } else if (filterType instanceof DHFilterType_Colorful) {
            // The cast is checked at run time and cannot fail, because the instanceof test just
            // above proved the class.
            return buildColorfulGroup((DHFilterType_Colorful) filterType);
        } else if (filterType instanceof DHFilterType_Film) {
            // Example: FILM_09 routes to buildFilmGroup and produces a group built on fm09_lut.
            return buildFilmGroup((DHFilterType_Film) filterType);
        } else if (filterType instanceof DHFilterType_Fresh) {
            return buildFreshGroup((DHFilterType_Fresh) filterType);
        } else if (filterType instanceof DHFilterType_Instant) {
            return buildInstantGroup((DHFilterType_Instant) filterType);
        } else if (filterType instanceof DHFilterType_Modern) {
            // Example: MODERN_06 routes to buildModernGroup and yields a one-filter group around
            // mod06_lut.
            return buildModernGroup((DHFilterType_Modern) filterType);
        } else if (filterType instanceof DHFilterType_Retro) {
            return buildRetroGroup((DHFilterType_Retro) filterType);
        } else if (filterType instanceof DHFilterType_Soft) {
            // The last family test; anything still unmatched after this falls through to the
            // default group below.
            return buildSoftGroup((DHFilterType_Soft) filterType);
        } else {
            // When no family matches, the method returns the neutral black-and-white ORIGINAL
            // group built on original_lut instead of null, so callers always receive a
            // FilterGroup.
            return buildBwGroup(DHFilterType_BW.ORIGINAL);
        }
    }

    /**
     * Creates a fresh list and LutFilter, decodes the lookup table for the given constant through
     * the stored context, and wraps the list in a FilterGroup. For any constant that has a case,
     * the list holds exactly one LutFilter. For example, BW_04 decodes R.drawable.bw04_lut, sets
     * it on the filter and returns a group of size one.
     */
    private FilterGroup buildBwGroup(DHFilterType_BW bw) {
        // Typed as List<GPUFilterBase> so FilterGroup can accept it; only a LutFilter is ever
        // added here.
        List<GPUFilterBase> filterList = new ArrayList<>();
        // Created before the switch for every constant. If a constant had no case, this filter
        // would be dropped and the group built from an empty list.
        LutFilter lutFilter = new LutFilter();
        // A null argument would throw NullPointerException here, but getFilterGroup only passes
        // non-null values: either a constant that passed an instanceof test or the ORIGINAL
        // literal.
        switch (bw) {
            case ORIGINAL:
                // Every family's ORIGINAL decodes this same original_lut resource, so all eight
                // untouched presets render through one shared table. BitmapFactory.decodeResource
                // returns null when the resource cannot be decoded, and that value is passed to
                // setBitmap as is.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                // The bitmap is set before the filter is added, so the filter already carries its
                // table when the list goes to FilterGroup.
                filterList.add(lutFilter);
                break;
            case BW_01:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw01_lut));
                filterList.add(lutFilter);
                break;
            case BW_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw02_lut));
                filterList.add(lutFilter);
                break;
            case BW_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw03_lut));
                filterList.add(lutFilter);
                break;
            case BW_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw04_lut));
                filterList.add(lutFilter);
                break;
            case BW_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw05_lut));
                filterList.add(lutFilter);
                break;
            case BW_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw06_lut));
                filterList.add(lutFilter);
                break;
            case BW_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw07_lut));
                filterList.add(lutFilter);
                break;
            case BW_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw08_lut));
                filterList.add(lutFilter);
                break;
            case BW_09:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw09_lut));
                filterList.add(lutFilter);
                break;
            case BW_10:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw10_lut));
                filterList.add(lutFilter);
                break;
            case BW_11:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw11_lut));
                filterList.add(lutFilter);
                break;
            case BW_12:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bw12_lut));
                filterList.add(lutFilter);
                break;
        }
        // The group wraps whatever the switch left in the list: one LutFilter for every declared
        // constant, or none for a constant without a case.
        return new FilterGroup(filterList);
    }

    /**
     * Colorful counterpart of buildBwGroup, using the same steps with cf-prefixed tables. For
     * example, COLORFUL_19 decodes R.drawable.cf19_lut and returns a one-filter group, while
     * ORIGINAL falls back to the shared original_lut.
     */
    private FilterGroup buildColorfulGroup(DHFilterType_Colorful colorful) {
        List<GPUFilterBase> filterList = new ArrayList<>();
        // Each call makes a new LutFilter, so groups returned by different getFilterGroup calls
        // never share a filter object.
        LutFilter lutFilter = new LutFilter();
        switch (colorful) {
            case ORIGINAL:
                // The ORIGINAL Colorful preset renders with the same original_lut as every other
                // family's ORIGINAL, even though its thumbnail is cf_original.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_01:
                // From here on, each COLORFUL_NN case decodes cfNN_lut: the lookup table name is
                // the thumbnail name with _lut appended.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf01_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf02_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf03_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf04_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf05_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf06_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf07_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf08_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_09:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf09_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_10:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf10_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_11:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf11_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_12:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf12_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_13:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf13_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_14:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf14_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_15:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf15_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_16:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf16_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_17:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf17_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_18:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf18_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_19:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf19_lut));
                filterList.add(lutFilter);
                break;
            case COLORFUL_20:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.cf20_lut));
                filterList.add(lutFilter);
                break;
        }
        // The group always comes from a new list, so changes a caller makes to one returned group
        // cannot reach another.
        return new FilterGroup(filterList);
    }

    /**
     * Film counterpart: the same create, decode, add, wrap steps, with fm-prefixed tables. For
     * example, FILM_10 decodes R.drawable.fm10_lut and returns a group holding that single
     * LutFilter.
     */
    private FilterGroup buildFilmGroup(DHFilterType_Film film) {
        List<GPUFilterBase> filterList = new ArrayList<>();
        LutFilter lutFilter = new LutFilter();
        switch (film) {
            case ORIGINAL:
                // The ORIGINAL Film preset renders through the shared original_lut, not an
                // fm-prefixed table.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                filterList.add(lutFilter);
                break;
            case FILM_01:
                // Each FILM_NN case pairs with fmNN_lut, the same suffix its constructor case used
                // for the fmNN thumbnail.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm01_lut));
                filterList.add(lutFilter);
                break;
            case FILM_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm02_lut));
                filterList.add(lutFilter);
                break;
            case FILM_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm03_lut));
                filterList.add(lutFilter);
                break;
            case FILM_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm04_lut));
                filterList.add(lutFilter);
                break;
            case FILM_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm05_lut));
                filterList.add(lutFilter);
                break;
            case FILM_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm06_lut));
                filterList.add(lutFilter);
                break;
            case FILM_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm07_lut));
                filterList.add(lutFilter);
                break;
            case FILM_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm08_lut));
                filterList.add(lutFilter);
                break;
            case FILM_09:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm09_lut));
                filterList.add(lutFilter);
                break;
            case FILM_10:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fm10_lut));
                filterList.add(lutFilter);
                break;
        }
        // Returns a one-filter group for any declared Film constant.
        return new FilterGroup(filterList);
    }

    /**
     * Fresh counterpart with fs-prefixed tables. For example, FRESH_06 decodes R.drawable.fs06_lut
     * through context.getResources() and returns a group holding one LutFilter.
     */
    private FilterGroup buildFreshGroup(DHFilterType_Fresh fresh) {
        List<GPUFilterBase> filterList = new ArrayList<>();
        LutFilter lutFilter = new LutFilter();
        switch (fresh) {
            case ORIGINAL:
                // As in every builder, ORIGINAL uses the family-independent original_lut.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_01:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs01_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs02_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs03_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs04_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs05_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs06_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs07_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs08_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_09:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs09_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_10:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs10_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_11:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs11_lut));
                filterList.add(lutFilter);
                break;
            case FRESH_12:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.fs12_lut));
                filterList.add(lutFilter);
                break;
        }
        // The decoded bitmap belongs to the LutFilter inside this group; a later call decodes a
        // separate copy.
        return new FilterGroup(filterList);
    }

    /**
     * Instant counterpart with ins-prefixed tables. For example, INSTANT_01 decodes
     * R.drawable.ins01_lut into the new LutFilter, and the result is a group of size one.
     */
    private FilterGroup buildInstantGroup(DHFilterType_Instant instant) {
        List<GPUFilterBase> filterList = new ArrayList<>();
        LutFilter lutFilter = new LutFilter();
        switch (instant) {
            case ORIGINAL:
                // ORIGINAL again maps to the shared original_lut table.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_01:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins01_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins02_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins03_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins04_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins05_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins06_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins07_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins08_lut));
                filterList.add(lutFilter);
                break;
            case INSTANT_09:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ins09_lut));
                filterList.add(lutFilter);
                break;
        }
        // One LutFilter per declared Instant constant, wrapped in a new FilterGroup.
        return new FilterGroup(filterList);
    }

    /**
     * Modern counterpart with mod-prefixed tables; this is the builder with the second-most cases.
     * For example, MODERN_13 decodes R.drawable.mod13_lut and returns a single-filter group.
     */
    private FilterGroup buildModernGroup(DHFilterType_Modern modern) {
        List<GPUFilterBase> filterList = new ArrayList<>();
        LutFilter lutFilter = new LutFilter();
        switch (modern) {
            case ORIGINAL:
                // ORIGINAL in the Modern family renders through original_lut like the others.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_01:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod01_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod02_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod03_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod04_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod05_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod06_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod07_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod08_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_09:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod09_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_10:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod10_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_11:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod11_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_12:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod12_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_13:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod13_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_14:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod14_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_15:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod15_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_16:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod16_lut));
                filterList.add(lutFilter);
                break;
            case MODERN_17:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mod17_lut));
                filterList.add(lutFilter);
                break;
        }
        // The group holds exactly the one LutFilter chosen by the switch above.
        return new FilterGroup(filterList);
    }

    /**
     * Retro counterpart with re-prefixed tables, covering nine constants. For example, RETRO_08
     * decodes R.drawable.re08_lut and returns that filter inside a new group.
     */
    private FilterGroup buildRetroGroup(DHFilterType_Retro retro) {
        List<GPUFilterBase> filterList = new ArrayList<>();
        LutFilter lutFilter = new LutFilter();
        switch (retro) {
            case ORIGINAL:
                // ORIGINAL uses original_lut, not an re-prefixed table.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_01:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re01_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re02_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re03_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re04_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re05_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re06_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re07_lut));
                filterList.add(lutFilter);
                break;
            case RETRO_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.re08_lut));
                filterList.add(lutFilter);
                break;
        }
        // A new FilterGroup on every call, built around one freshly decoded table.
        return new FilterGroup(filterList);
    }

    /**
     * Soft counterpart with sf-prefixed tables. Unlike the Soft constructor, this switch has no
     * default branch, so a constant without a case would produce an empty group rather than an
     * error. For example, SOFT_05 decodes R.drawable.sf05_lut and returns a one-filter group.
     */
    private FilterGroup buildSoftGroup(DHFilterType_Soft soft) {
        List<GPUFilterBase> filterList = new ArrayList<>();
        LutFilter lutFilter = new LutFilter();
        switch (soft) {
            case ORIGINAL:
                // ORIGINAL in the Soft family shares original_lut with the other seven families.
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.original_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_01:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf01_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_02:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf02_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_03:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf03_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_04:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf04_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_05:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf05_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_06:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf06_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_07:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf07_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_08:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf08_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_09:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf09_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_10:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf10_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_11:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf11_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_12:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf12_lut));
                filterList.add(lutFilter);
                break;
            case SOFT_13:
                lutFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.sf13_lut));
                filterList.add(lutFilter);
                break;
        }
        // Returns the group for the Soft constant; as in every builder, the bitmap was decoded
        // during this call and is not shared with other items.
        return new FilterGroup(filterList);
    }


}
