package com.lanreza.vmplayer.api.util;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Merges media lists by key.
 */
public class MediaListMerger {

    public interface KeyExtractor {
        String extractKey(Object object);
    }

    private static MediaListMerger instance;

    public static synchronized MediaListMerger getInstance() {
        if (instance == null) {
            instance = new MediaListMerger();
        }
        return instance;
    }

    /**
     * A new list: the items of first, then those of second. With dedupe an item whose key is
     * already listed is left out; with markNew the items second adds are flagged new. A null list
     * counts as empty.
     */
    public List mergeLists(List first, List second, KeyExtractor extractor, boolean dedupe, boolean markNew) {
        List result = new ArrayList();
        Set<String> keys = new HashSet<String>();
        if (first != null) {
            for (Object item : first) {
                if (keys.add(extractor.extractKey(item)) || !dedupe) {
                    result.add(item);
                }
            }
        }
        if (second != null) {
            for (Object item : second) {
                if (keys.add(extractor.extractKey(item))) {
                    if (markNew) {
                        ((MediaInfo) item).setIsNewMedia(true);
                    }
                    result.add(item);
                } else if (!dedupe) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * items followed by the candidates whose key is not among them, those flagged new.
     */
    public List markNewMedia(List items, List candidates, KeyExtractor extractor) {
        return mergeLists(items, candidates, extractor, true, true);
    }
}
