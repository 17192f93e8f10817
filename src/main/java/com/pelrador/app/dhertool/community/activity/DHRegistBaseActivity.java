/*
 * Base for registration screens: it holds a DHCommunityUtils bound to the activity, and
 * checkErrorCode passes a result object to its checkCode.
 */
package com.pelrador.app.dhertool.community.activity;

import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;

public class DHRegistBaseActivity extends DHBaseActivity {
    public static final int ACTIVITY_CODE_BACK = 2;
    private DHCommunityUtils mCommunityUtils = new DHCommunityUtils(this);


    public void checkErrorCode(Object object) {
        mCommunityUtils.checkCode(object);
    }
}
