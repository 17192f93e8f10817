// Stand-in for the Qiniu upload SDK's UploadOptions (obfuscated name q). Only the mime type is
// used; the callers pass null for the parameters, the progress handler and the cancel signal.
package com.a.a.c;

import java.util.Map;

public final class q {
    final String mimeType;

    public q(Map<String, String> params, String mimeType, boolean checkCrc, Object progressHandler, Object cancellationSignal) {
        this.mimeType = mimeType;
    }
}
