/*
 * Base adapter for media lists with an optional letter index. The constructor stores the sorter
 * and then calls clear, whose onClearData loads items through loadItems, sorts them with the
 * sorter's comparator and records the first position of each initial letter. updateIndexBar shows
 * the index bar only when sorting by name, and hides and resets it otherwise. removeMissingFiles
 * drops entries whose file no longer exists.
 */
package com.lanreza.vmplayer.ui.common.adapter.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.adapter.IndexedListAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 影音文件排序适配器基类
 * 
 */
public abstract class MediaSortAdapter extends IndexedListAdapter {
	/** 音影数据排序器 */
	protected MediaDataSorter sorter;
	/** 列表位置变化监听器 */
	public OnPositionChangeListener listener;

	public MediaSortAdapter(Context context, IndexListView indexListView,
			OnPositionChangeListener listener, MediaDataSorter sorter) {
		super(context, indexListView);
		this.sorter = sorter;
		this.listener = listener;
		// sorter is assigned before this call because onClearData reads it while filling the list.
		clear();
	}

	@Override
	protected void onClearData() {
		// 1.填充数据
		List datas = loadItems();
		if (datas != null) {
			items.addAll(datas);
			// 2.对数据进行排序
			if (sorter != null) {
				Collections.sort(items, sorter.createComparator());
			}
			// 3.生成索引列表
			buildSectionTitles();
		}
	}

	protected abstract List loadItems();

	@Override
	protected void updateIndexBar() {
		// 根据当前的排序类型显示/隐藏索引列表
		if (sorter != null && indexListView != null) {
			try {
				if (sorter.getSortType() == MediaDataSorter.SortType.Name) {
					indexListView.setIndexBarVisible(true);
				} else {
					indexListView.setIndexBarVisible(false);
					indexListView.resetIndexBar();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 构造分区索引列表
	 */
	protected void buildSectionTitles() {
		// 构造分区索引列表
		for (int i = 0; i < items.size(); i++) {
			String title = ((MediaInfo) items.get(i)).getMediaDisplayName();
			if (title != null && !title.equals("")) {
				// Upper-cases the first character with Locale.US, so 'apple', 'avocado' and
				// 'Banana' at positions 0 to 2 give A to 0 and B to 2. Only the first item for
				// each letter is kept, and sectionPositions must already be empty, which
				// IndexedListAdapter.clear ensures.
				String sectionText = title.substring(0, 1).toUpperCase(
						Locale.US);
				if (!sectionPositions.containsKey(sectionText)) {
					sectionPositions.put(sectionText, i);
				}
			}

		}

		// 更新sections列表
		Set sectionKeys = sectionPositions.keySet();
		List sectionList = new ArrayList(sectionKeys);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	// 移除文件已不存在的数据项
	protected void removeMissingFiles(List datas) {
		int i = 0;
		try {
			while (i < datas.size()) {
				File file = new File(((MediaInfo) datas.get(i)).getMediaPath());
				if (!file.exists()) {
					datas.remove(i);
					// The decrement cancels the following increment, so the element shifted into
					// slot i is checked next; for [a, missing, b], index 1 is removed and b is
					// then checked at index 1.
					i--;
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 列表位置变化监听器
	 */
	public interface OnPositionChangeListener {
		/**
		 * 列表位置变化时的调用方法
		 * 
		 * @param page
		 *            位置
		 */
		void onPositionChanged(int page);
	}

}
