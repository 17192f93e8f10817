/*
 * Inserts the clicked hashtag into the activity's contentEdit at the cursor position.
 */
package com.pelrador.app.dhertool.share;

import android.view.View;
import android.widget.AdapterView;

class HashtagItemClickListener implements AdapterView.OnItemClickListener {
    final DHShareActivity activity;
    final HashtagAdapter adapter;

    HashtagItemClickListener(DHShareActivity activity, HashtagAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String hashtag = this.adapter.getHashtag(position);
        // When text is selected, the hashtag goes in at the selection start and the selected text
        // is kept rather than replaced.
        int selectionStart = this.activity.contentEdit.getSelectionStart();
        this.activity.contentEdit.getText().insert(selectionStart, hashtag);
    }
}
