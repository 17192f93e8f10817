/*
 * Copies a file byte for byte on a background thread and reports the result through a
 * SaveCallback. If the source path does not exist, nothing is opened and neither callback fires.
 * Any exception while opening, reading or writing calls onFailure. The finally block closes
 * whichever streams were opened, on both the success and the failure path.
 */
package com.pelrador.app.dhertool.share;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileCopyThread extends Thread {
    final DHShareActivity activity;
    final String sourcePath;
    final String destPath;
    final DHShareActivity.SaveCallback callback;

    FileCopyThread(DHShareActivity activity, String sourcePath, String destPath, DHShareActivity.SaveCallback callback) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.destPath = destPath;
        this.callback = callback;
    }

    public void run() {
        InputStream input = null;
        OutputStream output = null;
        int total = 0;

        try {
            if (new File(this.sourcePath).exists()) {
                input = new FileInputStream(this.sourcePath);
                output = new FileOutputStream(this.destPath);
                // Buffer size only sets how many bytes each read takes; the copy result is the
                // same for any positive size.
                byte[] buffer = new byte[1444];

                // Each pass writes exactly the bytes just read, so a short final read copies no
                // stale buffer data. The loop ends when read returns -1 at end of file, and total
                // counts the bytes copied.
                for(int read; (read = input.read(buffer)) != -1; output.write(buffer, 0, read)) {
                    total += read;
                }

                // onSuccess fires before the finally block flushes and closes the streams, and it
                // runs on this worker thread rather than the UI thread.
                this.callback.onSuccess();
            }
        } catch (Exception e) {
            this.callback.onFailure();
            e.printStackTrace();
        } finally {
            // a failure closing the input skips closing the output
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
