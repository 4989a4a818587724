/*
 * Binds a list of local VideoInfo items to rows of a playing-list ListView. getView reuses rows
 * through a view holder kept in each row's tag. Each row gets a cached thumbnail or the default
 * cover, the name, the size in MB with the file extension, and a marker for new media. The name
 * color follows the ListView's checked state for that position, so a change in the checked row
 * only appears once rows are bound again, for example after notifyDataSetChanged.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.ui.common.adapter.DataListAdapter;
import com.seldavo.R;

import java.util.List;

public class PlayingListAdapter extends DataListAdapter {

    /**
     * Read on every bind to learn which position is checked; this adapter never sets the checked
     * state itself.
     */
    private ListView listView;

    public PlayingListAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @SuppressWarnings("unchecked")
    public void replaceData(List data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onClearData() {

    }

    @Override
    public void clear() {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayingListViewHolder viewHolder = null;

        // A new row is built only when there is no recycled view. The holder stored as its tag
        // lets later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new PlayingListViewHolder();
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, since the ListView attaches rows itself.
            convertView = inflater.inflate(R.layout.popup_window_video_player_playing_list_panel_item, parent, false);
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.iv_video_img);
            viewHolder.newTipView = (ImageView) convertView.findViewById(R.id.iv_new_tips);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.tv_video_duration);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_video_name);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_video_size);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlayingListViewHolder) convertView.getTag();
        }

        VideoInfo video = (VideoInfo) items.get(position);
        viewHolder.videoId = video.getId();

        // Only an already cached thumbnail is read here. Without one, the default cover is set,
        // which also replaces a bitmap left on a recycled row.
        Bitmap bitmap = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(video);
        if (bitmap != null) {
            viewHolder.thumbnailView.setImageBitmap(bitmap);
        } else {
            viewHolder.thumbnailView.setImageResource(R.drawable.video_default_cover);
        }

        // Cleared on every bind so a recycled row does not keep an earlier duration text.
        viewHolder.durationView.setText("");

        viewHolder.nameView.setText(video.getDisplayName());

        // The extension comes from the video's data path. Null falls back to the localized
        // unknown-format text.
        String format = FileUtil.getExtensionName(video.getData());
        if (format == null) {
            format = context.getString(R.string.fragment_local_video_unknown_format_tips);
        }
        // Bytes are divided by 1024 twice, so 5,242,880 bytes with an mp4 path gives "5.00 MB
        // mp4". The number uses the default locale's decimal separator.
        viewHolder.sizeView.setText(
                String.format("%.2f", video.getSize() / 1024.0 / 1024.0) + " MB" + "   " + format
        );
        viewHolder.newTipView.setVisibility(video.isNewMedia() ? View.VISIBLE : View.GONE);


        // Both branches set a color because recycled rows keep whatever color they were last
        // given.
        if (listView.isItemChecked(position)) {
            viewHolder.nameView.setTextColor(Color.parseColor("#39B0F3"));
        } else {
            viewHolder.nameView.setTextColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    static class PlayingListViewHolder {
        public ImageView thumbnailView;
        public long videoId;
        public TextView nameView;
        public TextView sizeView;
        public TextView durationView;
        public ImageView newTipView;
    }
}
