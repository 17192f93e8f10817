package org.lasque.tusdk.impl.components.album;

import android.content.Context;
import android.util.AttributeSet;

import org.lasque.tusdk.core.utils.sqllite.AlbumSqlInfo;
import org.lasque.tusdk.core.view.listview.ListViewCellHolder;
import org.lasque.tusdk.impl.view.widget.listview.TuArrayListView;

/**
 * 相册列表视图
 * 
 */
public class TuAblumListView extends TuArrayListView<AlbumSqlInfo, TuAlbumListCell> {
	/**
	 * 相册列表视图
	 * 
	 * @param context
	 */
	public TuAblumListView(Context context) {
		// Items are AlbumSqlInfo rows shown in TuAlbumListCell cells. Binding and recycling do
		// nothing in this class.
		super(context);
	}

	/**
	 * 相册列表视图
	 * 
	 * @param context
	 * @param attrs
	 */
	public TuAblumListView(Context context, AttributeSet attrs) {
		// Used when the view is inflated from a layout; it only forwards to TuArrayListView.
		super(context, attrs);
	}

	/**
	 * 相册列表视图
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TuAblumListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 绑定单元格对象
	 * 
	 * @param itemView
	 * @param cell
	 */
	@Override
	protected void onBindCell(TuAlbumListCell itemView, ListViewCellHolder cell)
	{
	}
	
	/**
	 * 单元格被回收
	 * 
	 * @param itemView
	 * @param cell
	 */
	@Override
	protected void onRecycleCell(TuAlbumListCell itemView, ListViewCellHolder cell)
	{
	}
}
