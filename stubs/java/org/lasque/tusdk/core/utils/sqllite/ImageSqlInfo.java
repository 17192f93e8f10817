// Stand-in for the TuSDK camera SDK's album record of a picture: path is the file path.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;
}
