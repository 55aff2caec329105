package com.eviware.soapui.support.components;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

/**
 * A main content component with inspectors beside it, of which one at a time is open.
 */
public interface JInspectorPanel {

    JComponent getComponent();

    Component getContentComponent();

    void setContentComponent(JComponent component);

    <T extends Inspector> T addInspector(T inspector);

    /**
     * Adds an inspector whose component is built only when it is first opened.
     */
    <T extends Inspector> T addLazyInspector(T inspector);

    void removeInspector(Inspector inspector);

    Inspector getInspector(String inspectorId);

    Inspector getInspectorByTitle(String title);

    List<Inspector> getInspectors();

    Inspector getCurrentInspector();

    void setCurrentInspector(String inspector);

    /**
     * Opens the inspector; null closes the open one.
     */
    void activate(Inspector inspector);

    void deactivate();

    void setInspectorVisible(Inspector inspector, boolean visible);

    /**
     * The share of the space the content takes when the inspectors open, from 0 to 1.
     */
    void setDefaultDividerLocation(float dividerLocation);

    void setResetDividerLocation();

    void setDividerLocation(int location);

    int getDividerLocation();

    void setResizeWeight(double resizeWeight);

    void release();

    /**
     * Leaves no inspector tab selected; panels without tabs have none to clear.
     */
    default void clearTabSelection() {
    }

    /**
     * The bar of inspector tabs, or null for panels that have none.
     */
    default JComponent getToolBar() {
        return null;
    }
}
