/*
 * Runnable that puts the pager back into its idle scroll state first and only then calls populate,
 * so populate runs while the state is idle.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

class PagerResetRunnable implements Runnable {
    final DHVerticalViewPager pager;
    PagerResetRunnable(DHVerticalViewPager pager){
        this.pager = pager;
    }
    @Override
    public void run() {
        // 0 is the idle scroll state
        pager.setScrollState(0);
        pager.populate();
    }
}
