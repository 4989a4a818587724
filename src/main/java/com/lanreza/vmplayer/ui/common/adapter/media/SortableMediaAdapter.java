/*
 * Adapter that shows media grouped by a subclass-defined sort key, one row per group. clear
 * reloads the items and sorts them by key when there is no sorter or the sort type is Name.
 * groupItems then builds groupedItems, which maps each key to its media, and sectionTitles, which
 * fixes the group order; a null key goes to a resource-defined unknown group. In name mode the
 * letter index points at groups, otherwise sortGroups reorders sectionTitles with the sorter's
 * number comparator. getCount, getSectionTitle and getItemsInSection all work on groups, not on
 * single items.
 */
package com.lanreza.vmplayer.ui.common.adapter.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 支持按照艺术家、专辑名称或影音场景等进行分组显示的媒体列表适配器基类
 */
public abstract class SortableMediaAdapter extends MediaSortAdapter implements
		Comparator {
	/** 分类的影音媒体列表（以字符串作为关键字来映射到一组影音数据） */
	protected HashMap<String, List<MediaInfo>> groupedItems;
	/** 所有分组的关键字列表 */
	protected List<String> sectionTitles;

	/** 未知分类提示文本 */
	protected String unknownTitle;

	/**
	 * Lets the adapter itself act as the comparator for Collections.sort on items, ordering them
	 * through compareByName.
	 */
	@Override
	public int compare(Object music1, Object music2) {
		return compareByName((MediaInfo) music1, (MediaInfo) music2);
	}

	public SortableMediaAdapter(Context context,
			IndexListView indexListView,
			OnPositionChangeListener listener, MediaDataSorter sorter) {
		// The superclass constructor calls clear() before groupedItems, sectionTitles and
		// unknownTitle are set. The null checks in groupItems, buildSectionTitles and sortGroups
		// make that first pass build nothing, so the adapter shows no groups until clear() runs
		// again.
		super(context, indexListView, listener, sorter);
		groupedItems = new HashMap();
		sectionTitles = new ArrayList();

		// 加载资源文件中的文本
		unknownTitle = this.context.getString(R.string.fragment_local_music_tab_unknown_tips);
	}

	@Override
	public void clear() {
		// Replaces the inherited clear entirely, so onClearData is never called, and
		// sectionPositions is reset only when buildSectionTitles runs.
		this.items.clear();
		// 重新读取数据并填充
		List datas = loadItems();
		if (datas != null) {
			this.items.addAll(datas);
			// 对数据进行排序
			if (this.sorter == null) {
				// 若没有排序器，则按名称升序排列
				Collections.sort(items, this);
			} else {
				if (this.sorter.getSortType() == MediaDataSorter.SortType.Name) {
					// 按名称升序、不区分大小写
					Collections.sort(items, this);
				}
			}

			// 根据排序关键字进行分组
			groupItems();
			// 根据分组结果重新构建索引列表
			if (this.sorter == null) {
				buildSectionTitles(); // 构建字母索引列表
			} else if (this.sorter.getSortType() == MediaDataSorter.SortType.Name) {
				buildSectionTitles(); // 构建字母索引列表
			} else {
				// Other sort types keep the load order of the items and leave the letter index as
				// it was; updateIndexBar hides the bar in that case.
				sortGroups();
			}
		}
		// Bound after the groups and sections are rebuilt, so the index bar reads the new
		// sections.
		indexListView.bindSectionIndexer(this);
		updateIndexBar();
		notifyDataSetChanged();
	}

	@Override
	protected void onClearData() {
		// not used
	}

	/**
	 * 根据数据项的排序关键字进行分组
	 */
	private void groupItems() {
		if (items != null && sectionTitles != null && groupedItems != null) {
			sectionTitles.clear();
			groupedItems.clear();
			for (int i = 0; i < items.size(); i++) {
				// Groups appear in sectionTitles in the order they first occur, so in name mode
				// they come out sorted by key. A media object that is already in its group is not
				// added twice.
				MediaInfo music = (MediaInfo) items.get(i);
				if (music != null) {
					// 如果关键字为空，则归入未知分类
					String group = getSortKey(music);
					if (group == null) {
						group = unknownTitle;
					}
					// 按分组关键字来加入同组的数据项到对应的列表
					if (groupedItems.containsKey(group)) {
						List groupList = (List) groupedItems.get(group);
						if (groupList != null && !groupList.contains(music)) {
							groupList.add(music);
						}
					} else {
						// 若该分组不存在，则新增分组
						sectionTitles.add(group);
						List newGroupList = new ArrayList();
						newGroupList.add(music);
						groupedItems.put(group, newGroupList);
					}
				}
			}
		}
	}

	/**
	 * 覆盖父类的方法，用于重建影音列表的索引列表
	 */
	@Override
	protected void buildSectionTitles() {
		// The positions recorded here are group indices, not item indices; for titles 'abba',
		// 'Adele' and 'Beck' this gives A to 0 and B to 2.
		if (sectionTitles != null && sectionPositions != null) {
			sectionPositions.clear();

			for (int i = 0; i < sectionTitles.size(); i++) {
				String title = (String) sectionTitles.get(i);
				if (title != null && !title.equals("")) {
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
	}

	/**
	 * 使用排序器对分组进行排序，并更新分组标题列表
	 */
	protected void sortGroups() {
		if (sectionTitles != null && groupedItems != null && sorter != null) {
			// 根据每组的数据项个数进行排序
			ArrayList sortedSectionTitles = new ArrayList(
					groupedItems.keySet());
			Collections.sort(sortedSectionTitles,
					sorter.createNumberComparator(groupedItems));

			// 更新显示的索引标题列表（显示的列表项将根据sectionTitles中的内容）
			sectionTitles.clear();
			sectionTitles.addAll(sortedSectionTitles);
		}
	}

	/**
	 * 获取指定位置（分组）对应的标题
	 * 
	 * @param sectionIndex
	 *            分组位置索引
	 * @return 指定位置对应的标题，若索引越界或未发现对应的标题则返回null
	 */
	public String getSectionTitle(int sectionIndex) {
		String result = null;

		if (sectionTitles != null && sectionIndex >= 0
				&& sectionIndex < sectionTitles.size()) {
			result = (String) sectionTitles.get(sectionIndex);
		}

		return result;
	}

	/**
	 * 根据索引获取指定分组的数据项
	 * 
	 * @param index
	 *            分组位置索引
	 * @return 指定位置索引的分组内所有数据项，若未发现分组则返回null
	 */
	public List getItemsInSection(int index) {
		List result = null;

		if (sectionTitles != null && groupedItems != null) {
			// index must lie in 0 to getCount()-1, because it goes straight to sectionTitles.get.
			String sectionItem = (String) sectionTitles.get(index);
			result = (sectionItem == null) ? null : (List) groupedItems
					.get(sectionItem);
		}

		return result;
	}

	/**
	 * 获取分组的数量
	 * 
	 * @return 分组数量
	 */
	@Override
	public int getCount() {
		return (sectionTitles == null) ? 0 : sectionTitles.size();
	}

	/**
	 * 媒体列表项排序(按关键字升序排列，不区分大小写)
	 * 
	 * @param music1
	 * @param music2
	 * @return 排序结果
	 */
	public int compareByName(MediaInfo music1, MediaInfo music2) {
		// Keys are compared after toUpperCase, so 'abba' and 'ABBA' tie. If either media is null,
		// or a key lookup throws, the result stays -1.
		int result = -1;

		if (music1 != null && music2 != null) {
			try {
				if (getSortKey(music1) != null && getSortKey(music2) != null) {
					result = getSortKey(music1).toUpperCase().compareTo(
							getSortKey(music2).toUpperCase());
				} else {
					// A null key sorts first; two null keys are equal.
					result = Boolean.compare(getSortKey(music2) == null, getSortKey(music1) == null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取影音数据用于名称排序的关键字
	 * 
	 * @param music
	 *            音影数据
	 * @return 名称关键字
	 */
	protected abstract String getSortKey(MediaInfo music);

}
