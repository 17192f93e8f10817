/*
 * Handles a tap on a tag inside one category row of the tag list and opens the grid activity for
 * that category and tag. The row's position is fixed when TagListAdapter builds the row, while the
 * tapped tag's position comes from the click itself.
 */
package com.pelrador.app.dhertool.netimage.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;

class TagItemClickListener implements AdapterView.OnItemClickListener {

    final TagListAdapter adapter;
    final TagNameAdapter tagAdapter;
    final int position;

    TagItemClickListener(TagListAdapter adapter, TagNameAdapter tagAdapter, int position) {
        this.adapter = adapter;
        this.tagAdapter = tagAdapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tag = tagAdapter.getNameAt(position);
        // this.position is the category row in the outer list; the position parameter is the tag
        // cell in the inner grid.
        String category = (String) adapter.tagNames.get(this.position);

        Intent intent = new Intent(adapter.context, DHNetImageGridViewActivity.class);
        // This one category name selects type news and every other category selects default, which
        // the grid activity maps to 2001 and 1001.
        if (category.equals("图片新闻")) {
            intent.putExtra("type", "news");
        } else {
            intent.putExtra("type", "default");
        }
        intent.putExtra("category", category);
        intent.putExtra("tag", tag);
        adapter.context.startActivity(intent);
    }
}
