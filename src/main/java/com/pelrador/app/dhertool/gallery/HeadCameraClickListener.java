package com.pelrador.app.dhertool.gallery;

import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * Opens the camera only with mounted external storage, where the capture file is written: the
 * host's own, the system camera for DHGalleryNewActivity or the TuSDK camera for the old
 * DHGalleryIndexActivity.
 */
class HeadCameraClickListener implements View.OnClickListener {

    DHGalleryIndexFragmentHead headFragment;

    HeadCameraClickListener(DHGalleryIndexFragmentHead headFragment) {
        this.headFragment = headFragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppHelper.isExternalStorageMounted()) {
            AppHelper.showToast(R.string.dh_make_please_sdcard);
        } else if (headFragment.getActivity() instanceof DHGalleryIndexActivity) {
            ((DHGalleryIndexActivity) headFragment.getActivity()).openCamera(headFragment.getActivity());
        } else {
            ((DHGalleryNewActivity) headFragment.getActivity()).capturePhoto();
        }
    }
}
