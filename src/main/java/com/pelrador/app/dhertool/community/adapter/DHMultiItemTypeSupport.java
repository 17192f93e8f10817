/*
 * Callbacks that tell DHMultiItemCommonAdapter how many row types there are, each item's type, and
 * each item's layout.
 */
package com.pelrador.app.dhertool.community.adapter;

public interface DHMultiItemTypeSupport<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);

}
