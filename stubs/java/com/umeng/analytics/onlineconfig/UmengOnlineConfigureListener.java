// Stand-in for the Umeng online-config listener: receives all online parameters as one JSONObject.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject params);
}
