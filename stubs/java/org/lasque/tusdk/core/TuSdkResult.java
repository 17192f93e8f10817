// Stand-in for the TuSDK camera SDK's TuSdkResult: the picture taken, as an album record
// (imageSqlInfo) holding the file path.
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class TuSdkResult {
    public ImageSqlInfo imageSqlInfo;
}
