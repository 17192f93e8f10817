// Stand-in for the Umeng feedback SDK's FeedbackAgent. There is no feedback service: sync (c)
// does nothing, startFeedbackActivity (f) only logs.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** sync: nothing to fetch. */
    public void c() {
    }

    /** startFeedbackActivity: there is no feedback screen. */
    public void f() {
        System.out.println("[umeng-feedback stand-in] feedback screen asked for by "
                + (context == null ? "null" : context.getClass().getSimpleName()));
    }
}
