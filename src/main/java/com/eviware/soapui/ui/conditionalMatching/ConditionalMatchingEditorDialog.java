/*
 * A modal dialog that edits one item of a REST mock action: either a conditional match or a
 * signature, fixed by the constructor that is called. The constructor maps the chosen config into
 * a ConditionalMatchingEditorDataModel. buildContent then lays out the names row, the tabbed
 * condition trees and the response and save row, and all edits go to that data model. Listeners on
 * the trees re-check duplicates and operators and enable or disable the save buttons. Saving maps
 * the data model back onto the selected config or a new signature, after SignatureVerifier shows
 * that no other signature already holds the same parameters. The tree listeners use saveButton,
 * which is only set at the end of buildContent, so tree events must not fire before buildContent
 * returns.
 */
package com.eviware.soapui.ui.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.OperatorVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureOption;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor.AddRequestFromApiDialog;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingModelMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingSignatureModelMapper;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.eviware.soapui.ui.common.dialog.PickUniqueNameDialog;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import net.miginfocom.swing.MigLayout;

/**
 * Exactly one of selectedSignature and selectedConditionalMatch is set, and editorMode records
 * which, so most methods branch on editorMode before touching either.
 */
public class ConditionalMatchingEditorDialog extends ReadyApiBaseDialog {
    private static final String CONDITIONAL_MATCH_DIALOG_TITLE = "Conditional Match Editor";
    private static final String SIGNATURE_DIALOG_TITLE = "Signature Editor";
    private static final String SAVE_SIGNATURE_DIALOG_TITLE = "Save Signature As";
    private static final String SAVE_SIGNATURE_DIALOG_MESSAGE = "Please provide unique Signature name:";
    private static final String SAVE_SIGNATURE_DIALOG_ERROR_MESSAGE = "Signature with this name already exists!";
    private static final String EDIT_CONDITIONAL_MATCH_NAME_DIALOG_TITLE = "Edit Conditional Match name";
    private static final String EDIT_CONDITIONAL_MATCH_NAME_DIALOG_MESSAGE = "Please provide unique Conditional Match name:";
    private static final String EDIT_CONDITIONAL_MATCH_NAME_DIALOG_ERROR_MESSAGE = "Conditional Match with this name already exists!";
    private static final String EDIT_SIGNATURE_NAME_DIALOG_TITLE = "Edit Signature name";
    private static final String EDIT_SIGNATURE_NAME_DIALOG_MESSAGE = "Please provide unique Signature name:";
    private static final String EDIT_SIGNATURE_NAME_DIALOG_ERROR_MESSAGE = "Signature with this name already exists!";
    private static final String SIGNATURE_ALREADY_EXISTS_ERROR_MESSAGE = "You cannot save signature. \n" +
            "Signature with exact the same parameters and headers already exists: ";
    private static final String SAVE_AS_SIGNATURE_WARNING_MESSAGE = "<html>Please note that every conditional match condition <br>" +
            "will be mapped to Exists condition on signature. </html>";
    /**
     * Used in place of a null signature name when the list of taken signature names is built.
     */
    private static final String NO_SIGNATURE = "";
    private static final int DEFAULT_DIALOG_WIDTH = 1050;
    private static final int DEFAULT_SIGNATURE_DIALOG_WIDTH = 930;
    private static final int DEFAULT_DIALOG_HEIGHT = 580;
    private static final int TABBED_PANE_WIDTH = 960;
    private static final int TABBED_PANE_HEIGHT = 350;


    /**
     * Selects the layout and save flow: SIGNATURE hides the path-variables tab, the verify-header
     * box and the load and save-as buttons.
     */
    public enum EditorMode {
        CONDITIONAL_MATCH,
        SIGNATURE;

        @Override
        public String toString() {
            // Splits the constant name on underscores, passes each part through
            // StringUtils.capitalize and joins the parts with spaces. The result is placed in the
            // duplicate-parameter warning text.
            return Arrays.stream(name().split("_"))
                    .map(StringUtils::capitalize).collect(Collectors.joining(" "));
        }
    }

