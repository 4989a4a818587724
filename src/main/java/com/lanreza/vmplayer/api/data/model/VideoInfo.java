/*
 * Holds one video's metadata as plain fields with getters and setters, and answers the generic
 * media accessors of MediaInfo by delegating to those fields; this is how the sort comparators
 * read videos. The Media* methods map id to mId, path to mData, and display name, file name,
 * modified date, size, artist and album to the fields of the same name. Album id has no backing
 * field. The display name is the only value changed on the way in: it is trimmed.
 */
package com.lanreza.vmplayer.api.data.model;

public class VideoInfo extends MediaInfo {

    /**
     * Fixed serialization id. Java deserialization rejects stored objects whose id differs, so
     * keep this value when fields change.
     */
    private static final long serialVersionUID = -3580269409471079944L;
    private long mId;
    private int mCount;
    /**
     * The file path. getMediaPath and setMediaPath read and write this field, and the path and
     * title comparators take their keys from it.
     */
    private String mData;
    private long mSize;
    private String mDisplayName;
    /**
     * Kept apart from the path and the display name; getMediaFileName returns it unchanged.
     */
    private String mFileName;
    private String mTitle;
    private long mDateAdded;
    private long mDateModified;
    private String mMimeType;
    private int mWidth;
    private int mHeight;
    private long mDuration;
    private String mArtist;
    private String mAlbum;
    private String mResolution;
    private String mDescription;
    private int mIsprivate;
    private String mTags;
    private String mCategory;
    private String mLanguage;
    private double mLatitude;
    private double mLongitude;
    /**
     * Milliseconds since the epoch. Saved histories and lists hold an int mDateTaken; a new name
     * leaves them readable, where a changed type would not.
     */
    private long mDateTakenMs;
    private int mMiniThumbMagic;
    private String mBucketId;
    private String mBucketDisplayName;
    private int mBookmark;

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

    /**
     * Returns the trimmed value kept by setDisplayName. NameComparator reads it through
     * getMediaDisplayName and places items with a null name before named ones.
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Trims leading and trailing whitespace, so "  Clip.mp4 " is stored as "Clip.mp4" and name
     * sorting and display never see the spaces; null is stored unchanged.
     */
    public void setDisplayName(String displayName) {

        // trim would throw NullPointerException on null, so null is passed through as it is.
        if (displayName == null)
            this.mDisplayName = displayName;
        else
            this.mDisplayName = displayName.trim();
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

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String album) {
        this.mAlbum = album;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        this.mResolution = resolution;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public int getIsprivate() {
        return mIsprivate;
    }

    public void setIsprivate(int isprivate) {
        this.mIsprivate = isprivate;
    }

    public String getTags() {
        return mTags;
    }

    public void setTags(String tags) {
        this.mTags = tags;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public long getDateTaken() {
        return mDateTakenMs;
    }

    public void setDateTaken(long dateTakenMs) {
        this.mDateTakenMs = dateTakenMs;
    }

    public int getMiniThumbMagic() {
        return mMiniThumbMagic;
    }

    public void setMiniThumbMagic(int miniThumbMagic) {
        this.mMiniThumbMagic = miniThumbMagic;
    }

    public String getBucketId() {
        return mBucketId;
    }

    public void setBucketId(String bucketId) {
        this.mBucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return mBucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.mBucketDisplayName = bucketDisplayName;
    }

    public int getBookmark() {
        return mBookmark;
    }

    public void setBookmark(int bookmark) {
        this.mBookmark = bookmark;
    }

    /**
     * The generic id is mId itself, so setMediaId and setId change the same value.
     */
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

    /**
     * Goes through setDisplayName, so names set through the generic interface are trimmed as well.
     */
    @Override
    public void setMediaDisplayName(String mediaDisplayName) {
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

    /**
     * The generic path is mData; there is no separate path field.
     */
    @Override
    public String getMediaPath() {
        return getData();
    }

    @Override
    public void setMediaPath(String mediaPath) {
        setData(mediaPath);
    }

    /**
     * DateComparator sorts by this value, so the order follows mDateModified, not mDateAdded or
     * the date taken.
     */
    @Override
    public long getMediaDateModified() {
        return getDateModified();
    }

    @Override
    public void setMediaDateModified(long mediaDateModified) {
        setDateModified(mediaDateModified);
    }

    /**
     * SizeComparator reads the size from here.
     */
    @Override
    public long getMediaSize() {
        return getSize();
    }

    @Override
    public void setMediaSize(long mediaSize) {
        setSize(mediaSize);
    }

    @Override
    public String getMediaArtist() {
        return getArtist();
    }

    @Override
    public void setMediaArtist(String mediaArtist) {
        setArtist(mediaArtist);
    }

    /**
     * No album id is kept for videos: this always returns 0.
     */
    @Override
    public long getMediaAlbumId() {
        return 0;
    }

    /**
     * The value is dropped, so getMediaAlbumId still returns 0 afterwards.
     */
    @Override
    public void setMediaAlbumId(long mediaAlbumId) {
    }

    @Override
    public String getMediaAlbum() {
        return getAlbum();
    }

    @Override
    public void setMediaAlbum(String mediaAlbum) {
        setAlbum(mediaAlbum);
    }

}
