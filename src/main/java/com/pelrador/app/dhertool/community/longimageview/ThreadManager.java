/*
 * Lazily builds one shared pool of three threads on the first getDownloadPool call; every later
 * call gets that same pool.
 */
package com.pelrador.app.dhertool.community.longimageview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pool for downloads.
 */
public class ThreadManager {

    private static ExecutorService sDownloadPool;

    /**
     * Synchronized, so two threads making the first call at once cannot each create a pool.
     */
    public static synchronized ExecutorService getDownloadPool() {
        if (sDownloadPool == null) {
            sDownloadPool = Executors.newFixedThreadPool(3);
        }
        return sDownloadPool;
    }
}
