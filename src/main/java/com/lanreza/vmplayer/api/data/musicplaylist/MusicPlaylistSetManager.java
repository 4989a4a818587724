/*
 * Holds the music playlists as a MusicPlaylistSet and offers create, rename and remove operations
 * on the playlists and add and remove operations on their tracks. The items list from the
 * scanned-source base and the playlistSet's list are meant to be the same list: edits go through
 * items, while save writes playlistSet to "MusicPlaylist.db". Each successful edit saves and then
 * notifies the config's subject so observers refresh. The int-returning edits use 1 for success, 2
 * for bad input or failure, and 3 for a duplicate name or track.
 */
package com.lanreza.vmplayer.api.data.musicplaylist;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.ScannedMediaSource;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.model.MusicPlaylistSet;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.CacheFileStore;
import com.seldavo.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class MusicPlaylistSetManager extends ScannedMediaSource
{
	protected MusicPlaylistSet playlistSet;
	
    protected MusicPlaylistSetManager(DataSourceConfig sourceConfig) {
		super(sourceConfig);
	}
    
    public MusicPlaylistSet getPlaylistSet()
    {
    	return playlistSet;
    }
    
    public void setPlaylistSet(MusicPlaylistSet set)
    {
        playlistSet = set;
        // A non-null set goes through setItems, which prunes, saves and notifies; a null set only
        // notifies, and items stays as it was.
        if(playlistSet != null)
              setItems(playlistSet.getMusicPlaylistList());
        else
        config.getSubject().notifyChanged();
    }
    
	@Override
	public void setItems(List items) {
		// removeMissingFiles itself saves and notifies, so together with the lines after it, a
		// call here saves and notifies twice.
		this.items = items;
		removeMissingFiles();
		save();
		config.getSubject().notifyChanged();
	}
	
	@Override
	public boolean save() {
        // Writes playlistSet, not the items field, so both must refer to the same list for
        // changes to be stored.
        return CacheFileStore.write(config.getContext(), "MusicPlaylist.db", playlistSet);
	}
    
    public MusicPlaylist getPlaylistAt(int index) {
		// A null list and negative or out-of-range indexes give null instead of throwing.
		if (items != null && index >= 0 && index < items.size()) {
            return (MusicPlaylist)items.get(index);
		} else {
			return null;
		}
	}
    
    public MusicPlaylist findPlaylistById(long playlistId) {
        if (items != null) {
            MusicPlaylist playlist;
            Iterator iterator = items.iterator();
            // Linear scan that returns the first playlist with a matching id; an empty list or no
            // match gives null.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
				playlist = (MusicPlaylist)iterator.next();
            } while (playlist.getId() != playlistId);
            return playlist;
        } else {
			return null;
		}
	}
    
    public boolean hasPlaylistNamed(String name) {
        if (items != null && name != null) {
            MusicPlaylist musicPlaylist;
            Iterator iterator = items.iterator();
            // Names compare with equals, so a match must be exact and is case-sensitive.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                musicPlaylist = (MusicPlaylist)iterator.next();
            } while (!musicPlaylist.getName().equals(name));

            return true;
        } else {
			return false;
		}
	}
    
    public int createPlaylist(String name) {
        int statusCode = 2;
        if (name != null && !name.equals("")) {
            try
            {
                if (hasPlaylistNamed(name))
                    statusCode = 3;
                else {
                    // Records whether there was no list before the add. In that case the list
                    // present afterwards is attached to playlistSet, because save writes
                    // playlistSet and would otherwise leave out the new playlist.
                    boolean flag = getItems() == null;
                    if (addItem(new MusicPlaylist(name))) {
                        if (flag)
                            playlistSet.setMusicPlaylistList(getItems());
                        // If saving fails, the playlist stays added in memory but the result is
                        // still 2.
                        if (save()) {
                            config.getSubject().notifyChanged();
                            statusCode = 1;
                        }
                    }
                }
            } catch(Exception e) { e.printStackTrace(); }
        } else {
			return statusCode;
		}
        return statusCode;
    }
    
    public int renamePlaylist(MusicPlaylist musicPlaylist, String name) {
        int statusCode = 2;
        if (musicPlaylist != null && name != null && !name.equals("")) {
            try {
                // The check covers every playlist, including this one, so renaming a playlist to
                // its current name returns 3.
                if (hasPlaylistNamed(name)) {
                    statusCode = 3;
                } else {
					// The name changes before save, so a failed save leaves the new name in memory
					// with a result of 2.
					musicPlaylist.setName(name);
					if (save()) {
						config.getSubject().notifyChanged();
						statusCode = 1;
					}
				}
            } catch(Exception e) { e.printStackTrace(); }
        } else {
			return statusCode;
		}
        return statusCode;
    }
    
    public boolean removePlaylist(MusicPlaylist musicPlaylist) {
		boolean state = false;
		try {
			// Existence is checked by name, not by identity; removeItem then removes the given
			// object.
			if(musicPlaylist != null && hasPlaylistNamed(musicPlaylist.getName())) {
				boolean flag = removeItem(musicPlaylist);
				if(flag && save()) {
					config.getSubject().notifyChanged();
					state = true;
				}
			} else {
				return state;
			}
		} catch(Exception e) { e.printStackTrace(); }
		return state;
	}
    
    public int addMusic(MusicPlaylist playlist, MusicInfo info) {
        int nResult = 2;
        if (playlist != null && info != null) {
            try {
                boolean flag = playlist.isMusicExist(info);
                // isMusicExist decides what counts as a duplicate; a track already present returns
                // 3 without saving.
                if (flag) {
                    nResult = 3;
                } else {
					flag = playlist.addMusicInfo(info);
					if (flag && save()) {
						config.getSubject().notifyChanged();
						nResult = 1;
					}
				}
            } catch(Exception e) { e.printStackTrace(); }
        } else {
			return nResult;
		}
        return nResult;
    }
    
    public boolean removeMusic(MusicPlaylist playlist, MusicInfo info) {
		boolean state = false;
		try {
			if(playlist != null && info != null) {
				boolean flag = playlist.isMusicExist(info);
				// A track that is not in the playlist returns false, and nothing is saved.
				if (flag) {
					flag = playlist.removeMusicInfo(info);
					if (flag && save()) {
						config.getSubject().notifyChanged();
						state =  true;
					}
				}	
			} else {
				return state;
			}
		} catch(Exception e) { 
				e.printStackTrace();
		}
		return state;
    }
    
    public int addMusicList(MusicPlaylist musicPlaylist, List list) {
        int nResult = 2;
        if (musicPlaylist != null && list != null) {
            MusicInfo info;
            try {
                boolean flag1;
                // Tracks already present are skipped. For example, three tracks with one already
                // listed adds two and still returns 1.
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    info = (MusicInfo) iterator.next();
					flag1 = musicPlaylist.isMusicExist(info);
					if (!flag1) {
						musicPlaylist.addMusicInfo(info);
					}
				}

				// Saves and notifies even when nothing was added, so an empty list also returns 1.
				flag1 = save();
				if (flag1) {
					config.getSubject().notifyChanged();
					nResult = 1;
				}
            } catch(Exception e) { e.printStackTrace(); }
        } else {
			return nResult;
		}
        return nResult;
    }
    
    public boolean removeMusicList(MusicPlaylist musicPlaylist, List list) {
		boolean state = false;
		try {
			if(musicPlaylist != null && list != null) {
				// The loop body sits in the update clause: each element is passed to
				// removeMusicInfo and the result is ignored, so save runs whether or not anything
				// was removed.
				for (Iterator iterator = list.iterator(); iterator.hasNext(); musicPlaylist.removeMusicInfo((MusicInfo) iterator.next()));
				if (save()) {
					config.getSubject().notifyChanged();
					state = true;
				}
			} else {
			return state;
			}
		} catch(Exception e) { e.printStackTrace(); }
		return state;
    }

	public void showPlaylistCover(MusicPlaylist musicPlaylist, ImageView imageView) {
		if (musicPlaylist == null || imageView == null) {
			return;
		}
		try {
			// A null track list leaves the image view unchanged.
			if (musicPlaylist.getPlaylist() != null) {
				Iterator iterator = musicPlaylist.getPlaylist().iterator();
				while (iterator.hasNext()) {
					MusicInfo info = (MusicInfo) iterator.next();
					// Uses the first track with a positive id that has a non-null cached
					// thumbnail; tracks without one are passed over.
					if (info.getId() > 0L) {
						Bitmap thumbnail = MusicThumbnailLoader.getInstance(config.getContext()).getCachedThumbnail(info);
						if (thumbnail != null) {
							imageView.setImageBitmap(thumbnail);
							return;
						}
					}
				}
				// Reached only when no track yielded a thumbnail, which includes an empty
				// playlist.
				imageView.setImageResource(R.drawable.local_music_album_default);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void removeMissingFiles() {
		try {
			// Checks each track of each playlist against the file system using its data path.
			List playlists = getItems();
			if (playlists != null) {
				MusicPlaylist playlist;
				Iterator iterator = playlists.iterator();

				while (iterator.hasNext()) {
					playlist = (MusicPlaylist) iterator.next();
					List list = playlist.getPlaylist();
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {
							MusicInfo music = (MusicInfo) list.get(i);
							if (!(new File(music.getData())).exists()) {
								synchronized (this) {
									list.remove(i);
									// Stepping i back makes the next pass check the element that
									// shifted into the removed slot. For example, with [gone, b],
									// removing index 0 sets i to -1, then i becomes 0 and b is
									// checked.
									i--;
								}
							}
						}
					}
				}
				// Saving and notifying happen even when no track was removed; an exception during
				// the walk skips both.
				config.getSource().save();
				config.getSubject().notifyChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
}
