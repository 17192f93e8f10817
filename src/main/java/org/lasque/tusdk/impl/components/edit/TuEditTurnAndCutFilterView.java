/*
 * Shows a grouped filter bar for the rotate-and-crop editing step and controls whether it is
 * visible. Item selection goes through onItemSelected, which asks the optional
 * TurnAndCutFilterDelegate for permission. animateToggle flips the shared hidden state and slides
 * the bar, while setDefaultShowState places it without animation. The bar is built once in
 * getFilterBar and reused by the other methods.
 */
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.support.v4.view.au;
import android.util.AttributeSet;
import android.view.View;

import org.lasque.tusdk.core.ResourceHelper;
import org.lasque.tusdk.core.utils.anim.AccelerateDecelerateInterpolator;
import org.lasque.tusdk.impl.components.widget.GroupFilterBar;
import org.lasque.tusdk.impl.components.widget.GroupFilterBaseView;
import org.lasque.tusdk.impl.components.widget.GroupFilterItem;
import org.lasque.tusdk.impl.components.widget.GroupFilterItemView;

/**
 * 图片编辑 - 旋转裁剪滤镜视图
 * 
 */
public class TuEditTurnAndCutFilterView extends GroupFilterBaseView {
	public TuEditTurnAndCutFilterView(Context context) {
		super(context);
	}

	public TuEditTurnAndCutFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TuEditTurnAndCutFilterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 图片编辑 - 旋转裁剪滤镜视图 - 布局ID */
	public static int getLayoutResId()
    {
        return ResourceHelper.getLayoutResId("tusdk_impl_component_edit_turn_and_cut_filter_view");
    }
	
	/** 图片编辑 - 旋转裁剪滤镜视图 - 滤镜栏 */
	private GroupFilterBar filterBar;
	
	/** 滤镜选择回调 */
	private TurnAndCutFilterDelegate delegate;

	/** 获取滤镜栏 */
	@Override
	public GroupFilterBar getFilterBar() {
		// Built on the first call; later calls return the same instance.
		if (filterBar == null) {
			filterBar = buildGroupFilterBar(GroupFilterItemView.GroupFilterAction.ActionNormal);
		}
		return filterBar;
	}
	
	/**
	 * 是否选中滤镜项
	 * @param itemView   选中的滤镜条目
	 * @param item       选中的滤镜项
	 */
	@Override
	protected boolean onItemSelected(GroupFilterBar filterBar,
			GroupFilterItemView itemView, GroupFilterItem item) {
		// Stays true, allowing the selection, unless the delegate is consulted and returns false.
		boolean flag = true;
		// 滤镜项未通过校验时不交给回调处理
		if (delegate != null
				&& (item.type != GroupFilterItem.GroupFilterItemType.TypeFilter
						|| canSelectFilterItem(itemView, item))) {
			flag = delegate.shouldSelectItem(this,
					item);
		}
		return flag;
	}
	
	/** 切换滤镜栏显示状态动画 */
	public void animateToggle()
	{
        int h = 0;
        // The state flips before the null check below, so it toggles even when no bar exists.
        setStateHidden(!isStateHidden());
        refreshStateView(this, true);
        
        if (getFilterBar() == null) return;

        // After the flip, hidden means the bar is moving out, so the target offset is its height:
        // a bar 120 high gives 120, while showing keeps 0.
        if (isStateHidden()) {
            h = getFilterBar().getHeight();
            handleHide();
        }

        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        au.y(getFilterBar()).d(h).a(220L)
                .a(interpolator).a(new FilterBarAnimationListener(this));
	} 
	
	/**
	 * 设定默认显示/隐藏状态
	 * 
	 * @param isShow
	 */
	@Override
	public void setDefaultShowState(boolean isShow)
	{	if (getFilterBar() == null)
		{
			// Without a bar the view is shown as hidden, and the stored hidden flag is left
			// unchanged.
			applyShowState(false);
			return;
		} 
		setStateHidden(!isShow);
	
		if (isShow)
		{
			au.b(getFilterBar(), 0.0F);
		} else
		{
			// A hidden bar is offset by its own height, the same target animateToggle uses when
			// hiding.
			au.b((View) getFilterBar(), (float) getFilterBar().getHeight());
		} 

		applyShowState(isShow);
	}  
	
	public TurnAndCutFilterDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(TurnAndCutFilterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface TurnAndCutFilterDelegate {
		/**
		 * 是否选中了条目
		 * 
		 * @param view 滤镜栏
		 * @param item 选中的滤镜项
		 * @return 是否允许选中
		 */
		boolean shouldSelectItem(TuEditTurnAndCutFilterView view,
								 GroupFilterItem item);
	}


}
