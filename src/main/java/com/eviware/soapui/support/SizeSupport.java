/*
 * Remembers window geometry in the application settings under keys built from a base key plus
 * "@x", "@y", "@width" and "@height". It also stores split pane divider locations and table column
 * widths under keys of their own. Stored values are read when the helper is built or an init
 * method runs, and listeners write each new value back as the user resizes or moves things.
 * Missing or unparsable values fall back to the given defaults.
 */
package com.eviware.soapui.support;

import com.eviware.soapui.model.settings.Settings;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.table.TableColumn;

/**
 * Keeps the size of a window, the divider locations of its split panes and the widths of its
 * table columns in the settings, so they are restored the next time it is shown.
 */
public class SizeSupport {
    private final Window window;
    private final String key;
    private final boolean keepLocation;
    private final Rectangle defaultBounds;

    /**
     * With keepLocation the window's position is kept as well as its size.
     */
    public SizeSupport(Window window, String key, boolean keepLocation, Rectangle defaultBounds) {
        this.window = window;
        this.key = key;
        this.keepLocation = keepLocation;
        this.defaultBounds = defaultBounds;
        if (keepLocation) {
            // Values are stored as longs and cast to int; with nothing stored, the x and y of the
            // default bounds are used.
            window.setLocation((int) settings().getLong(key + "@x", defaultBounds.x),
                    (int) settings().getLong(key + "@y", defaultBounds.y));
        }
        // Size is saved on every resize whatever keepLocation says, while the position is saved
        // only with keepLocation.
        window.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                settings().setLong(SizeSupport.this.key + "@width", window.getWidth());
                settings().setLong(SizeSupport.this.key + "@height", window.getHeight());
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                if (SizeSupport.this.keepLocation) {
                    settings().setLong(SizeSupport.this.key + "@x", window.getX());
                    settings().setLong(SizeSupport.this.key + "@y", window.getY());
                }
            }
        });
    }

    private static Settings settings() {
        return ApplicationEnvironment.getSettings();
    }

    /**
     * Only reports the stored size, falling back to the default bounds; applying it to the window
     * is up to the caller.
     */
    public Dimension getWindowSize() {
        return new Dimension((int) settings().getLong(key + "@width", defaultBounds.width),
                (int) settings().getLong(key + "@height", defaultBounds.height));
    }

    public void initDividerLocation(String dividerKey, JSplitPane splitPane, int defaultLocation) {
        // The stored location is applied before the listener is added, so this first set does not
        // write back to the settings.
        splitPane.setDividerLocation((int) settings().getLong(dividerKey, defaultLocation));
        splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
                evt -> settings().setLong(dividerKey, splitPane.getDividerLocation()));
    }

    public void initColumnWidth(String columnKey, TableColumn column, int defaultWidth) {
        // Restored as the preferred width, since the table's layout decides the actual width.
        column.setPreferredWidth((int) settings().getLong(columnKey, defaultWidth));
        column.addPropertyChangeListener(evt -> {
            // Other column property changes, such as the preferred width, are ignored; only the
            // actual width is saved.
            if ("width".equals(evt.getPropertyName())) {
                settings().setLong(columnKey, column.getWidth());
            }
        });
    }
}
