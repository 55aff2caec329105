package com.eviware.soapui.support.components;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Creates the inspector panels: inspectors below, or at the given side, of the content; request
 * panels get the request inspector panel.
 */
public class JInspectorPanelFactory {

    private JInspectorPanelFactory() {
    }

    public static JInspectorPanel build(JComponent contentComponent) {
        return new JInspectorPanelImplPro(contentComponent);
    }

    /**
     * The layout type is a SwingConstants side: BOTTOM, LEFT or RIGHT.
     */
    public static JInspectorPanel build(JComponent contentComponent, int layoutType) {
        return new JInspectorPanelImplPro(contentComponent, layoutType);
    }

    /**
     * The label is shown with the inspector tabs.
     */
    public static JInspectorPanel build(JComponent contentComponent, JLabel extraLabel) {
        return new JInspectorPanelImplPro(contentComponent, extraLabel);
    }

    public static JInspectorPanel buildRequestInspectorPanel(JComponent contentComponent, String requestType) {
        return new RequestJInspectorPanelPro(contentComponent, requestType);
    }
}
