/*
 * Feeds parseVideoList two JSON answers. One has status "1", and its second video carries only a
 * title: it gives two OnlineVideoInfo items, the missing playcount being read as 0. The other has
 * status "0" and gives null.
 */
package com.lanreza.vmplayer.ui.module.main.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoParserTest {

    @Test
    public void parsesTheVideosOfAnAnswerWithStatusOneAndNothingOtherwise() throws Exception {
        List videos = OnlineVideoParser.parseVideoList("{\"status\":\"1\",\"data\":["
                + "{\"title\":\"Sea\",\"image\":\"http://h/sea.png\",\"playcount\":12,\"video_id\":\"v1\"},"
                + "{\"title\":\"Sky\"}]}");

        assertEquals(2, videos.size());
        OnlineVideoInfo sea = (OnlineVideoInfo) videos.get(0);
        assertEquals("Sea", sea.getTitle());
        assertEquals(12, sea.getPlayCount());
        assertEquals("v1", sea.getVideoId());
        assertEquals(0, ((OnlineVideoInfo) videos.get(1)).getPlayCount());
        // Status "0" gives null rather than an empty list, even though data is an empty array.
        assertNull(OnlineVideoParser.parseVideoList("{\"status\":\"0\",\"data\":[]}"));
    }
}