    private static final java.awt.Dimension DEFAULT_DIALOG_SIZE = new java.awt.Dimension(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
    private static final int HGAP = 15;
    private static final int VGAP = 8;
    private static final FlowLayout DEFAULT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.LEFT, HGAP, VGAP);
    private static final FlowLayout DEFAULT_RIGHT_HORIZONTAL_LAYOUT = new FlowLayout(FlowLayout.RIGHT, 8, 8);
    private static final Border MAIN_SECTION_PADDING = BorderFactory.createEmptyBorder(2, HGAP, 2, HGAP);
    /**
     * Loaded once when the class is initialised and shared by every dialog instance.
     */
    private static Icon ADD_ITEM_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/add_item.svg"));
    private final ConditionalMatchingEditorDataModel dataModel;
    /**
     * The signature's name when the dialog opened. It is set only by the signature constructor and
     * stays fixed while the name is edited, so the save flow can find the signature and the
     * matches that still carry the old name and rename them.
     */
    private String oldSignatureName;
    private SBLabel conditionalMatchNameLabel;
    private SBLabel signatureNameLabel;
    private SBLabel responseNameLabel;
    /**
     * DEFAULT means the signature uses the virtual action's default response, and NAMED means the
     * label holds a response name. In conditional-match mode it stays null until the response
     * selector has been used.
     */
    private ConditionalMatchingResponseSelector.ResponseType responseType;
    private SBLabel warningLabel;
    private SBButton saveAsButton;
    private SBButton saveButton;
    private ConditionalMatchingPanel bodyMatchingPanel;
    private ConditionalMatchingPanel headersMatchingPanel;
    private ConditionalMatchingPanel queryMatchingPanel;
    private ConditionalMatchingPanel pathMatchingPanel;
    private ConditionalMatchingSignatureModelMapper conditionalMatchingSignatureModelMapper;
    private ConditionalMatchingModelMapper conditionalMatchingModelMapper;
    private ConditionalMatchJsonModelMapper conditionalMatchJsonModelMapper;
    private final EditorMode editorMode;
    private final RESTMockActionConfig restMockActionModel;
    private List<RESTMockResponseConfig> responseList;
    private ConditionalMatchSignatureModelConfig selectedSignature;
    private ConditionalMatchModelConfig selectedConditionalMatch;
    private final RestMockAction restMockAction;
    private SignatureVerifier signatureVerifier;

    /**
     * Checks the conditions in the data model. Its result, together with the duplicate checks,
     * decides whether Save is enabled.
     */
    private OperatorVerifier operatorVerifier;
    private SBCheckBox verifyHeaderCheckBox;
    /**
     * Result of the last Refresh press that Save has not yet consumed. Null means no pending
     * result, an empty string means Refresh found no matching signature, and any other value is
     * the name it found.
     */
    private String updatedSignatureName;

    /**
     * Opens the editor on an existing signature. The signature is mapped with
     * SIGNATURE_TO_SIGNATURE_MODEL, and its virtual-action-response flag sets the starting
     * response type.
     */
    public ConditionalMatchingEditorDialog(ConditionalMatchSignatureModelConfig selectedSignature, RestMockAction restMockAction, List<RESTMockResponseConfig> responseList) {
        super(SIGNATURE_DIALOG_TITLE, new java.awt.Dimension(DEFAULT_SIGNATURE_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT));
        // Must run first, because the mapper used on the next lines is only assigned there.
        initContext();
        this.restMockAction = restMockAction;
        this.dataModel = conditionalMatchingSignatureModelMapper
                .mapFromConditionalMatchSignatureModelConfig(selectedSignature, ConditionalMatchingSignatureModelMapper.MappingMode.SIGNATURE_TO_SIGNATURE_MODEL);
        this.responseType = selectedSignature.getVirtualActionResponse() ? ConditionalMatchingResponseSelector.ResponseType.DEFAULT : ConditionalMatchingResponseSelector.ResponseType.NAMED;
        this.editorMode = EditorMode.SIGNATURE;
        this.restMockActionModel = restMockAction.getConfig();
        this.selectedSignature = selectedSignature;
        this.responseList = responseList;
        this.oldSignatureName = selectedSignature.getName();
    }

    /**
     * Opens the editor on an existing conditional match. responseType and oldSignatureName are
     * left null in this mode.
     */
    public ConditionalMatchingEditorDialog(ConditionalMatchModelConfig selectedConditionalMatch, RestMockAction restMockAction, List<RESTMockResponseConfig> responseList) {
        super(CONDITIONAL_MATCH_DIALOG_TITLE, DEFAULT_DIALOG_SIZE);
        initContext();
        this.restMockAction = restMockAction;
        this.dataModel = conditionalMatchingModelMapper
                .mapFromConditionalMatchModelConfig(selectedConditionalMatch);
        this.editorMode = EditorMode.CONDITIONAL_MATCH;
        this.restMockActionModel = restMockAction.getConfig();
        this.selectedConditionalMatch = selectedConditionalMatch;
        this.responseList = responseList;
    }

    /**
     * Pulls the mappers and verifiers from the service locator's Guice injector. The constructors
     * call this before anything else uses these fields.
     */
    private void initContext() {
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        conditionalMatchingSignatureModelMapper = injector.getInstance(ConditionalMatchingSignatureModelMapper.class);
        conditionalMatchingModelMapper = injector.getInstance(ConditionalMatchingModelMapper.class);
        conditionalMatchJsonModelMapper = injector.getInstance(ConditionalMatchJsonModelMapper.class);
        signatureVerifier = injector.getInstance(SignatureVerifier.class);
        operatorVerifier = injector.getInstance(OperatorVerifier.class);
    }

