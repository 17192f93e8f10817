/*
 * Shows the gallery header, which is a picture chosen by the current mode and a camera button with
 * a caption. initView binds the views by xUtils injection. initData then applies the mode and
 * attaches HeadCameraClickListener, which needs this fragment to reach its host activity. The mode
 * is read from the DHMode singleton on every update, so onStart applies a changed mode.
 */
package com.pelrador.app.dhertool.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.common.mode.DHMode.DHModeType;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHGalleryIndexFragmentHead extends DHBaseFragment {

    /**
     * Set from the inflated header layout by ViewUtils.inject in initView. All three view fields
     * are null until that call.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.dh_gallery_head_img)
    private ImageView headImage;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.gallery_head_img_camera)
    private View cameraButton;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.gallery_head_img_camera_txt)
    private TextView cameraText;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = AppHelper.inflateLayout(R.layout.dh_gallery_index_head);
        com.lidroid.xutils.ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData() {

        updateHeadForMode();

        cameraButton.setOnClickListener(new HeadCameraClickListener(this));
    }

    public void updateHeadForMode() {

        // Each of the three modes picks its own header picture, while all three use the same
        // camera caption. A type outside these cases leaves the views unchanged.
        DHModeType type = DHMode.getInstance(AppHelper.getContext()).getModeType();

        if (type == DHModeType.DHModeTypeDiary) {
            cameraText.setText(R.string.dh_make_camera);
            headImage.setImageResource(R.drawable.dh_make_welcome_small_diray);
        }

        if (type == DHModeType.DHModeTypeMagazine) {
            cameraText.setText(R.string.dh_make_camera);
            headImage.setImageResource(R.drawable.dh_make_welcome_small_magazine);
        }

        if (type == DHModeType.DHModeTypeMovie) {
            cameraText.setText(R.string.dh_make_camera);
            headImage.setImageResource(R.drawable.dh_make_welcome_small_movie);
        }
    }

    public void updateHeadForShoot(){
        // Uses the same pictures as updateHeadForMode, but the caption depends on the mode: diary
        // and movie share one shoot string and magazine uses another.
        DHModeType type = DHMode.getInstance(AppHelper.getContext()).getModeType();

        if (type == DHModeType.DHModeTypeDiary) {
            cameraText.setText(R.string.dh_make_camera_widht_shoot);
            headImage.setImageResource(R.drawable.dh_make_welcome_small_diray);
        }

        if (type == DHModeType.DHModeTypeMagazine) {
            cameraText.setText(R.string.dh_make_camera_shoot);
            headImage.setImageResource(R.drawable.dh_make_welcome_small_magazine);
        }

        if (type == DHModeType.DHModeTypeMovie) {
            cameraText.setText(R.string.dh_make_camera_widht_shoot);
            headImage.setImageResource(R.drawable.dh_make_welcome_small_movie);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Puts the mode captions back each time the fragment starts, so a caption set by
        // updateHeadForShoot lasts only until the next start.
        updateHeadForMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
