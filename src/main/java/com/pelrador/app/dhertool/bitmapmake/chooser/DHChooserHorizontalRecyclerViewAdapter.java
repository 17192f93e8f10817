/*
 * Shows the manager's picture items as a horizontal strip of thumbnails, followed by one footer
 * cell that holds the add button. The adapter copies the item list from the DHMakeItemManager
 * singleton when it is built and replaces it in reloadItems. The inner broadcast receiver calls
 * reloadItems for each broadcast type it handles. The constructor registers three listeners on the
 * scroll helper, and each of them gets a reference to this adapter. When the manager reports zero
 * items, reloadItems clears BitmapItemManager and finishes the host activity.
 */
package com.pelrador.app.dhertool.bitmapmake.chooser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.bitmapmake.manager.BitmapItemManager;

import java.util.ArrayList;

public class DHChooserHorizontalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Type 0 marks the footer and type 1 marks a picture item; getItemViewType gives 0 only to the
	 * position just past the last item.
	 */
	private final int viewTypeFooter = 0;
	private final int viewTypeItem = 1;
	Activity activity;
	DHMakeItemManager itemManager;
	/**
	 * The constructor fills this list with addAll, and reloadItems replaces it with whatever list
	 * the manager returns, so every position below is an index into it.
	 */
	ArrayList<DHMakeItem> items = new ArrayList<DHMakeItem>();

	public DHChooserHorizontalRecyclerViewAdapter(Activity activity, ChooserScrollHelper helper) {
		this.activity = activity;
		this.itemManager = DHMakeItemManager.getInstance(this.activity);

		this.items.addAll(itemManager.getItems());
		this.registerListeners(helper);
	}

	private void registerListeners(ChooserScrollHelper helper) {
		helper.addListener(new ChooserScrollListener(this));
		helper.addListener(new ChooserItemChangeListener(this));
		// ChooserLayoutListener is the only one of the three that also receives the helper.
		helper.addListener(new ChooserLayoutListener(this, helper));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder retHolder = null;

		// The viewType argument comes from getItemViewType, so only the position equal to
		// items.size() inflates the footer layout.
		if(viewType == this.viewTypeFooter) {
			View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh_make_recycler_footer_btn, parent, false);
			retHolder = new FooterHolder(footer);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh_make_horizontal_img_item, parent, false);
			retHolder = new HorizontalItemHolder(v);
		}

		return retHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding goes by holder class rather than by position, which keeps item binding away from
		// the footer position, where items.get would throw.
		if(holder instanceof FooterHolder) {
			this.bindFooter(holder);
		} else if(holder instanceof HorizontalItemHolder) {
			this.bindItem(holder, position);
		}
	}

	private void bindItem(RecyclerView.ViewHolder holder, int position) {
		ScreenUtils.init(activity);

		HorizontalItemHolder h = (HorizontalItemHolder)holder;

		h.image.setImageBitmap(this.items.get(position).getBitmap());
		// Each item cell gets a fixed width of 75dp converted to pixels and fills the strip's
		// height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(75), LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		h.container.setLayoutParams(params);
		// The index is shown one-based, so position 0 displays "1".
		h.indexText.setText((position + 1) + "");
		// A selected item gets a yellow radio mark, a hidden index and the filled background; an
		// unselected one gets a grey mark, a visible index and the outline background.
		if(this.items.get(position).isSelected()) {
			h.radioView.setBackgroundColor(0xffffd744);
			h.indexText.setVisibility(View.GONE);
			h.backgroundView.setBackgroundResource(R.drawable.dh_line_fill_bg);
		} else {
			h.radioView.setBackgroundColor(0xffababab);
			h.indexText.setVisibility(View.VISIBLE);
			h.backgroundView.setBackgroundResource(R.drawable.dh_line_bg);
		}
		// Both listeners capture the position at bind time, so they are rebuilt on each bind, for
		// example after notifyDataSetChanged in reloadItems.
		h.itemLayout.setOnClickListener(new ItemClickListener(this, position));
		h.deleteButton.setOnClickListener(new ItemDeleteListener(this, position));
	}

	private void bindFooter(RecyclerView.ViewHolder holder) {
		ScreenUtils.init(activity);

		FooterHolder h = (FooterHolder)holder;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(75), LinearLayout.LayoutParams.MATCH_PARENT);
		h.addButton.setOnClickListener(new AddBitmapClickListener(this));
	}

	@Override
	public int getItemCount() {
		// One cell is added for the footer. With 3 items the count is 4, positions 0 to 2 are
		// pictures and position 3 is the footer; an empty list still shows the footer alone.
		return items.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int retType = this.viewTypeItem;

		if(this.isFooterPosition(position)) {
			retType = this.viewTypeFooter;
		}
		return retType;
	}

	// The last position holds the add button
	private boolean isFooterPosition(int position) {
		if(position == this.items.size()) {
			return true;
		}
		return false;
	}

	public class RecyclerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast type is read from the "type" extra and cast to the manager's broadcast
			// enum.
			DHMakeItemManager.DHMakeItemManagerBroadcastType broadcastType = (DHMakeItemManager.DHMakeItemManagerBroadcastType)intent.getExtras().get("type");
			switch(broadcastType){
				case DHMakeItemManagerBroadcastTypeAdd:
					// Selects the last entry of the manager's current list, which holds the added
					// item, before reloading.
					ArrayList<DHMakeItem> managerItems = DHMakeItemManager.getInstance(context).getItems();
					DHMakeItemManager.getInstance(context).setSelectedItem(managerItems.get(managerItems.size() - 1));
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeRemove:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeExchange:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeIndexChange:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeRotate:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeClear:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeFilter:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeDarkmask:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;

				case DHMakeItemManagerBroadcastTypeDarkcorner:
					DHChooserHorizontalRecyclerViewAdapter.this.reloadItems();
					break;
			}
		}
	}

	public class FooterHolder extends RecyclerView.ViewHolder {

		LinearLayout addButton;

		public FooterHolder(View v) {
			super(v);
			this.addButton = (LinearLayout)v.findViewById(R.id.btn_add_bitmap);
		}
	}

	public class HorizontalItemHolder extends RecyclerView.ViewHolder {

		View container;
		ImageView image;
		RelativeLayout itemLayout;
		Button deleteButton;
		TextView indexText;
		View backgroundView;
		View radioView;

		public HorizontalItemHolder(View v) {
			super(v);
			// container and itemLayout are both looked up by horizantal_item, so the layout params
			// and the click listener set in bindItem act on the same view.
			this.container = v.findViewById(R.id.horizantal_item);
			this.image = (ImageView)v.findViewById(R.id.horizantal_item_img);
			this.itemLayout = (RelativeLayout)v.findViewById(R.id.horizantal_item);
			this.deleteButton = (Button)v.findViewById(R.id.btn_item_del);
			this.indexText = (TextView)v.findViewById(R.id.item_txt);
			this.radioView = v.findViewById(R.id.item_radiobutton);
			this.backgroundView = v.findViewById(R.id.horizantal_bg_view);
		}
	}

	public void reloadItems() {
		DHMakeItemManager itemManager = DHMakeItemManager.getInstance(activity);
		// After this assignment the adapter holds the list returned by getItems instead of its own
		// copy from the constructor.
		this.items = itemManager.getItems();
		// Rebinding every cell refreshes the selection colours and the position-bound listeners.
		notifyDataSetChanged();

		int itemCount = itemManager.getItemCount();
		// An empty manager ends the chooser: the bitmap singleton is cleared and the host activity
		// is finished.
		if(itemCount == 0) {
			BitmapItemManager.getInstance().clear();
			DHChooserHorizontalRecyclerViewAdapter.this.activity.finish();
		}
	}
}
