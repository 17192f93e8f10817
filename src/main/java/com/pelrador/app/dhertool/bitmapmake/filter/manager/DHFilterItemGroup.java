/*
 * Collects the image filters chosen for one bitmap: the adjustment process items, one extra filter
 * group from a DH2NewFilterItem, and the chosen DHFilterGroupItem. filterMap finds a filter by
 * key, and filterList holds the same filters in order, with the new filter group at the front.
 * processItems tracks the adjustments and which of them is selected. The map's keys come from both
 * process item labels and the new item's filterKey, so the two share one set of keys.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager;

import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DH2NewFilterItem;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.common.gpuimage.GPUFilterBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DHFilterItemGroup implements Serializable {
  private DH2NewFilterItem newFilterItem;
  private DHFilterGroupItem filterGroupItem;
  private HashMap<String, GPUFilterBase> filterMap = new HashMap<>();
  private ArrayList<GPUFilterBase> filterList = new ArrayList<>();
  private ArrayList<DHImageProcessItem> processItems = new ArrayList<>();
  private int selectedIndex = 0;

  /**
   * A label already in the map keeps the first item and its filter, and the call only moves the
   * selection to that item's position. A label not found among processItems leaves selectedIndex
   * unchanged.
   */
  public void addProcessItem(DHImageProcessItem item) {
    if (filterMap.get(item.label) == null) {
      filterMap.put(item.label, item.filter);
      filterList.add(item.filter);
      processItems.add(item);
    }
    for (int i = 0; i < processItems.size(); i++) {
      if (item.label.equals(processItems.get(i).label)) {
        selectedIndex = i;
      }
    }
  }

  /**
   * The new filter group sits at position 0 of filterList. A key already in the map replaces
   * whatever is at position 0, while a key not seen before is inserted in front and shifts every
   * other filter back by one.
   */
  public void setNewFilterItem(DH2NewFilterItem item) {
    newFilterItem = item;
    if (filterMap.get(item.filterKey) == null) {
      filterMap.put(item.filterKey, item.getFilterGroup());
      filterList.add(0, item.getFilterGroup());
    } else {
      filterMap.put(item.filterKey, item.getFilterGroup());
      filterList.remove(0);
      filterList.add(0, item.getFilterGroup());
    }
  }

  public void setFilterGroupItem(DHFilterGroupItem item) {
    filterGroupItem = item;
  }

  /**
   * At least one process item must have been added first; otherwise get on the empty list throws
   * IndexOutOfBoundsException.
   */
  public DHImageProcessItem getSelectedProcessItem() {
    return processItems.get(selectedIndex);
  }

  public DH2NewFilterItem getNewFilterItem() {
    return newFilterItem;
  }

  public DHFilterGroupItem getFilterGroupItem() {
    return filterGroupItem;
  }

  public void clearFilterGroupItem() {
    filterGroupItem = null;
  }

  /**
   * This getter and getFilterList return the live lists, so changes made by callers also change
   * what the group holds.
   */
  public ArrayList<DHImageProcessItem> getProcessItems() {
    return processItems;
  }

  public ArrayList<GPUFilterBase> getFilterList() {
    return filterList;
  }

  public GPUFilterBase getFilter(String key) {
    return filterMap.get(key);
  }

  public boolean hasFilters() {
    return filterList != null && filterList.size() > 0;
  }

  /**
   * A filtered bitmap cannot be decoded again from the source path, so it is kept on disk too.
   */
  public boolean useDiskCache() {
    return hasFilters();
  }
  
}
