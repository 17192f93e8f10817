// Stand-in: obfuscated holder of the Umeng push SDK's exception e, which addAlias declares.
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
