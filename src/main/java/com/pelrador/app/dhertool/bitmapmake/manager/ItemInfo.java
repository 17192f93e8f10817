/*
 * Plain mutable record for one item: its title, image and thumbnail paths, index, and selected and
 * editable flags. The fields are public and are also reached through matching getters and setters,
 * which do no checks.
 */
package com.pelrador.app.dhertool.bitmapmake.manager;

public class ItemInfo {
    public boolean selected;
    public boolean editable;
    public String title;
    public String imagePath;
    public String thumbnailPath;
    /**
     * Until set, index is 0, the flags are false and the strings are null.
     */
    public int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
