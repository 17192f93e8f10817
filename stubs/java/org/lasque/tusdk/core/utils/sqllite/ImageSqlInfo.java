// Stand-in for the TuSDK camera SDK's ImageSqlInfo: a saved photo; e = its path.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String e;
}
