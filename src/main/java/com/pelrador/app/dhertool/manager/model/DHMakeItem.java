/*
 * Holds the state of one editable item: text fields, filter settings, a placement transform with
 * scale, position and rotation, display flags and a list of barrage items, all kept serializable
 * through DHMatrix and DHPoint. Its bitmap is not kept on the object. It lives in
 * DHMakeItemManager's cache under a key built from this object's hash code and cacheKey, so the
 * bitmap methods only reach the same entry while cacheKey stays unchanged.
 */
package com.pelrador.app.dhertool.manager.model;

import android.graphics.Bitmap;

import com.pelrador.app.dhertool.bitmapmake.filter.manager.DHFilterItemGroup;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DHMakeItem implements Serializable
{

    private String title;
    private String summary;
    private String name;
    /**
     * Owned by the item and never handed out. setTransform copies values into it and copyTransform
     * copies values out of it, so it starts as the identity matrix and edits made outside can't
     * reach it.
     */
    private DHMatrix transform = new DHMatrix();
    private String iconPath;
    private String outputPath;
    /**
     * Creation time as epoch milliseconds in decimal, taken when the object is constructed. A
     * deserialized item keeps its stored value.
     */
    private String createdAt = String.valueOf(new Date().getTime());

    private float scale = 1.0f;
    private DHPoint position = new DHPoint(0, 0);
    private boolean visible = true;

    private String caption = "";
    private String tag = "";
    private String note = "";

    /**
     * Separate from transform: it is null until set, and it is stored and returned by reference,
     * so callers share the same instance.
     */
    private DHMatrix matrix;

    private String filterName = "";
    private String filterData = "";
    private String filterExtra = "";
    private String filterType = "";

    /**
     * Default width in pixels: 78.125% of the screen width, rounded, minus 10dp on each side. For
     * a 1080-pixel screen where 10dp is 30 pixels: 1080 * 0.78125 = 843.75, plus 0.5 is 844.25,
     * minus 60 is 784.25, truncated to 784. It runs for every new item, so AppHelper's context
     * must already be available.
     */
    private int width = (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 0.78125F + 0.5F - AppHelper.dpToPx(10) * 2);
    private boolean enabled;
    private boolean selected = false;
    private DHFilterItemGroup filterGroup = new DHFilterItemGroup();

    private boolean locked;

    private String cacheKey;
    private int duration = 360;
    private String shareUrl;
    private ArrayList<DHBarrageItem> barrageItems;
    private int rotation;

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    public DHMatrix getMatrix()
    {
        return matrix;
    }

    public void setMatrix(DHMatrix matrix)
    {
        this.matrix = matrix;
    }

    public enum DHMovieMakeItemType
    {
        LOCAL, NETWORK,
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getWidth()
    {
        return width;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns a new DHMatrix holding the same nine values as transform, so the caller can change
     * it without changing the item's transform.
     */
    public DHMatrix copyTransform()
    {

        DHMatrix matrix = new DHMatrix();
        float[] values = new float[9];

        if (null == transform)
        {
            matrix = null;
        } else
        {
            transform.getValues(values);
            matrix.setValues(values);

        }
        return matrix;
    }

    public void setTransform(DHMatrix transform)
    {
        // Copies the argument's values into the owned matrix instead of keeping the argument, so
        // later changes to the argument don't affect this item.
        this.transform.set(transform);
    }

    public void resetTransform()
    {
        transform.reset();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setIconPath(String iconPath)
    {
        this.iconPath = iconPath;
    }

    public String getIconPath()
    {
        return iconPath;
    }

    public String getOutputPath()
    {
        return outputPath;
    }

    public void setOutputPath(String outputPath)
    {
        this.outputPath = outputPath;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }

    public String getCaption()
    {
        return caption;
    }

    public void setCaption(String caption)
    {
        this.caption = caption;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public float getScale()
    {
        return scale;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public DHPoint getPosition()
    {
        return position;
    }

    public void setPosition(DHPoint position)
    {
        // Keeps the given point itself. Unlike setTransform, later changes the caller makes to it
        // show up here.
        this.position = position;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public Bitmap getBitmap()
    {
        // The key joins this object's hash code and cacheKey: hash 12345 with cacheKey "p1" gives
        // "12345:p1", and a null cacheKey is written as "null". Since hashCode isn't overridden
        // here, a deserialized copy of this item gets a different key and won't find bitmaps
        // cached for the original.
        String key = this.hashCode() + ":" + cacheKey;
        return DHMakeItemManager.getBitmap(key);
    }


    public Bitmap getCachedBitmap()
    {
        // Builds the same key as getBitmap, so both return the same cached entry.
        String key = this.hashCode() + ":" + cacheKey;
        return DHMakeItemManager.getBitmap(key);
    }

    public void setBitmap(Bitmap bitmap)
    {
        String key = this.hashCode() + ":" + cacheKey;
        DHMakeItemManager.getInstance(AppHelper.getContext()).cacheBitmap(key, bitmap);
    }

    /**
     * Changing this after setBitmap leaves the old entry under the previous key, out of reach of
     * these methods, so call removeCachedBitmap before changing it.
     */
    public void setCacheKey(String cacheKey)
    {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey()
    {
        return cacheKey;
    }

    public void removeCachedBitmap()
    {
        String key = this.hashCode() + ":" + cacheKey;
        DHMakeItemManager.removeBitmap(key);
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * No diary page takes the movie look, so a diary item is never movie style.
     */
    public boolean isMovieStyle()
    {
        return false;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public String getFilterName()
    {
        return filterName;
    }

    public void setFilterName(String filterName)
    {
        this.filterName = filterName;
    }

    public String getFilterData()
    {
        return filterData;
    }

    public void setFilterData(String filterData)
    {
        this.filterData = filterData;
    }

    public String getFilterExtra()
    {
        return filterExtra;
    }

    public void setFilterExtra(String filterExtra)
    {
        this.filterExtra = filterExtra;
    }

    public String getFilterType()
    {
        return filterType;
    }

    public void setFilterType(String filterType)
    {
        this.filterType = filterType;
    }

    public DHFilterItemGroup getFilterGroup()
    {
        return filterGroup;
    }

    public void setBarrageItems(ArrayList<DHBarrageItem> barrageItems)
    {
        // Copies the argument first. If the caller passes the list returned by getBarrageItems,
        // the clear below would otherwise empty the source before addAll runs. A null argument
        // becomes an empty list.
        barrageItems = barrageItems != null ? new ArrayList<DHBarrageItem>(barrageItems) : new ArrayList<DHBarrageItem>();
        if (this.barrageItems == null)
        {
            this.barrageItems = new ArrayList<DHBarrageItem>();
        }
        // The existing list object is refilled rather than replaced, so a list obtained earlier
        // from getBarrageItems sees the new items.
        this.barrageItems.clear();
        this.barrageItems.addAll(barrageItems);
    }

    public void release()
    {

    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl()
    {
        return shareUrl;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public int getDuration()
    {
        return duration;
    }

    public ArrayList<DHBarrageItem> getBarrageItems()
    {
        // Creates the list on first use, so this never returns null. The returned list is the
        // item's own, so changes to it change the item.
        barrageItems = barrageItems != null ? barrageItems : new ArrayList<DHBarrageItem>();
        return barrageItems;
    }

}
