/*
 * Updates languageText as the movie editor's wheel turns, joining the name at the new index with
 * the translate string; it does not touch selectedLanguage.
 */
package com.pelrador.app.dhertool.bitmapmake;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.wheel.OnWheelChangeListener;
import com.pelrador.app.dhertool.common.wheel.WheelView;

/**
 * Shows the language the wheel is turned to on the movie editor's translate label; confirm keeps
 * it, cancel puts back selectedLanguage.
 */
class LanguageWheelListener implements OnWheelChangeListener {
    final DHMakeMovieSubTitleActivity activity;

    LanguageWheelListener(DHMakeMovieSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue must be a valid index of languageNames.
        activity.languageText.setText(activity.languageNames[newValue] + activity.getString(R.string.dh_make_translate));
    }
}
