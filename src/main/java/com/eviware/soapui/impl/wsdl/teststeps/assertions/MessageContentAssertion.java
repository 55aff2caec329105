/*
 * Checks a request, response or property value against a chosen set of XML nodes and expected
 * values. The settings live in a MessageContentAssertionConfig and are evaluated through a
 * MessageContent object. Each of the three assert hooks calls refreshContent first, hands the
 * current XML to messageContent, and turns a failed compare into an AssertionException that
 * carries the compare result. configure() stores an original message and then opens a modal dialog
 * around a MessageContentTree, whose Save, Cancel, Reconfigure and Clear actions all work on the
 * shared config and messageContent fields. The contentStale flag, set by updateConfig and
 * getPropertyExpansions, makes the next refreshContent rebuild messageContent from config.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.MessageContentElement;
import com.eviware.soapui.config.MessageContentAssertionConfig;
import com.eviware.soapui.config.MessageContentElementConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.MessageContentTree;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.MutablePropertyExpansionImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialog;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

import static com.eviware.soapui.analytics.ReadyApiActions.*;

/**
 * Implements both RequestAssertion and ResponseAssertion, so the same class serves either side of
 * an exchange; internalAssertProperty also lets it check a named property value.
 */
public class MessageContentAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion {
    public static final String ID = "MessageContentAssertion";
    public static final String LABEL = "Message Content Assertion";
    public static final String DESCRIPTION = "Allows complex content validation of messages and properties.";
    /**
     * Prefix for every failure message thrown by the assert hooks, and for the non-XML error shown
     * by ReconfigureAction.
     */
    public static final String MESSAGE_CONTENT_ASSERTION_FAILED = "Message Content Assertion failed : ";
    /**
     * Typed view of this assertion's configuration element; it is replaced by updateConfig and by
     * CancelAction, and messageContent is always built from it.
     */
    private MessageContentAssertionConfig config;
    /**
     * Snapshot taken by backupConfig each time the dialog opens; it stays null until then, and
     * CancelAction restores nothing while it is null.
     */
    private MessageContentAssertionConfig originalConfig;
    /**
     * Created anew in each openConfigDialog, so it is null until the dialog has been opened once;
     * loadContentIntoTree and ClearAction check for that.
     */
    private @CheckForNull
    MessageContentTree contentTree;
    private @CheckForNull
    JDialog dialog;
    private @CheckForNull
    MessageContent messageContent;
    // flag to force refresh of the message
    private boolean contentStale = false;
    /**
     * Set once in the constructor from whether a configuration element already existed;
     * refreshContent passes the same value to every rebuild, and updateConfig does not change it.
     */
    private boolean hasConfiguration;
    /**
     * Reset at the start of configure and set only by OkAction; configure returns it once the
     * modal dialog has closed, so Cancel or closing the window reports false.
     */
    private boolean okPressed = false;

    public MessageContentAssertion(TestAssertionConfig assertionConfig, Assertable assertable) {
        super(assertionConfig, assertable, true, true, true, true);

        hasConfiguration = getConfig().getConfiguration() != null;

        if (hasConfiguration) {
            // changeType retypes the generic configuration XML so the typed accessors on
            // MessageContentAssertionConfig can be used; without an existing element, a fresh
            // empty one is added and retyped instead.
            config = (MessageContentAssertionConfig) getConfig().getConfiguration().changeType(
                    MessageContentAssertionConfig.type);
        } else {
            config = (MessageContentAssertionConfig) getConfig().addNewConfiguration().changeType(
                    MessageContentAssertionConfig.type);
        }

        // Built at construction so the assert hooks work even if the configuration dialog is never
        // opened.
        messageContent = new MessageContent(config, assertable, hasConfiguration, this);
    }

    /**
     * Rebuilds only when flagged stale, so repeated assertions reuse one MessageContent. For
     * example, updateConfig sets the flag, the next internalAssertResponse rebuilds from the new
     * config, and the flag is cleared for the runs after that.
     */
    private void refreshContent() {
        // triggered by property expansions
        if (contentStale) {
            messageContent = new MessageContent(config, getAssertable(), hasConfiguration, this);
            contentStale = false;
        }
    }

