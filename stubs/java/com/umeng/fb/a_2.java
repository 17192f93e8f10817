// Stand-in: obfuscated name of the Umeng feedback FeedbackAgent; all behaviour is in FeedbackAgent.
package com.umeng.fb;

import android.content.Context;

public final class a_2 extends FeedbackAgent {
    public a_2(Context context) {
        super(context);
    }
}
