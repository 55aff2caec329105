package com.eviware.soapui.ready;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.util.function.Function;

/**
 * The panel builder of a model item type whose desktop panel is made from the item alone, such as
 * a panel class whose constructor takes the item. It offers no overview panel.
 */
public class DesktopPanelBuilder<T extends ModelItem> extends EmptyPanelBuilder<T> {

    private final Function<? super T, ? extends DesktopPanel> desktopPanelFactory;

    public DesktopPanelBuilder(Function<? super T, ? extends DesktopPanel> desktopPanelFactory) {
        this.desktopPanelFactory = desktopPanelFactory;
    }

    @Override
    public boolean hasDesktopPanel() {
        return true;
    }

    @Override
    public DesktopPanel buildDesktopPanel(T modelItem) {
        return desktopPanelFactory.apply(modelItem);
    }
}
