/*
 * Edits a data-and-metadata assertion in a dialog. The dialog shows either an empty-state table or
 * a tree of the received message built from the assertion content, and it switches between
 * received-data and received-metadata modes. The user can reload the content from a transaction or
 * a schema, clear it, add or remove headers, and save. Each load goes through one of three
 * Supplier callbacks that returns a boolean. On true, the stored original message is read back
 * into the tree and configureAssertion selects all rows, recompares and marks the content
 * configured behind a progress dialog. The dialog and its inner actions share content,
 * contentTree, assertionMode, showEmptyState and activeSupplier, and schema loading maps element
 * paths onto a protobuf descriptor to set expected data types.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataElement;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.assertion.datametadata.DataType;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.DataAndMetadataAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AbstractContentTree;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AssertionMode;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.DataAndMetadataContentTreeCreator;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.DataAndMetadataXmlContentTree;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.ValidValueCellEditor;
import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.google.protobuf.Descriptors;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;
import com.welvitro.soapui.ui.components.toolbar.ToolbarButtonBuilder;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXTable;

/**
 * Also listens for property changes so that a replaced assertion content rebuilds the body panel.
 */
public class DataAndMetadataAssertionDialog extends ReadyApiBaseDialog implements PropertyChangeListener {

    private static final String TITLE = "Smart Assertion";
    private static final String LOAD_FROM_TRANSACTION_LABEL = "Load from Transaction";
    private static final String LOAD_FROM_SCHEMA_LABEL = "Load from Schema";
    private static final String CLEAR_LABEL = "Clear";
    private static final String SAVE_LABEL = "Save";
    private static final String NO_SCHEMA_TOOLTIP = "The API doesn't contain a suitable schema";

    private static final String HELP_LABEL = "Learn about Assertions";
    private static final String HELP_URL = "/testing/assertions/reference/property/smart-assertion.html";

    private static final String TYPE_LABEL = "Type";
    private static final String CHANGE_TYPE_WARNING = "After changing the assertion type, all the entered data will be lost.";

    private static final String EMPTY_STATE_TITLE = "No assertion yet";
    private static final String EMPTY_STATE_STEP_ADVICE = "Execute a test step, then select a message to add an assertion.";
    private static final String EMPTY_STATE_TEST_ADVICE = "Execute a test to add assertions.";

    private static final String TYPE_COMBOBOX_NAME = "DataAndMetadataAssertionTypeCombobox";

    /**
     * Row constraints for the body: metadata mode reserves a fixed 32-pixel row for the header
     * toolbar above the growing tree, which matches the toolbar's preferred height of 32; data
     * mode has only the growing tree row.
     */
    private static final String METADATA_LAYOUT_CONSTRAINTS = "0[32!]0[grow, fill]0";
    private static final String CONTENT_LAYOUT_CONSTRAINTS = "0[grow, fill]0";

    private static final String RECONFIGURE_QUESTION = "Do you want to reconfigure your assertion from the current response?";
    private static final String RECONFIGURE_TITLE = "Reconfigure Assertion";
    private static final int DEFAULT_ROWS = 1;

    private static final Dimension DIALOG_SIZE = new Dimension(1000, 580);
    private static final int TYPE_COMBOBOX_WIDTH = 400;

    private DataAndMetadataContent content;
    /**
     * Each supplier's get() result is cast to boolean in loadFromActiveSupplier, so it must return
     * a Boolean telling whether content was loaded; a null supplier marks that source as
     * unavailable and disables the matching button or mode switch.
     */
    private final Supplier transactionSupplier;
    private final Supplier schemaSupplier;
    private final Supplier metadataSupplier;
    /**
     * The supplier the next loadFromActiveSupplier call uses; each action assigns it right before
     * loading.
     */
    private Supplier activeSupplier = null;
    private DataAndMetadataAssertionDialog.AddMetadataAction addMetadataAction;
    private DataAndMetadataAssertionDialog.RemoveMetadataAction removeMetadataAction;
    /**
     * Decides whether the body shows the empty-state panel or the content tree; recomputed when
     * the mode changes and cleared by schema loading.
     */
    private boolean showEmptyState;

    private final Assertable assertable;

    private AbstractOutlineTreeTable contentTree;
    private AssertionMode assertionMode;

    private JButton loadFromTransactionButton;
    private JButton loadFromSchemaButton;
    private JButton clearButton;
    private JButton saveButton;

