/*
 * Supplies the three fixed tiles of the module grid (video, music, recently added) from static
 * icon and title arrays indexed by position. MineFragment pushes totals, new-item dots and
 * new-item counts through the three setters, each of which stores one value per tile and calls
 * notifyDataSetChanged so the grid redraws. getView turns those values into each tile's icon, dot
 * visibility, name and count text.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavo.R;

/**
 * 用户View Adapter
 */
public class ModuleAdapter extends BaseAdapter {

    /**
     * Tile order is fixed at index 0 video, 1 music, 2 recently added; moduleTitles and the
     * per-tile arrays must keep this length and order, since getView indexes all of them by the
     * same position.
     */
    public static final int[] moduleIcons = {
        R.drawable.mine_module_video,
        R.drawable.mine_module_music,
        R.drawable.mine_module_new,
    };

    public static final int[] moduleTitles = {
        R.string.fragment_mine_module_video,
        R.string.fragment_mine_module_music,
        R.string.fragment_mine_module_new_added,
    };

    private int[] moduleCounts;
    private boolean[] moduleDots;
    private int[] moduleExtraCounts;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Every per-tile array is sized from moduleTitles so it lines up with the icons; extra counts
     * start at Java's default 0 and are not set here.
     */
    public ModuleAdapter(Context context) {
        moduleCounts = new int[moduleTitles.length];
        moduleDots = new boolean[moduleTitles.length];
        moduleExtraCounts = new int[moduleTitles.length];
        this.context = context;

        setCounts(0, 0, 0);
        setDots(false, false, false);
    }


    public void setCounts(int videoCount, int musicCount, int newCount) {
        if (moduleCounts != null) {
            moduleCounts[0] = videoCount;
            moduleCounts[1] = musicCount;
            moduleCounts[2] = newCount;
            notifyDataSetChanged();
        }
    }

    public void setDots(boolean videoDot, boolean musicDot, boolean newAddedDot) {
        if (moduleDots != null) {
            moduleDots[0] = videoDot;
            moduleDots[1] = musicDot;
            moduleDots[2] = newAddedDot;
            notifyDataSetChanged();
        }
    }

    public void setExtraCounts(int videoNewCount, int musicNewCount,int otherCount) {
        if (moduleExtraCounts != null) {
            moduleExtraCounts[0] = videoNewCount;
            moduleExtraCounts[1] = musicNewCount;
            moduleExtraCounts[2] = otherCount;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The tile count comes from moduleIcons, so adding a tile means growing every array
        // together.
        return moduleIcons == null ? 0 : moduleIcons.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ModuleViewHolder();
            convertView = View.inflate(context, R.layout.fragment_mine_model_item, null);
            viewHolder.icon = ((ImageView) convertView.findViewById(R.id.iv_module));
            viewHolder.dot = (ImageView) convertView.findViewById(R.id.iv_dot_tips);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_module_name);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_module_data_count);

            // The holder is stored in the tag so recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ModuleViewHolder) convertView.getTag();
        }

        viewHolder.titleRes = moduleTitles[position];
        viewHolder.icon.setImageResource(moduleIcons[position]);
        viewHolder.dot.setVisibility(moduleDots[position] ? View.VISIBLE : View.GONE);
        viewHolder.nameText.setText(moduleTitles[position]);
        // Only the video and music tiles can show a new-item suffix; for example 12 in
        // moduleCounts and 3 in moduleExtraCounts gives "12, " then the tip text and " 3", while
        // an extra count of 0 shows just "12".
        if (position < 2) {
            if (moduleExtraCounts[position] > 0) {
                viewHolder.countText.setText(moduleCounts[position] + ", " +
                        context.getString(R.string.fragment_mine_module_new_data_tips) + " " + moduleExtraCounts[position]);
            } else {
                viewHolder.countText.setText(String.valueOf(moduleCounts[position]));
            }
        } else {
            // The recently-added tile shows only its count, which MineFragment sets to the sum of
            // new videos and new music.
            viewHolder.countText.setText(String.valueOf(moduleCounts[position]));
        }

        return convertView;
    }

    /**
     * 封装View Holder
     */
    static class ModuleViewHolder {
        public int titleRes;
        public ImageView icon;
        public ImageView dot;
        public TextView nameText;
        public TextView countText;
    }

}
