/*
 * Pager adapter that shows the current playing list as swipeable pages, one song per page with its
 * cover, title and artist. refresh copies the songs out of the playing-list cache and has the
 * pager rebuild every page. Each page's click goes through an ItemClickHandler to the listener
 * given at construction.
 */
package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.cache.music.playing.PlaylistDataProvider;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.PlayingList;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述： 迷你音乐播放器适配器
 */
public class MiniPlayerAdapter extends PagerAdapter {

  private Context context;
  /**
   * Snapshot of the playing list's songs, refilled by each refresh; instantiateItem casts each
   * element to MusicInfo.
   */
  private List items;
  private PlayingList playingList;
  /**
   * Package-private so ItemClickHandler can read it; when it is null, page clicks do nothing.
   */
  ItemClickListener listener;

  /**
   * 迷你播放器条目点击事件监听器
   */
  public interface ItemClickListener {
    void onItemClick(int index);
  }

  public MiniPlayerAdapter(Context context, ItemClickListener listener) {
    this.context = context;
    this.listener = listener;
    //初始化播放列表
    items = new ArrayList();
    refresh();
  }

  public void refresh() {
    playingList = null;
    items.clear();
    //更新播放列表
    playingList = ((PlaylistDataProvider) MusicPlayingListCache.getInstance(context).getSource()).getPlayingList();
    // A missing playing list or song list leaves items empty, so getCount returns 0 and the pager
    // shows no pages.
    if (playingList != null && playingList.getPlayList() != null) {
      items.addAll(playingList.getPlayList());
    }
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the ViewPager destroy and re-create every page on notifyDataSetChanged,
    // so a refresh also picks up covers cached since the pages were first built.
    return PagerAdapter.POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {
    View view = View.inflate(context, R.layout.fragment_music_mini_player_list_item, null);
    ImageView iv_album_cover = (ImageView) view.findViewById(R.id.iv_album_cover);
    TextView tv_musicName = (TextView) view.findViewById(R.id.tv_music_name);
    TextView tv_singerName = (TextView) view.findViewById(R.id.tv_singer_name);
    // The selected state is what lets a marquee-ellipsized TextView scroll long titles and artist
    // names.
    tv_musicName.setSelected(true);
    tv_singerName.setSelected(true);
    //显示内容数据
    MusicInfo musicInfo = (MusicInfo) items.get(position);
    // Only the thumbnail cache is read here; on a miss the page shows the default disc image until
    // a later refresh rebuilds it.
    Bitmap bitmap = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(musicInfo);
    if (bitmap != null) {
      //加载缓存的缩已存在，直接显示
      iv_album_cover.setImageBitmap(bitmap);
    } else {
      //加载默认专辑封面
      iv_album_cover.setImageResource(R.drawable.music_player_detail_disc_default_small);
    }
    tv_musicName.setText(musicInfo.getDisplayName());
    tv_singerName.setText(musicInfo.getArtist());

    view.setTag(position);
    container.addView(view);
    //条目点击事件
    view.setOnClickListener(new ItemClickHandler(this, position));

    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }


  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Pages are matched by their root view, which instantiateItem returns as the page object.
    return view == object;
  }

}
