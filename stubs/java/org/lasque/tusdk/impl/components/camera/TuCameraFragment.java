// Stand-in for the TuSDK camera SDK's TuCameraFragment. There is no camera device here: when the
// session (components.base.e) presents it, it "shoots" at once, writes the picture as a JPEG file
// under DCIM/Camera on the external storage and hands the result (core.e, path in h.e) to its
// delegate (a_2): b first (true means the delegate takes the result itself), else a; an error if
// the file can't be written. M (hide the progress hub) and r (dismiss) have nothing on screen.
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.lasque.tusdk.core.e;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TuCameraFragment extends TuFragment {

    /** The camera delegate (TuCameraFragmentDelegate). */
    public interface a_2 {
        void a(TuCameraFragment fragment, e result);

        boolean b(TuCameraFragment fragment, e result);

        void a(TuFragment fragment, e result, Error error);
    }

    private a_2 delegate;

    public void a(a_2 delegate) {
        this.delegate = delegate;
    }

    public void M() {
    }

    public void r() {
    }

    /** Takes the picture and reports it; called by the session that presents this camera. */
    public void capture() {
        e result = new e();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(96, 128, 160));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            delegate.a(this, result, new Error("camera picture not saved: " + ex.getMessage()));
            return;
        }
        result.h = new ImageSqlInfo();
        result.h.e = file.getAbsolutePath();
        if (!delegate.b(this, result)) {
            delegate.a(this, result);
        }
    }
}
