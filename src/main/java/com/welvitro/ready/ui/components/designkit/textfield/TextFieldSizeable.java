/*
 * Lets anything that can supply a SizeConfig describe a field's size styling.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

public interface TextFieldSizeable {
    SizeConfig getSizeStyleConfig();
}
