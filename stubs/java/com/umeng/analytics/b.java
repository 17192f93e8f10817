// Stand-in: another obfuscated name of the Umeng analytics MobclickAgent; all behaviour is in
// MobclickAgent.
package com.umeng.analytics;

public final class b extends MobclickAgent {
    private b() {
    }
}
