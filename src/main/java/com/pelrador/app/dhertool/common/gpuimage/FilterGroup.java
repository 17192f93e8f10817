/*
 * Applies its filters to one pixel array in insertion order, so each filter sees the earlier
 * results; null entries are skipped.
 */
package com.pelrador.app.dhertool.common.gpuimage;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another, each on the previous one's output.
 */
public class FilterGroup extends GPUFilterBase {

    private final List<GPUFilterBase> filters = new ArrayList<>();

    public FilterGroup() {
    }

    /**
     * Copies the given elements into the group's own list, so later changes to the caller's list
     * do not reach the group.
     */
    public FilterGroup(List<? extends GPUFilterBase> filters) {
        this.filters.addAll(filters);
    }

    public void addFilter(GPUFilterBase filter) {
        filters.add(filter);
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (GPUFilterBase filter : filters) {
            if (filter != null) {
                filter.apply(pixels, width, height);
            }
        }
    }
}
