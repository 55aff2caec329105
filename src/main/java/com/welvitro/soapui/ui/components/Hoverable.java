package com.welvitro.soapui.ui.components;

/**
 * A component that is drawn differently while the mouse is over it.
 */
public interface Hoverable {

    void setHovered(boolean hovered);
}
