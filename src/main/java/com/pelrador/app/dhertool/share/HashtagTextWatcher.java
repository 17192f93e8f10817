/*
 * Listens to the activity's linkable edit text but reacts only to the hashtag-key signal.
 * showhashtagKey stores the requested state in hashtagLayoutVisible and shows or hides
 * hashtagLayout to match. Every text-change callback is empty, so typing itself changes nothing
 * here.
 */
package com.pelrador.app.dhertool.share;

import android.text.Editable;
import android.view.View;

import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableEditText;

class HashtagTextWatcher implements DHLinkableEditText.OnTextChangedListener {
    final DHShareActivity activity;

    HashtagTextWatcher(DHShareActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public void hashtagText(String text) {
    }

    public void showhashtagKey(boolean show) {
        // The flag is written before the view changes, so it keeps the last requested state even
        // if showing the layout fails.
        this.activity.hashtagLayoutVisible = show;
        // GONE, so a hidden layout also gives up its space.
        int visibility = View.VISIBLE;
        if(!show) {
            visibility = View.GONE;
        }

        this.activity.hashtagLayout.setVisibility(visibility);
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
