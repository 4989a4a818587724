/*
 * Base list adapter that keeps its rows in a plain List, exposed as the public items field and
 * through getItems, which returns that same list rather than a copy. clear empties it, runs the
 * onClearData hook so subclasses can react or refill it, then notifies the view.
 */
package com.lanreza.vmplayer.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示数据的列表适配器基类
 * 
 */
public abstract class DataListAdapter extends BaseAdapter {
	/** 应用上下文环境 */
	protected Context context;
	/** 布局填充器 */
	protected LayoutInflater inflater;
	/** 数据项列表 */
	public List items;

	protected DataListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = new ArrayList();
	}

	/**
	 * 清空列表中的所有项
	 */
	public void clear() {
		items.clear();
		onClearData();
		notifyDataSetChanged();
	}

	public List getItems() {
		return items;
	}

	/**
	 * 返回指定索引的列表数据项
	 * 
	 * @param position
	 *            数据项的索引
	 * @return 对应的数据项，索引越界时返回null
	 */
	public Object getItemAt(int position) {
		// Returns null for a negative or too-large position instead of throwing; for example,
		// position 3 on a 3-item list gives null.
		Object result = null;

		if (items != null && position >= 0 && position < items.size()) {
			result = items.get(position);
		}

		return result;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * 清空数据项时的回调方法，由子类覆盖并添加清除时需要进行的额外操作
	 */
	protected abstract void onClearData();

}
