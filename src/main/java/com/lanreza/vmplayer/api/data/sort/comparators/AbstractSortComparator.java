/*
 * Base for comparators that order keys using a shared key-to-list map; subclasses read listsByKey
 * and the descending flag, both set once in the constructor.
 */
package com.lanreza.vmplayer.api.data.sort.comparators;

import android.content.Context;

import java.util.Comparator;
import java.util.HashMap;

public abstract class AbstractSortComparator implements Comparator{

    protected boolean descending = true;

    protected Context context;
    protected HashMap listsByKey;

    public AbstractSortComparator(Context context, HashMap listsByKey, boolean descending) {
        this.context = context;
        this.listsByKey = listsByKey;
        this.descending = descending;
    }
}
