package com.pelrador.app.dhertool.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的辅助类
 */
public class AppHelper {

    /**
     * Every helper here goes through the application instance, so none can be used before it
     * exists.
     */
    public static Context getContext() {
        return DHBaseApplication.getInstance();
    }

    /**
     * 返回主线程
     */
    public static Thread getMainThread() {
        return DHBaseApplication.getMainThread();
    }

    /**
     * 返回主线程ID
     */
    public static long getMainThreadId() {
        return DHBaseApplication.getMainTid();
    }

    /**
     * dp转换为px(像素)
     */
    public static int dpToPx(int dp) {
        // With density 1.5, 5 dp gives 5 * 1.5 + 0.5 = 8 px. The + 0.5f rounds to the nearest
        // pixel.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转换为dp
     */
    public static int pxToDp(int px) {
        float densityDpi = getContext().getResources().getDisplayMetrics().density;
        // With density 3.0, 45 px gives 15 + 0.5 = 15.5, which becomes 15 dp.
        return (int) ((px / densityDpi) + 0.5f);
    }

    /**
     * 返回主线程的Handler
     */
    public static Handler getMainHandler() {
        return DHBaseApplication.getMainHandler();
    }

    /**
     * 在主线程延迟执行Runnable
     */
    public static boolean postDelayed2(Runnable r, long delayMillis) {
        return getMainHandler().postDelayed(r, delayMillis);
    }

    /**
     * 在主线程执行Runnable
     */
    public static boolean post2(Runnable r) {
        return getMainHandler().post(r);
    }

    /**
     * 移除Runnable
     */
    public static void removeCallbacks2(Runnable r) {
        getMainHandler().removeCallbacks(r);
    }

    /**
     * 获取布局填充器,填充布局
     */
    public static View inflateLayout(int resId) {
        // With a null root, the layout_* attributes on the inflated root are not applied.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    /**
     * 返回相关资源
     */
    public static Resources getResources2() {
        return getContext().getResources();
    }

    /***
     * 获取字符串资源
     */
    public static String getString(int resId) {
        return getResources2().getString(resId);
    }

    /**
     * 获取String类型的数组资源
     */
    public static String[] getStringArray2(int resId) {
        return getResources2().getStringArray(resId);
    }

    /**
     * 获取xml文件中制定的dimen值
     */
    public static int getDimensionPixelSize2(int resId) {
        return getResources2().getDimensionPixelSize(resId);
    }

    /**
     * 获取drawable资源
     */
    public static Drawable getDrawable2(int resId) {
        return getResources2().getDrawable(resId);
    }

    /**
     * 获取颜色资源
     */
    public static int getColor2(int resId) {
        return getResources2().getColor(resId);
    }

    /**
     * 获取颜色状态选择器资源
     */
    public static ColorStateList getColorStateList2(int resId) {
        return getResources2().getColorStateList(resId);
    }

    /**
     * 判断是否在主线程
     */
    public static boolean isMainThread() {
        // Compares the kernel thread id from Process.myTid. getMainTid must therefore hold that
        // kind of id, not Thread.getId.
        long tid = android.os.Process.myTid();
        if (tid == getMainThreadId()) {// 如果当前线程id = 主线程id
            return true;
        }
        return false;
    }

    /**
     * 执行在主线程
     */
    public static void runOnUiThread(Runnable r) {
        // On the main thread r runs at once, before this returns. Otherwise it is queued and this
        // returns right away.
        if (isMainThread()) {
            // 如果在主线程, 直接运行
            r.run();
        } else {
            // 如果是子线程,借助handler让其运行在主线程
            post2(r);
        }
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * 吐司
     */
    public static void showToast(final String str) {
        // Goes through ToastUtils, so it shares that class's single reused Toast.
        ToastUtils.showToast(DHBaseApplication.getInstance(), str);

    }

    /**
     * 处理吐司逻辑
     */
    private static void showToastInternal(String str) {
        Toast.makeText(DHBaseApplication.getInstance(), str, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 判断sdCard是否挂载
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts. A read-only mount returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * A shared static list with no locking.
     */
    private static List<DHArticleBean.ArticleDataListDetails> articleList;

    /**
     * Refills the same list instance, so lists already returned by getArticleList see the new
     * contents.
     */
    public static void setArticleList(List<DHArticleBean.ArticleDataListDetails> newList) {
        if (articleList == null) {
            articleList = new ArrayList<>();
        }
        articleList.clear();
        articleList.addAll(newList);
    }

    public static void clearArticleList() {
        if (articleList != null) {
            articleList.clear();
        }
    }

    public static List<DHArticleBean.ArticleDataListDetails> getArticleList() {
        // Returns the live list, not a copy. It is null until setArticleList is first called.
        return articleList != null ? articleList : null;
    }

}
