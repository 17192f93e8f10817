/*
 * List adapter over saved hashtag history beans. Each row shows the bean's content with a '#'
 * prefix, and rows are recycled through a tagged ViewHolder. DHShareActivity fills it from the
 * database and its item click listener reads the tag text through getHashtag.
 */
package com.pelrador.app.dhertool.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.bean.DHHashtagHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class HashtagAdapter extends BaseAdapter
{
    private List<DHHashtagHistoryBean> hashtags;
    private Context context;

    public HashtagAdapter(Context context)
    {
        super();
        this.context = context;
        hashtags = new ArrayList<>();
    }
    
    public void setHashtags(List<DHHashtagHistoryBean> hashtags)
    {
        // A null list is ignored, so the adapter keeps its current list, which starts out empty. A
        // non-null list is kept by reference and the view is refreshed.
        if (hashtags != null)
        {
            this.hashtags = hashtags;
            notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount()
    {
        return hashtags.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the tag text rather than the bean.
        return getHashtag(position);
    }
    
    public String getHashtag(int position)
    {
        return hashtags.get(position).getContent();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered. Otherwise the holder stored
        // in the tag is reused, which avoids repeated findViewById calls.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.dh_hashtag_listview_item_ui, null);
            viewHolder = new ViewHolder();
            viewHolder.hashtagText = (TextView) convertView.findViewById(R.id.hashtag_listview_item_txt);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The '#' is added only for display. The stored content has it stripped before saving in
        // DHShareActivity.
        viewHolder.hashtagText.setText("#" + hashtags.get(position).getContent());
        return convertView;
    }

    class ViewHolder
    {
        TextView hashtagText;
    }

}
