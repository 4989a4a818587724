/*
 * Orders String keys by the size of the list each one maps to in listsByKey; with descending true
 * a key with the longer list sorts after one with a shorter list, and with descending false it
 * sorts before it.
 */
package com.lanreza.vmplayer.api.data.sort.comparators;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class ListSizeComparator extends AbstractSortComparator {

    public ListSizeComparator(Context context, HashMap listsByKey,boolean descending){
        super(context,listsByKey,descending);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByListSize((String)lhs, (String)rhs);
    }

    public int compareByListSize(String key1,String key2){
        int compareResult = -1;
        try{
            //子列表的数量为比较key
            if(key1!=null&&key2!=null) {
                if (listsByKey.containsKey(key1) && listsByKey.containsKey(key2)) {
                    if(descending){
                        // Example with descending true: key1 maps to 5 items and key2 to 3, so 3 <
                        // 5 yields 1 and key1 is placed after key2.
                        compareResult = ((List)listsByKey.get(key2)).size() == ((List)listsByKey.get(key1)).size() ? 0 :
                                ((List)listsByKey.get(key2)).size() < ((List)listsByKey.get(key1)).size()? 1 : -1;
                    }else{
                        compareResult = ((List)listsByKey.get(key1)).size() == ((List)listsByKey.get(key2)).size() ? 0 :
                                ((List)listsByKey.get(key1)).size() < ((List)listsByKey.get(key2)).size()? 1 : -1;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return compareResult;
    }
}
