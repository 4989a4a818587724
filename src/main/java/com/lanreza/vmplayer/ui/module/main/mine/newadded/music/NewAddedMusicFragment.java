/*
 * Music song fragment for the new-added screen. It builds a NewAddedMusicAdapter and gives this
 * list its own sort preference key, with Name as the default sort type.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded.music;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic2.LocalMusicSongAdapter;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic2.LocalMusicSongFragment;

public class NewAddedMusicFragment extends LocalMusicSongFragment {

    @Override
    protected LocalMusicSongAdapter createAdapter() {
        return new NewAddedMusicAdapter(context, listView, this, sorter);
    }

    @Override
    protected String getSortPreferenceKey() {
        return "gNewAddedMusicSortType";
    }

    @Override
    protected MediaDataSorter.SortType getDefaultSortType() {
        return MediaDataSorter.SortType.Name;
    }
    
    /**
     * 排序 
     * <p>Function: getSortIndex</p>
     */
    @Override
    public int getSortIndex(){
    	// Maps the sort type to an index: Name gives 0 and Date gives 1. Any other type, or a null
    	// sorter, gives 0.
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
    		}
    	}
    	return index;
    }
}
