/*
 * Base adapter that adds a letter index bar. sections holds the index letters and sectionPositions
 * maps each letter to a list position, and subclasses fill both. clear empties the items and the
 * map, lets onClearData rebuild them, then rebinds the IndexListView and calls updateIndexBar so
 * the bar shows the new sections.
 */
package com.lanreza.vmplayer.ui.common.adapter;

import android.content.Context;
import android.widget.SectionIndexer;

import com.lanreza.vmplayer.ui.common.layout.IndexListView;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 支持字母索引的列表数据适配器
 * 
 */
public abstract class IndexedListAdapter extends DataListAdapter implements
		SectionIndexer {
	/** 索引条 */
	protected IndexListView indexListView;
	/** 分区显示的索引列表 */
	protected String[] sections;
	/** 每个索引分区拥有的列表项位置 */
	protected HashMap sectionPositions;

	protected IndexedListAdapter(Context context, IndexListView indexListView) {
		super(context);
		this.indexListView = indexListView;
		this.sectionPositions = new LinkedHashMap();
	}

	@Override
	public void clear() {
		items.clear();
		sectionPositions.clear();
		onClearData();
		// 清除后更新字母索引条
		indexListView.bindSectionIndexer(this);// 设置索引条的显示
		updateIndexBar();
		notifyDataSetChanged();
	}

	@Override
	protected abstract void onClearData();

	/**
	 * 根据已构造好的sectionPositions数据来更新索引列表
	 */
	protected abstract void updateIndexBar();

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * 获取指定索引分区对应的列表位置（项索引）
	 * 
	 * @param sectionIndex
	 *            分区索引
	 * @return 该分区对应的首个列表项位置
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		int position = 0;

		if (sectionPositions != null && sections != null) {
			// Unboxes the stored Integer. sectionIndex must lie within the sections array, and its
			// letter must be a key in sectionPositions.
			position = (Integer) sectionPositions.get(sections[sectionIndex]);
		}

		return position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// 未使用，返回0
		return 0;
	}

}
