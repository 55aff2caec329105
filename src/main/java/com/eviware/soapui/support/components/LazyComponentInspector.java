package com.eviware.soapui.support.components;

import com.welvitro.ready.util.ui.LazyInitialization;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An inspector whose component is created the first time the inspector is activated; until then
 * it shows an empty panel.
 */
public class LazyComponentInspector extends JComponentInspector<JComponent> {
    private final LazyInitialization<? extends JComponent> initialization;

    public LazyComponentInspector(LazyInitialization<? extends JComponent> initialization, String title,
                                  String description, boolean enabled) {
        super(new JPanel(new BorderLayout()), title, description, enabled);
        this.initialization = initialization;
    }

    @Override
    public void activate() {
        if (!initialization.isInitialized()) {
            JComponent component = initialization.get();
            getComponent().add(component, BorderLayout.CENTER);
            getComponent().revalidate();
        }
    }
}
