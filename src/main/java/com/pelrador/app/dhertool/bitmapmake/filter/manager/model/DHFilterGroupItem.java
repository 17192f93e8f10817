/*
 * Describes one selectable group of photo filters. The constructor maps the group type to a
 * thumbnail drawable and a localized name, and for FILM and RETRO it reads a stored boolean that
 * decides whether the group starts enabled, also setting an unlock icon. getFilters later turns
 * the same group type into a fresh list of DH2NewFilterItem entries, passing along the Context
 * kept from construction. Both methods switch on the same eight constants and must stay in step.
 * All fields are public, so after construction any caller can overwrite them.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager.model;

import android.content.Context;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import java.util.ArrayList;

public class DHFilterGroupItem {
    /**
     * These are the eight groups handled by both switches below. A constant added here without
     * matching cases falls into their default branches, leaving thumbnailRes and unlockIconRes at
     * 0, nameText null, enabled true and getFilters returning an empty list.
     */
    public enum DHMakeBitmapProcessFilterGroupType {
        BW,
        COLORFUL,
        FILM,
        FRESH,
        INSTANT,
        MODERN,
        RETRO,
        SOFT,
    }
    /**
     * Kept after construction because getFilters hands it to every DH2NewFilterItem it builds, so
     * the item holds this reference for as long as it lives.
     */
    public Context context;
    /**
     * Drives both switches. Reassigning this public field changes what getFilters returns, but not
     * the thumbnail, name or enabled state that the constructor already set.
     */
    public DHMakeBitmapProcessFilterGroupType groupType;
    /**
     * Drawable id chosen per group in the constructor; it stays 0 only for a type that reaches the
     * default branch.
     */
    public int thumbnailRes;
    /**
     * Resolved through context.getString once, so it keeps the language that was active when the
     * item was built.
     */
    public String nameText;
    /**
     * Set only for FILM and RETRO; every other group leaves it at the int default 0, so it is a
     * real resource id only for those two.
     */
    public int unlockIconRes;
    // False for locked groups until their preference flag is set.
    public boolean enabled = true;

    /**
     * Each case picks a fixed drawable and string. A null groupType makes the switch throw
     * NullPointerException before any field besides groupType and context is set, and a null
     * context fails at the getString call in every case.
     */
    public DHFilterGroupItem(DHMakeBitmapProcessFilterGroupType groupType, Context context) {
        this.groupType = groupType;
        this.context = context;
        switch (groupType) {
            case BW:
                // Groups such as BW set no unlock icon and keep enabled at its initializer value
                // true.
                this.thumbnailRes = R.drawable.bw04;
                this.nameText = context.getString(R.string.dh_filter_bw);
                break;
            case COLORFUL:
                this.thumbnailRes = R.drawable.cf12;
                this.nameText = context.getString(R.string.dh_filter_colorful);
                break;
            case FILM:
                this.thumbnailRes = R.drawable.fm04;
                this.nameText = context.getString(R.string.dh_filter_film);
                // The lock is read once, through AppHelper.getContext() rather than the passed
                // context, with false as the default, so a missing key keeps FILM locked. Setting
                // FILTER_FILM afterwards does not change this item; only a newly built
                // DHFilterGroupItem sees it.
                this.enabled = PreferenceUtils.getBoolean(AppHelper.getContext(), "FILTER_FILM", false);
                // Set regardless of the enabled value just read, so a FILM item always carries
                // this icon id, locked or not.
                this.unlockIconRes = R.drawable.dm_unlock_filter_film;
                break;
            case FRESH:
                this.thumbnailRes = R.drawable.fs02;
                this.nameText = context.getString(R.string.dh_filter_fresh);
                break;
            case INSTANT:
                this.thumbnailRes = R.drawable.ins07;
                this.nameText = context.getString(R.string.dh_filter_instant);
                break;
            case MODERN:
                this.thumbnailRes = R.drawable.mod10;
                this.nameText = context.getString(R.string.dh_filter_modern);
                break;
            case RETRO:
                this.thumbnailRes = R.drawable.re02;
                this.nameText = context.getString(R.string.dh_filter_retro);
                // Same read as FILM but keyed on FILTER_RETRO. These two keys are the only
                // preferences this class reads, so FILM and RETRO are the only groups that can
                // start with enabled false.
                this.enabled = PreferenceUtils.getBoolean(AppHelper.getContext(), "FILTER_RETRO", false);
                this.unlockIconRes = R.drawable.dm_unlock_filter_retro;
                break;
            case SOFT:
                this.thumbnailRes = R.drawable.sf05;
                this.nameText = context.getString(R.string.dh_filter_soft);
                break;
            // Unreachable for the eight current constants; if reached, the item keeps only
            // groupType and context, plus the field defaults.
            default:
                break;
        }
    }

    /**
     * Builds a new list of new DH2NewFilterItem objects on every call, so changes to one returned
     * list do not affect later calls. The enabled flag is not consulted, so a locked group still
     * returns its full list. In each case ORIGINAL comes first at index 0, followed by the
     * numbered filters in ascending order. Across the eight groups that is 109 entries, eight of
     * them ORIGINAL.
     */
    public ArrayList<DH2NewFilterItem> getFilters() {
        ArrayList<DH2NewFilterItem> filters = new ArrayList<>();
        switch (groupType) {
            case BW:
                // 13 entries: ORIGINAL at index 0 and BW_01 to BW_12 at indexes 1 to 12, so a
                // filter's list index equals its number suffix, as in every group here.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_08, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_09, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_10, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_11, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_BW.BW_12, context));
                break;
            case COLORFUL:
                // 21 entries, the largest group: ORIGINAL, then COLORFUL_01 through COLORFUL_20,
                // with COLORFUL_20 at index 20.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_08, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_09, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_10, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_11, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_12, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_13, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_14, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_15, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_16, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_17, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_18, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_19, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Colorful.COLORFUL_20, context));
                break;
            case FILM:
                // 11 entries, ORIGINAL plus FILM_01 to FILM_10; built even when the constructor
                // found FILM locked.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_08, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_09, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Film.FILM_10, context));
                break;
            case FRESH:
                // 13 entries, the same count as BW: ORIGINAL, then FRESH_01 to FRESH_12.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_08, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_09, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_10, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_11, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Fresh.FRESH_12, context));
                break;
            case INSTANT:
                // 10 entries: ORIGINAL, then INSTANT_01 to INSTANT_09, so the last index is 9.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_08, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Instant.INSTANT_09, context));
                break;
            case MODERN:
                // 18 entries: ORIGINAL, then MODERN_01 to MODERN_17.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_08, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_09, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_10, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_11, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_12, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_13, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_14, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_15, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_16, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Modern.MODERN_17, context));
                break;
            case RETRO:
                // 9 entries, the smallest group: ORIGINAL, then RETRO_01 to RETRO_08; returned in
                // full even when enabled is false.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Retro.RETRO_08, context));
                break;
            case SOFT:
                // 14 entries: ORIGINAL, then SOFT_01 to SOFT_13.
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.ORIGINAL, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_01, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_02, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_03, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_04, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_05, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_06, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_07, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_08, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_09, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_10, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_11, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_12, context));
                filters.add(new DH2NewFilterItem(DH2NewFilterItem.DHFilterType_Soft.SOFT_13, context));
                break;
            // Only reachable for a type without a case, and then the list stays empty.
            default:
                break;
        }

        // Never null; for each of the eight current groups it holds at least the ORIGINAL entry.
        return filters;
    }

}
