/*
 * Local-video fragment for the new-added screen. It creates a NewAddedVideoAdapter, sets its own
 * sort key with a Name default, and reports the current sort type as an index.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded.video;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.video.LocalVideoAdapter;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.video.LocalVideoFragment;

public class NewAddedVideoFragment extends LocalVideoFragment {

    /**
     * 排序 
     * <p>Function: getSortTypeIndex</p>
     */
    @Override
    public int getSortTypeIndex(){
        // Name, Date, Size and Type map to 0 through 3, and a null sorter gives 0. For example, a
        // sorter set to Size returns 2.
        int index = 0;
        if(sorter != null){
            MediaDataSorter.SortType sortType = sorter.getSortType();
            switch(sortType){
                case Name:
                    index = 0;
                    break;
                case Date:
                    index = 1;
                    break;
                case Size:
                    index = 2;
                    break;
                case Type:
                    index = 3;
                    break;
            }
        }
        return index;
    }
    
    @Override
    protected LocalVideoAdapter createAdapter() {
        return new NewAddedVideoAdapter(context, listView, this, sorter);
    }

    @Override
    protected String getSortKey() {
        return "gNewAddedVideoSortType";
    }

    @Override
    protected MediaDataSorter.SortType getDefaultSortType() {
        return MediaDataSorter.SortType.Name;
    }
    
}
