/*
 * Forwards the plain Swing actionPerformed to a typed two-argument form, passing the target last
 * given to setTarget. Subclasses implement only that form. The icon is loaded through the shared
 * image loader, and a string icon path is treated as a themed path.
 */
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action that hands the event on together with its target object.
 */
public abstract class AbstractSwingAction<T> extends AbstractAction {
    /**
     * Stays null until setTarget is called, and null is then what actionPerformed passes on.
     */
    private T target;

    public AbstractSwingAction(String name, String description, ImagePath icon) {
        super(name, ImageLoaderSingleton.INSTANCE.load(icon));
        putValue(SHORT_DESCRIPTION, description);
    }

    public AbstractSwingAction(String name, String description, String iconPath) {
        // The string is wrapped as a themed ImagePath before it reaches the loading constructor.
        this(name, description, ImagePath.themed(iconPath));
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        actionPerformed(e, target);
    }

    public abstract void actionPerformed(ActionEvent e, T target);
}
