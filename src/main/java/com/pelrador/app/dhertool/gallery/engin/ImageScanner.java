/*
 * Provides one shared scanner that starts each scan on a new background thread. The
 * package-private fields below are working state that ScanTask reads and rewrites during a scan.
 * The caller learns the result only through ScanCallback.
 */
package com.pelrador.app.dhertool.gallery.engin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * DH 图片 引擎
 */
public class ImageScanner {
    private static ImageScanner instance;
    private List<String> paths;
    private File rootDir;

    private ImageScanner(){

    }

    public static ImageScanner getInstance(){
        if(instance==null){
            instance = new ImageScanner();
        }
        return instance;
    }

    /**
     * ScanTask sets this to a fresh set at the start of each scan and back to null at the end, so
     * it is non-null only while a scan is running.
     */
    HashSet<String> seenFolderPaths = null;
    List<ImageFolder> folders = new ArrayList<ImageFolder>();
    ImageFolder allFolder = null;

    /**
     * ScanTask raises these whenever a folder's on-disk image count exceeds the stored maximum,
     * and it does not reset them when a new scan starts.
     */
    int maxImageCount;
    File largestDir;
    public interface ScanCallback
    {
        void onScanFinished(DHImageEngineBean imageEngineBean);

        void onNoImages();
    }

    public void scan(final ScanCallback callback)
    {

        // Each scan gets its own bean, but the folder state on this singleton is shared, so two
        // overlapping scans would both rewrite it.
        DHImageEngineBean imageEngineBean = new DHImageEngineBean();
                new Thread(new ScanTask(this,imageEngineBean,callback)).start();

    }

}
