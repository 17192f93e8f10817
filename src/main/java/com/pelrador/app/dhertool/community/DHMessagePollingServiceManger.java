/*
 * Singleton that starts DHPollingNewsService every 30 seconds from the main Handler to check the
 * server for new messages. startPollingService sets the flag and schedules a runnable that posts
 * itself again after each run. stopPollingService only clears the flag, so the chain ends the next
 * time the runnable fires and finds it false. The Intent is built when the instance is created, so
 * AppHelper's context must exist before getInstance is first called.
 */
package com.pelrador.app.dhertool.community;

import android.content.Intent;

import com.pelrador.app.dhertool.community.service.DHPollingNewsService;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * Description: 社区轮询服务器是否有新的消息
 */
public class DHMessagePollingServiceManger {

  private static DHMessagePollingServiceManger subject = null;
  private static final int POLLINGTIME = 30 * 1000;
  private boolean isStartPolling;
  private PollingRunnable runnable = new PollingRunnable();
  private final Intent intent = new Intent(AppHelper.getContext(), DHPollingNewsService.class);

  private DHMessagePollingServiceManger() {
    runnable = new PollingRunnable();
  }

  public static DHMessagePollingServiceManger getInstance() {
    if (subject == null) {
      synchronized (DHMessagePollingServiceManger.class) {
        if (subject == null) {
          subject = new DHMessagePollingServiceManger();
        }
      }
    }
    return subject;
  }

  /**
   * @Description: 每隔30秒查询一次消息
   */
  public void startPollingService() {
    if (runnable == null) {
      runnable = new PollingRunnable();

    }
    isStartPolling = true;
    // Removing any pending run first keeps repeated start calls from stacking several polling
    // chains.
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