    /**
     * Builds the response row on the left and the Save and Cancel buttons on the right. removeAll
     * clears any earlier content of the inherited bottom panel before it is filled.
     */
    private void buildBottomPanel() {
        setBottomPanelVisible(true);
        bottomPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        bottomPanel.removeAll();
        JPanel leftBottomPanel = new SBPanel(DEFAULT_HORIZONTAL_LAYOUT);
        this.responseNameLabel = LabelFactory.createBoldLabel(getResponseName());
        this.responseNameLabel.setForeground(getResponseFontColor());
        SBButton selectResponseButton = buildSelectResponseButton();
        leftBottomPanel.add(new SBLabel("Response: "));
        leftBottomPanel.add(responseNameLabel);
        leftBottomPanel.add(selectResponseButton);

        buttonsPanel = new SBPanel(DEFAULT_RIGHT_HORIZONTAL_LAYOUT);
        // If a signature is referenced by any conditional match, Save runs the signature-save
        // flow, which renames referencing matches and checks for duplicates. Otherwise it runs the
        // plain save that writes back to the selected config.
        if (editorMode.equals(EditorMode.SIGNATURE) && isAssignedToConditionalMatch(dataModel.getSignatureName())) {
            saveButton = buildSaveAsNewSignatureButton();
        }else {
            saveButton = buildSaveButton();
        }
        buttonsPanel.add(saveButton);
        buttonsPanel.add(buildCancelButton());

        bottomPanel.add(leftBottomPanel, "west");
        bottomPanel.add(buttonsPanel, "east");
    }

    /**
     * Picks the label text in order. A signature using the virtual default gets the fixed default
     * text. Otherwise the data model's response name is used when it is non-empty, and failing
     * that the action's default response.
     */
    private String getResponseName() {
        if (editorMode == EditorMode.SIGNATURE && selectedSignature.getVirtualActionResponse()) {
            return "Virtual Action Default";
        }
        return Objects.nonNull(dataModel.getResponseName()) && !dataModel.getResponseName().isEmpty() ? dataModel.getResponseName() : restMockAction.getDefaultResponse();
    }

    private SBButton buildSelectResponseButton() {
        ImagePath editIconBlack = ImagePath.themed("/pen.svg");
        SBButton selectResponseButton = SBButtonBuilder.createIconButton(editIconBlack, "Select response").build();
        // The selection is read right after setVisible returns. A DEFAULT choice changes the label
        // and sets the signature's virtual-response flag at once. A named choice shows its name
        // and clears the flag. If nothing is chosen and the type is not DEFAULT, the label stays
        // as it was, but responseType still takes the selector's value.
        selectResponseButton.addActionListener(e -> {
            ConditionalMatchingResponseSelector editor =
                    new ConditionalMatchingResponseSelector(responseList, editorMode == EditorMode.SIGNATURE);
            editor.setVisible(true);
            RESTMockResponseConfig selectedResponse = editor.getSelectedResponse();
            responseType = editor.getResponseType();
            if (responseType == ConditionalMatchingResponseSelector.ResponseType.DEFAULT) {
                this.responseNameLabel.setText("Virtual Action Default");
                this.responseNameLabel.setForeground(GlobalColors.AZOV_SEA);
                // selectedSignature is null in conditional-match mode, so only signatures carry
                // the virtual-response flag.
                if (Objects.nonNull(selectedSignature)) {
                    selectedSignature.setVirtualActionResponse(true);
                }
            } else if (selectedResponse != null) {
                this.responseNameLabel.setText(selectedResponse.getName());
                this.responseNameLabel.setForeground(ThemeUtils.isLightTheme() ? Color.BLACK : Color.WHITE);
                if (Objects.nonNull(selectedSignature)) {
                    selectedSignature.setVirtualActionResponse(false);
                }
            }

        });
        return selectResponseButton;
    }

    /**
     * The top and main sections must be built before buildBottomPanel, because the bottom panel
     * reads the data model and assigns saveButton, which the tree listeners use.
     */
    @Override
    public JComponent buildContent() {
        JPanel contentPanel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0"));
        contentPanel.add(buildTopSection());
        contentPanel.add(buildMainSection());
        buildBottomPanel();
        return contentPanel;
    }

    /**
     * A single edit button is placed after whichever name is editable: the match name in
     * conditional-match mode, or the signature name in signature mode. A conditional match gets a
     * Refresh button next to its signature name instead.
     */
    private JPanel buildTopSection() {
        JPanel topSection = new SBPanel(DEFAULT_HORIZONTAL_LAYOUT);
        this.conditionalMatchNameLabel = LabelFactory.createBoldLabel(dataModel.getConditionalMatchName());
        this.signatureNameLabel = LabelFactory.createBoldLabel(dataModel.getSignatureName());
        ImagePath editIconBlack = ImagePath.themed("/pen.svg");
        SBButton editNameButton = SBButtonBuilder.createIconButton(editIconBlack, "Edit response").build();
        editNameButton.addActionListener(
                e -> {
                    if (editorMode.equals(EditorMode.CONDITIONAL_MATCH)) {
                        editConditionalMatchName();
                    } else {
                        editSignatureName();
                    }
                });
        topSection.add(LabelFactory.createDefaultLabel("Conditional match:"));
        topSection.add(conditionalMatchNameLabel);
        if (editorMode.equals(EditorMode.CONDITIONAL_MATCH)) {
            topSection.add(editNameButton);
        }

        topSection.add(LabelFactory.createDefaultLabel("Signature:"));
        topSection.add(signatureNameLabel);
        if (editorMode.equals(EditorMode.SIGNATURE)) {
            topSection.add(editNameButton);
        } else {
            topSection.add(buildRefreshButton());
        }
        return topSection;
    }

