/*
 * Lists image categories, each with its tag names, from CategoryLoader's category map, and offers
 * a search field. Tapping a tag opens the grid through TagItemClickListener, and the keyboard's
 * search action opens it in search mode through SearchEditorListener.
 */
package com.pelrador.app.dhertool.netimage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.netimage.adapter.TagListAdapter;
import com.pelrador.app.dhertool.netimage.loader.CategoryLoader;

public class DHNetImageTagActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_net_image_tag);

        ListView listView = (ListView) findViewById(R.id.net_image_tag_listview);
        TagListAdapter adapter = new TagListAdapter(this);
        // The map is read once here; TagListAdapter keeps the reference and lists its keys as
        // rows.
        adapter.setTagMap(CategoryLoader.getInstance().getCategoryMap());
        listView.setAdapter(adapter);

        EditText searchEdit = (EditText) findViewById(R.id.net_image_tag_search_edit);
        searchEdit.setOnEditorActionListener(new SearchEditorListener(this, searchEdit));

    }
}
