// Stand-in for the Facebook SDK's FacebookSdk (obfuscated name o); a = sdkInitialize. There is no
// Facebook service, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class o {
    private o() {
    }

    /** sdkInitialize */
    public static void a(Context context) {
    }
}
