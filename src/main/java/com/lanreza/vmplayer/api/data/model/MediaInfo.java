/*
 * Abstract, serializable description of one media item. Subclasses hold the id, names, path,
 * modified date, size, artist and album behind the abstract accessor pairs. The base class keeps
 * only a media type and a new-media flag.
 */
package com.lanreza.vmplayer.api.data.model;

import com.lanreza.vmplayer.api.player.MediaType;

import java.io.Serializable;

public abstract class MediaInfo implements Serializable{
    private static final long serialVersionUID = 6277345980297949650L;

    /**
     * Each abstract getter and setter pair must read and write the same subclass field, as
     * MusicInfo does, so code that holds only a MediaInfo sees consistent values.
     */
    public abstract long getMediaId();

	public abstract void setMediaId(long mediaId);

	public abstract String getMediaDisplayName();

	public abstract void setMediaDisplayName(String mediaDisplayName);

	public abstract String getMediaFileName();

	public abstract void setMediaFileName(String mediaFileName);
	
	public abstract String getMediaPath();

	public abstract void setMediaPath(String mediaPath);

	public abstract long getMediaDateModified();
	
	public abstract void setMediaDateModified(long mediaDateModified);

	public abstract long getMediaSize();
	
	public abstract void setMediaSize(long mediaSize);
	
	public abstract String getMediaArtist();

	public abstract void setMediaArtist(String artist);
	
	public abstract long getMediaAlbumId();

	public abstract void setMediaAlbumId(long albumId);
	
	public abstract String getMediaAlbum();
	
	public abstract void setMediaAlbum(String album);

	/**
	 * Kept here for every subclass; the type starts as null and the flag below as false until
	 * their setters run.
	 */
	private MediaType mMediaType;
	private boolean mIsNewMedia;
	
	public MediaType getMediaType() {
		return mMediaType;
	}

	public void setMediaType(MediaType mediaType) {
		mMediaType = mediaType;
	}

	public boolean isNewMedia() {
		return mIsNewMedia;
	}

	public void setIsNewMedia(boolean isNewMedia) {
		mIsNewMedia = isNewMedia;
	}
}
