/*
 * Supplies rows for an option list from parallel arrays of icon and title resource ids. In
 * multi-choice mode it colours each label by reading the check state of the ListView it was given.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.lanreza.vmplayer.ui.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavo.R;

public class OptionAdapter extends BaseAdapter {
    private Context   context;
    private ListView  listView;
    private int[]     icons;
    private int[]     titles;
    private boolean   multiChoice;

    public OptionAdapter(Context context, ListView listView, int[] icons, int[] titles, boolean multiChoice) {
        this.context = context;
        this.listView = listView;
        this.icons = icons;
        this.titles = titles;
        this.multiChoice = multiChoice;
    }

    @Override
    public int getCount() {
        // The count comes from icons alone, so titles needs at least as many entries.
        // OptionPopupWindow builds this adapter only when both lengths match.
        return icons == null ? 0 : icons.length;
    }

    @Override
    public Object getItem(int location) {
        // Items are just their positions, so callers work with indexes rather than objects.
        return location;
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = View.inflate(context, R.layout.popup_window_option_list_panel_item, null);
            hold.icon = (ImageView) convertView.findViewById(R.id.iv_option_icon);
            hold.label = (TextView) convertView.findViewById(R.id.tv_option_name);
            convertView.setTag(hold);
        } else {
            // A recycled row already holds its views in the tag, which saves the findViewById
            // calls.
            hold = (ViewHolder) convertView.getTag();
        }

        hold.icon.setImageResource(icons[location]);
        hold.label.setText(titles[location]);

        // Update checked UI
        if (multiChoice) {
            if (listView.isItemChecked(location)) {
                hold.label.setTextColor(Color.parseColor("#39B0F3"));// 选中字体颜色
            } else {
                hold.label.setTextColor(Color.parseColor("#47474a"));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
        public TextView  label;
    }
}
