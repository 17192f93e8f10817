// Stand-in for the TuSDK camera SDK's TuSdkResult (obfuscated name e): what a camera component
// produced; h = the saved photo.
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

public class e {
    public ImageSqlInfo h;
}
