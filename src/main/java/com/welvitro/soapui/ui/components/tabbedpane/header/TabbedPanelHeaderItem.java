/*
 * Holds one tab's name, measured text size, computed tab size, icons and position in its header.
 * Setting the text size or the collapse icon recomputes the tab width, which the header uses for
 * painting and hit testing. A bare Component stands in for the tab: its overridden listener
 * getters hand out listeners that forward a mouse press, or an Enter or Space key press, to the
 * header as a click on this item's index. An item with no header ignores those events.
 */
package com.welvitro.soapui.ui.components.tabbedpane.header;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;

import static com.welvitro.soapui.ui.components.tabbedpane.header.TabbedPanelHeaderStyle.*;

public class TabbedPanelHeaderItem {

    private String name;
    private Dimension textSize;
    private Dimension tabSize;
    private Icon collapseIcon;
    private Icon collapseIconHover;
    private int index;
    private TabbedPanelHeader tabbedPanelHeader;
    //simple component needed as view for mouse listener
    private final Component component;

    // This constructor is for TabbedPanelHeaderItem that won't be added to tabbedPaneHeader
    public TabbedPanelHeaderItem(final String name) {
        // Uses -1 as the index and no header, so the item's listeners do nothing until a header is
        // set.
        this(name, null, -1);
    }

    public TabbedPanelHeaderItem(final String name, final TabbedPanelHeader tabbedPanelHeader, int index) {
        // The Dimension object is kept and updated in place by updateTabSizes, so callers holding
        // it see new sizes.
        this.tabSize = new Dimension(0,0);
        this.name = name;
        this.index = index;
        this.tabbedPanelHeader = tabbedPanelHeader;
        
        // Listeners are not registered on this component; each call to the getters builds and
        // returns a new listener that reads the current header and index, so setIndex and
        // setTabbedPanelHeader take effect at once.
        this.component = new Component() {
        	@Override
			public synchronized MouseListener[] getMouseListeners() {
				return new MouseListener[] {new MouseAdapter() {

					@Override
					public void mousePressed(MouseEvent e) {
						if (TabbedPanelHeaderItem.this.tabbedPanelHeader == null) {
							return;
						}
						TabbedPanelHeaderItem.this.tabbedPanelHeader.onTabItemClick(TabbedPanelHeaderItem.this.index);
					}
					
				}};
			}
        	
        	@Override
        	public synchronized KeyListener[] getKeyListeners() {
        		return new KeyListener[] {new KeyListener() {
					
					@Override
					public void keyTyped(KeyEvent e) {
					}
					
					@Override
					public void keyReleased(KeyEvent e) {
					}
					
					@Override
					public void keyPressed(KeyEvent e) {
						if (TabbedPanelHeaderItem.this.tabbedPanelHeader == null) {
							return;
						}
						// Only Enter and Space count as a click; other keys are ignored.
						if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
							TabbedPanelHeaderItem.this.tabbedPanelHeader.onTabItemClick(TabbedPanelHeaderItem.this.index);
						}
					}
				}};
        	}
        };
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    Dimension getTextSize() {
        return textSize;
    }

    Dimension getTabSize() {
        return tabSize;
    }

    private void updateTabSizes() {
        // Width is text plus margins plus, when an icon is set, icon width and gap: 40 pixel text
        // and a 16 pixel icon give 10 + 40 + 6 + 16 + 3 = 75. textSize must be set first, or this
        // line fails on null.
        int width = TAB_ITEM_LEFT_MARGIN + textSize.width + TAB_ITEM_RIGHT_MARGIN;
        if(collapseIcon != null) {
            width += collapseIcon.getIconWidth() + TAB_ITEM_DISTANCE_BETWEEN_TEXT_AND_ICON;
        }
        tabSize.width = width;
        // Height is the fixed item height regardless of text or icon.
        tabSize.height = TAB_ITEM_HEIGHT;
    }

    void setTextSize(Dimension textSize) {
        this.textSize = textSize;
        updateTabSizes();
    }

    public Icon getCollapseIcon() {
        return collapseIcon;
    }

    public void setCollapseIcon(Icon collapseIcon) {
        this.collapseIcon = collapseIcon;
        // recalculate sizes
        updateTabSizes();
    }

    public Icon getCollapseIconHover() {
        return collapseIconHover;
    }

    public void setCollapseIconHover(Icon collapseIconHover) {
        // Does not recompute the tab width, which depends only on the default collapse icon.
        this.collapseIconHover = collapseIconHover;
    }

    public Component getComponent() {
		return component;
	}
    
    public int getIndex() {
		return index;
	}
    
    public void setIndex(int index) {
		this.index = index;
	}
    
    public TabbedPanelHeader getTabbedPanelHeader() {
		return tabbedPanelHeader;
	}
    
    public void setTabbedPanelHeader(final TabbedPanelHeader tabbedPanelHeader) {
		this.tabbedPanelHeader = tabbedPanelHeader;
	}
}
