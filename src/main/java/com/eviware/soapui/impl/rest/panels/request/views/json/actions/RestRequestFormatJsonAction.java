package com.eviware.soapui.impl.rest.panels.request.views.json.actions;

import com.eviware.soapui.support.UISupport;

import java.io.IOException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Formats the JSON body of a REST request from the content editor's popup menu. The user chose
 * it, so content that is not JSON is reported to the user rather than passed over.
 */
public class RestRequestFormatJsonAction extends FormatJsonAction {
    public RestRequestFormatJsonAction(RSyntaxTextArea contentEditor) {
        super(contentEditor);
    }

    @Override
    protected void notJson(IOException ex) {
        UISupport.showErrorMessage("The request content is not valid JSON: " + ex.getMessage());
    }
}
