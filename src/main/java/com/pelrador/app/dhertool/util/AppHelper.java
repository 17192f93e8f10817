/*
 * Gathers application-wide helpers: SDK start-up for push, feedback, analytics, updates and
 * sharing; directory creation; reading a distribution channel from the installed package; unit
 * conversion; main-thread posting; resource and toast shortcuts; and a static article list shared
 * between screens. Many helpers reach the application through getContext or DHBaseApplication
 * directly, so they need the application to exist before they are called. init runs
 * createDirectories and getChannel as part of start-up.
 */
package com.pelrador.app.dhertool.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

/**
 * 应用的辅助类
 */
public class AppHelper
{
  public static void init(Context context)
  {
    createDirectories(context);
    new com.umeng.fb.FeedbackAgent(context);
    // The push agent gets its key and secret before enable and onAppStart, and the user alias is
    // added only after those.
    PushAgent pushAgent = PushAgent.getInstance(context);
    pushAgent.setAppkeyAndSecret("YOUR_UMENG_APPKEY", "YOUR_UMENG_MESSAGE_SECRET");
    pushAgent.enable();
    pushAgent.onAppStart();
    // userUin defaults to -1 when not stored, so an alias of "t" plus the id, e.g. "t1024", is
    // registered only for a saved positive id; any failure there is printed and start-up
    // continues.
    int userUin = PreferenceUtils.getInt(context, "userUin", -1);
    if (userUin > 0)
    {
      try
      {
        pushAgent.addAlias("t" + userUin, "Danmo");
      }
      catch (com.umeng.message.proguard.k.e pushException)
      {
        pushException.printStackTrace();
      }
      catch (JSONException jsonException)
      {
        jsonException.printStackTrace();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    com.umeng.analytics.MobclickAgent.updateOnlineConfig(context);
    com.facebook.FacebookSdk.sdkInitialize(context);
    com.umeng.socialize.common.SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
    com.umeng.update.UmengUpdateAgent.setAppkey("YOUR_UMENG_APPKEY");
    com.umeng.update.UmengUpdateAgent.update(context);
    com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
    com.umeng.analytics.AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
    // A blank channel, including the empty string getChannel returns when no marker entry exists,
    // becomes "local".
    String channel = getChannel(context);
    if (!MiscUtils.isBlank(channel)) {
      com.umeng.analytics.AnalyticsConfig.setChannel(channel);
    } else {
      com.umeng.analytics.AnalyticsConfig.setChannel("local");
    }
  }
  
  public static void createDirectories(Context context)
  {
    // The four working folders sit under the app's internal files directory; MAKE_DIR is used as a
    // full path on its own.
    String basePath = context.getFilesDir().getAbsolutePath();
    String path1 = basePath + "/download";
    String path2 = basePath + "/upload";
    String path3 = basePath + "/shot";
    String path4 = basePath + "/tmp";
    String makeDir = AppConstants.MAKE_DIR;
    File dir1 = new File(path1);
    File dir2 = new File(path2);
    File dir3 = new File(path3);
    File dir4 = new File(path4);
    File dir5 = new File(makeDir);
    // The test is true whenever the path is not a directory. mkdir creates only the last level and
    // its false result is ignored, so a missing parent or a plain file in the way leaves the
    // folder absent.
    if (!dir1.isDirectory() || !dir1.exists()) {
      dir1.mkdir();
    }
    if (!dir2.isDirectory() || !dir2.exists()) {
      dir2.mkdir();
    }
    if (!dir3.isDirectory() || !dir3.exists()) {
      dir3.mkdir();
    }
    if (!dir4.isDirectory() || !dir4.exists()) {
      dir4.mkdir();
    }
    if (!dir5.isDirectory() || !dir5.exists()) {
      dir5.mkdir();
    }
  }
  
  public static void initFeedback(Context context)
  {
    // A new FeedbackAgent is built on each call and opens the feedback screen straight away.
    new com.umeng.fb.FeedbackAgent(context).startFeedbackActivity();
  }
  
  public static void initShare(Context context)
  {
    UMSocialService socialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
    socialService.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
    socialService.setShareMedia(new UMImage(context, "http://www.umeng.com/images/pic/banner_module_social.png"));
  }
  
  // Channel comes from an APK entry named like "META-INF/channel_<name>": the part after the first '_'
  public static String getChannel(Context context)
  {
    String sourceDir = context.getApplicationInfo().sourceDir;
    ZipFile zipFile = null;
    String entryName = "";
    try
    {
      // The installed APK is opened as a zip and scanned entry by entry; the first name starting
      // with META-INF/channel or channel wins, and later matches are ignored.
      zipFile = new ZipFile(sourceDir);
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements())
      {
        String name = entries.nextElement().getName();
        if (name.startsWith("META-INF/channel") || name.startsWith("channel"))
        {
          entryName = name;
          break;
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // A read failure leaves the name empty, so the method returns "" rather than throwing.
      entryName = "";
    }
    finally
    {
      if (zipFile != null)
      {
        try
        {
          zipFile.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    String[] parts = entryName.split("_");
    // Trace: "META-INF/channel_abc" splits into two parts, the first 16 chars long, so the result
    // is "abc". "channel_a_b" gives "a_b", because only the first '_' is cut. A name with no '_',
    // or no match at all, gives "".
    return parts != null && parts.length >= 2 ? entryName.substring(parts[0].length() + 1) : "";
  }
  
  // True when this app's process is running in the foreground (importance 100)
  public static boolean isMainProcess()
  {
    // "activity" is the system service name for ActivityManager; a null process list makes the
    // method return false.
    ActivityManager activityManager = (ActivityManager)getContext().getApplicationContext().getSystemService("activity");
    String packageName = getContext().getApplicationContext().getPackageName();
    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
    if (processes != null)
    {
      for (ActivityManager.RunningAppProcessInfo processInfo : processes)
      {
        // The name must equal the package name exactly, so a process named with a ":suffix" never
        // counts.
        if (processInfo.processName.equals(packageName) && processInfo.importance == 100) {
          return true;
        }
      }
    }
    return false;
  }

    public static Context getContext() {
        // The resource and unit helpers below reach the application through this call rather than
        // taking a Context argument.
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
    public static int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转换为dp
     */
    public static int pxToDp(int px) {
        float densityDpi = getContext().getResources().getDisplayMetrics().density;
        // Same rounding the other way: 5px at density 1.5 gives 3.33 + 0.5, truncated to 3dp.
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
        // The Handler's return value is passed through; false means the runnable was not queued.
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
        long tid = android.os.Process.myTid();
        // Compares the current thread's Linux thread id with the id DHBaseApplication.getMainTid
        // reports.
        if (tid == getMainThreadId()) {// 如果当前线程id = 主线程id
            return true;
        }
        return false;
    }

    /**
     * 执行在主线程
     */
    public static void runOnUiThread(Runnable r) {
        // On the main thread the runnable runs at once, before this method returns; from another
        // thread it is only queued, so the caller cannot rely on it having run.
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
        // Toasts go through ToastUtils with the application instance, so callers need no Activity.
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
        // Only the MEDIA_MOUNTED state counts; a read-only mount or any other state returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * One shared list lives for the whole process; setArticleList replaces its contents in place
     * rather than the list object, so a list obtained earlier from getArticleList sees later
     * changes.
     */
    private static List<DHArticleBean.ArticleDataListDetails> articleList;

    public static void setArticleList(List<DHArticleBean.ArticleDataListDetails> newList) {
        if (articleList == null) {
            // Created on the first set; until then getArticleList returns null, and after
            // clearArticleList it returns an empty list.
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
        return articleList != null ? articleList : null;
    }
}
