/*
 * Concrete MediaInfo for one audio item, with a flat set of metadata fields and plain accessors.
 * Each abstract Media* method delegates to the matching plain accessor, so both names share one
 * field: setMediaPath and setData change the same value. The path in mData is what MusicPlaylist
 * compares to decide whether two entries are the same song. Only the display-name setter changes
 * its input; every other setter stores the value as given.
 */
package com.lanreza.vmplayer.api.data.model;

public class MusicInfo extends MediaInfo {
    /**
     * Changing this value makes MusicInfo objects serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2952687334453820842L;
    /**
     * Backs both getId and getMediaId.
     */
    private long mId;
	private int mCount;

	/**
	 * File path of the item, read through getData and getMediaPath. MusicPlaylist's lookup and
	 * removal use it as the identity key.
	 */
	private String mData;
	private long mSize;
	private String mDisplayName;
	private String mFileName;
	private String mTitle;
	private long mDateAdded;
	private long mDateModified;
	private String mMimeType;
	/**
	 * Width and height stay 0 when never set.
	 */
	private int mWidth;
	private int mHeight;
	private String mTitleKey;
	private long mDuration;
	private long mBookmark;
	private long mArtistId;
	private String mArtist;
	private String mArtistKey;
	private String mComposer;
	private long mAlbumId;
	private String mAlbum;
	private String mAlbumKey;
	private long mTrack;
	private long mYear;
	/**
	 * Boxed Booleans start as null, so each can mean unknown as well as true or false; callers
	 * that unbox them must handle null first.
	 */
	private Boolean mIsMusic;
	private Boolean mIsPodcast;
	private Boolean mIsRingtone;
	private Boolean mIsAlarm;
	private Boolean mIsNotification;

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}
	
	public String getData() {
		return mData;
	}

	public void setData(String data) {
		this.mData = data;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		this.mSize = size;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		// Null is stored as it is, because calling trim on it would throw. Any other value loses
		// its leading and trailing whitespace, so "  Track 01 " becomes "Track 01", and inner
		// spaces stay.
		if(displayName == null){
			this.mDisplayName = displayName;
		}else{
			this.mDisplayName = displayName.trim();//删除空格
		}
	}

	public String getFileName() {
		return mFileName;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public long getDateAdded() {
		return mDateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.mDateAdded = dateAdded;
	}

	public long getDateModified() {
		return mDateModified;
	}

	public void setDateModified(long dateModified) {
		this.mDateModified = dateModified;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public void setMimeType(String mimeType) {
		this.mMimeType = mimeType;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public String getTitleKey() {
		return mTitleKey;
	}

	public void setTitleKey(String titleKey) {
		this.mTitleKey = titleKey;
	}

	public long getDuration() {
		return mDuration;
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	public long getBookmark() {
		return mBookmark;
	}

	public void setBookmark(long bookmark) {
		this.mBookmark = bookmark;
	}

	public long getArtistId() {
		return mArtistId;
	}

	public void setArtistId(long artistId) {
		this.mArtistId = artistId;
	}

	public String getArtist() {
		return mArtist;
	}

	public void setArtist(String artist) {
		this.mArtist = artist;
	}

	public String getArtistKey() {
		return mArtistKey;
	}

	public void setArtistKey(String artistKey) {
		this.mArtistKey = artistKey;
	}

	public String getComposer() {
		return mComposer;
	}

	public void setComposer(String composer) {
		this.mComposer = composer;
	}

	public long getAlbumId() {
		return mAlbumId;
	}

	public void setAlbumId(long albumId) {
		this.mAlbumId = albumId;
	}

	public String getAlbum() {
		return mAlbum;
	}

	public void setAlbum(String album) {
		this.mAlbum = album;
	}

	public String getAlbumKey() {
		return mAlbumKey;
	}

	public void setAlbumKey(String albumKey) {
		this.mAlbumKey = albumKey;
	}

	public long getTrack() {
		return mTrack;
	}

	public void setTrack(long track) {
		this.mTrack = track;
	}

	public long getYear() {
		return mYear;
	}

	public void setYear(long year) {
		this.mYear = year;
	}

	public Boolean getIsMusic() {
		return mIsMusic;
	}

	public void setIsMusic(Boolean isMusic) {
		this.mIsMusic = isMusic;
	}

	public Boolean getIsPodcast() {
		return mIsPodcast;
	}

	public void setIsPodcast(Boolean isPodcast) {
		this.mIsPodcast = isPodcast;
	}

	public Boolean getIsRingtone() {
		return mIsRingtone;
	}

	public void setIsRingtone(Boolean isRingtone) {
		this.mIsRingtone = isRingtone;
	}

	public Boolean getIsAlarm() {
		return mIsAlarm;
	}

	public void setIsAlarm(Boolean isAlarm) {
		this.mIsAlarm = isAlarm;
	}

	public Boolean getIsNotification() {
		return mIsNotification;
	}

	public void setIsNotification(Boolean isNotification) {
		this.mIsNotification = isNotification;
	}

    @Override
    public long getMediaId() {
        return getId();
    }

    @Override
    public void setMediaId(long mediaId) {
        setId(mediaId);
    }

    @Override
    public String getMediaDisplayName() {
        return getDisplayName();
    }

    @Override
    public void setMediaDisplayName(String mediaDisplayName) {
        // Goes through setDisplayName, so names set through the MediaInfo interface are trimmed
        // the same way.
        setDisplayName(mediaDisplayName);
    }

    @Override
    public String getMediaFileName() {
        return getFileName();
    }

    @Override
    public void setMediaFileName(String mediaFileName) {
        setFileName(mediaFileName);
    }
    
    @Override
    public String getMediaPath() {
        // The media path is the mData field, not mFileName; getMediaFileName reads the separate
        // file-name field.
        return getData();
    }
    
    @Override
    public void setMediaPath(String mediaPath) {
        // Writes mData, so it also changes the key MusicPlaylist matches on.
        setData(mediaPath);
    }
	
    @Override
	public long getMediaDateModified() {
		// Only the modified date is exposed through MediaInfo; mDateAdded can be reached only
		// through this class.
		return getDateModified();
	}
	
    @Override
	public void setMediaDateModified(long mediaDateModified) {
		setDateModified(mediaDateModified);
	}

    @Override
    public long getMediaSize() {
        return getSize();
    }

    @Override
    public void setMediaSize(long size) {
        setSize(size);
    }

    @Override
    public String getMediaArtist() {
        // Artist name only; mArtistId and mArtistKey cannot be reached through MediaInfo.
        return getArtist();
    }

    @Override
    public void setMediaArtist(String artist) {
        setArtist(artist);
    }

    @Override
    public long getMediaAlbumId() {
        // Album id and album name live in separate fields that are not kept in step, so setting
        // one leaves the other unchanged.
        return getAlbumId();
    }

    @Override
    public void setMediaAlbumId(long albumId) {
        setAlbumId(albumId);
    }

    @Override
    public String getMediaAlbum() {
        return getAlbum();
    }

    @Override
    public void setMediaAlbum(String album) {
        setAlbum(album);
    }

}
