package net.garrimex.core.ui.adapter;

/**
 * One kind of list row: which items it shows, its layout, and how it binds an item.
 */
public interface ItemViewDelegate<T> {
    boolean isForViewType(T item, int position);

    int getItemViewLayoutId();

    void convert(ViewHolder holder, T item, int position);
}
