// Stand-in: obfuscated name of the Umeng social SDK's UMServiceFactory (a = getUMSocialService).
package com.umeng.socialize.controller;

public final class a_2 extends UMServiceFactory {
    private a_2() {
    }

    public static UMSocialService a(String descriptor) {
        return getUMSocialService(descriptor);
    }
}
