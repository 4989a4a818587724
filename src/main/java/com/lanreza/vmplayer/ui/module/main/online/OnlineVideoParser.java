/*
 * Turns a JSON list response into OnlineVideoInfo objects, in the same order as the data array,
 * for VideoListCallback to pass to the adapter.
 */
package com.lanreza.vmplayer.ui.module.main.online;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineVideoParser {
    /**
     * Returns null unless status is "1". Missing fields become "" or 0, a missing data array an
     * empty list. Malformed JSON throws JSONException to the caller.
     */
    public static List parseVideoList(String json) throws JSONException {
        JSONObject jsonObj = new JSONObject(json);
        String status = jsonObj.optString("status");

        List videos = null;

        if ("1".equals(status)) {
            JSONArray dataArray = jsonObj.optJSONArray("data");
            videos = new ArrayList();

            // The null check is part of the loop condition, so a missing data array gives an empty
            // list rather than null.
            for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                JSONObject videoObj = dataArray.optJSONObject(i);

                String title = videoObj.optString("title");
                String imgUrl = videoObj.optString("image");
                // A numeric string such as "42" becomes 42, and a non-numeric value becomes 0.
                int playCount = videoObj.optInt("playcount");
                String videoId = videoObj.optString("video_id");

                videos.add(new OnlineVideoInfo(title, imgUrl, playCount, videoId));
            }
        }

        return videos;
    }

}