    @Override
    public void updateConfig(TestAssertionConfig assertionConfig) {
        super.updateConfig(assertionConfig);
        // Unlike the constructor, this casts the configuration directly without changeType and
        // does not reset hasConfiguration.
        config = (MessageContentAssertionConfig) assertionConfig.getConfiguration();
        // The rebuild is deferred to the next refreshContent rather than done here.
        contentStale = true;
    }

    private void backupConfig() {
        originalConfig = (MessageContentAssertionConfig) config.copy();
    }

    @Override
    protected String internalAssertResponse(@Nonnull MessageExchange messageExchange, SubmitContext context) throws AssertionException {
        // Refresh comes before setCurrent, so the new content goes into the object that compare
        // will actually use rather than into one about to be replaced.
        refreshContent();
        // When there is no XML response, setCurrent is skipped and compare runs with whatever
        // current content messageContent already holds.
        if (messageExchange != null && messageExchange.getResponseContentAsXml() != null) {
            String content = messageExchange.getResponseContentAsXml();
            messageContent.setCurrent(content);
        }
        // A failed compare is reported through the exception with the compare result appended; a
        // passing compare falls through to return null.
        if (messageContent != null && !messageContent.compare(context)) {
            throw new AssertionException(new AssertionError(MESSAGE_CONTENT_ASSERTION_FAILED
                    + messageContent.getCompareResult().toString()));
        }

        return null;
    }

    @Override
    protected String internalAssertRequest(MessageExchange messageExchange, PropertyExpansionContext context)
            throws com.eviware.soapui.model.testsuite.AssertionException {
        refreshContent();
        // Same flow as internalAssertResponse, but it takes the request side of the exchange.
        if (messageExchange != null && messageExchange.getRequestContentAsXml() != null) {
            String content = messageExchange.getRequestContentAsXml();
            messageContent.setCurrent(content);
        }
        if (messageContent != null && !messageContent.compare(context)) {
            throw new AssertionException(new AssertionError(MESSAGE_CONTENT_ASSERTION_FAILED
                    + messageContent.getCompareResult().toString()));
        }

        return null;
    }

    @Override
    protected String internalAssertProperty(TestPropertyHolder source, String propertyName,
                                            MessageExchange messageExchange, SubmitContext context) throws AssertionException {
        refreshContent();
        // Only values that look like XML become current; any other value leaves the previous
        // current content in place for the compare below.
        String content = source.getPropertyValue(propertyName);
        if (XmlUtils.seemsToBeXml(content)) {
            messageContent.setCurrent(content);
        }
        if (messageContent != null && !messageContent.compare(context)) {
            throw new AssertionException(new AssertionError(MESSAGE_CONTENT_ASSERTION_FAILED
                    + messageContent.getCompareResult().toString()));
        }
        return null;
    }

    /**
     * Registers the assertion under ID and LABEL, lists it with DESCRIPTION and files it under the
     * "Property Content" category.
     */
    static public class Factory extends AbstractTestAssertionFactory {
        public Factory() {
            super(MessageContentAssertion.ID, MessageContentAssertion.LABEL, MessageContentAssertion.class);
        }

        @Override
        public String getCategory() {
            return "Property Content";
        }

        public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
            return MessageContentAssertion.class;
        }

        public AssertionListEntry getAssertionListEntry() {
            return new AssertionListEntry(MessageContentAssertion.ID, MessageContentAssertion.LABEL,
                    MessageContentAssertion.DESCRIPTION, 30);
        }

