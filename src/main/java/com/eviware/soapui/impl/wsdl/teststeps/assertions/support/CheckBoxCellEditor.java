package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

/**
 * The check box editor of the enabled column of the data and metadata trees: the SelectedCellEditor
 * under the name those trees use; they hear a tick through onEditorValueChanged.
 */
public class CheckBoxCellEditor extends SelectedCellEditor {
}
