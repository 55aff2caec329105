package com.welvitro.ready.ui.swing;

import javax.swing.JComponent;

/**
 * Base of the fluent builders of the design kit's components. The component is made on first use
 * and each builder method changes it at once.
 *
 * @param <C> the component built
 * @param <B> the concrete builder, returned by the fluent methods
 */
public abstract class JComponentBuilder<C extends JComponent, B extends JComponentBuilder<C, B>> {
    private C component;

    protected abstract C createComponent();

    protected abstract B getBuilder();

    protected C getComponent() {
        if (component == null) {
            component = createComponent();
        }
        return component;
    }

    public C build() {
        return getComponent();
    }
}
