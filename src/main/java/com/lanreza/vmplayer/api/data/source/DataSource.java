package com.lanreza.vmplayer.api.data.source;

import android.content.Context;

/**
 * Loader part of a data factory: fills the factory's source in the background.
 */
public abstract class DataSource {

    public DataSourceConfig config;
    public Context context;

    /**
     * Sets config and context before any subclass code runs, so subclass constructors can read
     * context.
     */
    protected DataSource(DataSourceConfig config) {
        this.config = config;
        this.context = config.getContext();
    }

    public abstract boolean startLoad();

    public abstract boolean cancelLoad();

    public abstract boolean isLoading();
}
