package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.model.iface.Interface;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;

/**
 * Keeps a step's endpoint combo in step with its interface: when an endpoint of the interface is
 * changed or removed while the combo shows it, the combo shows the new value. After release the
 * listener does nothing.
 */
public class EndpointChangeListener implements PropertyChangeListener {
    private ComboBoxModel endpointsModel;

    public EndpointChangeListener(ComboBoxModel endpointsModel) {
        this.endpointsModel = endpointsModel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (endpointsModel == null || !Interface.ENDPOINT_PROPERTY.equals(evt.getPropertyName())) {
            return;
        }
        Object selected = endpointsModel.getSelectedItem();
        if (selected != null && selected.equals(evt.getOldValue())) {
            endpointsModel.setSelectedItem(evt.getNewValue());
        }
    }

    public void release() {
        endpointsModel = null;
    }
}
