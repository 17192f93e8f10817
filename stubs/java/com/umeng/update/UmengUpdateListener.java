// Stand-in for the Umeng update SDK's UmengUpdateListener.
// Status 0 = an update is available, 1 = none.
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * Umeng's agent also reports 2 (no Wi-Fi) and 3 (timeout); this stub only ever passes 1.
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
