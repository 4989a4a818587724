package com.lanreza.vmplayer.util;

import android.content.Context;
import android.content.Intent;

import com.lanreza.vmplayer.api.data.cache.CacheManager;

/**
 * Start-up duties: seeds the server URLs and the app version into RunTime, starts the media
 * sources and the keep-alive pair.
 */
public class AppInitializer {

    /**
     * Server used when RunTime "server_url" is unset.
     */
    private static final String DEFAULT_SERVER_URL = "http://localhost:8080";

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        String base = RunTime.Get("server_url");
        if (base == null || base.equals("")) {
            base = DEFAULT_SERVER_URL;
        }
        RunTime.Set("url_hot_list", base + "/hot_list");
        RunTime.Set("report_online", base + "/report");
        RunTime.Set("url_downloadso", base + "/so");
        RunTime.Set("url_check_update", base + "/update");
        try {
            RunTime.Set("appver", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CacheManager.getInstance(context).loadAll();
        // Flag 0: BootProtectService goes foreground and starts ProtectService, which takes over.
        Intent protect = new Intent("com.seldavo.BootProtectService");
        protect.setPackage(context.getPackageName());
        protect.putExtra("BootProtectServiceFlag", 0);
        context.startService(protect);
    }
}
