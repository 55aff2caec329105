/*
 * Renames a WSDL interface through an input prompt, after a licence check that shows an error and
 * stops when it fails. The prompt starts with the current name. Blank input, or input equal to the
 * current name, ends the action with no change. A name already used by another interface in the
 * project brings a new prompt saying names must be unique. The accepted name is trimmed before it
 * is set.
 */
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringList;

import org.apache.commons.lang3.StringUtils;

@ActionConfiguration(targetType = WsdlInterface.class)

public class RenameInterfaceAction  extends AbstractSoapUIAction<WsdlInterface> {
    public static final MessageSupport messages = MessageSupport.getMessages(RenameInterfaceAction.class);
    private static final String TITLE = messages.get("Title");
    private static final String DESCRIPTION = messages.get("Description");
    private static final String FORM_TITLE = messages.get("Form.Title");
    private static final String FORM_DESCRIPTION = messages.get("Form.Description");
    private static final String FORM_UNIQUE_DESCRIPTION = messages.get("Form.UniqueDescription");
    public static final String SOAPUI_VALID_LICENCE_ERROR = messages.get("Form.LicenseError");

    public RenameInterfaceAction (){
        super(TITLE, DESCRIPTION);
    }

    @Override
    public void perform(WsdlInterface wi, Object o) {

        if(!LicenseCheckUtils.userHasAccessToSoapUING()) {
            UISupport.showErrorMessage(SOAPUI_VALID_LICENCE_ERROR);
            return;
        }

        String newName = UISupport.prompt(FORM_DESCRIPTION, FORM_TITLE, wi.getName());

        // Includes the interface's own name, so re-entering it also enters the loop, where the
        // equality check then ends the action.
        StringList interfaceNames = new StringList();
        for(Interface i : wi.getProject().getInterfaceList()) {
            interfaceNames.add(i.getName());
        }

        // Uniqueness is tested on the untrimmed input; trimming happens only when the name is set.
        while (StringUtils.isBlank(newName) || interfaceNames.contains(newName)) {
            if(StringUtils.isBlank(newName) || StringUtils.equals(wi.getName(), newName)) {
                return;
            }
            newName = UISupport.prompt(FORM_UNIQUE_DESCRIPTION, FORM_TITLE, wi.getName());
        }

        wi.setName(newName.trim());
    }
}