    private JPanel contentPanel;

    public DataAndMetadataAssertionDialog(DataAndMetadataContent content, Assertable assertable,
            Supplier transactionSupplier, Supplier schemaSupplier, Supplier metadataSupplier) {
        super(TITLE, DIALOG_SIZE, HELP_LABEL, HELP_URL);
        // With no content, the dialog starts in received-data mode.
        assertionMode = content != null ? content.getAssertionMode() : AssertionMode.RECEIVED_DATA;
        this.content = content;
        this.transactionSupplier = transactionSupplier;
        this.schemaSupplier = schemaSupplier;
        this.metadataSupplier = metadataSupplier;
        this.assertable = assertable;
        // Since && binds tighter than ||, the empty state shows when content is null, or when in
        // received-data mode with no transaction supplier; for example, content present in
        // metadata mode without a transaction supplier gives false, so the tree is shown.
        this.showEmptyState = content == null || assertionMode == AssertionMode.RECEIVED_DATA
                && transactionSupplier == null;
    }

    /**
     * Builds a two-row panel: the type selector at index 0 and the body at index 1;
     * refreshContentPanel depends on the body being component 1.
     */
    public JComponent buildContent() {
        contentPanel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));

        contentPanel.add(createTypePanel());

        if (showEmptyState) {
            contentPanel.add(createEmptyStatePanel());
        } else {
            contentPanel.add(createContentPanel());

            // Content that was never configured is configured on first display, so every row
            // starts out selected and compared.
            if (!content.isConfigured()) {
                configureAssertion();
            }
        }

        return contentPanel;
    }

    /**
     * The buttons are created after the superclass frame; initLoadFromSchemaButton and
     * setButtonsEnabled dereference them, so they must run after the builders. Buttons are added
     * in the order reload, clear, cancel, save.
     */
    protected JComponent createFrameAndContent() {
        JComponent component = super.createFrameAndContent();

        loadFromSchemaButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new DataAndMetadataAssertionDialog.LoadFromSchemaAction()).build();
        loadFromTransactionButton = SBButtonBuilder.createSecondaryButton(ButtonSize.MEDIUM)
                .setAction(new DataAndMetadataAssertionDialog.LoadFromTransactionAction()).build();
        addButton(loadFromTransactionButton);
        clearButton = SBButtonBuilder.createSecondaryButton(ButtonSize.MEDIUM)
                .setAction(new DataAndMetadataAssertionDialog.ClearAction()).build();
        addButton(clearButton);

        saveButton = SBButtonBuilder.createPrimaryButton(ButtonSize.MEDIUM)
                .setAction(new DataAndMetadataAssertionDialog.SaveAction()).build();

        addButton(SBButtonBuilder.createSecondaryButton(ButtonSize.MEDIUM)
                .setAction(new ReadyApiBaseDialog.DefaultCancelButtonAction(this)).build());
        addButton(saveButton);

        initLoadFromSchemaButton();
        // In the empty state the reload, clear and save buttons all start disabled.
        setButtonsEnabled(!showEmptyState);

        return component;
    }

    @Override
    public boolean initLayout() {
        boolean initLayout = super.initLayout();
        // Setting the minimum equal to the preferred size lets the user enlarge the dialog but not
        // shrink it below 1000 by 580.
        setResizable(true);
        setMinimumSize(DIALOG_SIZE);
        setPreferredSize(DIALOG_SIZE);
        return initLayout;
    }

    private JPanel createTypePanel() {
        JPanel panel = new SBPanel(new MigLayout("wrap", "12[]12", "0[]4[]4[]0"));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
        SBLabel typeLabel = SBLabelFactory.createDefaultLabel(TYPE_LABEL).build();
        typeLabel.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        panel.add(typeLabel);
        panel.add(createTypeComboBox());
        SBLabel typeWarningLabel = SBLabelFactory.createDefaultLabelNoUppercase(CHANGE_TYPE_WARNING).build();
        typeWarningLabel.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        typeWarningLabel.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/orange_warning_triangle.svg")));
        panel.add(typeWarningLabel);
        return panel;
    }

    /**
     * The model overrides setSelectedItem so that a mode change reloads the content first and can
     * be refused, leaving the old mode selected.
     */
    private SBComboBox<?> createTypeComboBox() {
        DefaultComboBoxModel model = new DefaultComboBoxModel<String>(new String[] { AssertionMode.RECEIVED_DATA.getDisplayValue(),
                AssertionMode.RECEIVED_METADATA.getDisplayValue() }) {
            @Override
            public void setSelectedItem(Object item) {
                // Non-String items and the display value of the current mode go straight to the
                // superclass; this covers the initial selection and reselecting the same mode,
                // which must not trigger a reload.
                if (!(item instanceof String && !assertionMode.getDisplayValue().equals(item))) {
                    super.setSelectedItem(item);
                } else {
                    assertionMode = AssertionMode.getByDisplayValue( (String) item );
                    // Same empty-state rule as the constructor, re-evaluated for the newly chosen
                    // mode.
                    showEmptyState = content == null || assertionMode == AssertionMode.RECEIVED_DATA && transactionSupplier == null;
                    // Schema loading applies only to received data, so the schema button is
                    // disabled in metadata mode even when a schema supplier exists.
                    boolean schemaAvailable = schemaSupplier != null && assertionMode.equals( AssertionMode.RECEIVED_DATA );
                    loadFromSchemaButton.setEnabled( schemaAvailable );
                    content.setAssertionMode( assertionMode );
                    // The transaction supplier takes precedence; the metadata supplier is used
                    // only in metadata mode when there is no transaction supplier, and otherwise
                    // activeSupplier keeps whatever it held before.
                    if (transactionSupplier != null) {
                        activeSupplier = transactionSupplier;
                    } else if (AssertionMode.RECEIVED_METADATA == assertionMode && metadataSupplier != null) {
                        activeSupplier = metadataSupplier;
                    }
                    // On a successful load, the selection is committed through
                    // super.setSelectedItem only after the tree is reloaded and the assertion
                    // reconfigured.
                    if (loadFromActiveSupplier()) {
                        contentPanel.revalidate();
                        contentPanel.repaint();
                        updateLoadFromSchemaVisibility();
                        configureAssertion();
                        super.setSelectedItem( item );
                    } else if ( schemaAvailable){
                        refreshContentPanel();
                        updateLoadFromSchemaVisibility();
                    } else {
                        // Neither a load nor a schema succeeded, so the mode is reverted to the
                        // model's still-selected item, because super.setSelectedItem was never
                        // called, and the content is given that mode back.
                        assertionMode = AssertionMode.getByDisplayValue( (String) getSelectedItem() );
                        content.setAssertionMode( assertionMode );
                    }
                }
            }
        };

        SBComboBox comboBox = SBComboBoxFactory.medium().model(model).accessibleName(TYPE_COMBOBOX_NAME)
                .selectedItem(assertionMode.getDisplayValue()).build();
        comboBox.setPreferredSize(new Dimension(TYPE_COMBOBOX_WIDTH, comboBox.getPreferredSize().height));
        // Switching requires content, a non-gRPC step and a usable source. Example: content
        // present, a non-GrpcStep, no transaction supplier, metadata mode and a schema supplier
        // gives enabled; the same case without a schema supplier gives disabled.
        comboBox.setEnabled(content != null
                && isModeSwitchSupported()
                && (transactionSupplier != null || assertionMode == AssertionMode.RECEIVED_DATA && metadataSupplier != null
                || assertionMode == AssertionMode.RECEIVED_METADATA && schemaSupplier != null));

        return comboBox;
    }

    private void updateLoadFromSchemaVisibility() {
        if (loadFromSchemaButton != null) {
            loadFromSchemaButton.setVisible(isReceivedDataMode());
        }
    }

    private boolean isReceivedDataMode() {
        if (assertionMode == AssertionMode.RECEIVED_DATA) {
            return true;
        }
        return false;
    }

    /**
     * Assertions on GrpcStep assertables stay in the mode they were opened in, because the type
     * combo box is disabled for them.
     */
    private boolean isModeSwitchSupported() {
        return !(assertable instanceof GrpcStep);
    }

    private void setButtonsEnabled(boolean enabled) {
        // Reloading from a transaction additionally needs a transaction supplier and an assertable
        // that holds either response content or metadata.
        loadFromTransactionButton.setEnabled(enabled && transactionSupplier != null && hasAssertableContent());
        clearButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);
    }

    /**
     * True when the assertable has content, metadata or both; false only when both are null.
     */
    private boolean hasAssertableContent() {
        if (assertable.getAssertableContent() == null && assertable.getAssertableMetadata() == null) {
            return false;
        }
        return true;
    }

    /**
     * The schema button is shown only in received-data mode; without a schema supplier it is
     * disabled and its tooltip explains why.
     */
    private void initLoadFromSchemaButton() {
        loadFromSchemaButton.setVisible(isReceivedDataMode());
        boolean schemaAvailable = schemaSupplier != null;
        loadFromSchemaButton.setEnabled(schemaAvailable);
        loadFromSchemaButton.setToolTipText(schemaAvailable ? null : NO_SCHEMA_TOOLTIP);
    }

    /**
     * Each call builds a new tree from the current content and replaces the contentTree field, so
     * any earlier tree is no longer referenced by the actions.
     */
    private JPanel createContentPanel() {
        String constraints = assertionMode == AssertionMode.RECEIVED_METADATA ? METADATA_LAYOUT_CONSTRAINTS : CONTENT_LAYOUT_CONSTRAINTS;
        JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", constraints));
        contentTree = DataAndMetadataContentTreeCreator.create(TableCellSize.SMALL, content);

        if (assertionMode == AssertionMode.RECEIVED_METADATA) {
            panel.add(createMetadataToolbar(), "wrap");
            // Only metadata mode gets the toolbar, so removeMetadataAction exists only when this
            // listener is registered.
            contentTree.addTreeSelectionListener(event -> {
                TreePath newLeadSelectionPath = event.getNewLeadSelectionPath();
                // A path count of 3 means the selected node sits directly under a node named
                // "Headers", that is, a single header row; any other selection disables removal.
                if (newLeadSelectionPath.getPathCount() == 3 && "Headers".equals(((JsonTreeNode)newLeadSelectionPath.getParentPath().getLastPathComponent()).getNodeName())) {
                    removeMetadataAction.setEnabled(true);
                } else {
                    removeMetadataAction.setEnabled(false);
                }
            });
        }

        // The tree is filled from the original message, which is stored compressed in the
        // content's config.
        setContentText(CompressedStringSupport.getString(content.getConfig().getOriginalMessage()));
        panel.add(createScrollPane(contentTree));

        return panel;
    }

    /**
     * Creates the add and remove header actions here, so they are rebuilt each time a metadata
     * body is built.
     */
    private JPanel createMetadataToolbar() {
        JPanel panel = new SBPanel( new FlowLayout(FlowLayout.LEFT, 5, 0));
        panel.setPreferredSize(new Dimension(0, 32));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
        addMetadataAction = new DataAndMetadataAssertionDialog.AddMetadataAction();
        removeMetadataAction = new DataAndMetadataAssertionDialog.RemoveMetadataAction();
        panel.add(ToolbarButtonBuilder.createOutlineIconButton(addMetadataAction).setSize(ButtonSize.SMALL).build());
        panel.add(ToolbarButtonBuilder.createOutlineIconButton(removeMetadataAction).setSize(ButtonSize.SMALL).build());
        return panel;
    }

    private JPanel createEmptyStatePanel() {
        JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow, fill]"));
        panel.add(createScrollPane(createEmptyTable()));
        // Steps of type KafkaSubscriberStep get advice to execute the step; all other assertables
        // are told to execute a test.
        String advice = isKafkaSubscriber() ? EMPTY_STATE_STEP_ADVICE : EMPTY_STATE_TEST_ADVICE;
        panel.add(new EmptyStatePanelBuilder().withDescription(EMPTY_STATE_TITLE)
                .withAdvicePanel(new AdvicePanelBuilder().withLabel(advice).build()).build());
        return panel;
    }

    private boolean isKafkaSubscriber() {
        return assertable instanceof KafkaSubscriberStep;
    }

    private JXTable createEmptyTable() {
        // A zero-row table with the same column names as the content tree, so the empty state
        // shows the same header as the real tree.
        final JXTable table = new JXTable(new Object[0][0], AbstractContentTree.columnNames);
        table.setPreferredScrollableViewportSize(new Dimension(0, 0));
        DataAndMetadataContentTreeCreator.initializeEmptyStateTableHeader(TableCellSize.SMALL, table);
        DataAndMetadataContentTreeCreator.setColumnsWidth(table);
        return table;
    }

    private CommonJScrollPane createScrollPane(JXTable table) {
        CommonJScrollPane scrollPane = new CommonJScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        return scrollPane;
    }

    /**
     * The parameter shadows the content field, so the assertable is reached through this.content.
     * Nothing happens before a tree has been built.
     */
    private void setContentText(String content) {
        if (contentTree != null) {
            contentTree.setContent(content);
            TestStep testStep = this.content.getAssertable().getTestStep();
            if (testStep instanceof SamplerTestStep) {
                TestRequest testRequest = ((SamplerTestStep) testStep).getTestRequest();
                // For WSDL requests shown in an XML tree, the response's type system is attached
                // so that the tree can use schema types.
                if (testRequest instanceof WsdlTestRequest && contentTree instanceof DataAndMetadataXmlContentTree) {
                    ((DataAndMetadataXmlContentTree) contentTree)
                            .setTypeSystem(new ResponseXmlDocument((WsdlTestRequest) testRequest).getTypeSystem());
                }
            }

            contentTree.expandAll();
        }
    }

    /**
     * Runs behind a modal, indeterminate progress dialog. All tree rows are selected before
     * recompare runs, and the content is marked configured afterwards so that buildContent does
     * not configure it again on the next opening.
     */
    private void configureAssertion() {
        ProgressDialog progressDialog = new ProgressDialog("Assertion Configuration",
                "Please wait, the initial configuration may take some time...", 0, "", false);
        progressDialog.setIndeterminate();

        progressDialog.run(new Worker.WorkerAdapter() {
            @Override
            public Object construct(XProgressMonitor xProgressMonitor) {
                if (contentTree instanceof AbstractContentTree) {
                    ((AbstractContentTree)contentTree).setAllSelected();
                }
                content.recompare();
                content.setConfigured(true);
                return null;
            }
        });
    }

    /**
     * Calls whichever supplier was assigned last; only on true is the stored original message read
     * back into the tree, and the boolean is returned so callers can decide whether to
     * reconfigure.
     */
    private boolean loadFromActiveSupplier() {
        boolean output = (boolean) activeSupplier.get();
        if (output) {
            setContentText(CompressedStringSupport.getString(content.getConfig().getOriginalMessage()));
        }

        return output;
    }

    @Override
    public void dispose() {
        // The tree is released before the superclass disposes the window; if no tree was built,
        // there is nothing to release.
        if (contentTree != null) {
            contentTree.release();
        }
        super.dispose();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        // Only the assertion's content property is handled; a null new value disables Save while
        // the body is still rebuilt.
        if (DataAndMetadataAssertion.DATA_AND_METADATA_CONTENT_PROPERTY.equals(propertyName)) {
            content = (DataAndMetadataContent) event.getNewValue();
            saveButton.setEnabled(content != null);
            refreshContentPanel();
        }
    }

    private void refreshContentPanel() {
        // Removes the body at index 1 and appends its replacement, which becomes index 1 again;
        // revalidate and repaint make Swing lay out and draw the new component.
        contentPanel.remove(1);

        if (showEmptyState) {
            contentPanel.add(createEmptyStatePanel());
        } else {
            contentPanel.add(createContentPanel());
        }
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /**
     * Reloads the assertion from the transaction. Analytics records both the click and, after
     * confirmation, the confirm; declining stops before the supplier is touched.
     */
    private class LoadFromTransactionAction extends AbstractAction {

        public LoadFromTransactionAction() {
            super(LOAD_FROM_TRANSACTION_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            Analytics.trackAction(getReconfigureAction());
            if (!UISupport.confirm(RECONFIGURE_QUESTION, RECONFIGURE_TITLE)) {
                return;
            }
            Analytics.trackAction(getReconfigureConfirmAction());
            activeSupplier = transactionSupplier;
            if (loadFromActiveSupplier()) {
                contentPanel.revalidate();
                contentPanel.repaint();
                configureAssertion();
            }
        }

        /**
         * SERVICE_V and SECURE modules get their own action constants; any other module type, or
         * none, falls back to the default constant.
         */
        private ReadyApiActions getReconfigureAction() {
            ModuleType activeModuleType = UISupport.getLegacyActiveModuleType();
            if (activeModuleType != null) {
                switch (activeModuleType) {
                case SERVICE_V:
                    return ReadyApiActions.MESSAGE_CONTENT_RECONFIGURE_BUTTON_SERVICE_V;
                case SECURE:
                    return ReadyApiActions.MESSAGE_CONTENT_RECONFIGURE_BUTTON_SECURE;
                default:
                    break;
                }
            }
            return ReadyApiActions.MESSAGE_CONTENT_RECONFIGURE_BUTTON_SOAPUI;
        }

        /**
         * Same module mapping as getReconfigureAction, for the confirmation event.
         */
        private ReadyApiActions getReconfigureConfirmAction() {
            ModuleType activeModuleType = UISupport.getLegacyActiveModuleType();
            if (activeModuleType != null) {
                switch (activeModuleType) {
                case SERVICE_V:
                    return ReadyApiActions.MESSAGE_CONTENT_RECONFIGURE_CONFIRM_SERVICE_V;
                case SECURE:
                    return ReadyApiActions.MESSAGE_CONTENT_RECONFIGURE_CONFIRM_SECURE;
                default:
                    break;
                }
            }
            return ReadyApiActions.MESSAGE_CONTENT_RECONFIGURE_CONFIRM_SOAPUI;
        }
    }

    /**
     * Reloads the assertion from the schema supplier and derives each element's expected data type
     * from a protobuf descriptor when the content has one.
     */
    private class LoadFromSchemaAction extends AbstractAction {

        public LoadFromSchemaAction() {
            super(LOAD_FROM_SCHEMA_LABEL);
        }

        private final String KEY_NAME = "key";
        private final String VALUE_NAME = "value";

        /**
         * Splits a bracketed path into names. For "$['order']['items'][0]['name']" the leading $
         * is dropped, each [...] segment is cut out and its quotes are stripped, giving [order,
         * items, 0, name]. A path without a leading $ becomes a single element, and the loop ends
         * when no "]" remains or the rest is empty.
         */
        private String [] splitPath(String originalValue) {
            List<String> elements = new ArrayList<String>();

            if (originalValue.startsWith("$")) {
                String rollingString = originalValue.substring(1);

                while (true) {
                    if (!rollingString.contains("]")) {
                        break;
                    }
                    String element = rollingString.substring(1, rollingString.indexOf("]"));
                    rollingString = rollingString.substring(rollingString.indexOf("]") + 1);

                    if (element.startsWith("'")) {
                        elements.add(element.substring(1, element.length() - 1));
                    } else {
                        elements.add(element);
                    }

                    if (rollingString.length() == 0) {
                        break;
                    }
                }
            } else {
                elements.add(originalValue);
            }

            return elements.toArray(new String[0]);
        }

        private DataType stringDataType() {
            return DataType.STRING;
        }

        @SuppressWarnings("checkstyle:CyclomaticComplexity")
        private DataType dataTypeOf(Descriptors.FieldDescriptor target) {
            switch (target.getType()) {
            case BOOL:
                return DataType.BOOLEAN;
            case DOUBLE:
            case FLOAT:
            case INT32:
            case FIXED32:
            case UINT32:
            case SFIXED32:
            case SINT32:
                return DataType.NUMBER;
            case BYTES:
            case STRING:
            case ENUM:
            default:
                return DataType.STRING;
            }
        }

        /**
         * Walks the path through nested descriptors recursively and returns null when the path is
         * empty or a name is not found. Enum fields resolve to STRING, scalar fields go through
         * dataTypeOf, and message or group fields recurse on the rest of the path.
         */
        private DataType resolveDataType(Descriptors.Descriptor descriptor, String[] elements) {
            try {
                if (elements == null || elements.length == 0) {
                    return null;
                }

                Descriptors.FieldDescriptor field = descriptor.findFieldByName(elements[0]);
                if (field == null) {
                    return null;
                }

                int index = 0;

                if (field != null && field.getType().equals(Descriptors.FieldDescriptor.Type.ENUM)) {
                    return stringDataType();
                }

                if (field != null
                        && field.getType().equals(Descriptors.FieldDescriptor.Type.MESSAGE)
                        || field.getType().equals(Descriptors.FieldDescriptor.Type.GROUP)) {
                    // For a repeated field, the element after the field name is an index or map
                    // key and is skipped. Example: [items, 0, name] with repeated message items
                    // gives tail [name], and the recursion into the item type resolves name. A
                    // one-element path gives an empty tail, which then resolves to null.
                    String[] tail = elements.length == 1 ? new String[0] : Arrays.copyOfRange(elements, 1 + (field.isRepeated() ? 1 : 0),
                            elements.length);
                    // Map entries are messages whose "value" field decides the type; for example,
                    // [labels, env] on a string map skips the key env and returns STRING.
                    if (field.isMapField()) {
                        Descriptors.FieldDescriptor valueField = field.getMessageType().findFieldByName(VALUE_NAME);

                        if (valueField.getType() == Descriptors.FieldDescriptor.Type.MESSAGE
                                || valueField.getType() == Descriptors.FieldDescriptor.Type.GROUP) {
                            return resolveDataType(valueField.getMessageType(), tail);
                        } else {
                            if (valueField.getType() == Descriptors.FieldDescriptor.Type.ENUM) {
                                return stringDataType();
                            } else {
                                return dataTypeOf(valueField);
                            }
                        }

                    } else {
                        return resolveDataType(field.getMessageType(), tail);
                    }
                }
                return dataTypeOf(field);
            } catch (NullPointerException nullPointerException) {
                // A NullPointerException anywhere in the walk is logged, and the path is treated
                // as unresolved.
                Logging.logError(nullPointerException);
                return null;
            }
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            if (!UISupport.confirm(RECONFIGURE_QUESTION, RECONFIGURE_TITLE)) {
                return;
            }
            // A schema load always leaves the empty state, even when no transaction exists.
            activeSupplier = schemaSupplier;
            showEmptyState = false;
            if (loadFromActiveSupplier()) {
                configureAssertion();
                // configureAssertion runs first, then each element gets a type check when a
                // descriptor is available, and otherwise only an existence check.
                if (content.getDescriptor() != null) {
                    applyDataTypes();
                } else {
                    applyExistsOperator();
                }
                contentPanel.revalidate();
                contentPanel.repaint();
            }
        }

        /**
         * Elements whose path does not resolve to a type keep their current operator and expected
         * type.
         */
        private void applyDataTypes() {
            for (DataAndMetadataElement e : content.getMessageList()) {
                DataType  dataType = resolveDataType(content.getDescriptor(), splitPath(e.getPath()));
                if (dataType != null) {
                    e.setExpectedDataType( dataType );
                    e.setOperator( DataAndMetadataOperator.IS_DATA_TYPE );
                }
            }
        }

        /**
         * Without a descriptor, every element is asserted only to exist.
         */
        private void applyExistsOperator() {
            for (DataAndMetadataElement e : content.getMessageList()) {
                e.setOperator( DataAndMetadataOperator.EXISTS );
            }
        }
    }

    /**
     * Removes all assertion elements but keeps the displayed message. The tree's XML is read
     * before clearing and loaded back afterwards, so the tree redraws without assertions.
     */
    private class ClearAction extends AbstractAction {

        public ClearAction() {
            super(CLEAR_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            Analytics.trackAction(getClearAction());
            if (!UISupport.confirm("Are you sure you want to clear all values?", "Clear Assertion")) {
                return;
            }
            Analytics.trackAction(getClearConfirmAction());
            // This local variable shadows the content field, which is why the field is reached
            // through DataAndMetadataAssertionDialog.this below.
            String content = null;
            if (contentTree != null) {
                content = contentTree.getXml();
            }

            // A blank message, or no tree at all, shows an error and leaves the elements
            // untouched.
            if (StringUtils.isBlank(content)) {
                UISupport.showErrorMessage("Missing message content to select from");
                return;
            }

            if (DataAndMetadataAssertionDialog.this.content != null) {
                DataAndMetadataAssertionDialog.this.content.removeAllElements();
            }

            DataAndMetadataAssertionDialog.this.content.recompare();
            setContentText(content);
        }

        /**
         * SERVICE_V and SECURE modules get their own action constants; anything else, or no active
         * module, uses the default constant.
         */
        private ReadyApiActions getClearAction() {
            ModuleType activeModuleType = UISupport.getLegacyActiveModuleType();
            if (activeModuleType != null) {
                switch (activeModuleType) {
                case SERVICE_V:
                    return ReadyApiActions.MESSAGE_CONTENT_CLEAR_BUTTON_SERVICE_V;
                case SECURE:
                    return ReadyApiActions.MESSAGE_CONTENT_CLEAR_BUTTON_SECURE;
                default:
                    break;
                }
            }
            return ReadyApiActions.MESSAGE_CONTENT_CLEAR_BUTTON_SOAPUI;
        }

        /**
         * Same module mapping as getClearAction, for the confirmation event.
         */
        private ReadyApiActions getClearConfirmAction() {
            ModuleType activeModuleType = UISupport.getLegacyActiveModuleType();
            if (activeModuleType != null) {
                switch (activeModuleType) {
                case SERVICE_V:
                    return ReadyApiActions.MESSAGE_CONTENT_CLEAR_CONFIRM_SERVICE_V;
                case SECURE:
                    return ReadyApiActions.MESSAGE_CONTENT_CLEAR_CONFIRM_SECURE;
                default:
                    break;
                }
            }
            return ReadyApiActions.MESSAGE_CONTENT_CLEAR_CONFIRM_SOAPUI;
        }
    }

    /**
     * Save approves the dialog through the inherited OK action handling, with the Save label.
     */
    public class SaveAction extends DefaultOkButtonAction {

        public SaveAction() {
            super(DataAndMetadataAssertionDialog.this, SAVE_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dialogApproved();
        }
    }

    /**
     * Adds a header element in metadata mode and opens it for editing.
     */
    private class AddMetadataAction extends AbstractAction {
        private static final String ADD_LABEL = "Add new parameter";
        private static final String ADD_SHORT_DESCRIPTION = "Add";
        private static final String HEADER_NAME_PROMPT = "Specify the name of the header to add";
        private static final String UNIQUE_HEADER_NAME_PROMPT = "Specify the unique name of the header to add";
        private static final String ADD_HEADER_TITLE = "Add Header";
        private static final String DEFAULT_HEADER_NAME = "New header";

        private final ImagePath ADD_ICON = ImagePath.themed("/add_item.svg");

        public AddMetadataAction() {
            super(ADD_LABEL);
            putValue(SMALL_ICON, ADD_ICON);
            putValue(SHORT_DESCRIPTION, ADD_SHORT_DESCRIPTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String name = UISupport.prompt(HEADER_NAME_PROMPT, ADD_HEADER_TITLE, DEFAULT_HEADER_NAME);
            if (StringUtils.isBlank(name)) {
                return;
            }
            // Header names are stored in lower case, so "X-Trace" becomes "x-trace".
            name = name.toLowerCase();
            DataAndMetadataAssertion assertion = content.getAssertion();
            boolean successful = assertion.addMetadataElement(name);
            // addMetadataElement returns false when the name is refused; the user is asked again,
            // with the last lower-cased name prefilled, until it is accepted or the prompt is left
            // blank or cancelled.
            while (!successful) {
                name = UISupport.prompt(UNIQUE_HEADER_NAME_PROMPT, ADD_HEADER_TITLE, name);
                if (StringUtils.isBlank(name)) {
                    return;
                }
                name = name.toLowerCase();
                successful = assertion.addMetadataElement(name);
            }

            // Reconfigures so that the new header appears in the tree, then selects its row and
            // starts editing column 2, focusing the editor with its text selected so the user can
            // type a value at once.
            configureAssertion();
            ((JsonObjectTree) contentTree).selectPath(MetadataUtils.getHeaderPath(name));
            contentTree.editCellAt(contentTree.getSelectedRow(), 2);
            ValidValueCellEditor cellEditor = (ValidValueCellEditor) contentTree.getCellEditor();
            cellEditor.requestFocus();
            cellEditor.selectAll();
        }
    }

    /**
     * Removes the header selected in the tree. It starts disabled and is enabled only by the
     * tree's selection listener when a single header row is selected.
     */
    private class RemoveMetadataAction extends AbstractAction {
        private static final String REMOVE_LABEL = "Remove selected header";
        private static final String REMOVE_SHORT_DESCRIPTION = "Remove";
        private static final String REMOVE_CONFIRM_QUESTION = "Remove selected header?";
        private static final String REMOVE_TITLE = "Remove Header";

        private final ImagePath REMOVE_ICON = ImagePath.themed("/remove.svg");

        public RemoveMetadataAction() {
            super(REMOVE_LABEL);
            putValue(SMALL_ICON, REMOVE_ICON);
            putValue(SHORT_DESCRIPTION, REMOVE_SHORT_DESCRIPTION);
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            OutlineTreeNode treeNode = contentTree.getSelectedTreeNode();
            // Nothing happens without a selected node or if the user declines; the node's name
            // identifies the metadata element to remove, and the assertion is then reconfigured.
            if (treeNode != null && UISupport.confirm(REMOVE_CONFIRM_QUESTION, REMOVE_TITLE)) {
                String name = treeNode.getNodeName();
                content.getAssertion().removeMetadataElement(name);
                configureAssertion();
            }
        }
    }
}
