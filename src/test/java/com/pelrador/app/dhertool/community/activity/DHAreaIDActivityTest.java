/*
 * Opens the area-code picker and checks that it lists at least three entries, with Hong Kong at
 * index 1. Clicking that entry must finish the screen with RESULT_OK, an "areaID" of name and code
 * joined by a hyphen, and an "areaID-data" holding the plus-prefixed code.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area-code picker lists areaID-en.db and answers the pick. */
@RunWith(RobolectricTestRunner.class)
public class DHAreaIDActivityTest {

    @Test
    public void listsTheCountriesAndAnswersThePick() {
        DHAreaIDActivity activity = Robolectric.buildActivity(DHAreaIDActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.area_id_lv);
        assertTrue(list.getAdapter().getCount() >= 3);
        assertEquals("Hong Kong  +852", list.getAdapter().getItem(1));

        // A null view is passed, so position 1 and id 1 alone must pick the entry.
        list.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent answer = shadowOf(activity).getResultIntent();
        assertEquals("Hong Kong-852", answer.getStringExtra("areaID"));
        assertEquals("+852", answer.getStringExtra("areaID-data"));
    }
}