    private SBButton buildRefreshButton() {
        ImagePath refreshIcon = ImagePath.themed("/refresh.svg");
        SBButton refreshButton = SBButtonBuilder.createIconButton(refreshIcon, "Refresh signature").build();
        // Maps the current data model into a throwaway match config and looks up the first
        // signature the verifier accepts. Only the label and updatedSignatureName change; the data
        // model keeps its signature name until Save consumes the pending value.
        refreshButton.addActionListener(e -> {
            ConditionalMatchModelConfig tempMatch = ConditionalMatchModelConfig.Factory.newInstance();
            conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(dataModel, tempMatch);
            Optional<String> findSignature = findMatchingSignature(tempMatch);
            findSignature.ifPresentOrElse(this::setUpdatedSignatureName, () -> setUpdatedSignatureName(""));
            // When no signature matches, the label is set to null and appears empty.
            signatureNameLabel.setText(findSignature.orElse(null));
        });
        return refreshButton;
    }

    private void setUpdatedSignatureName(String name) {
        updatedSignatureName = name;
    }

    /**
     * Builds one tree panel per condition area over the data model's trees, so edits in a panel
     * change the data model directly. The path panel is always created, and later refreshed, even
     * when its tab is not added in signature mode.
     */
    private JPanel buildMainSection() {
        JPanel mainSection = new SBPanel();
        mainSection.setLayout(new BoxLayout(mainSection, BoxLayout.Y_AXIS));
        SBTabbedPane tabbedPane = new SBTabbedPane();
        tabbedPane.setBorder(MAIN_SECTION_PADDING);
        tabbedPane.setPreferredSize(new java.awt.Dimension(TABBED_PANE_WIDTH, TABBED_PANE_HEIGHT));
        this.bodyMatchingPanel = new ConditionalMatchingPanel(
                dataModel.getBodyMatchingTree(), true, this.editorMode == EditorMode.SIGNATURE, ConditionArea.BODY);
        this.headersMatchingPanel = new ConditionalMatchingPanel(
                dataModel.getHeadersMatchingTree(), false, this.editorMode == EditorMode.SIGNATURE, ConditionArea.HEADERS);
        this.queryMatchingPanel = new ConditionalMatchingPanel(
                dataModel.getQueryMatchingTree(), false, this.editorMode == EditorMode.SIGNATURE, ConditionArea.QUERY_PARAMETERS);
        this.pathMatchingPanel = new ConditionalMatchingPanel(
                dataModel.getPathMatchingTree(), false, this.editorMode == EditorMode.SIGNATURE, ConditionArea.PATH_VARIABLES);
        // Each listener re-checks duplicates in its own tree and then revalidates the whole
        // dialog.
        this.bodyMatchingPanel.addListener(new ConditionalMatchingTreeModelListener(dataModel.getBodyMatchingTree()));
        this.headersMatchingPanel.addListener(new ConditionalMatchingTreeModelListener(dataModel.getHeadersMatchingTree()));
        this.queryMatchingPanel.addListener(new ConditionalMatchingTreeModelListener(dataModel.getQueryMatchingTree()));
        this.pathMatchingPanel.addListener(new ConditionalMatchingTreeModelListener(dataModel.getPathMatchingTree()));
        tabbedPane.addTab(ConditionArea.BODY.getDisplayedName(), bodyMatchingPanel);
        tabbedPane.addTab(ConditionArea.HEADERS.getDisplayedName(), headersMatchingPanel);
        tabbedPane.addTab(ConditionArea.QUERY_PARAMETERS.getDisplayedName(), queryMatchingPanel);
        if (this.editorMode == EditorMode.CONDITIONAL_MATCH) {
            tabbedPane.addTab(ConditionArea.PATH_VARIABLES.getDisplayedName(), pathMatchingPanel);
        }
        JPanel addItemPanel = new SBPanel(DEFAULT_HORIZONTAL_LAYOUT);
        SBButton addItemButton = SBButtonBuilder.createSecondaryButton()
                .setIcon(ADD_ITEM_ICON)
                .setText("Add parameter")
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Adds the parameter to whichever tab is visible. Every tab component is a
                        // ConditionalMatchingPanel, so the cast holds.
                        ConditionalMatchingPanel selectedPanel = (ConditionalMatchingPanel) tabbedPane.getSelectedComponent();
                        selectedPanel.addParameter();
                    }
                })
                .setCursor(Cursor.HAND_CURSOR)
                .build();
        addItemPanel.add(addItemButton);

        JPanel checkBoxPanel = new SBPanel(DEFAULT_HORIZONTAL_LAYOUT);
        // Created in both modes because the conditional-match save reads it, but it is shown only
        // in conditional-match mode.
        verifyHeaderCheckBox = ButtonFactory.createCheckBox("Verify header values");
        checkBoxPanel.add(verifyHeaderCheckBox);
        verifyHeaderCheckBox.setSelected(dataModel.isVerifyHeader());

        JPanel warningsPanel = new SBPanel(DEFAULT_HORIZONTAL_LAYOUT);
        this.warningLabel = new SBLabel();
        this.warningLabel.setForeground(Color.RED);
        // Hidden until updateDialogValidationState finds duplicate names in the body or headers
        // tree.
        this.warningLabel.setText("%s should not contain duplicate parameter names!".formatted(this.editorMode));
        this.warningLabel.setVisible(false);
        warningsPanel.add(warningLabel);

        JPanel buttonsPanel = new SBPanel(DEFAULT_HORIZONTAL_LAYOUT);
        if (editorMode == EditorMode.CONDITIONAL_MATCH) {
            saveAsButton = buildSaveAsSignatureButton();
            buttonsPanel.add(saveAsButton);
            buttonsPanel.add(buildLoadFromSignatureButton());
            buttonsPanel.add(buildLoadFromAPIsButton());
        }
        mainSection.add(tabbedPane);
        mainSection.add(addItemPanel);
        if(editorMode == EditorMode.CONDITIONAL_MATCH){
            mainSection.add(checkBoxPanel);
        }
        mainSection.add(warningsPanel);
        mainSection.add(buttonsPanel);
        return mainSection;
    }

    /**
     * The tooltip warns that saving a match as a signature maps every condition to an Exists
     * condition.
     */
    private SBButton buildSaveAsSignatureButton() {
        SBButton saveAsSignatureButton = buildSaveSignatureButton("Save as signature");
        saveAsSignatureButton.setToolTipText(SAVE_AS_SIGNATURE_WARNING_MESSAGE);
        return saveAsSignatureButton;
    }

    /**
     * In signature mode the same save-signature flow sits behind a plain Save label.
     */
    private SBButton buildSaveAsNewSignatureButton() {
        return buildSaveSignatureButton("Save");
    }

    private SBButton buildSaveSignatureButton(String label) {
        SBButton saveAsSignatureButton = SBButtonBuilder.createPrimaryButton()
                .setText(label)
                .build();
        // The data model is first mapped into a throwaway signature for the duplicate lookup. The
        // renames from oldSignatureName run before the lookup, so they stay applied whatever the
        // lookup finds. The default response is written to the edited signature before the outcome
        // is decided.
        saveAsSignatureButton.addActionListener(e -> {
            ConditionalMatchSignatureModelConfig tempSignature = ConditionalMatchSignatureModelConfig.Factory.newInstance();
            conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel, tempSignature);
            updateMatchigSignatureNames();
            updateMatches();
            Optional<String> matchingSignatureName = findMatchingSignature(tempSignature);
            if (selectedSignature != null) {
                selectedSignature.setDefaultResponse(responseType == ConditionalMatchingResponseSelector.ResponseType.NAMED ? responseNameLabel.getText() : null);
            }
            // When no other signature has the same parameters, a unique name is asked for and a
            // new signature is added to the action's config and filled from the data model. Only
            // signature mode then closes the dialog; a conditional match stays open with the new
            // signature shown in its label.
            if (matchingSignatureName.isEmpty() ) {
                PickUniqueNameDialog uniqueNamePicker = buildSignatureNamePicker("");
                uniqueNamePicker.setUseSaveAsNewButton(true);
                uniqueNamePicker.setVisible(true);
                if (uniqueNamePicker.isApproved()) {
                    String newSignatureName = uniqueNamePicker.getSelectedName();
                    ConditionalMatchSignatureModelConfig newSignature = restMockActionModel.addNewSignature();
                    dataModel.setSignatureName(newSignatureName);
                    dataModel.setResponseName(responseType == ConditionalMatchingResponseSelector.ResponseType.NAMED ? responseNameLabel.getText() : null);
                    conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel, newSignature);
                    signatureNameLabel.setText(newSignatureName);
                    if (this.editorMode == EditorMode.SIGNATURE) {
                        dialogApproved();
                    }
                }
            } else if (this.editorMode == EditorMode.SIGNATURE && isTheSameSignature(matchingSignatureName.get())) {
                dialogApproved();
            }
            else {
                UISupport.showErrorMessage(SIGNATURE_ALREADY_EXISTS_ERROR_MESSAGE + matchingSignatureName.get());
            }
        });
        return saveAsSignatureButton;
    }

    /**
     * Points every conditional match that still names the old signature at the data model's
     * current signature name.
     */
    private void updateMatches() {
        restMockActionModel.getConditionalMatchList().stream()
                .filter(this::isSignatureAssignedToConditionalMatch)
                .forEach(match -> match.setSignatureName(dataModel.getSignatureName()));
    }

    /**
     * A null signature name never matches, so with no old name nothing is renamed.
     */
    private boolean isSignatureAssignedToConditionalMatch(ConditionalMatchModelConfig model) {
        if(Objects.nonNull(model.getSignatureName()) && model.getSignatureName().equals(oldSignatureName)) {
            return true;
        }
        return false;
    }

    /**
     * Renames the signature entries whose name equals the old name to the data model's current
     * signature name.
     */
    private void updateMatchigSignatureNames() {
        restMockActionModel.getSignatureList().stream()
                .filter(signature -> signature.getName().equals(oldSignatureName))
                .forEach(signature -> signature.setName(dataModel.getSignatureName()));
    }

    private SBButton buildLoadFromSignatureButton() {
        SBButton loadFromSignatureButton = SBButtonBuilder.createSecondaryButton()
                .setText("Load from signature")
                .build();
        // Copies the chosen signature into the current data model with SIGNATURE_TO_MATCH_MODEL.
        // All four panels are refreshed so that the trees show the replaced content.
        loadFromSignatureButton.addActionListener(e -> {
            ConditionalMatchingSignatureSelector editor =
                    new ConditionalMatchingSignatureSelector(restMockActionModel.getSignatureList());
            editor.setVisible(true);
            ConditionalMatchSignatureModelConfig loadedSignature = editor.getSelectedSignature();
            if (loadedSignature != null) {
                conditionalMatchingSignatureModelMapper
                        .mapFromConditionalMatchSignatureModelConfig(loadedSignature, dataModel,
                                ConditionalMatchingSignatureModelMapper.MappingMode.SIGNATURE_TO_MATCH_MODEL);
                signatureNameLabel.setText(loadedSignature.getName());
                bodyMatchingPanel.refresh();
                headersMatchingPanel.refresh();
                queryMatchingPanel.refresh();
                pathMatchingPanel.refresh();
            }
        });
        return loadFromSignatureButton;
    }

    private SBButton buildLoadFromAPIsButton() {
        SBButton loadFromAPIsButton = SBButtonBuilder.createSecondaryButton()
                .setText("Load from APIs")
                .build();
        // Builds a match config from the chosen API request and maps it over the data model. The
        // current match name is saved first and restored afterwards, because the mapping replaces
        // it. The signature name becomes the first matching signature, or null if none matches.
        loadFromAPIsButton.addActionListener(e->{
            AddRequestFromApiDialog dialog = new AddRequestFromApiDialog(restMockAction.getMockService().getProject(), buildConditionalMatchNames(), true);
            dialog.setVisible(true);
            RestRequest selectedRequest = dialog.getSelectedRequest();
            if (selectedRequest != null) {
                String conditionalMatchName = dataModel.getConditionalMatchName();
                ConditionalMatchModelConfig config = conditionalMatchJsonModelMapper.mapFromRestRequestToConfig(selectedRequest);
                conditionalMatchingModelMapper.mapToConditionalMatchingEditorDialogModelFromConfig(dataModel, config);
                dataModel.setConditionalMatchName(conditionalMatchName);
                dataModel.setSignatureName(findMatchingSignature(config).orElse(null));
                signatureNameLabel.setText(dataModel.getSignatureName());
                bodyMatchingPanel.refresh();
                headersMatchingPanel.refresh();
                queryMatchingPanel.refresh();
                pathMatchingPanel.refresh();
            }
        });
        return loadFromAPIsButton;
    }

    /**
     * Scans the action's signatures in list order and returns the name of the first one the
     * verifier accepts for the given match. It returns empty when the list is empty or nothing
     * matches.
     */
    private Optional<String> findMatchingSignature(ConditionalMatchModelConfig conditionalMatch) {
        return restMockActionModel.getSignatureList().stream()
                .filter(signature -> signatureVerifier.matches(conditionalMatch, signature))
                .map(ConditionalMatchSignatureModelConfig::getName)
                .findFirst();
    }

    /**
     * When no other signature has the same parameters, the data model is written into the selected
     * signature and the edit succeeds. When the first match is the selected signature by name, it
     * succeeds without writing. Any other match shows an error and fails, so the dialog stays
     * open.
     */
    private boolean isSignatureSuccessfullyEdited() {
        ConditionalMatchSignatureModelConfig tempSignature = ConditionalMatchSignatureModelConfig.Factory.newInstance();
        conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel, tempSignature);
        Optional<String> matchingSignatureName = findMatchingSignature(tempSignature);
        if (matchingSignatureName.isEmpty()) {
            conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel, selectedSignature);
            return true;
        }
        if (!isTheSameSignature(matchingSignatureName.get())) {
            UISupport.showErrorMessage(SIGNATURE_ALREADY_EXISTS_ERROR_MESSAGE + matchingSignatureName.get());
            return false;
        }
        return true;
    }

    /**
     * Reads selectedSignature, so this is only valid in signature mode. A null name on the edited
     * signature never counts as the same.
     */
    private boolean isTheSameSignature(String signatureName) {
        if(selectedSignature.getName() != null && selectedSignature.getName().equals(signatureName)) {
            return true;
        }
        return false;
    }

    /**
     * Skips the entry equal to the checked signature, so a signature is not reported as its own
     * duplicate, and skips signatures without a name. The result is the first remaining signature
     * the verifier accepts.
     */
    private Optional<String> findMatchingSignature(ConditionalMatchSignatureModelConfig checkedSignature) {
        return restMockActionModel.getSignatureList().stream()
                .filter(signature -> !signature.equals(checkedSignature))
                .filter(signature -> signatureVerifier.matches(checkedSignature, signature))
                .map(ConditionalMatchSignatureModelConfig::getName)
                .filter(Objects::nonNull)
                .findFirst();
    }

    private SBButton buildSaveButton() {
        SBButton saveButton = SBButtonBuilder.createPrimaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Applies a pending Refresh result once and then clears it. An empty
                        // string turns into a null signature name on the match.
                        if (updatedSignatureName != null) {
                            dataModel.setSignatureName(updatedSignatureName.equals("") ? null : updatedSignatureName);
                            updatedSignatureName = null;
                        }
                        // In signature mode the possibly edited name is copied onto the config
                        // before validation. This lets the duplicate check and isTheSameSignature
                        // compare against the new name.
                        if(selectedSignature != null){
                            selectedSignature.setName(dataModel.getSignatureName());
                        }
                        // The dialog closes only when the mode-specific save reports success.
                        if (successfullySaved()) {
                            dialogApproved();
                        }
                    }
                })
                .setText("Save")
                .build();
        return saveButton;
    }

    private boolean successfullySaved() {
        if (EditorMode.SIGNATURE.equals(editorMode)) {
            return signatureSuccessfullySaved();
        }
        return conditionalMatchSuccessfullySaved();
    }

    /**
     * The label text replaces the data model's response name only when it is non-empty. The whole
     * data model then overwrites the selected match. The verify-header flag is set afterwards, so
     * the checkbox wins over whatever the mapper wrote. This path always reports success.
     */
    private boolean conditionalMatchSuccessfullySaved() {
        String responseName = responseNameLabel.getText();
        if (responseName != null && !responseName.isEmpty()) {
            dataModel.setResponseName(responseName);
        }
        conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(dataModel, selectedConditionalMatch);
        selectedConditionalMatch.setVerifyHeader(verifyHeaderCheckBox.isSelected());
        return true;
    }

    /**
     * With a DEFAULT response the name is null, so the stored response name is left unchanged. A
     * signature with no body items, or one not referenced by any match, goes through the duplicate
     * check and write-back. A referenced signature with body items returns true here without the
     * data model being mapped back.
     */
    private boolean signatureSuccessfullySaved() {
        String responseName = responseType == ConditionalMatchingResponseSelector.ResponseType.NAMED ? responseNameLabel.getText() : null;
        if (!StringUtils.isNullOrEmpty(responseName)) {
            dataModel.setResponseName(responseName);
            selectedSignature.setDefaultResponse(responseName);
        }
        if (signatureHasNoParameters(selectedSignature) || !isAssignedToConditionalMatch(selectedSignature.getName())) {
            return isSignatureSuccessfullyEdited();
        }
        else{
            return true;
        }
    }

    /**
     * True when the body item array is empty, for example a signature with only header or query
     * conditions.
     */
    private boolean signatureHasNoParameters(ConditionalMatchSignatureModelConfig signatureModelConfig) {
        if(signatureModelConfig.sizeOfBodyItemArray() == 0 && selectedSignature.sizeOfBodyItemArray() == 0) {
            return true;
        }
        return false;
    }

    /**
     * The taken names passed to the picker include the signature options, so a new signature
     * cannot be named like one of them.
     */
    private PickUniqueNameDialog buildSignatureNamePicker(String selectedName) {
        PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog(
                SAVE_SIGNATURE_DIALOG_TITLE, buildSignatureNames(), selectedName);
        uniqueNamePicker.setMessage(SAVE_SIGNATURE_DIALOG_MESSAGE);
        uniqueNamePicker.setErrorMessage(SAVE_SIGNATURE_DIALOG_ERROR_MESSAGE);
        return uniqueNamePicker;
    }

    /**
     * Includes the current match's own name, and every name comes from the action's config as it
     * stands.
     */
    private List<String> buildConditionalMatchNames() {
        return restMockActionModel.getConditionalMatchList().stream()
                .map(ConditionalMatchModelConfig::getName)
                .toList();
    }

    /**
     * Copied into an ArrayList because Stream.toList returns an unmodifiable list and the two
     * option names still have to be added.
     */
    private List<String> buildSignatureNames() {
        List<String> usedSignatureNames = new ArrayList<>(restMockActionModel.getSignatureList()
                .stream()
                .map(this::getName)
                .toList());
        usedSignatureNames.add(SignatureOption.ALL.getName());
        usedSignatureNames.add(SignatureOption.NO_SIGNATURE.getName());
        return usedSignatureNames;
    }

    private String getName(ConditionalMatchSignatureModelConfig signature) {
        return Objects.nonNull(signature.getName()) ? signature.getName() : NO_SIGNATURE;
    }

    private SBButton buildCancelButton() {
        SBButton cancelButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Closes without mapping the data model back. Changes already made
                        // directly to configs, such as the virtual-response flag set by the
                        // response selector, are not undone.
                        dialogCancelled();
                    }
                })
                .setText("Cancel")
                .build();
        return cancelButton;
    }

    /**
     * The local variable shadows the field, so the field keeps the name from when the dialog
     * opened for the renames at save time. Only the data model and label change here; the config
     * gets the name on save.
     */
    private void editSignatureName() {
        String oldSignatureName = dataModel.getSignatureName();
        PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog(
                EDIT_SIGNATURE_NAME_DIALOG_TITLE, buildSignatureNames(), oldSignatureName);
        uniqueNamePicker.setMessage(EDIT_SIGNATURE_NAME_DIALOG_MESSAGE);
        uniqueNamePicker.setErrorMessage(EDIT_SIGNATURE_NAME_DIALOG_ERROR_MESSAGE);
        uniqueNamePicker.setVisible(true);
        if (uniqueNamePicker.isApproved()) {
            String newSignatureName = uniqueNamePicker.getSelectedName();
            dataModel.setSignatureName(newSignatureName);
            signatureNameLabel.setText(newSignatureName);
        }
    }

    /**
     * Matches without a signature name are skipped. A null argument never matches, because
     * equals(null) is false.
     */
    private boolean isAssignedToConditionalMatch(String selectedSignatureName) {
        return restMockActionModel.getConditionalMatchList().stream()
                .filter(match -> Objects.nonNull(match.getSignatureName()))
                .anyMatch(match -> match.getSignatureName().equals(selectedSignatureName));
    }

    /**
     * Only the data model and label change; the new name reaches the config when Save maps the
     * data model.
     */
    private void editConditionalMatchName() {
        PickUniqueNameDialog uniqueNamePicker = new PickUniqueNameDialog(
                EDIT_CONDITIONAL_MATCH_NAME_DIALOG_TITLE, buildConditionalMatchNames(), dataModel.getConditionalMatchName());
        uniqueNamePicker.setMessage(EDIT_CONDITIONAL_MATCH_NAME_DIALOG_MESSAGE);
        uniqueNamePicker.setErrorMessage(EDIT_CONDITIONAL_MATCH_NAME_DIALOG_ERROR_MESSAGE);
        uniqueNamePicker.setVisible(true);
        if (uniqueNamePicker.isApproved()) {
            String newConditionalMatchName = uniqueNamePicker.getSelectedName();
            dataModel.setConditionalMatchName(newConditionalMatchName);
            conditionalMatchNameLabel.setText(newConditionalMatchName);
        }
    }

    /**
     * Sends every kind of tree change, whether edit, insert, remove or restructure, to the same
     * recheck: the watched tree first marks its own duplicates, then the whole dialog revalidates.
     */
    private class ConditionalMatchingTreeModelListener implements TreeModelListener {
        private final ConditionalMatchingTreeModel model;

        public ConditionalMatchingTreeModelListener(ConditionalMatchingTreeModel model) {
            this.model = model;
        }

        @Override
        public void treeNodesChanged(TreeModelEvent e) {
            updateDialogState();
        }

        @Override
        public void treeNodesInserted(TreeModelEvent e) {
            updateDialogState();
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent e) {
            updateDialogState();
        }

        @Override
        public void treeStructureChanged(TreeModelEvent e) {
            updateDialogState();
        }

        private void updateDialogState() {
            model.evaluateForDuplicates();
            updateDialogValidationState();
        }

    }

    /**
     * Only body and header duplicates count; duplicates in the query or path trees neither disable
     * saving nor show the warning. Save also needs valid operators, while Save as signature needs
     * only the absence of duplicates.
     */
    private void updateDialogValidationState() {
        boolean bodyContainsDuplicates = dataModel.getBodyMatchingTree().containsDuplicates();
        boolean headersContainDuplicates = dataModel.getHeadersMatchingTree().containsDuplicates();
        boolean areOperatorsValid = areOperatorsValid();
        saveButton.setEnabled(!bodyContainsDuplicates && !headersContainDuplicates && areOperatorsValid);
        warningLabel.setVisible(bodyContainsDuplicates || headersContainDuplicates);
        // saveAsButton exists only in conditional-match mode.
        if (saveAsButton != null) {
            saveAsButton.setEnabled(!bodyContainsDuplicates && !headersContainDuplicates);
        }
    }

    /**
     * The operator verifier checks the data model itself. In conditional-match mode the data model
     * is also mapped to a throwaway config first, and any exception from that mapping counts as
     * invalid and disables Save.
     */
    private boolean areOperatorsValid() {
        if (editorMode == EditorMode.SIGNATURE) {
            ConditionalMatchSignatureModelConfig temporarySignature = ConditionalMatchSignatureModelConfig.Factory.newInstance();
            conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(dataModel, temporarySignature);
            return operatorVerifier.verify(dataModel);

        } else {
            ConditionalMatchModelConfig temporaryConditionalMatch = ConditionalMatchModelConfig.Factory.newInstance();
            try {
                conditionalMatchingModelMapper.mapToConditionalMatchModelConfig(dataModel, temporaryConditionalMatch);
            } catch (Exception e) {
                return false;
            }
            return operatorVerifier.verify(dataModel);
        }
    }

    /**
     * Mirrors getResponseName: the virtual default response gets the accent colour, and any other
     * name gets the theme's plain text colour.
     */
    private Color getResponseFontColor() {
        if (editorMode == EditorMode.SIGNATURE && selectedSignature.getVirtualActionResponse()) {
            return GlobalColors.AZOV_SEA;
        }
        return ThemeUtils.isLightTheme() ? Color.BLACK : Color.WHITE;
    }
}
