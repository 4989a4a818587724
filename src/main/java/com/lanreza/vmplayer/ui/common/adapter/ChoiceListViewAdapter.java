/*
 * List adapter whose rows carry a check state held by the ListView itself. setItems replaces the
 * contents, clear is disabled, and getCheckedItems turns the list view's checked positions back
 * into data objects.
 */
package com.lanreza.vmplayer.ui.common.adapter;

import android.content.Context;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可通用的带复选框的列表适配器
 * 
 */
public abstract class ChoiceListViewAdapter extends DataListAdapter {
	/** 列表视图 */
	protected ListView listView;

	public ChoiceListViewAdapter(Context context, ListView listView) {
		super(context);
		this.listView = listView;
	}

	/**
	 * Copies the elements into the existing list, and passing null leaves the adapter empty. This
	 * is the only way to change the contents here, since clear() does nothing.
	 */
	public void setItems(List items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		// 空实现，不清空数据项
	}

	@Override
	protected void onClearData() {
		// 无实际功能，仅仅作为占位方法
	}

	public List getCheckedItems() {
		List result = new ArrayList();

		for (int i = 0; i < getCount(); i++) {
			if (listView.isItemChecked(i)) {
				Object item = getItemAt(i);
				if (item != null) {
					result.add(item);
				}
			}
		}

		return result;
	}

	public static class ChoiceDataListInfo implements Serializable {
		private static final long serialVersionUID = -2851054769569082264L;
		private List mChoiceDataList;

		public List getChoiceDataList() {
			return mChoiceDataList;
		}

		public void setChoiceDataList(List choicedataList) {
			mChoiceDataList = choicedataList;
		}
	}

}
