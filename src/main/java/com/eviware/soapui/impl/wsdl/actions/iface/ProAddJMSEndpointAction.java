package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.components.JmsServerComboBox;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;

import org.apache.commons.lang3.StringUtils;

public class ProAddJMSEndpointAction extends AbstractSoapUIAction<AbstractInterface<?>> {

    private static final String JMS_SERVER_FIELD = "JMS Server";
    private static final String SEND_DESTINATION_FIELD = "Send Destination JNDI Name";
    private static final String RECEIVE_DESTINATION_FIELD = "Receive Destination JNDI Name";

    private XForm form;
    /**
     * Last endpoint built by perform. It is null before any confirmed dialog, and also after a
     * confirmed dialog whose values gave no endpoint.
     */
    private String endpoint;

    public ProAddJMSEndpointAction() {
        super("JMS Destination", "Wizard for creating JMS endpoint");
        setIconPath("/save_to_file.svg");
    }

    @Override
    public void perform(AbstractInterface<?> iface, Object o) {
        XFormDialog dialog = createDialog(iface);
        if (dialog.show()) {
            // This is assigned before the null check, so getNewEndpoint returns null after an
            // unsupported selection.
            endpoint = createEndpointFromDialog(dialog);
            if (endpoint == null) {
                UISupport.showErrorMessage("Not supported endpoint");
                return;
            }
            iface.addEndpoint(endpoint);
        }
    }

    private void buildForm(AbstractInterface<?> iface, XFormDialogBuilder builder) {
        form = builder.createForm("Manual");
        WsdlProjectPro project = (WsdlProjectPro) iface.getProject();
        JmsServerComboBox jmsServerComboBox = new JmsServerComboBox(project);
        jmsServerComboBox.addComponentToXForm(form, JMS_SERVER_FIELD);
        form.addTextField(SEND_DESTINATION_FIELD, "Output destination JNDI name", XForm.FieldType.SINGLE_LINE_TEXT);
        form.addTextField(RECEIVE_DESTINATION_FIELD, "Input destination JNDI name", XForm.FieldType.SINGLE_LINE_TEXT);
    }

    private String createEndpointFromDialog(XFormDialog dialog) {
        String jmsServerName = dialog.getValue(JMS_SERVER_FIELD);
        // "<None>" is the combo entry for no server, which leads to a null endpoint and the error
        // message in perform.
        if (!"<None>".equals(jmsServerName)) {
            return buildEndpoint("readyjms://",
                    DefaultJmsServerContainer.removeEnvironmentFromResourceName(jmsServerName),
                                nonBlankOrDash(dialog.getValue(SEND_DESTINATION_FIELD)),
                                nonBlankOrDash(dialog.getValue(RECEIVE_DESTINATION_FIELD)));
        }
        return null;
    }

    private String nonBlankOrDash(String input) {
        // Null, empty or whitespace-only input becomes "-", which buildEndpoint treats as an unset
        // destination.
        return StringUtils.isNotBlank(input) ? input : "-";
    }

    public String getNewEndpoint() {
        return endpoint;
    }

    private String buildEndpoint(String protocol, String jmsServerName, String send, String receive) {
        // With neither destination given there is no endpoint, so null is returned.
        if (bothUnset(send, receive)) {
            return null;
        }

        StringBuilder builder = new StringBuilder(protocol);
        builder.append(jmsServerName + "::");
        builder.append(send);
        if (!"-".equals(receive)) {
            builder.append("::" + receive);
        }

        return builder.toString();
    }

    private boolean bothUnset(String send, String receive) {
        if ("-".equals(send) && "-".equals(receive)) {
            return true;
        }
        return false;
    }

    private XFormDialog createDialog(AbstractInterface<?> iface) {
        if (iface == null) {
            return null;
        }
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder("Add JMS endpoint");
        buildForm(iface, builder);
        // buildForm must run first, because the dialog is built from the builder's form.
        return builder.buildDialog(builder.buildOkCancelActions(), "create JMS endpoint by selecting proper values", null);
    }

}
