// Stand-in for the TuSDK camera SDK's TuCameraFragment. There is no camera device here: when the
// session (components.base.TuSdkHelperComponent) presents it, it "shoots" at once, writes the
// picture as a JPEG file under DCIM/Camera on the external storage and hands the result
// (core.TuSdkResult, path in imageSqlInfo.path) to its delegate: onTuCameraFragmentCapturedAsync
// first (true means the delegate takes the result itself), else onTuCameraFragmentCaptured;
// onComponentError if the file can't be written. hubDismissRightNow and dismissActivityWithAnim
// have nothing on screen.
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TuCameraFragment extends TuFragment {

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
    }

    /** Takes the picture and reports it; called by the session that presents this camera. */
    public void capture() {
        TuSdkResult result = new TuSdkResult();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        // The picture is a flat 640×480 fill of one colour, not a camera frame.
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(96, 128, 160));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            delegate.onComponentError(this, result, new Error("camera picture not saved: " + ex.getMessage()));
            return;
        }
        result.imageSqlInfo = new ImageSqlInfo();
        result.imageSqlInfo.path = file.getAbsolutePath();
        if (!delegate.onTuCameraFragmentCapturedAsync(this, result)) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }
}
