/*
 * Shows the net picture page as a shell: it inflates a layout with a container and, in initData,
 * fills that container with the fragment FragmentFactory builds for index 16.
 */
package com.pelrador.app.dhertool.gallery;

import android.view.LayoutInflater;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.base.FragmentFactory;
import com.pelrador.app.dhertool.util.AppHelper;

//gallery index net pic fragment
public class DHGalleryIndexFragmentNetPic extends DHBaseFragment {

    private DHBaseFragment netPicFragment;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = AppHelper.inflateLayout(R.layout.dh_gallery_index_fragment_netpic);
        com.lidroid.xutils.ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData() {
        netPicFragment = FragmentFactory.create(16);
        // Uses replace, so running initData again still leaves one fragment in the container.
        getFragmentManager().beginTransaction().replace(R.id.dh_gallery_net_fl, netPicFragment).commit();
    }
}
