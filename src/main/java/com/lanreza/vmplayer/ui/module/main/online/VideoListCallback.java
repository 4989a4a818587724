package com.lanreza.vmplayer.ui.module.main.online;

import android.view.View;
import android.widget.Toast;

import com.lanreza.vmplayer.util.network.NetworkRequest;
import com.seldavo.R;

import java.util.List;

/**
 * Handles one page response; append must match the loadVideos call that created it.
 */
class VideoListCallback implements NetworkRequest.NetworkCallback {
    final OnlineVideoFragment fragment;
    final boolean append;

    VideoListCallback(OnlineVideoFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public boolean onResponse(String result) {
        boolean success = false;
        // Hidden before parsing so the indicator goes away even when parsing throws.
        if (append) {
            fragment.footerProgress.setVisibility(View.INVISIBLE);
        } else {
            fragment.loadingView.setVisibility(View.GONE);
        }
        try {
            List videos = OnlineVideoParser.parseVideoList(result);
            // A null or empty result leaves the adapter untouched and reports false.
            if (videos != null && !videos.isEmpty()) {
                if (append) {
                    fragment.adapter.replaceData(videos, append);
                    fragment.listView.requestFocusFromTouch();
                } else {
                    fragment.adapter.replaceData(videos, append);
                }
                success = true;
            }
            // A page shorter than pageSize is the last one, so the count now listed is the total.
            if (videos != null && videos.size() < fragment.pageSize) {
                fragment.totalCount = fragment.adapter.getCount();
            }
        } catch (Exception e) {
            Toast.makeText(fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // A failed or empty page is counted back, so that the next scroll asks for it again.
        if (!success) {
            fragment.currentPage--;
        }
        return success;
    }
}
