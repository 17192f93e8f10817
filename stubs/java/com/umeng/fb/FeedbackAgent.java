// Stand-in for the Umeng feedback SDK's FeedbackAgent. There is no feedback service: sync
// does nothing, startFeedbackActivity only logs.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Nothing to fetch. */
    public void sync() {
    }

    /** There is no feedback screen. */
    public void startFeedbackActivity() {
        // Umeng's agent opens its feedback conversation activity here.
        System.out.println("[umeng-feedback stand-in] feedback screen asked for by "
                + (context == null ? "null" : context.getClass().getSimpleName()));
    }
}
