/*
 * Builds its whole screen in code: a vertical LinearLayout with the text field on top, then six
 * buttons. Each button has a fixed id, a string-resource label and its own click listener. The
 * listeners get this activity and the shared UserAccount. The upload-text listener also gets the
 * field, and the bitmap upload listener gets the launcher icon, decoded once in onCreate.
 */
package com.pelrador.app.dhertool.test;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;

/**
 * API test screen: one button per account call and one for the filter test; the text field feeds
 * the SMS code check.
 */
public class DHAPITestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserAccount account = UserAccount.getInstance(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText editText = new EditText(this);
        // An id lets the view save and restore its text when the activity is recreated.
        editText.setId(R.id.dh_api_test_edit);
        layout.addView(editText);
        addButton(layout, R.id.dh_api_test_submit, R.string.dh_api_test_submit).setOnClickListener(new SubmitClickListener(this, account));
        addButton(layout, R.id.dh_api_test_upload_text, R.string.dh_api_test_upload_text).setOnClickListener(new UploadTextClickListener(this, account, editText));
        addButton(layout, R.id.dh_api_test_fetch, R.string.dh_api_test_fetch).setOnClickListener(new FetchClickListener(this, account));
        addButton(layout, R.id.dh_api_test_load, R.string.dh_api_test_load).setOnClickListener(new LoadClickListener(this, account));
        addButton(layout, R.id.dh_api_test_upload_bitmap, R.string.dh_api_test_upload_bitmap).setOnClickListener(
                new UploadBitmapClickListener(this, account, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)));
        addButton(layout, R.id.dh_api_test_filter, R.string.dh_api_test_filter).setOnClickListener(new FilterClickListener(this));
        setContentView(layout);
    }

    /**
     * Adds the button to layout in call order and returns it, so the caller can attach a listener
     * in one expression.
     */
    private Button addButton(LinearLayout layout, int id, int text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        layout.addView(button);
        return button;
    }
}
