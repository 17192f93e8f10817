// Stand-in for the Qiniu upload SDK's UpCompletionHandler (obfuscated name l); a = complete.
package com.a.a.c;

import com.a.a.b.g;

import org.json.JSONObject;

public interface l {
    void a(String key, g info, JSONObject response);
}
