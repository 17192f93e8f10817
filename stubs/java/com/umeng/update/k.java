// Stand-in for the Umeng update SDK's UmengUpdateListener (obfuscated name k).
// Status 0 = an update is available, 1 = none.
package com.umeng.update;

public interface k {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
