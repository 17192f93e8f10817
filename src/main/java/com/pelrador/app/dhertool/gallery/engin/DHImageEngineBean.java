/*
 * Holds the result of one image scan: every image path grouped by folder path (plus one combined
 * list under the all-items key), the list of folders, and the combined folder. ScanTask fills it
 * through the setters on its worker thread, and the scan callback then receives it on the UI
 * thread.
 */
package com.pelrador.app.dhertool.gallery.engin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DH 图片引擎bean
 */
public class DHImageEngineBean implements Serializable {


//文件夹对应的图片
    private Map<String, ArrayList<String>> imagesByFolder;
//总的文件夹对象
    private ImageFolder allFolder;
//文件夹信息列表
    private List<ImageFolder> folders;

    public DHImageEngineBean() {
        // The map starts empty rather than null, so getImagesByFolder returns a usable map until
        // setImagesByFolder replaces it.
        imagesByFolder = new HashMap<String, ArrayList<String>>();
    }

    public ImageFolder getAllFolder() {
        return allFolder;
    }

    public void setAllFolder(ImageFolder allFolder) {
        this.allFolder = allFolder;
    }

    public List<ImageFolder> getFolders() {
        return folders;
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
    }

    public Map<String, ArrayList<String>> getImagesByFolder() {
        return imagesByFolder;
    }

    public void setImagesByFolder(Map<String, ArrayList<String>> imagesByFolder) {
        this.imagesByFolder = imagesByFolder;
    }
}
