// Stand-in for the Umeng push SDK's PushAgent. No push service: it keeps the state it is given
// (enabled, aliases) and logs it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.proguard.k;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushAgent {
    private static PushAgent instance;

    /** Aliases added, as "type:alias". */
    public final List<String> aliases = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
    }

    public void enable() {
        enabled = true;
    }

    public void onAppStart() {
    }

    /**
     * Always returns true with no server contact; Umeng's addAlias registers the alias with its
     * push server.
     */
    public boolean addAlias(String alias, String type) throws k.e, JSONException {
        aliases.add(type + ":" + alias);
        System.out.println("[umeng-push stand-in] alias " + type + ":" + alias + (enabled ? "" : " (not enabled)"));
        return true;
    }
}
