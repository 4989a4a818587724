/*
 * Singleton MediaScanner for privacy videos. It supplies isMediaFile to select files, createItem
 * to build a PrivacyVideoInfo for each one, and toKey to key items by their absolute path. Each
 * item gets its display name from FileTitleUtil's original name with the extension stripped, a
 * default artist string, duration 0 and media type Privacy. getMediaList returns a new empty list
 * on each call.
 */
package com.lanreza.vmplayer.api.player.video2;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.player.MediaScanner;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.FileTitleUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.seldavo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrivacyVideoLoader extends MediaScanner {

	private static PrivacyVideoLoader instance;

	@Override
	public Object createItem(File aFile, MediaType aType) {
		return createPrivacyVideoInfo(aFile, aType);
	}

	@Override
	protected String toKey(Object aItem) {
		// Keys are the stored absolute path, so two items built from the same file share a key;
		// any non-PrivacyVideoInfo item fails the cast.
		return toDataPath((PrivacyVideoInfo) aItem);

	}

	public static PrivacyVideoLoader getInstance(Context context) {
		if (instance == null) {
			instance = new PrivacyVideoLoader(context);
		}
		return instance;
	}

	private PrivacyVideoLoader(Context context) {
		super(context);
		// Assigns the inherited context field, which createPrivacyVideoInfo needs to be non-null
		// before it builds anything.
		this.context = context;
	}

	@Override
	public List getMediaList() {
		ArrayList<PrivacyVideoInfo> array = null;
		try {
			array = new ArrayList<PrivacyVideoInfo>();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return array;
	}

	public PrivacyVideoInfo createPrivacyVideoInfo(File aFile, MediaType aType) {
		// Returns null for a null context or file, or when any step throws.
		PrivacyVideoInfo videoInfo = null;
		try {
			if (context != null && aFile != null) {
				String defaultArtist = context.getResources().getString(
						R.string.fragment_local_video_default_artist);
				videoInfo = new PrivacyVideoInfo();
				videoInfo
						.setDisplayName(FileUtil.getFileNameWithoutExtension(
								FileTitleUtil.getOriginalName(aFile.getAbsolutePath())));
				videoInfo.setFileName(aFile.getName());
				videoInfo.setArtist(defaultArtist);
				videoInfo.setData(aFile.getAbsolutePath());
				videoInfo.setDateModified(aFile.lastModified());
				videoInfo.setSize(aFile.length());
				// Duration is fixed at 0 rather than read from the file.
				videoInfo.setDuration(0);
				videoInfo.setMediaType(MediaType.Privacy);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return videoInfo;
	}

	@Override
	protected boolean isMediaFile(File aFile) {
		// A file counts only if MediaUtil recognises it as a privacy video and it exists and is
		// both readable and writable.
		return MediaUtil.isPrivacyVideoFile(aFile.getAbsolutePath()) && aFile.exists()
				&& aFile.canRead() && aFile.canWrite();
	}

	protected String toDataPath(PrivacyVideoInfo videoInfo) {
		return videoInfo.getData();
	}

}
