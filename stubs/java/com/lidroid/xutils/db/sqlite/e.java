// Stand-in: obfuscated name of xUtils 2's Selector (a = from); all behaviour is in Selector.
package com.lidroid.xutils.db.sqlite;

public final class e extends Selector {
    private e(Class<?> entityType) {
        super(entityType);
    }

    /** from */
    public static Selector a(Class<?> entityType) {
        return from(entityType);
    }
}
