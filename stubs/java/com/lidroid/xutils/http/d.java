// Stand-in: obfuscated name of xUtils 2's ResponseInfo; all of it is in ResponseInfo.
package com.lidroid.xutils.http;

public class d<T> extends ResponseInfo<T> {
    public d(T result) {
        super(result);
    }
}
