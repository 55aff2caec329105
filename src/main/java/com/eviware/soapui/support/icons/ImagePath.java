/*
 * Wraps image paths in records whose compact constructors insert a theme suffix before the
 * extension, so the stored path already names the themed variant. ImageLoader strips that suffix
 * again when the themed file cannot be found. Both the themed and widget records use the main
 * theme, while the screen menu bar record uses the menu bar theme.
 */
package com.eviware.soapui.support.icons;

import com.welvitro.looknfeel.ReadyApiFlatlafConfig;

public interface ImagePath {

	String getPath();


	record ThemedImagePath(String path) implements ImagePath {

		public ThemedImagePath {
			path = getThemedImagePath(path);
		}

		@Override
		public String getPath() {
			return path;
		}
	}

	record ScreenMenuBarThemedImagePath(String path) implements ImagePath {
		public ScreenMenuBarThemedImagePath {
			path = getScreenMenuBarThemedImagePath(path);
		}

		@Override
		public String getPath() {
			return path;
		}
	}

	record WidgetImagePath(String path) implements ImagePath {
		public WidgetImagePath {
			path = getThemedImagePath(path);
		}

		@Override
		public String getPath() {
			return path;
		}
	}

	static ThemedImagePath themed(String path) {
		return new ThemedImagePath(path);
	}

	static ScreenMenuBarThemedImagePath themedForScreenMenuBar(String path) {
		return new ScreenMenuBarThemedImagePath(path);
	}

	static WidgetImagePath widget(String path) {
		return new WidgetImagePath(path);
	}

	/**
	 * With suffix S, "/run.svg" becomes "/run___S.svg". Paths that are null, empty, have no dot,
	 * or have the dot first or last are returned unchanged.
	 */
	private static String getThemedImagePath(String path) {
		if (path == null || path.isEmpty()) {
			return path;
		}

		int extensionIndex = path.lastIndexOf('.');

		if (extensionIndex == -1 || extensionIndex == 0 || extensionIndex == path.length() - 1) {
			return path;

		}

		String suffix = ReadyApiFlatlafConfig.getTheme().getImagePathSuffix();
		String basePath = path.substring(0, extensionIndex);
		String extension = path.substring(extensionIndex);

		return basePath + ImageLoader.BACKTRACK_SEPARATOR + suffix + extension;
	}

	private static String getScreenMenuBarThemedImagePath(String path) {
		if (path == null || path.isEmpty()) {

			return path;
		}

		int extensionIndex = path.lastIndexOf('.');

		if (extensionIndex == -1 || extensionIndex == 0 || extensionIndex == path.length() - 1) {

			return path;
		}

		// Applies the same rewriting as getThemedImagePath, but takes the suffix from the screen
		// menu bar theme.
		String suffix = ReadyApiFlatlafConfig.getScreenMenuBarTheme().getImagePathSuffix();
		String basePath = path.substring(0, extensionIndex);
		String extension = path.substring(extensionIndex);

		return basePath + ImageLoader.BACKTRACK_SEPARATOR + suffix + extension;
	}
}
