/*
 * Provides the bottom tab bar of the community index. The constructors add nothing, so initView
 * has to be called before the bar shows anything: it inflates the layout, registers this view as
 * click listener on the post container and on four tab views, and adds the layout as a child.
 * onClick maps each tab id to a state constant and calls swithSate. Because state is static, the
 * selected tab is shared by every instance in the process.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHCommunityIndexBottomNagiView extends FrameLayout implements View.OnClickListener {

    private View view;
    /**
     * The numbers do not follow the tab order: id_rl3 maps to newsState (3) and id_rl4 maps to
     * meState (4).
     */
    private static final int homeState = 1;
    private static final int friendState = 2;
    private static final int meState = 4;
    private static final int newsState = 3;
    /**
     * Static, so one selection is shared by all bars and outlives any single view.
     */
    private static int state = homeState;

    public DHCommunityIndexBottomNagiView(Context context) {
        this(context, null, 0);
    }


    public DHCommunityIndexBottomNagiView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public DHCommunityIndexBottomNagiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView() {
        // Each call inflates and adds another copy of the layout, so call it only once per view.
        view = AppHelper.inflateLayout(R.layout.dh_community_index_bootom_nagi_ui);
        View post = view.findViewById(R.id.id_post_ll);
        View rl1 = post.findViewById(R.id.id_rl1);
        View rl2 = post.findViewById(R.id.id_rl2);
        View rl3 = post.findViewById(R.id.id_rl3);
        View rl4 = post.findViewById(R.id.id_rl4);
        // The post container is a click target, but onClick has no case for its id, so its clicks
        // leave state unchanged.
        post.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        addView(view);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_rl1:
                state = homeState;
                swithSate();
                break;
            case R.id.id_rl2:
                state = friendState;
                swithSate();
                break;
            case R.id.id_rl4:
                state = meState;
                swithSate();
                break;
            case R.id.id_rl3:
                state = newsState;
                swithSate();
                break;
        }

    }

    public void swithSate() {
        switch (state) {
            case homeState:

                break;
        }

    }
}
