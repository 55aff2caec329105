package com.eviware.soapui.support.icons;

import com.eviware.soapui.support.UISupport;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The enum holds one shared loader, created on first use of INSTANCE. The secondary resource
 * loaders are read only at that moment.
 */
public enum ImageLoaderSingleton {
	INSTANCE;
	private final ImageLoader imageLoader;
	// The path each loaded icon came from, so getIconPath can hand it back; icons no longer used
	// drop out of the map.
	private final Map<Icon, String> iconPaths = Collections.synchronizedMap(new WeakHashMap<>());

	ImageLoaderSingleton() {
		this.imageLoader = new ImageLoader(UISupport.getSecondaryResourceLoaders());
	}

	public ImageIcon load(String path) {
		return remember((ImageIcon) imageLoader.load(path), path);
	}

	public ImageIcon load(ImagePath path) {
		return remember((ImageIcon) imageLoader.load(path.getPath()), path.getPath());
	}

	private ImageIcon remember(ImageIcon icon, String path) {
		if (icon != null) {
			iconPaths.put(icon, path);
		}
		return icon;
	}

	/**
	 * The path an icon was loaded from through this loader, which load takes back; null for a null
	 * icon or one this loader did not load.
	 */
	public String getIconPath(Icon icon) {
		return icon == null ? null : iconPaths.get(icon);
	}

	public ImageIcon loadAndScale(String path, int width, int height) {
		return UISupport.scaleIcon(load(path), width, height);
	}

	public String getAbsolutePath(ImagePath path) {
		return imageLoader.getAbsolutePath(path.getPath());
	}
}
