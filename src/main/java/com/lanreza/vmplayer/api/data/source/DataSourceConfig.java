package com.lanreza.vmplayer.api.data.source;

import android.content.Context;

import com.lanreza.vmplayer.api.data.base.BaseDataSubject;
import com.lanreza.vmplayer.api.data.cache.scan.ScannedMediaSource;

/**
 * Base of the data factories. Each subclass is a singleton whose constructor builds its loader,
 * source and subject with itself as their shared config.
 */
public abstract class DataSourceConfig {

    protected Context context;
    protected DataSource loader;
    protected ScannedMediaSource source;
    protected BaseDataSubject subject;

    protected DataSourceConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DataSource getLoader() {
        return loader;
    }

    public ScannedMediaSource getSource() {
        return source;
    }

    public BaseDataSubject getSubject() {
        return subject;
    }
}
