/*
 * Backs the image grid with a list of ImageItem that only grows, as addItems appends and nothing
 * removes. Each cell reuses a view holder, loads the thumbnail url with Glide, falling back to the
 * original url when the thumbnail url is blank, and sets the image height to a third of the screen
 * width. release clears Glide's memory cache.
 */
package com.pelrador.app.dhertool.netimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.netimage.model.ImageItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<ImageItem> items;

    public ImageGridAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * add more
     */
    public void addItems(List<ImageItem> images) {
        // notifyDataSetChanged makes the GridView ask getCount again and draw the new cells.
        items.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ImageItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; they stay tied to the same item only because items are appended and
        // never removed or reordered.
        return position;
    }

    class ImageViewHolder {

        ImageView thumbnail;
        TextView caption;

        public ImageViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.net_image_gridview_item_img);
            caption = (TextView) view.findViewById(R.id.net_image_gridview_item_txt);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageViewHolder holder;
        // A new view and holder are made only when no recycled view is offered; a recycled view
        // brings back its holder through its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dh_net_image_gridview_item, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = items.get(position).getThumbnailUrl();
        if (MiscUtils.isBlank(url)) {
            url = items.get(position).getOriginalUrl();
        }

        // Glide ties the request to the ImageView, so loading into a recycled cell replaces that
        // cell's earlier load.
        Glide.with(context)
                .load(url)
                .thumbnail(1.0f)
                .into(holder.thumbnail);

        ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
        // Integer division comes first, e.g. a 1000 px wide screen gives 1000 / 3 = 333, and 333 +
        // 0.5 cast to int is 333.
        params.height = (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) / 3 + 0.5f);
        holder.thumbnail.setLayoutParams(params);

        holder.caption.setText(items.get(position).getCaption());

        return convertView;
    }

    /**
     * Frees the pictures held in memory; they load again when the grid is next drawn.
     */
    public void release() {
        Glide.get(context).clearMemory();
    }


}
