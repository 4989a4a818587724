/*
 * A popup list of played videos. The constructor inflates the panel and wires a single-choice
 * ListView to a PlayingListAdapter. The owner fills it through setItems and marks the current
 * entry with setCheckedItem. A tapped row sends its position to the registered
 * PlayListItemListener, and then the popup dismisses itself.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldavo.R;

import java.util.List;

/**
 * 已经播放列表点击弹出播放面板，点击列表项可以播放
 */
public class PlayingListPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView playListView;
    private PlayingListAdapter adapter;
    private View contentView;
    private PlayListItemListener itemClickListener;

    /**
     * 播放清单列表项被点击监听器
     * @param listener PlayListItemListener
     */
    public void setItemClickListener(PlayListItemListener listener) {
        // Only one listener is held; a later call replaces the earlier one, and null turns click
        // reporting off.
        this.itemClickListener = listener;
    }

    /**
     * 构造函数
     * @param context Context 引用
     */
    public PlayingListPopup(Context context) {
        super(context);
        this.context = context;

        //从XML配置文件加载布局
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_window_video_player_playing_list_panel, null);

        //内容视图可获取焦点
        this.contentView.setFocusable(true);
        //触摸模式下可获取焦点
        this.contentView.setFocusableInTouchMode(true);

        //窗口视图
        this.setContentView(this.contentView);
        //宽度自适应内容，高度填满
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // Wrap-content width with full height makes the popup a column as tall as its anchor's
        // window rather than a centered box; the transparent background lets the video show
        // through around the list.
        this.setHeight(LayoutParams.MATCH_PARENT);
        //背景为空，显示下层布局
        this.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
        //设置动画
        this.setAnimationStyle(R.style.anim_popup_window_video_player_playing_list_panel);
        //窗口可获取焦点
        this.setFocusable(true);
        //可触摸
        this.setTouchable(true);
        //窗口外部不可触摸
        this.setOutsideTouchable(false);

        // This runs last because it looks up the ListView inside the content view inflated above.
        this.initList();
    }

    /**
     * 初始化列表信息
     */
    private void initList() {
        // Only when this holds are playListView and adapter built; setItems and setCheckedItem
        // check for them and do nothing without them.
        if (this.context != null) {
            //获取列表控件
            this.playListView = (ListView) this.contentView.findViewById(R.id.lv_option_list);
            //构造适配器
            this.adapter = new PlayingListAdapter(this.context, this.playListView);
            //设置适配器
            this.playListView.setAdapter(adapter);
            //设置单选模式
            this.playListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            //列表项点击事件监听器
            this.playListView.setOnItemClickListener(this);
        }
    }

    /**
     * position is the row index in the adapter. With no listener set, the tap only closes the
     * popup.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.itemClickListener != null) {
            // The listener runs before dismiss, so it can act on the choice while the popup is
            // still showing.
            this.itemClickListener.onPlayListItemClick(position);
        }

        //关闭弹出面板
        this.dismiss();
    }

    /**
     * 修改弹出选项列表
     * @param items List
     */
    public void setItems(List items) {
        // If the adapter was never built, the items are ignored.
        if (this.adapter != null) {
            this.adapter.replaceData(items);
        }
    }

    /**
     * 设置当前选中项
     * @param position int
     */
    public void setCheckedItem(int position) {
        //设置当前选中状态
        if (this.playListView != null && this.adapter != null) {
            // Every row is set explicitly, so any earlier check is cleared. Example: with 3 rows
            // and position 1, rows 0 and 2 get false and row 1 gets true. A position outside 0 to
            // count-1 leaves no row checked.
            for (int i = 0; i < this.adapter.getCount(); i++) {
                if (i == position) {
                    this.playListView.setItemChecked(i, true);
                }
                else {
                    this.playListView.setItemChecked(i, false);
                }
            }

            //更新列表UI
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放清单列表项被点击监听器
     */
    public interface PlayListItemListener {
        /**
         * 播放清单列表项被点击
         * @param position int 列表项所在位置索引
         */
        void onPlayListItemClick(int position);
    }
}
