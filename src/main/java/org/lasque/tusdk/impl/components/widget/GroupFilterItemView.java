/*
 * Binds a GroupFilterItem to a cell made of a title, a colour flag, a cover image, a selection
 * layer and an action icon, each looked up by id and cached once found. onUpdateView picks a path
 * by item type: filter items show the filter's name, colour and thumbnail, or a normal placeholder
 * when the filter is null. Groups show their own data, and history and online entries show a fixed
 * image on a coloured wrap layer. The action (normal, edit or camera) decides whether an icon
 * overlays the cover and which image it gets. Selection shows the selection layer; startAnimation
 * animates the icon and posts a delayed task tracked by the animating flag, which deselection and
 * reset cancel.
 */
package org.lasque.tusdk.impl.components.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.lasque.tusdk.core.ResourceHelper;
import org.lasque.tusdk.core.gpuimage.extend.FilterThumbLoader;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.view.listview.SelectableCell;
import org.lasque.tusdk.core.view.listview.TuSdkCellRelativeLayout;

/**
 * 群组滤镜分组项视图
 * 
 */
public class GroupFilterItemView extends TuSdkCellRelativeLayout<GroupFilterItem> implements
		SelectableCell
{
	public GroupFilterItemView(Context context)
	{
		super(context);
	}

	public GroupFilterItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GroupFilterItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * 更新图标
	 * 
	 * @param change
	 */
	private void updateIcon(boolean change)
	{
		// Without an icon view the call does nothing, so layouts without the icon are supported.
		ImageView iconView = getIconView();
		if (iconView == null) return;

		// The icon is shown only when change is set.
		showView(getIconView(), change);
		
		// Without change, the icon stays hidden and its image is kept.
		if (!change) return;
		
		// Only the edit and camera actions map to an image key; with ActionNormal the key stays
		// null, so the icon is shown but keeps whatever image it already holds.
		String key = null;
		switch (getAction())
		{
			case ActionEdit:
				key = "lsq_style_default_filter_adjust";
				break;
			case ActionCamera:
				key = "lsq_style_default_filter_capture";
				break;
			default:
				break;
		}
		
		if (key != null) iconView.setImageResource(ResourceHelper.getDrawableResId(key));
	}
	
	/** 布局文件ID */
	public static int getLayoutId()
	{
		return ResourceHelper.getLayoutResId("tusdk_impl_component_widget_group_filter_item_view");
	}	
	
	/** 滤镜标题视图 */
	private TextView titleView;
		
	/** 标题 */
	public TextView getTitleView()
	{
		if (titleView == null)
		{
			titleView = (TextView) getViewById("lsq_item_title");
		}
		return titleView;
	}
	
	/** 滤镜色彩指示 */
	private View flagView;

	/** 标志视图 */
	public View getFlagView()
	{
		if (flagView == null)
		{
			flagView = getViewById("lsq_item_flag");
		}
		return flagView;
	}
	
	/** 选择层视图 */
	private RelativeLayout selectedLayout;

	/** 选择层视图 */
	public RelativeLayout getSelectedLayout()
	{
		if (selectedLayout == null)
		{
			selectedLayout = (RelativeLayout) getViewById("lsq_item_selected");
		}
		return selectedLayout;
	}
	
	/** 图标 */
	private ImageView iconView;

	/** 图标 */
	public ImageView getIconView()
	{
		if (iconView == null)
		{
			iconView = (ImageView) getViewById("lsq_item_icon");
		}
		return iconView;
	}
	
	/**
	 * 选择动画
	 * 
	 * @param duration
	 */
	public void startAnimation(long duration)
	{
		// A call made while a run is still pending is ignored, so the delayed task is never queued
		// twice from here.
		if (animating) return;
		// 初始化
		showView(getIconView(), true);
		// The icon is made visible and set to 1 before it is animated towards 0 with an accelerate
		// interpolator; scheduleAnimation gets the same duration value, so the task runs as the
		// animation ends.
		ViewCompat.c(getIconView(), 1.0f);
		ViewCompat.animate(getIconView()).a(0.0f).a(duration)
				.setInterpolator(new AccelerateInterpolator());
		scheduleAnimation(duration);
	}
	
	/** 动画状态 */
	private boolean animating;
	
	protected void scheduleAnimation(long delayMillis)
	{
		// The task object is created once; on later calls any pending post is cancelled first, so
		// at most one copy is queued, and the flag is set to true again after cancelPending
		// cleared it.
		if (this.delayedTask == null)
		{
			this.delayedTask = new GroupFilterItemAnimationTask(this);
		}
		else
		{
			cancelPending();
		}
		animating = true;
		ThreadHelper.postDelayed(this.delayedTask, delayMillis);
	}
	
	/** 取消Pending */
	protected void cancelPending() {
		// The flag is cleared together with the post, which stopAnimation and onReset both rely
		// on.
		animating = false;
		ThreadHelper.cancel(delayedTask);
	}
	
	/** 延时任务 */
	private Runnable delayedTask;

	@Override
	public void onSelect(int position)
	{
		setSelected(true);
		showView(getSelectedLayout(), true);
	}

	@Override
	public void onDeselect()
	{
		// Deselecting also calls stopAnimation, which hides the icon only while a run is pending.
		setSelected(false);
		showView(getSelectedLayout(), false);
		stopAnimation();
	}
	
	/**
	 * 重置动画
	 */
	protected void resetAnimating()
	{
		// Clears the flag only and leaves any posted task queued.
		animating = false;
	}
	
	/**
	 * 停止动画
	 */
	public void stopAnimation()
	{
		// When nothing is pending, the icon keeps its current visibility.
		if (this.animating)
		{
			cancelPending();
			showView(getIconView(), false);
		}
	}
	
	/**
	 * 是否在动画
	 * 
	 * @return the animating
	 */
	public boolean isAnimating()
	{
		return animating;
	}

	/** 封面视图 */
	private ImageView imageView;
	
	/**
	 * @return the action
	 */
	public GroupFilterAction getAction()
	{
		// A null passed to setAction reads back as ActionNormal, so the switch in updateIcon and
		// isCameraAction never see null.
		if (action == null) action = GroupFilterAction.ActionNormal;
		return action;
	}
	
	/**
	 * 是否是相机动作
	 * 
	 * @return
	 */
	public boolean isCameraAction()
	{
		return this.getAction() == GroupFilterAction.ActionCamera;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(GroupFilterAction action)
	{
		this.action = action;
	}
	
	/** 项动作 */
	private GroupFilterAction action = GroupFilterAction.ActionNormal;
	
	/** 装饰层 */
	private RelativeLayout wrapLayout;
	
	/**
	 * 装饰层
	 */
	public RelativeLayout getWrapLayout()
	{
		if (wrapLayout == null)
		{
			wrapLayout = (RelativeLayout) getViewById("lsq_item_wrap");
		}
		return wrapLayout;
	}

	/** 封面视图 */
	public ImageView getImageView()
	{
		if (imageView == null)
		{
			imageView = (ImageView) getViewById("lsq_item_image");
		}
		return imageView;
	}
	
	@Override
	public void onRecycle()
	{
		super.onRecycle();
		// 初始化子视图
		getWrapLayout();
		getImageView();
		getTitleView();
		getFlagView();
		getSelectedLayout();
		getIconView();
	}

	/**
	 * 当视图状态还原时
	 */
	@Override
	public void onReset()
	{
		super.onReset();
		// The pending animation is cancelled first so no delayed task stays queued for a reset
		// cell; colour 0 then makes the flag and wrap backgrounds transparent.
		cancelPending();
		setTextViewText(getTitleView(), null);
		showView(getWrapLayout(), true);
		showView(getSelectedLayout(), false);
		setFlagColor(0);
		setWrapColor(0);
		setSelected(false);

		if (getImageView() != null)
		{
			getImageView().setImageBitmap(null);
			// Any thumbnail load still tied to this image view is cancelled through the shared
			// loader.
			FilterThumbLoader.shared().cancelLoad(getImageView());
		}
		if (getIconView() != null)
		{
			getIconView().setImageBitmap(null);
			showView(getIconView(), false);
		}
	}

	/**
	 * 数据更新回调
	 */
	@Override
	protected void onUpdateView()
	{
		GroupFilterItem item = getItem();
		// Items with no item or type leave the cell as onReset left it.
		if (item == null || item.type == null) return;
		
		switch (item.type)
		{
			case TypeFilter:
				// A null filter is the "no filter" entry and gets an icon only under the camera
				// action; otherwise an adjustable filter also gets one. For example, an
				// edit-action cell shows the adjust icon when canAdjust is true and no icon when
				// it is false.
				if (item.filter == null)
				{
					updateIcon(isCameraAction());
					applyNormal(item);
				}
				else
				{
					updateIcon(isCameraAction() || item.filter.canAdjust);
					applyFilter(item);
				}
				break;
			case TypeGroup:
				// Group, history and online entries always hide the icon.
				updateIcon(false);
				applyGroup(item);
				break;
			case TypeHistory:
				updateIcon(false);
				applyHistory(item);
				break;
			case TypeOnlie:
				updateIcon(false);
				applyOnline(item);
				break;

			default:
				break;
		}
	}
	
	// ################ Change Filter layout view START ################
	
	/**
	 * 设置无滤镜项
	 * 
	 * @param item
	 */
	protected void applyNormal(GroupFilterItem item)
	{
		setTextViewText(getTitleView(), ResourceHelper.getString("lsq_filter_Normal"));
		if (getImageView() != null)
		{
			getImageView().setImageResource(ResourceHelper.getDrawableResId("lsq_style_default_filter_normal"));
			getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		setFlagColor(GroupFilterItem.COLOR_NORMAL);
	}
	
	/**
	 * 设置滤镜
	 * 
	 * @param item
	 */
	protected void applyFilter(GroupFilterItem item)
	{
		if (item.filter != null)
		{
			setTextViewText(getTitleView(), ResourceHelper.getString(item.filter.getNameKey()));
			// The colour string must be in a form Color.parseColor accepts, or it throws
			// IllegalArgumentException and the rest of the binding is skipped.
			setFlagColor(Color.parseColor(item.filter.color));
			
			if (getImageView() != null)
			{
				getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
				FilterThumbLoader.shared().loadFilterThumb(getImageView(), item.filter);
			}
		}
	}
	
	/**
	 * 设置滤镜组
	 * 
	 * @param item
	 */
	protected void applyGroup(GroupFilterItem item)
	{
		if (item.group != null) 
		{
			setTextViewText(getTitleView(), ResourceHelper.getString(item.group.getNameKey()));
			// Same rule as for filters: the group's colour string goes through Color.parseColor.
			setFlagColor(Color.parseColor(item.group.color));
			
			if (getImageView() != null)
			{
				getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
				FilterThumbLoader.shared().loadGroupThumb(getImageView(), item.group);
			}
		}
	}
	
	/**
	 * 应用默认图标
	 * 
	 * @param bg
	 * @param iconName
	 */
	protected void applyDefault(int bg, String iconName)
	{
		// Unlike the filter and group paths, this colours the wrap layer rather than the flag, and
		// CENTER shows the image unscaled in the middle.
		setWrapColor(bg);
		if (getImageView() != null)
		{
			getImageView().setImageResource(ResourceHelper.getDrawableResId(iconName));
			getImageView().setScaleType(ImageView.ScaleType.CENTER);
		}
	}
	
	/**
	 * 在线下载
	 * 
	 * @param item
	 */
	protected void applyOnline(GroupFilterItem item)
	{
		applyDefault(GroupFilterItem.COLOR_ONLINE, "lsq_style_default_filter_online");
	}
	
	/**
	 * 历史滤镜
	 * 
	 * @param item
	 */
	protected void applyHistory(GroupFilterItem item)
	{
		applyDefault(GroupFilterItem.COLOR_HISTORY, "lsq_style_default_filter_history");
	}
	
	/**
	 * 设置标识着色
	 * 
	 * @param color
	 */
	protected void setFlagColor(int color)
	{
		// Without a flag view the call does nothing, and likewise for the wrap layer in
		// setWrapColor.
		if (getFlagView() != null)
		{
			getFlagView().setBackgroundColor(color);
		}
	}
	
	/**
	 * 设置层着色
	 * 
	 * @param color
	 */
	protected void setWrapColor(int color)
	{
		if (getWrapLayout() != null)
		{
			getWrapLayout().setBackgroundColor(color);
		}
	}
	
	// ################ Change Filter layout view END ################
	
	/**
	 * 滤镜项动作
	 */
	public enum GroupFilterAction
	{
		/** 普通 */
		ActionNormal, 
		/** 编辑 */
		ActionEdit, 
		/** 相机 */
		ActionCamera
	}
}
