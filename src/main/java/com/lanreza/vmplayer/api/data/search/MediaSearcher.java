package com.lanreza.vmplayer.api.data.search;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the cached media list of one kind by name.
 */
public abstract class MediaSearcher {

    protected Context context;

    public MediaSearcher(Context context) {
        this.context = context;
    }

    protected abstract boolean matchesName(MediaInfo info, String key);

    protected abstract List listCachedMedia();

    /**
     * The cached media whose name matches the key, in list order; empty when there is no list.
     */
    public List search(String key) {
        List result = new ArrayList();
        List list = listCachedMedia();
        if (list != null) {
            for (Object item : list) {
                if (matchesName((MediaInfo) item, key)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
