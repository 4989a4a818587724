/*
 * Builds MusicInfo records for local audio, either by querying the platform audio media store in
 * getMediaList or from a single File in createMusicInfo, which createItem also uses. Store rows
 * are kept only when isMediaFile accepts the file and containsMatch finds no earlier entry with
 * the same path, and toKey reports that path as an item's key. Artist and album come from the
 * store row, then from MediaUtil's reading of the file, then from localized default strings loaded
 * once in the constructor. One shared instance is handed out by getInstance.
 */
package com.lanreza.vmplayer.api.player.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.player.MediaScanner;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.seldavo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicScanner extends MediaScanner {

	/**
	 * Created on the first getInstance call with that call's Context; later calls return it and
	 * ignore their argument.
	 */
	private static LocalMusicScanner instance;

	/**
	 * Resource text used when neither the store row nor the file's own tag gives an artist;
	 * defaultAlbum plays the same role for albums.
	 */
	private final String defaultArtist;
	private final String defaultAlbum;

	@Override
	public Object createItem(File source, MediaType type) {
		// Returns null when the context or the file is null, or when building the record throws.
		return createMusicInfo(source, type);
	}

	@Override
	protected String toKey(Object item) {
		return getDataPath((MusicInfo) item);
	}

	/**
	 * Lazily creates the single scanner, so the first caller's Context is the one used for every
	 * later query.
	 */
	public static LocalMusicScanner getInstance(Context context) {
		if (instance == null) {
			instance = new LocalMusicScanner(context);
		}

		return instance;
	}

	private LocalMusicScanner(Context context) {
		super(context);
		// Set before the two resource lookups below, which read the context through this field.
		this.context = context;

		defaultArtist = this.context.getResources().getString(
				R.string.fragment_local_music_default_artist);
		defaultAlbum = this.context.getResources().getString(
				R.string.fragment_local_music_default_album);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getMediaList() {
		// Callers get an empty list when the query finds no rows or returns no cursor, and null
		// when any step throws.
		List infoList = null;
		Cursor cursor = null;
		try {
			infoList = new ArrayList();
			final String[] columns = { Audio.Media._ID, Audio.Media.DATA,
					Audio.Media.SIZE, Audio.Media.DISPLAY_NAME,
					Audio.Media.TITLE, Audio.Media.DATE_ADDED,
					Audio.Media.DATE_MODIFIED, Audio.Media.MIME_TYPE,
					Audio.Media.TITLE_KEY, Audio.Media.DURATION,
					Audio.Media.BOOKMARK, Audio.Media.ARTIST_ID,
					Audio.Media.ARTIST, Audio.Media.ARTIST_KEY,
					Audio.Media.COMPOSER, Audio.Media.ALBUM_ID,
					Audio.Media.ALBUM, Audio.Media.ALBUM_KEY,
					Audio.Media.TRACK, Audio.Media.YEAR, Audio.Media.IS_MUSIC,
					Audio.Media.IS_PODCAST, Audio.Media.IS_RINGTONE,
					Audio.Media.IS_ALARM, Audio.Media.IS_NOTIFICATION };
			// No selection, arguments or sort order are given, so every row of the external audio
			// table is read, in the order the resolver returns.
			cursor = context.getContentResolver().query(
					Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						int _id = cursor.getInt(cursor
								.getColumnIndexOrThrow(Audio.Media._ID));
						String _data = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.DATA));
						long _size = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.SIZE));
						String _display_name = cursor
								.getString(cursor
										.getColumnIndexOrThrow(Audio.Media.DISPLAY_NAME));
						String _title = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.TITLE));
						long _date_added = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.DATE_ADDED));
						long _date_modified = cursor
								.getLong(cursor
										.getColumnIndexOrThrow(Audio.Media.DATE_MODIFIED));
						String _mime_type = cursor
								.getString(cursor
										.getColumnIndexOrThrow(Audio.Media.MIME_TYPE));
						String _title_key = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.TITLE_KEY));
						long _duration = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.DURATION));
						long _bookmark = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.BOOKMARK));
						long _artist_id = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.ARTIST_ID));
						String _artist = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.ARTIST));
						String _artist_key = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.ARTIST_KEY));
						String _composer = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.COMPOSER));
						long _album_id = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.ALBUM_ID));
						String _album = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.ALBUM));
						String _album_key = cursor.getString(cursor
								.getColumnIndexOrThrow(Audio.Media.ALBUM_KEY));
						long _track = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.TRACK));
						long _year = cursor.getLong(cursor
								.getColumnIndexOrThrow(Audio.Media.YEAR));
						boolean _is_music = cursor.getInt(cursor
								.getColumnIndexOrThrow(Audio.Media.IS_MUSIC)) != 0;
						boolean _is_podcast = cursor.getInt(cursor
								.getColumnIndexOrThrow(Audio.Media.IS_PODCAST)) != 0;
						boolean _is_ringtone = cursor.getInt(cursor
								.getColumnIndexOrThrow(Audio.Media.IS_RINGTONE)) != 0;
						boolean _is_alarm = cursor.getInt(cursor
								.getColumnIndexOrThrow(Audio.Media.IS_ALARM)) != 0;
						boolean _is_notification = cursor
								.getInt(cursor
										.getColumnIndexOrThrow(Audio.Media.IS_NOTIFICATION)) != 0;

						// A row without a path is skipped here, before new File would throw on
						// null and the catch below would discard the whole list.
						if (_data == null) {
							continue;
						}

						File file = new File(_data);
						// Drops rows whose file fails the music check, is missing or is
						// unreadable, so entries for deleted files never reach the list.
						if (!isMediaFile(file)) {
							continue;
						}

						// When two rows share a path, only the first is kept.
						if (containsMatch(infoList, _data)) {
							continue;
						}

						MusicInfo info = new MusicInfo();
						info.setId(_id);
						info.setData(_data);
						// Size and both dates come from the file on disk rather than the store
						// columns; dates are the file's last-modified time in milliseconds.
						info.setSize(file.length());
						info.setDisplayName(FileUtil
								.getFileNameWithoutExtension(file.getName()));
						info.setFileName(file.getName());
						info.setTitle(_title);
						info.setDateAdded(file.lastModified());
						info.setDateModified(file.lastModified());
						info.setMimeType(_mime_type);
						info.setTitleKey(_title_key);
						info.setDuration(_duration);
						info.setBookmark(_bookmark);
						info.setArtistId(_artist_id);
						// Null and empty store artists both go to fillArtist: a row with artist ""
						// and a file tag "Band" ends up with "Band", and with no usable tag it
						// gets defaultArtist.
						if (_artist == null) {
							fillArtist(info, _data);
						} else if (_artist.equals("")) {
							fillArtist(info, _data);
						} else {
							info.setArtist(_artist);
						}
						info.setArtistKey(_artist_key);
						info.setAlbumId(_album_id);
						info.setAlbumKey(_album_key);
						info.setComposer(_composer);
						info.setAlbumId(_album_id);
						// Album follows the same fallback chain as the artist above: store value,
						// then file tag, then defaultAlbum.
						if (_album == null) {
							fillAlbum(info, _data);
						} else if (_album.equals("")) {
							fillAlbum(info, _data);
						} else {
							info.setAlbum(_album);
						}
						info.setAlbumKey(_album_key);
						info.setTrack(_track);
						info.setYear(_year);
						info.setIsMusic(_is_music);
						info.setIsPodcast(_is_podcast);
						info.setIsRingtone(_is_ringtone);
						info.setIsAlarm(_is_alarm);
						info.setIsNotification(_is_notification);
						info.setMediaType(MediaType.Local);
						// add to collection
						infoList.add(info);
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
		} catch (Exception ex) {
			// A failure on any row discards every row gathered so far rather than returning a
			// partial list.
			infoList = null;
			ex.printStackTrace();
			// A row that throws ends the loop before the close above.
			if (cursor != null) {
				cursor.close();
			}
		}
		return infoList;
	}

	/**
	 * Creates a music info describing the given file.
	 */
	public MusicInfo createMusicInfo(File file, MediaType type) {
		// Fills only names, artist, album, path, modified time, size, duration 0 and type; id,
		// title and mime type stay unset.
		MusicInfo musicInfo = null;
		if (context == null) {
			return null;
		}

		if (file == null) {
			return null;
		}

		try {
			musicInfo = new MusicInfo();
			musicInfo.setDisplayName(FileUtil.getFileNameWithoutExtension(file.getName()));
			musicInfo.setFileName(file.getName());
			// get artist and album fill to info
			fillArtist(musicInfo, file.getAbsolutePath());
			fillAlbum(musicInfo, file.getAbsolutePath());
			musicInfo.setData(file.getAbsolutePath());
			musicInfo.setDateModified(file.lastModified());
			musicInfo.setSize(file.length());
			musicInfo.setDuration(0);
			musicInfo.setMediaType(type);
		} catch (Exception e) {
			musicInfo = null;
			e.printStackTrace();
		}

		return musicInfo;
	}

	/**
	 * Sets the artist from MediaUtil.getArtist on the path, using defaultArtist when that gives
	 * null or an empty string; a null info is left alone.
	 */
	private void fillArtist(MusicInfo info, String sourcePath) {
		if (info == null) {
			return;
		}
		if (sourcePath == null) {
			info.setArtist(defaultArtist);
		}
		String artist = MediaUtil.getArtist(sourcePath);
		if (artist == null) {
			info.setArtist(defaultArtist);
		} else if (artist.equals("")) {
			info.setArtist(defaultArtist);
		} else {
			info.setArtist(artist);
		}
	}

	/**
	 * Same rule as fillArtist, with MediaUtil.getAlbum and defaultAlbum.
	 */
	private void fillAlbum(MusicInfo info, String sourcePath) {
		if (info == null) {
			return;
		}
		if (sourcePath == null) {
			info.setAlbum(defaultAlbum);
		}
		String album = MediaUtil.getAlbum(sourcePath);
		if (album == null) {
			info.setAlbum(defaultAlbum);
		} else if (album.equals("")) {
			info.setAlbum(defaultAlbum);
		} else {
			info.setAlbum(album);
		}
	}

	@Override
	protected boolean isMediaFile(File file) {
		// Short-circuits left to right: a file that fails the music check is never probed for
		// existence or read access.
		return MediaUtil.isMusicFile(file) && file.exists()
				&& file.canRead();
	}

	/**
	 * Gives the path the record was built from, which toKey uses as the item's key.
	 */
	protected String getDataPath(MusicInfo info) {
		return info.getData();
	}
}
