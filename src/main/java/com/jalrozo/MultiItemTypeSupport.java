/*
 * Generic contract mapping items of type T to view types and layout ids.
 */
package com.jalrozo;

public interface MultiItemTypeSupport<T>{
	public int getLayoutId(int itemType, T item);

	public int getViewTypeCount();

	public int getItemViewType(int position, T item);
}
