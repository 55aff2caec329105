/*
 * Resizes a component by setting its preferred size while the mouse drags from a grip zone at the
 * handle's right edge, and also its bottom edge unless only horizontal resizing is allowed.
 * mouseMoved switches the cursor over the zone, and mousePressed records the target size and
 * screen position there. mouseDragged applies the screen offset to that start size, and
 * mouseReleased ends the drag. The listener must be added to the handle as both a mouse listener
 * and a mouse motion listener for all four events to arrive.
 */
package com.eviware.soapui.support.listener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Lets the user resize a component by dragging the lower right corner of it (or of a handle
 * component around it). With horizontalOnly only the width changes, from the right edge.
 */
public class MouseResizeListener extends MouseAdapter {

    /**
     * Width in pixels of the grip zone. Twice this value is also the smallest size a drag can
     * produce.
     */
    static final int GRIP = 6;

    private final JComponent target;
    private final JComponent handle;
    private final boolean horizontalOnly;
    private Dimension startSize;
    private int startX;
    private int startY;

    public MouseResizeListener(JComponent target, boolean horizontalOnly) {
        this(target, target, horizontalOnly);
    }

    public MouseResizeListener(JComponent target, JComponent handle, boolean horizontalOnly) {
        this.target = target;
        this.handle = handle;
        this.horizontalOnly = horizontalOnly;
    }

    private boolean onGrip(MouseEvent e) {
        boolean right = e.getX() >= handle.getWidth() - GRIP;
        // Example: a handle 100 wide and 40 high has its grip at x of 94 or more, and also needs y
        // of 34 or more unless horizontalOnly is set.
        return horizontalOnly ? right : right && e.getY() >= handle.getHeight() - GRIP;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        handle.setCursor(onGrip(e) ? Cursor.getPredefinedCursor(horizontalOnly ? Cursor.E_RESIZE_CURSOR : Cursor.SE_RESIZE_CURSOR)
                : Cursor.getDefaultCursor());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (onGrip(e)) {
            startSize = target.getSize();
            startX = e.getXOnScreen();
            startY = e.getYOnScreen();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (startSize == null) {
            return;
        }
        // Screen coordinates keep the offset steady while the component grows under the pointer.
        // For example, a start width of 200 and a drag 50 pixels to the left gives 150, and no
        // drag goes below 12.
        int width = Math.max(GRIP * 2, startSize.width + e.getXOnScreen() - startX);
        // In horizontal mode the current preferred height is kept.
        int height = horizontalOnly ? target.getPreferredSize().height : Math.max(GRIP * 2, startSize.height + e.getYOnScreen() - startY);
        target.setPreferredSize(new Dimension(width, height));
        // revalidate makes the layout pick up the new preferred size.
        target.revalidate();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        startSize = null;
    }
}
