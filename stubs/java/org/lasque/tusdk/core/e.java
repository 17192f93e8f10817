// Stand-in for the TuSDK camera SDK's result (TuSdkResult, obfuscated name e): the picture taken,
// as an album record (h) holding the file path.
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class e {
    public ImageSqlInfo h;
}
