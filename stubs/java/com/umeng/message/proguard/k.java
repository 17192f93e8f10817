// Stand-in for the Umeng push SDK's exception k.e, which PushAgent.addAlias declares. The SDK
// itself ships this type only under its ProGuard name (package com.umeng.message.proguard), so
// that name is the one real code catches and it stays.
package com.umeng.message.proguard;

public final class k {
    private k() {
    }

    public static class e extends Exception {
        public e(String message) {
            super(message);
        }
    }
}
