/*
 * Shows a focusable popup with a list of icon-and-title options. The constructor inflates the
 * panel, configures the window and builds the list through OptionAdapter. Tapping a row reports
 * its position to the optional listener and then dismisses the popup. In multi-choice mode,
 * updateCheckedState marks one row as checked so the adapter can colour it.
 */
package com.lanreza.vmplayer.ui.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seldavo.R;

public class OptionPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface OptionSelectedListener {
        public void onOptionSelected(int location);
    }

    private Context        context;

    private ListView       listView;

    private OptionAdapter  adapter;

    private OptionSelectedListener listener;

    private View           contentView;

    private int[]          icons;
    private int[]          titles;

    private boolean        multiChoice;

    /**
     * Set Option listener
     */
    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public OptionPopupWindow(Context context, int[] icons, int[] titles, boolean multiChoice) {
        super(context);
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.multiChoice = multiChoice;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_window_option_list_panel, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);

        // setupList runs last, after the content view exists, because it looks up the ListView
        // inside it.
        setupList();
    }

    private void setupList() {
        // With a missing array or lengths that differ, the list is never set up. listView and
        // adapter stay null, and updateCheckedState does nothing.
        if (context == null || icons == null || titles == null) {
            return;
        }
        if (icons.length != titles.length) {
            return;
        }
        listView = (ListView) contentView.findViewById(R.id.lv_option_list);
        adapter = new OptionAdapter(context, listView, icons, titles, multiChoice);
        listView.setAdapter(adapter);
        if (multiChoice) {
            // Multi-choice here means one highlighted row at a time, so the list uses single
            // choice mode.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        listView.setOnItemClickListener(this);

        // Measuring with both specs 0 (MeasureSpec.UNSPECIFIED) lets the list take its natural
        // width, which then replaces WRAP_CONTENT as the popup width.
        listView.measure(0, 0);
        this.setWidth(listView.getMeasuredWidth()); // 设置PopupWindow的宽度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置PopupWindow的高度
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {

        if (listener != null) {
            listener.onOptionSelected(location);
        }

        // The listener is called before dismissal, so it runs while the popup is still showing.
        this.dismiss();
    }

    // Checks only the item at the given location (multi-choice mode only).
    public void updateCheckedState(int location) {
        // Example: with four options and location 2, row 2 is checked and rows 0, 1 and 3 are
        // unchecked. A location outside 0..3 leaves every row unchecked.
        if (listView == null || adapter == null || !multiChoice) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == location) {
                listView.setItemChecked(i, true);
            } else {
                listView.setItemChecked(i, false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
