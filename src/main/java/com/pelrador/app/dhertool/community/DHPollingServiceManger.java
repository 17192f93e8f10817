/*
 * Singleton that starts PollingService every 10 seconds from the main Handler while polling is on.
 * Each run starts the service and posts itself again. stopPollingService just clears the flag, so
 * the chain stops at the next run, which then does nothing. AppHelper's context must be ready
 * before the first getInstance, because the Intent is built with it at construction.
 */
package com.pelrador.app.dhertool.community;

import android.content.Intent;

import com.pelrador.app.dhertool.community.service.PollingService;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * Description: 社区轮询服务器是否有新的消息
 */
public class DHPollingServiceManger {

  private static DHPollingServiceManger subject = null;
  private static final int POLLINGTIME = 10 * 1000;
  private boolean isStartPolling;
  private PollingRunnable runnable = new PollingRunnable();
  private final Intent intent = new Intent(AppHelper.getContext(), PollingService.class);

  private DHPollingServiceManger() {
    runnable = new PollingRunnable();
  }

  public static DHPollingServiceManger getInstance() {
    if (subject == null) {
      synchronized (DHPollingServiceManger.class) {
        if (subject == null) {
          subject = new DHPollingServiceManger();
        }
      }
    }
    return subject;
  }

  /**
   * @Description: 每隔10秒查询一次消息
   */
  public void startPollingService() {
    if (runnable == null) {
      runnable = new PollingRunnable();

    }
    isStartPolling = true;
    // Clears a pending run so a second start restarts the 10-second wait instead of adding a
    // second chain.
    AppHelper.getMainHandler().removeCallbacks(runnable);
    AppHelper.getMainHandler().postDelayed(runnable, POLLINGTIME);
  }

  /**
   * @Description: 停止定时器向服务器请求
   */
  public void stopPollingService() {
    isStartPolling = false;
  }

  class PollingRunnable implements Runnable {
    @Override
    public void run() {
      if (isStartPolling) {
        AppHelper.getContext().startService(intent);
        AppHelper.getMainHandler().postDelayed(this, POLLINGTIME);
      }
    }
  }
}
