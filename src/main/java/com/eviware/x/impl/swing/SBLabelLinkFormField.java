/*
 * Label field whose component is an external link built from the given URL and text.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.UISupport;

public class SBLabelLinkFormField extends SBLabelFormField {

    public SBLabelLinkFormField(String label, String linkUrl) {
        super(UISupport.createExternalSBLink(linkUrl, label));
    }
}
