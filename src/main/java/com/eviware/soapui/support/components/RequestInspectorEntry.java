/*
 * Wraps one inspector's component in a panel and tracks whether that inspector is active. The
 * constructor subscribes to the inspector and activates it at once; if the inspector later reports
 * itself disabled while active, the entry deactivates it. release unsubscribes and releases the
 * inspector.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

class RequestInspectorEntry extends SBPanel implements Releasable, PropertyChangeListener {
    private final JComponent co;
    private final Inspector inspector;
    private boolean active;

    RequestInspectorEntry(Inspector inspector) {
        super();

        setLayout(new BorderLayout());
        setBorder(null);

        this.inspector = inspector;
        co = inspector.getComponent();

        inspector.addPropertyChangeListener(this);

        // Kept hidden until activate, called at the end of the constructor, makes it visible; a
        // null maximum size returns it to the computed default.
        co.setVisible(false);
        co.setMaximumSize(null);

        add(co);

        activate();

        revalidate();
        repaint();
    }

    public void activate() {
        this.active = true;
        inspector.activate();
        this.co.setVisible(true);
    }

    /**
     * Leaves the component visible; only the active flag and the inspector state change.
     */
    public void deactivate() {
        this.active = false;
        inspector.deactivate();
    }

    public String getId() {
        return inspector.getInspectorId();
    }

    public Inspector getInspector() {
        return inspector;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void release() {
        inspector.removePropertyChangeListener(this);
        inspector.release();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only a change to disabled while active triggers deactivation; re-enabling does not
        // reactivate the inspector.
        if (evt.getPropertyName().equals(Inspector.ENABLED_PROPERTY)
                && !((Boolean) evt.getNewValue()).booleanValue() && isActive()) {
            deactivate();
        }

    }

}
