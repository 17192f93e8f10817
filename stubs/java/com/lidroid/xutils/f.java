// Stand-in: obfuscated name of xUtils 2's ViewUtils (a = inject); all behaviour is in ViewUtils.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

public final class f extends ViewUtils {
    private f() {
    }

    /** inject(Activity) */
    public static void a(Activity activity) {
        inject(activity);
    }

    /** inject(Object, View) */
    public static void a(Object handler, View root) {
        inject(handler, root);
    }
}
