/*
 * Supplies the pages of the album-cover pager. reloadPlaylist copies the playing list's tracks
 * into this adapter's own list, and each page is a cover view showing that track's cached
 * thumbnail or a default disc image. Every page reports POSITION_NONE, so a notify after a reload
 * makes the pager inflate all covers again. Each page's view is both the key returned to the pager
 * and the view added to the container.
 */
package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.cache.music.playing.PlaylistDataProvider;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.PlayingList;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

//专辑封面Adapter
public class AlbumCoverAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Holds the MusicInfo items copied from the playing list. It is created in the constructor and
	 * never set to null, so getCount returns 0 only when no tracks were copied.
	 */
	private List playlist;
	private PlayingList playingList;

	public AlbumCoverAdapter(Context context) {
		this.context = context;
		playlist = new ArrayList();
		reloadPlaylist();
	}

	public void reloadPlaylist() {
		playingList = null;
		playlist.clear();
		playingList = ((PlaylistDataProvider) MusicPlayingListCache
				.getInstance(context).getSource()).getPlayingList();
		// If the provider has no playing list, or its track list is null, the copy stays empty and
		// the pager shows no pages.
		if (playingList != null && playingList.getPlayList() != null)
			playlist.addAll(playingList.getPlayList());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return playlist != null ? playlist.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as gone on notifyDataSetChanged, so all covers are inflated again
		// after a reload.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(context,
				R.layout.fragment_music_player_item, null);
		ImageView albumImg = (ImageView) view
				.findViewById(R.id.iv_album_cover);
		
		//专辑封面图片
		MusicInfo musicInfo = (MusicInfo) playlist.get(position);
		// Only a thumbnail already in the loader's cache is used, and a missing one shows the
		// default disc. The fragment reloads this adapter whenever a thumbnail load completes.
		Bitmap albumBitmap = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(musicInfo);
		if(null != albumBitmap){
			albumImg.setImageBitmap(albumBitmap);
		}else{
			albumImg.setImageResource(R.drawable.music_player_detail_disc_default_big);
		}
		
		view.setTag(Integer.valueOf(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
