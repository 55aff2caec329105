package com.eviware.soapui.support.svg;

import com.eviware.soapui.support.UISupport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * Loads the image of an icon in a given state once and keeps it.
 */
public class SVGCollectionManager {
    private static final String DEFAULT_SUFFIX = SVGIconState.DEFAULT.getSuffix();
    private static final Map<String, ImageIcon> icons = new ConcurrentHashMap<>();

    /**
     * Drops the loaded images, so the next requests load them again (e.g. for a new theme).
     */
    public static void initIcons() {
        icons.clear();
    }

    /**
     * The image for the state: "/a_default.svg" in state HOVERED is "/a_hovered.svg"; a path
     * without the "_default" part is used as it is for every state.
     */
    public static ImageIcon getOrCreateImage(String path, SVGIconState state) {
        return icons.computeIfAbsent(statePath(path, state), UISupport::createImageIcon);
    }

    private static String statePath(String path, SVGIconState state) {
        int index = path.lastIndexOf(DEFAULT_SUFFIX + ".");
        if (index < 0) {
            return path;
        }
        return path.substring(0, index) + state.getSuffix() + path.substring(index + DEFAULT_SUFFIX.length());
    }
}
