/*
 * Renames a REST service after a license check. It prompts for a new name and asks again while the
 * entry matches the name of any interface in the project. A blank entry or the unchanged current
 * name ends the action without renaming, and an accepted name is stored trimmed.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringList;

import org.apache.commons.lang3.StringUtils;

@ActionConfiguration(targetType = AbstractRestService.class)
public class RenameRestServiceAction extends AbstractSoapUIAction<AbstractRestService> {
    public static final MessageSupport messages = MessageSupport.getMessages(RenameRestServiceAction.class);
    private static final String title = messages.get("Title");
    private static final String description = messages.get("Description");
    private static final String formTitle = messages.get("Form.Title");
    private static final String formDescription = messages.get("Form.Description");
    private static final String formUniqueDescription = messages.get("Form.UniqueDescription");
    public static final String SOAPUI_VALID_LICENCE_ERROR = messages.get("Form.LicenseError");

    public RenameRestServiceAction() {
        super(title, description);
    }

    @Override
    public void perform(AbstractRestService service, Object param) {
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            UISupport.showErrorMessage(SOAPUI_VALID_LICENCE_ERROR);
            return;
        }
        // The prompt is pre-filled with the current name; a cancelled prompt is treated like a
        // blank entry by the loop below.
        String value = UISupport.prompt(formDescription, formTitle, service.getName());
        StringList interfaceNames = new StringList();
        for (Interface anInterface : service.getProject().getInterfaceList()) {
            interfaceNames.add(anInterface.getName());
        }
        // The loop runs only while the entry is blank or clashes. Blank or unchanged input leaves
        // at once. Any other clashing name re-prompts with the uniqueness message: typing "Orders"
        // when another interface is called "Orders" asks again.
        while (StringUtils.isBlank(value) || interfaceNames.contains(value)) {
            if (StringUtils.isBlank(value) || StringUtils.equals(service.getName(), value)) {
                return;
            } else {
                value = UISupport.prompt(formUniqueDescription, formTitle, service.getName());
            }
        }
        // The clash check above compares the untrimmed text, while the stored name is trimmed.
        service.setName(value.trim());
    }
}
