/*
 * Base list adapter for the play-history pages. Subclasses supply a MediaPlayHistorySet, and
 * onClearData copies its entries into items. The HistoryDeleteListener given at construction is
 * kept in a public field.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaPlayHistorySet;
import com.lanreza.vmplayer.ui.common.adapter.DataListAdapter;

public abstract class PlayHistoryAdapter extends DataListAdapter {
    public interface HistoryDeleteListener {
        public void deleteItem(int position);
    }

    public HistoryDeleteListener listener;

    public PlayHistoryAdapter(Context context, HistoryDeleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onClearData() {
        MediaPlayHistorySet historySet = getHistorySet();
        // A null set or a null list adds nothing, so items stays as it was.
        if (historySet != null && historySet.getMediaPlayHistoryList() != null) {
            items.addAll(historySet.getMediaPlayHistoryList());
        }
    }
    
    protected abstract MediaPlayHistorySet getHistorySet();
}
