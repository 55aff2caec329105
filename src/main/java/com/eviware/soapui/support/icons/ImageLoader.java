/*
 * Resolves an image path to a Swing icon. load rejects blank paths and paths ending in a dot,
 * looks up a cached URL, and hands that URL to the SVG or PNG type loader according to the path's
 * extension. The URL lookup tries the file system first, then the bundled images resource folder,
 * then the extra class loaders. The cache also retries the lookup with themed suffixes stripped.
 * getAbsolutePath reads the same cache, so a lookup made by either method serves the other.
 */
package com.eviware.soapui.support.icons;

import com.eviware.soapui.SoapUICore;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;

public class ImageLoader {
	private static final String IMAGES_RESOURCE_PATH = "/com/eviware/soapui/resources/images";
	private static final String PNG_EXTENSION = ".png";
	private static final String GIF_EXTENSION = ".gif";
	private static final String SVG_EXTENSION = ".svg";
	/**
	 * This is public because ImagePath builds themed paths with it, and getBacktrackKey strips it
	 * off again.
	 */
	public static final String BACKTRACK_SEPARATOR = "___";
	private final List<ClassLoader> extraClassLoaders;
	private final ImageTypeLoader.SVG svg = new ImageTypeLoader.SVG();

	private final ImageTypeLoader.PNG png = new ImageTypeLoader.PNG();

	// Falls back to the path with up to two "___suffix" parts stripped before the extension
	LoadingCache<String, Optional<URL>> pathCache = CacheBuilder.newBuilder().maximumSize(1000)
			.expireAfterWrite(10, TimeUnit.MINUTES).build(new CacheLoader<String, Optional<URL>>() {
				@Override
				public Optional<URL> load(String key) {
					return getURLFor(key)
							.or(() -> getURLFor(getBacktrackKey(key)).
									or(() -> getURLFor(getBacktrackKey(getBacktrackKey(key)))));
				}
			});

	/**
	 * Removes the last separator and everything after it up to the extension, so "/run___dark.svg"
	 * gives "/run.svg". Returns null when there is no separator after index 0 or no dot after the
	 * separator.
	 */
	private static String getBacktrackKey(String key) {
		if (key == null) {
			return null;
		}
		int lastSep = key.lastIndexOf(BACKTRACK_SEPARATOR);
		int lastDot = key.lastIndexOf('.');

		if (lastSep > 0 && lastDot > lastSep) {
			return key.substring(0, lastSep) + key.substring(lastDot);
		}
		return null;
	}

	/**
	 * An existing regular file wins, while an existing directory yields empty. Any exception
	 * during the lookup is logged and yields empty.
	 */
	private Optional<URL> getURLFor(String path) {
		if (path == null) {
			return Optional.empty();
		}

		try {
			File file = new File(path);
			if (file.exists()) {
				if (file.isDirectory()) {
					return Optional.empty();
				}
				return Optional.of(file.toURI().toURL());
			}
			String resourcePath = path;
			// Only paths with no '/' after the first character, such as "/run.png", get the images
			// folder prefix. A path like "/a/run.png" skips this lookup.
			if (isNotDirectory(resourcePath)) {
				resourcePath = IMAGES_RESOURCE_PATH + resourcePath;

				URL imgURL = SoapUICore.class.getResource(resourcePath);
				if (imgURL != null) {
					return Optional.of(imgURL);
				}
			}
			// A missing GIF is retried as a PNG with the same name.
			if (path.endsWith(GIF_EXTENSION)) {
				URL imgURL = SoapUICore.class.getResource(resourcePath.replace(GIF_EXTENSION, PNG_EXTENSION));
				if (imgURL != null) {
					return Optional.of(imgURL);
				}
			}
			// Extra class loaders receive the path exactly as given, without the images folder
			// prefix.
			for (ClassLoader loader : extraClassLoaders) {
				URL url = loader.getResource(path);
				if (url != null) {
					return Optional.of(url);

				}
			}
		} catch (Exception e) {
			Logging.logError(e, "Failed to find icon [" + path + "]");
		}

		return Optional.empty();
	}

	private static boolean isNotDirectory(String path) {
		if (path.indexOf('/', 1) == -1) {

			return true;
		}
		return false;
	}

	public ImageLoader(List<ClassLoader> extraClassLoaders) {
		this.extraClassLoaders = extraClassLoaders;
	}

	public Icon load(String path) {
		if (isInvalidPath(path)) {
			return null;
		}

		try {
			return pathCache.get(path).map(url -> {
				// Every extension other than .svg, including .gif, goes to the toolkit-based PNG
				// loader.
				final ImageTypeLoader imageTypeLoader = path.endsWith(SVG_EXTENSION) ? svg : png;
				try {
					return imageTypeLoader.load(url);
				} catch (Exception loadException) {
					// Loader failures surface as unchecked exceptions rather than as a null icon.
					throw new RuntimeException(loadException);
				}
			}).orElse(null);
		} catch (ExecutionException e) {
			throw new RuntimeException(e);
		}
	}

	private boolean isInvalidPath(String path) {
		if (path == null || path.trim().isEmpty() || path.endsWith(".")) {
			return true;
		}
		return false;
	}

	/**
	 * For file URLs this returns a file-system path; for any other protocol it returns the URL
	 * text. It returns null when no image was found.
	 */
	public String getAbsolutePath(String path) {
		try {
			return pathCache.get(path).map(url -> "file".equals(url.getProtocol()) ?
					new File(url.getPath()).getAbsolutePath() : url.toString()).orElse(null);
		} catch (ExecutionException e) {
			throw new RuntimeException("Exception while getting image absolute path", e);
		}
	}
}
