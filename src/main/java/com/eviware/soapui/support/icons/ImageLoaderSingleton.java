/*
 * Holds one process-wide ImageLoader, built with the secondary resource loaders from UISupport,
 * and casts its icons to ImageIcon for callers.
 */
package com.eviware.soapui.support.icons;

import com.eviware.soapui.support.UISupport;

import javax.swing.ImageIcon;

public enum ImageLoaderSingleton {
	INSTANCE;
	private final ImageLoader imageLoader;

	ImageLoaderSingleton() {
		this.imageLoader = new ImageLoader(UISupport.getSecondaryResourceLoaders());
	}

	public ImageIcon load(String path) {
		return (ImageIcon) imageLoader.load(path);
	}

	public ImageIcon load(ImagePath path) {
		return (ImageIcon) imageLoader.load(path.getPath());
	}

	/**
	 * The loaded icon is passed to the scaler even when it is null.
	 */
	public ImageIcon loadAndScale(String path, int width, int height) {
		return UISupport.scaleIcon(load(path), width, height);
	}

	public String getAbsolutePath(ImagePath path) {
		return imageLoader.getAbsolutePath(path.getPath());
	}
}
