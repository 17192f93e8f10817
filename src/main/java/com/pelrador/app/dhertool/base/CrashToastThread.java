/*
 * Shows the crash toast from a new thread, which needs its own prepared Looper, since the crashing
 * thread cannot show it.
 */
package com.pelrador.app.dhertool.base;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
