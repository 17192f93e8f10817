/*
 * Sorts DHVerticalViewPager.PageEntry objects by index, smallest first.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import java.util.Comparator;

/**
 * Orders pages by ascending index.
 */
final class PageOrderComparator implements Comparator {
    PageOrderComparator() {
    }

    @Override
    public int compare(Object p1, Object p2) {
        return this.compareIndex((DHVerticalViewPager.PageEntry)p1, (DHVerticalViewPager.PageEntry)p2);
    }

    public int compareIndex(DHVerticalViewPager.PageEntry p1, DHVerticalViewPager.PageEntry p2) {
        // The difference gives the sign the Comparator contract needs; indexes 2 and 5 give -3.
        return p1.index - p2.index;
    }
}