        @Override
        public boolean canAssert(TestPropertyHolder source, String propertyName) {
            if (!source.getProperty(propertyName).getSchemaType().isPrimitiveType())
                return true;
            return XmlUtils.seemsToBeXml(source.getPropertyValue(propertyName));
        }
    }

    @Override
    public boolean configure() {
        // Reset first so that a Save from an earlier dialog session cannot make this call report
        // success.
        okPressed = false;
        // Without the licence the method returns false before reading or changing any config.
        if (!EnterMissingLicenseAction.promptForLicenseIfNotPresent(LicensedModule.SoapUIPro)) {
            return false;
        }

        // Prefers the live assertable content and falls back to the default content when that is
        // blank.
        String message = getAssertable().getAssertableContentAsXml();
        if (StringUtils.isBlank(message))
            message = getAssertable().getDefaultAssertableContent();

        // Stops only when the message is neither XML nor JSON and no original message is stored
        // yet; an earlier stored message lets configuration go on even without a usable current
        // message.
        if (!(XmlUtils.seemsToBeXml(message) || JsonUtil.seemsToBeJson(message))
                && (config.getOriginalMessage() == null)) {
            UISupport.showInfoMessage("Missing message to configure from...");
            return false;
        }

        // The original message is stored only on the first configure; later calls keep that first
        // snapshot unless ReconfigureAction replaces it.
        if (config.getOriginalMessage() == null) {
            CompressedStringSupport.setString(config.addNewOriginalMessage(), message);
        }

        // Re-read and filtered to XML only, so a JSON message that passed the check above is
        // stored as original but never set as current.
        String assertableContent = getAssertable().getAssertableContentAsXml();
        refreshContent();
        if (XmlUtils.seemsToBeXml(assertableContent)) {
            messageContent.setCurrent(assertableContent);
        }
        // Recompares before the dialog opens so the tree shows the compare state for the current
        // content.
        messageContent.recompare();

        // The dialog is modal, so this call blocks until Save, Cancel or close, and the
        // notification below sees the user's result.
        openConfigDialog();
        // Fired whether the user saved or cancelled, with the snapshot from dialog open as the old
        // value.
        notifyPropertyChanged(TestAssertion.CONFIGURATION_PROPERTY, originalConfig, config);

        return okPressed;
    }

    private void openConfigDialog() {
        // The backup must come before any editing so Cancel can return to the state at dialog
        // open; refreshing next makes the tree bind to an up-to-date MessageContent.
        backupConfig();
        refreshContent();
        dialog = new JDialog(UISupport.getMainFrame());

        dialog.setTitle(LABEL);
        JPanel panel = new SBPanel(new BorderLayout());

        panel.add(UISupport.buildDescription("Use checkboxes to set which nodes to include in the assertion, and expected value to define the comparison. AND will be applied as operator between each node you include.", null),
                BorderLayout.NORTH);

        // The tree is bound to the messageContent instance current at this moment.
        contentTree = new MessageContentTree(messageContent, getAssertable().getModelItem());

        // The tree is filled from the stored original message, not the live content, falling back
        // to the default content when blank.
        String responseMetadata = CompressedStringSupport.getString(config.getOriginalMessage());
        if (StringUtils.isBlank(responseMetadata))
            responseMetadata = getAssertable().getDefaultAssertableContent();

        // On this path the dialog is created but never shown, and configure then returns false
        // because okPressed is still unset.
        if (StringUtils.isBlank(responseMetadata)) {
            UISupport.showErrorMessage("Missing message content to select from!");
            return;
        }

        loadContentIntoTree(responseMetadata);

        panel.add(new CommonJScrollPane(contentTree), BorderLayout.CENTER);

        ShowOnlineHelpAction showOnlineHelpAction = new ShowOnlineHelpAction(
                "/testing/assertions/reference/property/message.html");

        SBButton okButton = SBButtonBuilder.createSecondaryButton().setAction(new OkAction()).build();

        ButtonAdder buttonAdder = new ButtonAdder();
        buttonAdder.addButtons(panel, showOnlineHelpAction, okButton);
        if (dialog != null) {
            dialog.setContentPane(panel);
            // Fixed 800 by 500 size; being modal, the dialog blocks in showDialog until it is
            // hidden.
            dialog.setSize(800, 500);
            dialog.setModal(true);
            showDialog();
        }
        UISupport.initDialogActions(dialog, showOnlineHelpAction, okButton);
    }

    private void showDialog() {
        // On the first configuration every node in the tree is selected and recompared under an
        // indeterminate progress dialog; the configured flag then keeps later openings from
        // redoing this.
        if (!messageContent.isConfigured()) {
            final ProgressDialog progressDialog = new ProgressDialog("Assertion Configuration",
                    "Please wait, initial configuration may take some time...", 0, "", false);
            progressDialog.setIndeterminate();
            progressDialog.run(new Worker.WorkerAdapter() {
                @Override
                public Object construct(XProgressMonitor monitor) {
                    contentTree.setAllSelected();
                    messageContent.recompare();
                    messageContent.setConfigured(true);
                    return null;
                }

            });
        }
        UISupport.centerDialog(dialog);
        // Blocks here until an action hides the modal dialog.
        dialog.setVisible(true);
    }

    /**
     * Does nothing when the tree has not been built yet.
     */
    private void loadContentIntoTree(String content) {
        if (contentTree != null) {
            contentTree.setContent(content);

            TestStep testStep = getAssertable().getTestStep();
            // A type system is attached only for WSDL test requests; other steps get a tree
            // without one.
            if (testStep instanceof SamplerTestStep) {
                TestRequest testRequest = ((SamplerTestStep) testStep).getTestRequest();
                if (testRequest instanceof WsdlTestRequest) {
                    contentTree.setTypeSystem(new ResponseXmlDocument((WsdlTestRequest) testRequest).getTypeSystem());
                }
            }
            // Expanded last, after the content and type system are in place.
            contentTree.expandAll();
        }
    }

    private class ButtonAdder {
        /**
         * Buttons are laid out left to right as help, then glue that pushes the rest to the right,
         * then Reconfigure, Clear, Save and Cancel, with related gaps between them.
         */
        private void addButtons(JPanel panel, ShowOnlineHelpAction showOnlineHelpAction, JButton okButton) {
            ButtonBarBuilder bar = new ButtonBarBuilder();

            bar.addFixed(SBButtonBuilder.createSecondaryButton().setAction(showOnlineHelpAction).build());
            bar.addGlue();

            JButton reconfigureButton = SBButtonBuilder.createSecondaryButton().setAction(new ReconfigureAction())
                    .build();
            // Reconfigure is enabled only if the live assertable content looks like XML; this is
            // checked once, when the dialog is built.
            reconfigureButton.setEnabled(XmlUtils.seemsToBeXml(getAssertable().getAssertableContentAsXml()));
            bar.addFixed(reconfigureButton);
            bar.addRelatedGap();

            JButton clearButton = SBButtonBuilder.createSecondaryButton().setAction(new ClearAction()).build();
            clearButton.setEnabled(true);
            bar.addFixed(clearButton);
            bar.addRelatedGap();

            bar.addFixed(okButton);
            bar.addRelatedGap();

            bar.addFixed(SBButtonBuilder.createSecondaryButton().setAction(new CancelAction()).build());

            bar.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
            panel.add(bar.getPanel(), BorderLayout.SOUTH);
        }
    }

    private class CancelAction extends AbstractAction {

        public CancelAction() {
            super("Cancel");
            putValue("buttonActionName", ButtonAction.TYPE.CANCEL);
        }

        /**
         * Chooses the analytics event from the active module type; a null type or any type other
         * than SERVICE_V and SECURE falls back to the SOAPUI event.
         */
        private ReadyApiActions getCancelAction() {
            ModuleType type = UISupport.getLegacyActiveModuleType();
            ReadyApiActions action;
            if (type != null) {
                switch (type) {
                    case SERVICE_V:
                        action = MESSAGE_CONTENT_CANCEL_BUTTON_SERVICE_V;
                        break;
                    case SECURE:
                        action = MESSAGE_CONTENT_CANCEL_BUTTON_SECURE;
                        break;
                    default:
                        action = MESSAGE_CONTENT_CANCEL_BUTTON_SOAPUI;
                        break;
                }
            } else {
                action = MESSAGE_CONTENT_CANCEL_BUTTON_SOAPUI;
            }
            return action;
        }

        /**
         * Restores a copy, so originalConfig itself stays untouched. The copy is retyped and
         * messageContent is rebuilt with hasConfiguration true, because a configuration now surely
         * exists.
         */
        private void restoreOriginalConfig() {
            if (originalConfig != null) {
                getConfig().setConfiguration(originalConfig.copy());
                config = (MessageContentAssertionConfig) getConfig().getConfiguration().changeType(MessageContentAssertionConfig.type);
                messageContent = new MessageContent(config, getAssertable(), true, MessageContentAssertion.this);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Analytics.trackAction(getCancelAction());
            // The config is restored before the dialog is hidden, so configure's change
            // notification already sees the restored config.
            restoreOriginalConfig();
            if (dialog != null) {
                dialog.setVisible(false);
            }
        }
    }

    private class OkAction extends AbstractAction {
        public OkAction() {
            super("Save");
            putValue("buttonActionName", ButtonAction.TYPE.OK);
        }

        private ReadyApiActions getSaveAction() {
            ModuleType type = UISupport.getLegacyActiveModuleType();
            ReadyApiActions action;
            if (type != null) {
                switch (type) {
                    case SERVICE_V:
                        action = MESSAGE_CONTENT_SAVE_BUTTON_SERVICE_V;
                        break;
                    case SECURE:
                        action = MESSAGE_CONTENT_SAVE_BUTTON_SECURE;
                        break;
                    default:
                        action = MESSAGE_CONTENT_SAVE_BUTTON_SOAPUI;
                        break;
                }
            } else {
                action = MESSAGE_CONTENT_SAVE_BUTTON_SOAPUI;
            }
            return action;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Save changes no config itself; it hides the dialog and sets okPressed, which
            // configure returns once the modal call unblocks.
            Analytics.trackAction(getSaveAction());
            if (dialog != null) {
                dialog.setVisible(false);
            }
            okPressed = true;
        }
    }

    private class ReconfigureAction extends AbstractAction {
        public ReconfigureAction() {
            super("Reconfigure");
            putValue(SHORT_DESCRIPTION, "Reconfigures the assertion using the current message");
        }

        /**
         * Used by ClearAction, which sets its own label and tooltip.
         */
        public ReconfigureAction(String label) {
            super(label);
        }

        /**
         * Same module-type mapping as the cancel event, with SOAPUI as the fallback.
         */
        private ReadyApiActions getReconfigureAction() {
            ModuleType type = UISupport.getLegacyActiveModuleType();
            ReadyApiActions action;
            if (type != null) {
                switch (type) {
                    case SERVICE_V:
                        action = MESSAGE_CONTENT_RECONFIGURE_BUTTON_SERVICE_V;
                        break;
                    case SECURE:
                        action = MESSAGE_CONTENT_RECONFIGURE_BUTTON_SECURE;
                        break;
                    default:
                        action = MESSAGE_CONTENT_RECONFIGURE_BUTTON_SOAPUI;
                        break;
                }
            } else {
                action = MESSAGE_CONTENT_RECONFIGURE_BUTTON_SOAPUI;
            }
            return action;
        }

        private ReadyApiActions getReconfigureConfirmAction() {
            ModuleType type = UISupport.getLegacyActiveModuleType();
            ReadyApiActions action;
            if (type != null) {
                switch (type) {
                    case SERVICE_V:
                        action = MESSAGE_CONTENT_RECONFIGURE_CONFIRM_SERVICE_V;
                        break;
                    case SECURE:
                        action = MESSAGE_CONTENT_RECONFIGURE_CONFIRM_SECURE;
                        break;
                    default:
                        action = MESSAGE_CONTENT_RECONFIGURE_CONFIRM_SOAPUI;
                        break;
                }
            } else {
                action = MESSAGE_CONTENT_RECONFIGURE_CONFIRM_SOAPUI;
            }
            return action;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The button event is tracked before the confirm prompt, and the confirm event only
            // after the user agrees.
            Analytics.trackAction(getReconfigureAction());

            if (!UISupport.confirm("Do you want to reconfigure your assertion from the current response?",
                    "Reconfigure Assertion")) {
                return;
            }

            Analytics.trackAction(getReconfigureConfirmAction());

            // A null result means an error was already shown, so nothing is changed.
            String response = getAndValidateContent();
            if (response == null) {
                return;
            }
            // Replaces the stored original message, so later dialog openings build the tree from
            // this response.
            saveContent(response);
            if (messageContent != null) {
                messageContent.removeMissing(config, response);
            }

            // Recompares and then reloads the tree with the new response, so selections and
            // results match the new content.
            messageContent.recompare();
            loadContentIntoTree(response);

        }

        /**
         * Rejects blank content first and then non-XML content, showing an error for each and
         * returning null so the caller stops.
         */
        protected String getAndValidateContent() {
            String response = getAssertable().getAssertableContentAsXml();
            if (StringUtils.isBlank(response)) {
                UISupport.showErrorMessage("Missing message content to select from!");
                return null;
            }

            if (!XmlUtils.seemsToBeXml(response)) {
                UISupport.showErrorMessage(MESSAGE_CONTENT_ASSERTION_FAILED + "Response is not xml!");
                return null;
            }
            return response;
        }

        protected void saveContent(String content) {
            // The original-message element must exist before setString can write the compressed
            // content into it.
            if (config.getOriginalMessage() == null) {
                config.addNewOriginalMessage();
            }

            CompressedStringSupport.setString(config.getOriginalMessage(), content);
        }
    }

    private class ClearAction extends ReconfigureAction {
        public ClearAction() {
            super("Clear");
            putValue(SHORT_DESCRIPTION, "Clears values in the assertion");
        }

        private ReadyApiActions getClearAction() {
            ModuleType type = UISupport.getLegacyActiveModuleType();
            ReadyApiActions action;
            if (type != null) {
                switch (type) {
                    case SERVICE_V:
                        action = MESSAGE_CONTENT_CLEAR_BUTTON_SERVICE_V;
                        break;
                    case SECURE:
                        action = MESSAGE_CONTENT_CLEAR_BUTTON_SECURE;
                        break;
                    default:
                        action = MESSAGE_CONTENT_CLEAR_BUTTON_SOAPUI;
                        break;
                }
            } else {
                action = MESSAGE_CONTENT_CLEAR_BUTTON_SOAPUI;
            }
            return action;
        }

        private ReadyApiActions getClearConfirmAction() {
            ModuleType type = UISupport.getLegacyActiveModuleType();
            ReadyApiActions action;
            if (type != null) {
                switch (type) {
                    case SERVICE_V:
                        action = MESSAGE_CONTENT_CLEAR_CONFIRM_SERVICE_V;
                        break;
                    case SECURE:
                        action = MESSAGE_CONTENT_CLEAR_CONFIRM_SECURE;
                        break;
                    default:
                        action = MESSAGE_CONTENT_CLEAR_CONFIRM_SOAPUI;
                        break;
                }
            } else {
                action = MESSAGE_CONTENT_CLEAR_CONFIRM_SOAPUI;
            }
            return action;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Analytics.trackAction(getClearAction());

            if (!UISupport.confirm("Are you sure you want to clear all values?", "Clear Assertion")) {
                return;
            }

            Analytics.trackAction(getClearConfirmAction());

            // Uses the XML already loaded in the tree rather than the live content, so Clear works
            // without a current message as long as the tree holds content.
            String response = null;
            if (contentTree != null) {
                response = contentTree.getXml();
            }
            if (StringUtils.isBlank(response)) {
                UISupport.showErrorMessage("Missing message content to select from!");
                return;
            }
            if (messageContent != null) {
                // After all elements are removed, the compare is rerun and the same XML is
                // reloaded, which leaves the tree showing nothing selected.
                messageContent.removeAllElements();
            }

            messageContent.recompare();
            loadContentIntoTree(response);
        }
    }

    /**
     * Collects expansions found in each element's expectedValue.
     */
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> list = new ArrayList<PropertyExpansion>();
        for (MessageContentElementConfig element : config.getElementsList()) {
            list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getAssertable().getModelItem(), element,
                    "expectedValue"));
        }

        // Finding any expansion marks the content stale, so the next assertion rebuilds
        // messageContent from config; an empty result leaves the flag as it was.
        if (list.size() > 0) {
            contentStale = true;
        }

        return list.toArray(new PropertyExpansion[list.size()]);
    }

    /**
     * Looks up the "Response" property when the test step is a WsdlTestRequestStep and "Request"
     * otherwise, taking it from the argument's parent.
     */
    public PropertyExpansion[] getPropertyExpansionsWithModelItem(MessageContentAssertion messageContentAssertion) {
        TestProperty property = ((TestPropertyHolder) messageContentAssertion.getParent()).getProperty(getAssertable()
                .getTestStep() instanceof WsdlTestRequestStep ? "Response" : "Request");

        List<PropertyExpansion> list = new ArrayList<PropertyExpansion>();
        // Each config element adds its expectedValue expansions plus one mutable xpath expansion
        // tied to that property; each entry in the argument's message list adds one more. For
        // example, two elements without expected-value expansions and three list entries give 2 +
        // 3 = 5 results.
        for (MessageContentElementConfig element : config.getElementsList()) {
            list.addAll(PropertyExpansionUtils.extractPropertyExpansions(getAssertable().getModelItem(), element,
                    "expectedValue"));
            list.add(new MutablePropertyExpansionImpl(property, element.getXpath(), element, "xpath", true));
        }

        for (MessageContentElement e : messageContentAssertion.messageContent.getMessageList()) {
            list.add(new MutablePropertyExpansionImpl(property, e.getXpath(), e, "xpath", true));
        }

        return list.toArray(new PropertyExpansion[list.size()]);
    }
}
