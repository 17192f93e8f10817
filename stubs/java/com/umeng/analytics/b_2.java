// Stand-in: obfuscated name of the Umeng analytics MobclickAgent; all behaviour is in MobclickAgent.
package com.umeng.analytics;

public final class b_2 extends MobclickAgent {
    private b_2() {
    }
}
