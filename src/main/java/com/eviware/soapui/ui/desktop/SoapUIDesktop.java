package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.ActionList;

import javax.swing.JComponent;

/**
 * The part of the main window that shows desktop panels (editors) and the inspectors beside
 * them.
 */
public interface SoapUIDesktop {

    void init();

    void release();

    JComponent getDesktopComponent();

    boolean isActiveDesktop();

    DesktopPanel showDesktopPanel(ModelItem modelItem);

    DesktopPanel showDesktopPanel(DesktopPanel desktopPanel);

    boolean hasDesktopPanel(ModelItem modelItem);

    DesktopPanel getDesktopPanel(ModelItem modelItem);

    DesktopPanel[] getDesktopPanels();

    boolean closeDesktopPanel(DesktopPanel desktopPanel);

    boolean closeDesktopPanel(ModelItem modelItem);

    boolean closeAll();

    void minimize(DesktopPanel desktopPanel);

    void maximize(DesktopPanel desktopPanel);

    /**
     * The actions of the desktop (the Window menu).
     */
    ActionList getActions();

    /**
     * Hands the open panels over to another desktop.
     */
    void transferTo(SoapUIDesktop newDesktop);

    void moduleUIPrefsChanged();

    void addDesktopListener(DesktopListener listener);

    void removeDesktopListener(DesktopListener listener);

    void addInspector(String uniqueName, String name);

    void setInspectorContent(String uniqueName, JComponent component);

    void removeInspector(String uniqueName);

    void hideInspectors();

    void showInspectors();

    boolean areInspectorsVisible();

    boolean hasInspectors();

    boolean isInspectorClosed();

    void setInspectorClosed(boolean closed);
}
