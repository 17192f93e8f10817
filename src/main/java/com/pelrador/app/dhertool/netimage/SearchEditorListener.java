/*
 * Starts a search when the keyboard's search action fires on the tag screen's edit field, opening
 * the grid activity with type search and the trimmed text as its category.
 */
package com.pelrador.app.dhertool.netimage;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

    final DHNetImageTagActivity activity;
    final EditText editText;

    SearchEditorListener(DHNetImageTagActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Intent intent = new Intent(activity, DHNetImageGridViewActivity.class);
            intent.putExtra("type", "search");
            // Empty text is not checked, so an empty field still opens the grid with an empty
            // category.
            intent.putExtra("category", editText.getText().toString().trim());
            activity.startActivity(intent);
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }
}
