/*
 * Binds OnlineVideoInfo items to rows showing a title, play count and cover image. replaceData
 * either replaces the list or appends a page to it, then refreshes the list. getView recycles rows
 * through a holder in the row tag and hands remote covers to the image loader obtained from
 * DataCacheManager.
 */
package com.lanreza.vmplayer.ui.module.main.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.DataCacheManager;
import com.lanreza.vmplayer.ui.common.adapter.DataListAdapter;
import com.lanreza.vmplayer.util.ImageOptionsHelper;
import com.seldavo.R;

import java.util.List;

public class OnlineVideoAdapter extends DataListAdapter {
    /**
     * Caches the row's child views so each bind avoids repeated lookups.
     */
    private static class OnlineVideoViewHolder{
        ImageView thumbView;
        TextView nameText;
        TextView viewsText;
    }

    public OnlineVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public void clear() {

    }

    @Override
    protected void onClearData() {

    }

    @SuppressWarnings("unchecked")
    public void replaceData(List videos, boolean append) {
        if (!append) {
            items.clear();
        }

        if (videos != null) {
            items.addAll(videos);
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnlineVideoViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new OnlineVideoViewHolder();
            // Inflating with a null root does not apply the row layout's own root layout
            // attributes from a parent.
            convertView = inflater.inflate(R.layout.fragment_online_video_list_item, null);
            viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.iv_video_img);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_video_name);
            viewHolder.viewsText = (TextView) convertView.findViewById(R.id.tv_video_views);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OnlineVideoViewHolder) convertView.getTag();
        }

        OnlineVideoInfo videoInfo = (OnlineVideoInfo) items.get(position);

        viewHolder.nameText.setText(videoInfo.getTitle());
        // The play count is shown as a plain integer, so 1234 becomes "1234".
        viewHolder.viewsText.setText(String.valueOf(videoInfo.getPlayCount()));

        // Loads only for a non-empty URL; the default cover is passed as the display option, and
        // shown in place of an earlier row's cover when the URL is empty.
        if (videoInfo.getImageUrl() != null && !videoInfo.getImageUrl().equals("")) {
            DataCacheManager.getInstance(context).getImageLoader()
                    .displayImage(videoInfo.getImageUrl(), viewHolder.thumbView,
                            ImageOptionsHelper.getDisplayOptions(R.drawable.video_default_cover));
        } else {
            // Cancelling any pending load on a recycled view stops a late image from overwriting
            // the default cover.
            DataCacheManager.getInstance(context).getImageLoader()
                    .cancelDisplayTask(viewHolder.thumbView);
            viewHolder.thumbView.setImageResource(R.drawable.video_default_cover);
        }

        return convertView;
    }
}
