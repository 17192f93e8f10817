/*
 * Immutable pairing of a platform type with its title's string resource id; ShareHelper builds the
 * eight instances.
 */
package com.pelrador.app.dhertool.share.model;

/**
 * One platform to share to or sign in with: its type and the string resource of its title.
 * Callers pick an item by comparing the title text with the platform name they hold.
 */
public class DHShareItem {

    /**
     * The values follow the order in which ShareHelper lists the platforms.
     */
    public enum DHShareItemType {
        DHShareItemTypeFacebook,
        DHShareItemTypeTwitter,
        DHShareItemTypeTimeline,
        DHShareItemTypeWeXin,
        DHShareItemTypeSina,
        DHShareItemTypeInstagram,
        DHShareItemTypeQzone,
        DHShareItemTypeQQ
    }

    private final DHShareItemType type;
    /**
     * A resource id, resolved to text by the caller with its Context.
     */
    private final int titleRes;

    public DHShareItem(DHShareItemType type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }

    public DHShareItemType getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
