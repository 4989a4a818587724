/*
 * Supplies rows for a checkable list of songs to import. Each row shows a MusicInfo's display
 * name, its artist and a new-item marker. Its tick icon mirrors whether the ListView has that
 * position checked, so the choice state lives in the ListView, not in the adapter.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.seldavo.R;

public class ImportMusicListAdapter extends ChoiceListViewAdapter {
    public ImportMusicListAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImportMusicItemHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ImportMusicItemHolder();
            convertView = inflater.inflate(R.layout.fragment_playlist_import_music_list_item, parent, false);
            holder.playMark = (TextView) convertView.findViewById(R.id.tv_play_mark);
            holder.albumImage = (ImageView) convertView.findViewById(R.id.iv_album_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_music_name);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_singer_name);
            holder.newTipImage = (ImageView) convertView.findViewById(R.id.iv_new_tips);
            holder.optionIcon = (ImageView) convertView.findViewById(R.id.iv_option);
            convertView.setTag(holder);
        } else {
            holder = (ImportMusicItemHolder) convertView.getTag();
        }
        // Items are cast to MusicInfo, so the adapter's items must hold only MusicInfo objects.
        MusicInfo info = (MusicInfo) items.get(position);
        holder.id = info.getId();
        holder.titleView.setText(info.getDisplayName());
        holder.artistView.setText(info.getArtist());
        holder.newTipImage.setVisibility(info.isNewMedia() ? View.VISIBLE : View.GONE);
        updateCheckIcon(position, holder.optionIcon);
        return convertView;
    }

    /**
     * Picks the checked or unchecked tick from listView.isItemChecked. Calling it for a visible
     * row after its check state changes updates the icon without rebinding the row.
     */
    public void updateCheckIcon(int index, ImageView optionIcon) {
        if (listView.isItemChecked(index)) {
            optionIcon.setImageResource(R.drawable.radio_tick_blue_checked);
        } else {
            optionIcon.setImageResource(R.drawable.radio_tick_blue_unchecked);
        }
    }

    /**
     * Caches a row's child views so that getView skips findViewById on recycled rows; id holds the
     * id of the bound song.
     */
    static class ImportMusicItemHolder {
        public long id;
        public ImageView albumImage;
        public TextView titleView;
        public TextView artistView;
        public ImageView newTipImage;
        public ImageView optionIcon;
        public TextView playMark;

        ImportMusicItemHolder() {
        }
    }
}
