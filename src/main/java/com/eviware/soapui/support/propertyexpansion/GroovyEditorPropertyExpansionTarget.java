package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.ModelItem;

/**
 * A Groovy script editor as target; the expansion goes in at the caret of its edit area.
 */
public class GroovyEditorPropertyExpansionTarget extends JTextComponentPropertyExpansionTarget {
    public GroovyEditorPropertyExpansionTarget(GroovyEditor groovyEditor, ModelItem contextModelItem) {
        super(groovyEditor.getEditArea(), contextModelItem);
    }
}
