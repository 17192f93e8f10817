// Stand-in for the Qiniu upload SDK's UploadOptions. Only the mime type is
// used; the callers pass null for the parameters, the progress handler and the cancel signal.
package com.qiniu.android.storage;

import java.util.Map;

public final class UploadOptions {
    final String mimeType;

    /**
     * checkCrc is ignored as well, so no CRC32 goes with the data.
     */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc, Object progressHandler, Object cancellationSignal) {
        this.mimeType = mimeType;
    }
}
