package com.pelrador.app.dhertool.util;

import android.app.ActivityManager;
import android.content.Context;

import com.pelrador.app.dhertool.AppConstants;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

public class AppHelper
{
  /**
   * Directories are created before any SDK setup. A push alias is added only for a stored userUin
   * above 0, and alias errors are only logged.
   */
  public static void init(Context context)
  {
    createDirectories(context);
    new com.umeng.fb.a_2(context);
    PushAgent pushAgent = PushAgent.getInstance(context);
    pushAgent.setAppkeyAndSecret("YOUR_UMENG_APPKEY", "YOUR_UMENG_MESSAGE_SECRET");
    pushAgent.enable();
    pushAgent.onAppStart();
    // -1 means no user is stored, so no alias is set.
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
    com.umeng.analytics.b_2.d(context);
    com.facebook.o.a(context);
    com.umeng.socialize.common.d.u = "YOUR_UMENG_APPKEY";
    com.umeng.update.c.a("YOUR_UMENG_APPKEY");
    com.umeng.update.c.c(context);
    com.umeng.update.c.c(false);
    com.umeng.analytics.a_2.a("YOUR_UMENG_APPKEY");
    // A blank or unreadable channel is reported as "local".
    String channel = getChannel(context);
    if (!MiscUtils.isBlank(channel)) {
      com.umeng.analytics.a_2.b(channel);
    } else {
      com.umeng.analytics.a_2.b("local");
    }
  }
  
  /**
   * mkdir creates only the last path level, so each parent must already exist. Existing
   * directories are left alone, and failures go unnoticed.
   */
  public static void createDirectories(Context context)
  {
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
    new com.umeng.fb.a_2(context).f();
  }
  
  public static void initShare(Context context)
  {
    UMSocialService socialService = (UMSocialService) com.umeng.socialize.controller.a_2.a("com.umeng.share");
    socialService.a("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
    socialService.a((UMediaObject) new UMImage(context, "http://www.umeng.com/images/pic/banner_module_social.png"));
  }
  
  // Channel comes from an APK entry named like "META-INF/channel_<name>": the part after the first '_'
  public static String getChannel(Context context)
  {
    // Scans the installed APK, and the first entry starting with "META-INF/channel" or "channel"
    // wins.
    String sourceDir = context.getApplicationInfo().sourceDir;
    ZipFile zipFile = null;
    String entryName = "";
    try
    {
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
    // "META-INF/channel_abc_1" gives "abc_1". A name without '_', a name ending in a lone '_', or
    // a read failure gives "".
    String[] parts = entryName.split("_");
    return parts != null && parts.length >= 2 ? entryName.substring(parts[0].length() + 1) : "";
  }
  
  // True when this app's process is running in the foreground (importance 100)
  public static boolean isMainProcess()
  {
    // Only a process named exactly like the package counts. A null process list gives false.
    ActivityManager activityManager = (ActivityManager)AppContext.getContext().getApplicationContext().getSystemService("activity");
    String packageName = AppContext.getContext().getApplicationContext().getPackageName();
    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
    if (processes != null)
    {
      for (ActivityManager.RunningAppProcessInfo processInfo : processes)
      {
        if (processInfo.processName.equals(packageName) && processInfo.importance == 100) {
          return true;
        }
      }
    }
    return false;
  }
}
