package com.alsadex.util2;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.meditalger.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: names and extensions of paths and URLs, copy and move of files, the local file of
 * a downloaded URL and the icon shown for a file.
 */
public class FileIcons {

	private static final List<String> PICTURES = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
	private static final List<String> VIDEOS = Arrays.asList(".mp4", ".3gp", ".avi", ".mov", ".mkv", ".webm");
	private static final List<String> SOUNDS = Arrays.asList(".mp3", ".wav", ".ogg", ".m4a", ".aac", ".amr");

	/**
	 * Index of the extension's dot, or -1 when the last path segment has none.
	 */
	private static int extensionIndex(String path) {
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? dot : -1;
	}

	/**
	 * The extension of the last path segment with its dot, e.g. ".png" for "http://h/a/img.png",
	 * or "" when there is none.
	 */
	public static String getExtension(String path) {
		int dot = extensionIndex(path);
		return dot < 0 ? "" : path.substring(dot);
	}

	/**
	 * The path without the extension of its last segment, e.g. "http://h/a/img" for
	 * "http://h/a/img.png".
	 */
	public static String getNameWithoutExtension(String path) {
		int dot = extensionIndex(path);
		return dot < 0 ? path : path.substring(0, dot);
	}

	/**
	 * Copies src to dst, replacing dst, and deletes src afterwards when deleteSource is set.
	 *
	 * @throws UncheckedIOException when src can't be read or dst can't be written
	 */
	public static void copyFile(String src, String dst, boolean deleteSource) {
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (deleteSource) {
			new File(src).delete();
		}
	}

	/**
	 * Moves src over dst: renamed when possible, otherwise copied then deleted.
	 */
	public static void moveFile(String src, String dst) {
		if (!new File(src).renameTo(new File(dst))) {
			copyFile(src, dst, true);
		}
	}

	/**
	 * The local copy of a URL, in the current event's download folder under the same name as
	 * update.BitmapFetcher gives it: characters other than letters, digits, '.', '-' and '_'
	 * become '_'.
	 */
	public static File getFile(Context context, String url) {
		File dir = new File(new File(context.getFilesDir(), "events"),
				String.valueOf(Application.getInstance().getCurrentEventId()));
		dir.mkdirs();
		return new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	/**
	 * The icon of a file from its extension: picture, video, sound, or document for anything else.
	 */
	public static int getIconForPath(String path) {
		String extension = path == null ? "" : getExtension(path).toLowerCase(Locale.US);
		if (PICTURES.contains(extension)) {
			return R.drawable.ic_action_picture_holo_light;
		} else if (VIDEOS.contains(extension)) {
			return R.drawable.ic_action_movie_holo_light;
		} else if (SOUNDS.contains(extension)) {
			return R.drawable.ic_action_mic_holo_light;
		}
		return R.drawable.ic_action_document_holo_light;
	}
}
