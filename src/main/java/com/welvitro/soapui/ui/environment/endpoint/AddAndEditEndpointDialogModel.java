/*
 * Holds the tab and button models behind the endpoint dialog. The constructor rejects null data
 * and creates a ServiceConfig of the endpoint's type when the data has none, so the tabs built
 * next all get a config to write into through the shared ServiceEndpointData. It adds the tabs in
 * this order: Basic, Authorization, Connection Settings (message-driven endpoints only) and Proxy.
 * It then adds Save and Cancel buttons and marks the first tab as active. The window title depends
 * on the data's editing flag.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.ServiceConfig;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.dialogs.tabbed.DialogButton;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedModelChangedListener;

public class AddAndEditEndpointDialogModel implements TabbedDialogModel {

    private final TabModel model;
    /**
     * Starts as the default buttons model; the constructor appends Save and then Cancel.
     */
    private final TabbedDialogModel.DialogButtonsModel buttons = DialogButtonsModel.createDefaultModel();
    private final ServiceEndpointData serviceEndpointData;

    public AddAndEditEndpointDialogModel(ServiceEndpointData serviceEndpointData) {
        if (serviceEndpointData == null) {
            throw new IllegalArgumentException();
        }
        this.serviceEndpointData = serviceEndpointData;

        // The new config is stored back into the passed-in data, so the caller sees it too, and
        // its type is copied from the data's type.
        if (serviceEndpointData.serviceConfig == null) {
            serviceEndpointData.serviceConfig = ServiceConfig.Factory.newInstance();
            serviceEndpointData.serviceConfig.setType(serviceEndpointData.type);
        }

        model = TabModel.createDefaultModel();


        model.add(new BasicTab(serviceEndpointData));

        AuthTab authTab = new AuthTab(serviceEndpointData);
        // The Authorization tab gets the same background colour that the dialog applies to its tab
        // components.
        authTab.setBuilderPanelBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);
        model.add(authTab);

        // Only message-driven endpoints get the Connection Settings tab, so that tab sits at index
        // 2 only for them and Proxy moves from index 2 to index 3.
        if (ServiceConfig.Type.MESSAGE_DRIVEN.equals(serviceEndpointData.type)) {
            model.add(new ConnectionSettingsTab(serviceEndpointData));
        }

        model.add(new ProxyTab(serviceEndpointData));

        // Save is the default button and not the cancel button.
        buttons.add(new DialogButton() {
            @Override
            public boolean isCancel() {
                return false;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public String getLabel() {
                return "Save";
            }
        });

        // Cancel is flagged as the cancel button and is not the default.
        buttons.add(new DialogButton() {
            @Override
            public boolean isCancel() {
                return true;
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public String getLabel() {
                return "Cancel";
            }
        });

        // Activates the tab at index 0, the Basic tab, so the dialog opens on it.
        model.active().setValue(model.get(0));
    }

    @Override
    public String getWindowTitle() {
        if (serviceEndpointData.editing) {
            return "Edit Endpoint";
        } else {
            return "Add Endpoint";
        }

    }

    @Override
    public TabModel getTabsModel() {
        return model;
    }

    @Override
    public void setModelChangedListener(TabbedModelChangedListener listener) {
    }

    @Override
    public DialogButtonsModel getButtonsModel() {
        return buttons;
    }

    public void confirm() {

    }

    public void cancel() {

    }

    public ServiceEndpointData getServiceEndpointData() {
        return serviceEndpointData;
    }

}
