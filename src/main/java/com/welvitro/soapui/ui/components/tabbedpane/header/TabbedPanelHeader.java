/*
 * Draws a row of tabs along a panel and maps mouse positions back to tab indexes. Items are
 * appended through addItem, which measures each name with the panel font so every item knows its
 * own tab width. Tabs are laid out left to right from a shared corner point, which is recomputed
 * whenever the panel is resized or its border changes. The mouse listener calls
 * findTabForCoordinate to drive setHoverTabIndex and onTabItemClick, and clicks reach the
 * registered TabbedPaneEventsListener. release detaches the listener and must come before the
 * panel is discarded.
 */
package com.welvitro.soapui.ui.components.tabbedpane.header;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.soapui.ui.common.ControlTools;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPaneEventsListener;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPaneUITools;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.border.Border;

import static com.welvitro.soapui.ui.components.tabbedpane.header.TabbedPanelHeaderStyle.*;

public class TabbedPanelHeader extends SBPanel implements Releasable {

    /**
     * Returned by findTabForCoordinate for points outside every tab, and used as the "nothing
     * hovered" value.
     */
    public static final int INCORRECT_TAB_INDEX = -1;

    private TabbedPanelHeaderType headerType = TabbedPanelHeaderType.TOP;
    private List<TabbedPanelHeaderItem> itemsList;
    /**
     * Shared top-left corner of the first tab; it is mutated in place, never replaced, so the hit
     * testing and layout always read the current value.
     */
    private Point topLeftTabsCornerPosition;
    private int hoverTabIndex = INCORRECT_TAB_INDEX;
    private final TabbedPaneHeaderMouseListener mouseListener;
    private TabbedPaneEventsListener tabbedPaneEventsListener;

    // Updates top-left tab's corner. Is called when the panel size and borders size can change
    private void updateTopLeftTabsCornerPosition() {
        // Guards calls made before the constructor has created the point.
        if(topLeftTabsCornerPosition == null) {
            return;
        }
        Insets insets = getInsets();
        int x = 0;
        int y = 0;
        if(insets != null) {
            x += insets.left;
            y += insets.top;
        }
        // For a TOP header the tabs sit against the lower edge: with a 30 pixel tall panel and no
        // border, y = 30 - 0 - 28 = 2, and a bottom inset moves them up by that much. Other header
        // types keep y at the top inset.
        if(headerType == TabbedPanelHeaderType.TOP) {
            //top-align
            y = getSize().height - TABS_VERTICAL_MARGIN - TAB_ITEM_HEIGHT;
            if(insets != null) {
                y -= insets.bottom;
            }
        }
        topLeftTabsCornerPosition.x = x;
        topLeftTabsCornerPosition.y = y;
        // and redraw
        repaint();
    }

