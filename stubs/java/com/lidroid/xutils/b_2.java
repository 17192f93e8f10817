// Stand-in: obfuscated name of xUtils 2's DbUtils (a = create); all behaviour is in DbUtils.
package com.lidroid.xutils;

import android.content.Context;

public final class b_2 extends DbUtils {
    private b_2(Context context) {
        super(context);
    }

    /** create */
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
