/*
 * A list cell for a filter group that adds a remove button and a shake animation to the shared
 * filter item cell. When data is bound, onUpdateView shows the remove button and starts the shake
 * only while cannotRemove is false; onReset cancels the shake, sets the wrap layout back to 0 and
 * hides the button. A tap on the remove button goes through ItemListener to a confirmation alert.
 * Removal requests reach the delegate through notifyItemRemove, and long clicks reach it only
 * while the item is not activating.
 */
package org.lasque.tusdk.impl.components.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ce;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;

import org.lasque.tusdk.core.ResourceHelper;
import org.lasque.tusdk.core.view.ViewHelper;

/**
 * 群组滤镜分组视图
 * 
 */
public class GroupFilterGroupView extends GroupFilterItemView
{
	public GroupFilterGroupView(Context context)
	{
		super(context);
	}

	public GroupFilterGroupView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GroupFilterGroupView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * ItemListener
	 * 
	 * @return the itemListener
	 */
	protected ItemListener getItemListener()
	{
		// Created lazily and shared by the remove button's click listener and the cell's
		// long-click listener, so both use one instance.
		if (itemListener == null)
		{
			itemListener = new ItemListener();
		}
		return itemListener;
	}

	/**
	 * 点击更新View是否需要抖动
	 */
	final void shakeIfRemovable()
	{
		// The shake runs only while the bound item is removable. A null item never shakes.
		boolean shakeable = !cannotRemove();
		if (!shakeable) return;
		// 抖动
		ViewCompat.animate(getWrapLayout()).e(-2.0F).a(1000L).setInterpolator(new CycleInterpolator(4.0F)).a(animatorListener)
				.e();
	}

	/**
	 * Built once per view with a reference to this view, then reused by each shake that
	 * shakeIfRemovable starts.
	 */
	private ce animatorListener = new GroupFilterGroupShakeListener(this);

	/**
	 * 重置删除按钮
	 */
	final void resetRemoveButton()
	{
		ViewCompat.animate(getWrapLayout()).d(); // 停止抖动
		// 重置位置
		ViewCompat.f(getWrapLayout(), 0.0F);
		showView(getRemoveButton(), false);
	}

	/**
	 * 判断删除按钮是否显示
	 * 
	 * @return the cannotRemove
	 */
	private boolean cannotRemove()
	{
		// Any of four conditions blocks removal: no item, no group, a group whose canRemove is
		// false, or an item that is not activating. For example, a group with canRemove true but
		// activating false still counts as not removable.
		return getItem() == null || ((GroupFilterItem) getItem()).group == null || !((GroupFilterItem) getItem()).group.canRemove
				|| !((GroupFilterItem) getItem()).activating;
	}

	/**
	 * 通知代理删除当前项
	 */
	void notifyItemRemove()
	{
		// Without a delegate the removal request is dropped.
		if (getDelegate() != null)
		{
			getDelegate().onItemRemove(this);
		}
	}
	
	/** 布局文件ID */
	public static int getLayoutId()
	{
		return ResourceHelper.getLayoutResId("tusdk_impl_component_widget_group_filter_group_view");
	}
	
	// ################ 删除相关 ################
	
	/**
	 * 
	 * 当删除按钮被点击时
	 * 
	 * @param view
	 */
	protected void onRemoveClick(View view)
	{
		// Only the remove button leads to confirmation; any other view passed here is ignored.
		if (equalViews(view, getRemoveButton()))
		{
			confirmRemove();
		}
	}
	/**
	 * 确认删除滤镜组
	 */
	protected void confirmRemove()
	{
		// The title text goes into the alert message, so a missing title view ends the call;
		// cannotRemove is checked again at tap time, so an item that stopped being removable after
		// binding shows no alert.
		if (getTitleView() == null || cannotRemove()) return;
		
		ViewHelper.showAlert(new GroupFilterGroupRemoveListener(this)
		, getContext()
		, ResourceHelper.getString("lsq_filter_remove_title")
		, ResourceHelper.formatString("lsq_filter_remove_msg", new Object[]{getTitleView().getText()})
		, ResourceHelper.getString("lsq_nav_cancel")
		, ResourceHelper.getString("lsq_nav_remove"));
	}
	
	/** 删除按钮 */
	private View removeButton;

	/**
	 * 删除按钮
	 */
	public View getRemoveButton()
	{
		if (removeButton == null)
		{
			// The click listener is attached only on the first successful lookup; if the view is
			// absent the field stays null and later calls look it up again.
			removeButton = getViewById("lsq_item_remove_button");
			if (removeButton != null)
			{
				removeButton.setOnClickListener(getItemListener());
			}
		}
		return removeButton;
	}

	// 内部事件监听实现
	protected class ItemListener extends ViewHelper.OnSafeClickListener implements View.OnLongClickListener
	{

		@Override
		public void onSafeClick(View v)
		{
			onRemoveClick(v);
		}

		@Override
		public boolean onLongClick(View v)
		{
			// Returns true on every path, so the long click is consumed even when the delegate is
			// not called.
			if ((((GroupFilterItem) getItem()).activating) || getDelegate() == null) return true;

			getDelegate().onItemLongClick(GroupFilterGroupView.this);
			return true;
		}
	};

	/** Item内部事件监听 */
	private ItemListener itemListener;

	@Override
	public void onRecycle()
	{
		super.onRecycle();
		// Recycled cells start with the button hidden until onUpdateView decides again.
		showView(getRemoveButton(), false);
	}

	/**
	 * 数据更新回调
	 */
	@Override
	protected void onUpdateView()
	{
		super.onUpdateView();
		// The button and the shake use the same cannotRemove test, so they appear together.
		showView(getRemoveButton(), !cannotRemove());
		shakeIfRemovable();
	}

	/**
	 * 当视图状态还原时
	 */
	@Override
	public void onReset()
	{
		super.onReset();
		resetRemoveButton();
	}

	/** 代理 */
	private Delegate delegate;

	public Delegate getDelegate()
	{
		return delegate;
	}
	
	/**
	 * 代理
	 * 
	 * @param delegate
	 *            the delegate to set
	 */
	public void setDelegate(Delegate delegate)
	{
		this.delegate = delegate;
		// Clearing the delegate also turns long clicks off; setting one installs the shared
		// ItemListener, which Android's setOnLongClickListener also makes long-clickable.
		if (delegate == null)
		{
			setOnLongClickListener(null);
			setLongClickable(false);
		}
		else
		{
			setOnLongClickListener(this.getItemListener());
		}
	}
		
	/**
	 * 代理
	 */
	public interface Delegate
	{
		/**
		 * 当滤镜项长按时
		 * 
		 * @param view
		 */
		void onItemLongClick(GroupFilterGroupView view);

		/**
		 * 当滤镜项删除时
		 * 
		 * @param view
		 */
		void onItemRemove(GroupFilterGroupView view);
	}
}
