// Stand-in for the Qiniu upload SDK's FileRecorder: the directory where
// resumable uploads keep their progress. The stand-in sends each upload in one request, so it
// only makes sure the directory exists.
package com.qiniu.android.storage.persistent;

import java.io.File;
import java.io.IOException;

public final class FileRecorder {
    public FileRecorder(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
