/*
 * Contract for one kind of list row: claim items, give a layout, fill a holder.
 */
package net.garrimex.core.ui.adapter;

public interface ItemViewDelegate<T> {
    boolean isForViewType(T item, int position);

    int getItemViewLayoutId();

    void convert(ViewHolder holder, T item, int position);
}
