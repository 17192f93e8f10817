/*
 * Support fragment whose only added behaviour is recording the concrete subclass's simple name
 * with the behaviour tracker on every resume.
 */
package com.pelrador.app.dhertool.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.pelrador.app.dhertool.behavior.BehaviorTracker;

public class DHBaseMakeFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        BehaviorTracker.getInstance().track(getClass().getSimpleName());
    }
}
