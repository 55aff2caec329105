/*
 * Dialog for adding API Connection test steps from REST methods, message-driven operations, and
 * gRPC items that are unidirectional methods or unary operations. Its content stacks the
 * navigators panel above an assertions panel. When the tree selection changes, selectModelItem
 * stores the first selected item, clears and rebuilds the assertion list for that item's protocol
 * type, and puts a fresh assertions panel in place of the old one. REST items get the base
 * dialog's assertions, while Kafka and other types get none. Confirming is gated by the same
 * license check as the other add-step dialogs.
 */
package com.welvitro.ready.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperation;
import com.eviware.soapui.impl.grpc.GrpcOperationType;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;
import com.welvitro.soapui.ui.components.ApisTreePanel;
import com.welvitro.soapui.ui.components.MCAPITreePanel;
import com.welvitro.soapui.ui.components.TreePanelSupport;

import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.collections.CollectionUtils;

public class AddMCTestStepDialog extends AddMultiConfigurationTestStepBaseDialog {
    private static final String NO_ITEM_SELECTED_MESSAGE = "Select at least one API.";
    private static final String DEFAULT_TEST_STEP_NAME = "API Connection";
    private static final String NO_GRPC_UNARY_OPERATION_SELECTED_MESSAGE = "Select at least one unary gRPC operation. We don't support other gRPC operations.";

    /**
     * Holds the first item of the latest non-empty tree selection, and stays null until one is
     * made; buildAssertions falls back to calledModelItem while it is null.
     */
    private ModelItem selectedModelItem = null;
    private JPanel contentPanel;
    /**
     * Kept so that updateContentPanel can remove exactly the panel it added earlier before adding
     * the replacement.
     */
    private JPanel assertionsPanel;

    public AddMCTestStepDialog(ModelItem calledModelItem) {
        super(calledModelItem, DIALOG_TITLE);
    }

    protected ApisTreePanel buildApisTree() {
        return new MCAPITreePanel(calledModelItem);
    }

    @Override
    public JPanel getContentPanel() {
        return contentPanel;
    }

    @Override
    protected void buildContentPanel() {
        // The first row, holding the navigators, grows; the assertions panel takes its natural
        // height in the second row.
        contentPanel = new SBPanel(new MigLayout(
                "wrap",
                "0[grow, fill]0",
                "0[grow, fill]0[]0[]0"));

        contentPanel.add(buildNavigatorsPanel());
        contentPanel.add(buildAssertionsPanel());
    }

    private JPanel buildAssertionsPanel() {
        List<AssertionHolder> assertions = getAssertions();
        if (CollectionUtils.isEmpty(assertions)) {
            // An empty, borderless panel still fills the assertions slot, so a later swap has a
            // component to remove.
            assertionsPanel = createEmptyPanel();
        } else {
            assertionsPanel = createAssertionsPanel(assertions);
        }
        return assertionsPanel;
    }

    private JPanel createEmptyPanel() {
        JPanel panel = new SBPanel(new MigLayout(
                "",
                "0[]0",
                "0[]0"));
        panel.setBorder(null);
        return panel;
    }

    private JPanel createAssertionsPanel(List<AssertionHolder> assertions) {
        JPanel panel = new SBPanel(new MigLayout(
                "wrap",
                "0[grow, fill]0",
                "12[]20[]0"));

        panel.add(buildAssertionsPanel(assertions));
        panel.add(createHorizontalLine());
        return panel;
    }

    protected boolean isTargetModelItem(ModelItem modelItem) {
        return (modelItem instanceof RestMethod || modelItem instanceof BaseMessageDrivenOperation || isTargetGrpcModelItem(modelItem));
    }

    private boolean isTargetGrpcModelItem(ModelItem modelItem) {
        // A gRPC item qualifies only as a unidirectional GrpcMethod or a GrpcOperation of type
        // UNARY; for example, a GrpcOperation of any other type is rejected.
        if ((modelItem instanceof GrpcMethod && ((GrpcMethod) modelItem).isUnidirectional()) || (modelItem instanceof GrpcOperation && ((GrpcOperation) modelItem).getType().equals(GrpcOperationType.UNARY)))
            return true;
        return false;
    }

    protected TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName) {
        // Every accepted kind is cast to AbstractWsdlModelItem, so a single factory overload
        // builds every config.
        return MultiConfigurationTestStepFactory.createConfig((AbstractWsdlModelItem<?>) modelItem, stepName);
    }

    protected String getNoItemSelectedErrorMessage() {
        // A non-unidirectional GrpcMethod or a non-UNARY GrpcOperation gets the gRPC-specific
        // message; every other value, including null, gets the generic one.
        if ((!(selectedModelItem instanceof GrpcMethod) || ((GrpcMethod) selectedModelItem).isUnidirectional()) && (!(selectedModelItem instanceof GrpcOperation) || ((GrpcOperation) selectedModelItem).getType().equals(GrpcOperationType.UNARY)))
            return NO_ITEM_SELECTED_MESSAGE;
        return NO_GRPC_UNARY_OPERATION_SELECTED_MESSAGE;
    }

    protected String getDefaultTestStepName() {
        return DEFAULT_TEST_STEP_NAME;
    }

    protected void trackCreateTestCasePopupMenuAnalytics() {
    }

    protected ActionEvent getEventOnAddTestCase() {
        return null;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true)
                .setPromptForValidLicense(true))) {
            super.actionPerformed(e);
        }
    }

    @Override
    protected void buildAssertions() {
        // This local shadows the field; before any selection the dialog's own calledModelItem
        // picks the protocol.
        ModelItem selectedModelItem = (getSelectedModelItem() == null) ? calledModelItem : getSelectedModelItem();
        MCProtocolType mcType = TreePanelSupport.getModelItemMCType(selectedModelItem);
        switch (mcType) {
            case KAFKA:
                buildKafkaAssertions();
                break;
            case REST:
                buildRestAssertions();
                break;
            default:
                break;
        }
    }

    private void buildKafkaAssertions() {
    }


    private void buildRestAssertions() {
        // REST steps reuse the base dialog's assertion building unchanged.
        super.buildAssertions();
    }

    protected void selectModelItem(ListChangeListener.Change<? extends ModelItem> change) {
        if (change == null) {
            return;
        }
        ObservableList<? extends ModelItem> selectedItems = change.getList();
        // An empty selection leaves the previous item, assertions and panel in place.
        if (!CollectionUtils.isEmpty(selectedItems)) {
            setSelectedModelItem(selectedItems.get(0));
            rebuildAssertions();
            updateContentPanel();
        }
    }

    private void updateContentPanel() {
        // The old panel is removed before the new one is added; revalidate relays out the
        // container and repaint clears what was drawn before.
        contentPanel.remove(assertionsPanel);
        contentPanel.add(buildAssertionsPanel());
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    public ModelItem getSelectedModelItem() {
        return selectedModelItem;
    }

    public void setSelectedModelItem(ModelItem selectedModelItem) {
        this.selectedModelItem = selectedModelItem;
    }

    protected List<AssertionHolder> getAssertions() {
        return assertions;
    }

    private void rebuildAssertions() {
        // The list is cleared first so that buildAssertions fills it for the new item instead of
        // adding to the old entries.
        assertions.clear();
        buildAssertions();
    }
}
