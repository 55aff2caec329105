/*
 * Offers a schema-adding action on receive operations. perform opens an AddSchemaToOperationDialog
 * for the operation in the configured schema mode, then flags the action cancelled unless the
 * dialog was approved.
 */
package com.eviware.soapui.impl.messagedriven.action.operation;

import com.eviware.soapui.impl.messagedrivenoperation.AbstractAddSchemaToOperationAction;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.dialogs.AddSchemaToOperationDialog;

@ActionConfiguration(targetType = MessageDrivenReceiveOperation.class)
public class AddSchemaToKafkaSubscribeOperationAction extends AbstractAddSchemaToOperationAction<MessageDrivenReceiveOperation> {

    private final AddSchemaToOperationDialog.SchemaMode schemaMode;

    /**
     * Used when no mode is given, which selects SchemaMode.BOTH.
     */
    public AddSchemaToKafkaSubscribeOperationAction() {
        this(AddSchemaToOperationDialog.SchemaMode.BOTH);
    }

    public AddSchemaToKafkaSubscribeOperationAction(AddSchemaToOperationDialog.SchemaMode schemaMode) {
        super();
        this.schemaMode = schemaMode;
    }

    @Override
    public void perform(MessageDrivenReceiveOperation operation, Object param) {
        AddSchemaToOperationDialog dialog = new AddSchemaToOperationDialog(
                (BaseMessageDrivenOperation) operation, schemaMode);
        UISupport.showDialog(dialog);
        // Approval is read once showDialog returns, so a rejected or dismissed dialog leaves the
        // action cancelled for callers that check it.
        setCancelled(!dialog.isApproved());
    }
}
