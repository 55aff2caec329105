package com.eviware.soapui.impl.support.panels;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Base of the editors of an HTTP request: the request and response views are held in one content
 * component (a split pane or tabs, maybe inside an inspector panel) that fills the panel.
 */
public abstract class AbstractHttpRequestDesktopPanel<T extends ModelItem> extends ModelItemDesktopPanel<T> {
    private Component content;

    protected AbstractHttpRequestDesktopPanel(T modelItem) {
        super(modelItem);
        setLayout(new BorderLayout());
    }

    /**
     * The component that holds the request and response views, as the subclass built it.
     */
    public Component getContent() {
        return content;
    }

    protected void setContent(Component content) {
        if (this.content != null) {
            remove(this.content);
        }
        this.content = content;
        add(content, BorderLayout.CENTER);
        revalidate();
    }
}