    //constructor initializes default values and creates mouse listeners
    public TabbedPanelHeader(TabbedPanelHeaderType headerType) {
        this.headerType = headerType;
        this.topLeftTabsCornerPosition = new Point(0,0);
        this.itemsList = new ArrayList<>();
        //default panel height
        this.setMinimumSize(new Dimension(0, DEFAULT_HEIGHT));
        // Only the height is fixed here; the preferred width is kept as whatever the panel
        // currently reports.
        this.setPreferredSize(new Dimension(this.getPreferredSize().width, DEFAULT_HEIGHT));
        //add component listener to update the tab's corner position
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent componentEvent) {
                // Recomputes the corner from the new size so drawing and hit testing stay aligned
                // after a resize.
                updateTopLeftTabsCornerPosition();
                super.componentResized(componentEvent);
            }
        });
        this.mouseListener = new TabbedPaneHeaderMouseListener(this);
        this.addMouseListener(mouseListener);
        this.addMouseMotionListener(mouseListener);
    }

    public String getItemTitle(int tabIndex) {
        // Out-of-range indexes, including INCORRECT_TAB_INDEX, give null rather than an exception.
        if (tabIndex >= 0 && itemsList.size() > tabIndex) {
            return itemsList.get(tabIndex).getName();
        }
        return null;
    }

    // sets the border. adjusts preferred size of the header
    @Override
    public void setBorder(Border border) {
        // The preferred height restarts from DEFAULT_HEIGHT each time, so replacing a border does
        // not add insets on top of the previous border's insets; the width, however, grows by the
        // new left and right insets on every call.
        int prefWidth = this.getPreferredSize().width;
        int prefHeight = DEFAULT_HEIGHT;
        if(border != null) {
            final Insets insets = border.getBorderInsets(this);
            if(insets != null) {
                prefWidth += insets.left + insets.right;
                prefHeight += insets.bottom + insets.top;
            }
        }
        this.setPreferredSize(new Dimension(prefWidth, prefHeight));
        super.setBorder(border);
        // this causes tab's top-left position recalculation and repainting
        updateTopLeftTabsCornerPosition();
    }

    // used by mouse listener to change the currently hovered tab index
    void setHoverTabIndex(int index) {
        // Skips the repaint when the pointer moves within the same tab, so only crossings between
        // tabs trigger redraws.
        if(this.hoverTabIndex == index) {
            return;
        }
        this.hoverTabIndex = index;
        repaint();
    }

    // Public method for adding tab item.
    public TabbedPanelHeaderItem addItem(final String name) {
        // The new item's index is the current list size, so indexes match list positions as long
        // as items are only appended.
        final TabbedPanelHeaderItem tabbedPanelHeaderItem = new TabbedPanelHeaderItem(name, this, itemsList.size());
        // The text size must be set before the icon, because setting the icon recomputes the tab
        // width from the text size.
        tabbedPanelHeaderItem.setTextSize(ControlTools.getTextDimension(name, this.getFont()));
        tabbedPanelHeaderItem.setCollapseIcon(COLLAPSED_DEFAULT_ICON);
        tabbedPanelHeaderItem.setCollapseIconHover(COLLAPSED_HOVER_ICON);
        this.add(tabbedPanelHeaderItem.getComponent());
        itemsList.add(tabbedPanelHeaderItem);
        return tabbedPanelHeaderItem;
    }

    private void paintTabBackground(final Graphics g, final Point tabCorner, final Dimension tabSize) {
        g.setColor(BACKGROUND_COLOR);
        if(headerType == TabbedPanelHeaderType.TOP) {
            TabbedPaneUITools.paintTopTabBackground(g, tabCorner.x, tabCorner.y, tabSize.width, tabSize.height, TAB_ITEM_ARC);
        } else {
            TabbedPaneUITools.paintBottomTabBackground(g, tabCorner.x, tabCorner.y, tabSize.width, tabSize.height, TAB_ITEM_ARC);
        }
    }

    private void paintTabBorder(final Graphics g, final Point tabCorner, final Dimension tabSize, boolean hover) {
        g.setColor(hover ? TAB_HOVER_BORDER_COLOR : TAB_BORDER_COLOR);
        if(headerType == TabbedPanelHeaderType.TOP) {
            TabbedPaneUITools.paintTopTabBorder(g, tabCorner.x, tabCorner.y, tabSize.width, tabSize.height, TAB_ITEM_ARC);
        } else {
            TabbedPaneUITools.paintBottomTabBorder(g, tabCorner.x, tabCorner.y, tabSize.width, tabSize.height, TAB_ITEM_ARC);
        }
    }

    private void paintTabText(final Graphics g, final Dimension tabSize, final TabbedPanelHeaderItem item, final Point tabCorner,
                              boolean hover) {
        g.setColor(hover ? TAB_HOVER_TEXT_COLOR : TAB_TEXT_COLOR);
        //evaluate baseline y position
        final int heightWithoutFont = tabSize.height - item.getTextSize().height;
        // Rounding the spare height up to even keeps the half used below a whole pixel: a 28 pixel
        // tab with 15 pixel text leaves 13, rounded to 14, so the baseline is at 28 - 7 minus the
        // font descent.
        final int fixedHeightWithoutFont = heightWithoutFont % 2 == 0 ? heightWithoutFont : heightWithoutFont + 1; // for correct centering
        final int posY = (tabSize.height - fixedHeightWithoutFont / 2) - g.getFontMetrics().getDescent();
        g.drawString(item.getName(), tabCorner.x + TAB_ITEM_LEFT_MARGIN, tabCorner.y + posY);
        // move to icon, draw the icon
        final Icon collapseIcon = hover ? item.getCollapseIconHover() : item.getCollapseIcon();
        if(collapseIcon != null) {
            // The icon is centred vertically in the tab and placed after the text plus the
            // text-to-icon gap.
            final int heightWithoutIcon = tabSize.height - collapseIcon.getIconHeight();
            final int iconPosY = tabCorner.y + (heightWithoutIcon / 2);
            final int iconPosX = tabCorner.x + TAB_ITEM_LEFT_MARGIN + item.getTextSize().width + TAB_ITEM_DISTANCE_BETWEEN_TEXT_AND_ICON;
            collapseIcon.paintIcon(this, g, iconPosX, iconPosY);
        }
    }

    private void paintTab(final Graphics g, final TabbedPanelHeaderItem item, final Point tabCorner, boolean hover) {
        final Dimension tabSize = item.getTabSize();
        // paint background
        paintTabBackground(g, tabCorner, tabSize);
        // paint tab border
        paintTabBorder(g, tabCorner, tabSize, hover);
        // paint tab text
        paintTabText(g, tabSize, item, tabCorner, hover);
    }

    // Finds the tab containing the given coordinates and returns its index.
    int findTabForCoordinate(int x, int y) {
        // y coordinate should be between the tabs' top and top + height
        if(y < topLeftTabsCornerPosition.y || topLeftTabsCornerPosition.y + TAB_ITEM_HEIGHT < y) {
            // Points above or below the tab strip match no tab, whatever their x.
            return INCORRECT_TAB_INDEX;
        }
        // iterate through tab's items looking for the one containing given x
        int tabXCoordBegin = TABS_LEFT_MARGIN + topLeftTabsCornerPosition.x;
        // Points left of the first tab match no tab.
        if(x < tabXCoordBegin) {
            return INCORRECT_TAB_INDEX;
        }
        final int itemsAmount = itemsList.size();
        for(int i = 0; i < itemsAmount; i++) {
            final TabbedPanelHeaderItem item = itemsList.get(i);
            final Dimension itemSize = item.getTabSize();
            // Tabs are scanned from left to right, accumulating widths: with widths 50 and 60 and
            // the strip starting at 0, x = 70 fails 70 <= 50, moves the start to 50, then passes
            // 70 <= 110 and returns index 1.
            if(x <= tabXCoordBegin + itemSize.width) {
                // found
                return i;
            }
            tabXCoordBegin += itemSize.width;
        }
        // not found
        return INCORRECT_TAB_INDEX;
    }

    public void setTabbedPaneEventsListener(final TabbedPaneEventsListener tabbedPaneEventsListener) {
        this.tabbedPaneEventsListener = tabbedPaneEventsListener;
    }

    /**
     * Does nothing until a listener has been set, so clicks before setTabbedPaneEventsListener are
     * lost.
     */
    void onTabItemClick(int index) {
        if(this.tabbedPaneEventsListener != null) {
            this.tabbedPaneEventsListener.onTabItemClick(this, index);
        }
    }

    /**
     * Returns the live list, so changes made by callers affect painting and hit testing directly.
     */
    public List<TabbedPanelHeaderItem> getItemsList() {
        return itemsList;
    }

    @Override
    public void release() {
        // remove the mouse listeners
        this.removeMouseListener(mouseListener);
        // Both registrations added in the constructor are removed, since the same object serves as
        // mouse and motion listener.
        this.removeMouseMotionListener(mouseListener);
        // release it
        mouseListener.release();
    }
}
