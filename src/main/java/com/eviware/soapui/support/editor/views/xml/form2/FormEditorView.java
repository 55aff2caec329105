/*
 * Shows an XML request document as an editable form built from a FormEditorModel, with an optional
 * outline of the request body under the form and a hidden list of validation errors in a split
 * pane below both. The constructor builds the toolbar, error list and split pane once.
 * refreshEditor rebuilds the form component from the model on activation, model changes, document
 * updates and view-type changes. Edits to form particles come back through particleChanged into
 * saveDocument, which writes the model's XML into the document; the saving and saveDisabled flags
 * keep a save or a rebuild from starting another save. validate collects errors from the form
 * component and, for JSON requests whose Swagger body parameter has a schema, from schema checks
 * of the raw body.
 */
package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.impl.rest.json.JsonServiceUtils;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.components.AbstractContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.SequenceEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModelListener;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.rest.JsonParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.support.RequestBodyComponentValidatorError;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorFactory;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.splitpane.ReadyApiSplitPane;
import com.eviware.soapui.support.walkthrough.FeatureSlide;
import com.eviware.soapui.support.walkthrough.GuidedComponent;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.eviware.soapui.ui.StaticTextCallToActionPanel;
import com.fasterxml.jackson.databind.JsonNode;
import com.networknt.schema.ValidationMessage;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.BasicXmlUtils;

import io.swagger.models.parameters.BodyParameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.XML;

public class FormEditorView extends AbstractXmlEditorView<XmlDocument> implements FormEditorModelListener, GuidedComponent {
    /**
     * Settings key for the chosen view type; the stored value is the ViewType label from toString,
     * read back through ViewType.forString.
     */
    public static final String FORMEDITORVIEWTYPE_SETTING = FormEditorView.class.getName() + "@ViewType";
    private static final String ALL_LABEL = "All";
    private static final String ONLY_FIRST_NODES_LABEL = "Only the first nodes";
    private static final String DATA_LABEL = "Data";
    private static final String MANDATORY_LABEL = "Mandatory";
    private static final String MANDATORY_AND_DATA_LABEL = "Mandatory and Data";
    private static final String EMPTY_FORM_TITLE = "View request parameters in a form";
    private static final String EMPTY_FORM_MESSAGE = "Use the Projects tool to add request parameters";
    private static final String INVALID_JSON_SCHEMA_MESSAGE = "The request body cannot be validated by using a JSON schema.";
    private static final Logger logger = LogManager.getLogger(FormEditorView.class);
    /**
     * Set only while the current build includes the request body pane; buildEditorView resets it
     * to null otherwise, and the call-to-action check and deactivate both test it.
     */
    private XmlOutlineEditorView xmlOutlineView;
    private FormEditorModel formEditorModel;
    private JPanel editorPanel;
    private JPanel mainPanel;
    private FormEditorComponent formEditorComponent;
    private DefaultListModel<ComponentValidationError> validationErrorsModel;
    private CommonJScrollPane validationErrorsScrollPane;
    private JSplitPane splitPane;
    private JComboBox<ViewType> viewTypeComboBox;
    private CommonJScrollPane formScrollPane;
    /**
     * When true, saves started by particle changes validate first and are skipped if validation
     * fails.
     */
    private boolean autoValidate;
    /**
     * Reentrancy guard for particleChanged, true only while its saveDocument call runs.
     */
    private boolean saving;
    /**
     * Must be set through setRequestDocument before a rebuild for the request body pane to appear;
     * while null, no body pane is built and body validation is skipped.
     */
    private AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument requestDocument;
    private CallToActionPanelHelper callToActionHelper;
    /**
     * True while refreshEditor builds a new form component, so particle events fired during the
     * build do not write to the document.
     */
    private boolean saveDisabled;
    private EditorComponentFactory editorComponentFactory;

    public FormEditorView(FormEditorModel model, XmlEditor<XmlDocument> editor) {
        super("Form", editor, "Form");

        formEditorModel = model;
        formEditorModel.addFormEditorModelListener(this);
        if (formEditorModel.getModelItem() != null) {
            formEditorModel.getModelItem().addPropertyChangeListener(this);
        }
        mainPanel = new SBPanel(new BorderLayout());
        mainPanel.setOpaque(true);
        mainPanel.add(createToolbar(), BorderLayout.NORTH);

        validationErrorsModel = new DefaultListModel<>();
        JList validationErrorList = new JList<>(validationErrorsModel);
        validationErrorList.addMouseListener(new ValidationListMouseAdapter(validationErrorList));
        validationErrorsScrollPane = new CommonJScrollPane(validationErrorList);
        // Stays hidden until validate finds at least one error.
        validationErrorsScrollPane.setVisible(false);

        splitPane = new ReadyApiSplitPane(SwingConstants.HORIZONTAL);
        splitPane.setOneTouchExpandable(false);
        // With rebuild true the form component is built only if the view is already active;
        // otherwise the scroll pane stays empty until activate calls refreshEditor(false).
        splitPane.setTopComponent(refreshEditor(true));
        splitPane.setBottomComponent(validationErrorsScrollPane);
        // Initial divider at 300 pixels; validate and clearErrors later move it by proportion
        // instead.
        splitPane.setDividerLocation(300);
        splitPane.setBorder(null);

        mainPanel.add(splitPane, BorderLayout.CENTER);

        StaticTextCallToActionPanel ctaPanel = new StaticTextCallToActionPanel(EMPTY_FORM_TITLE, EMPTY_FORM_MESSAGE);
        ctaPanel.setBorder(BorderFactory.createEmptyBorder());
        // Created last, so the updateCallToActionVisibility call made from refreshEditor during
        // construction sees a null helper and returns without effect.
        callToActionHelper = new CallToActionPanelHelper(ctaPanel, mainPanel);
    }

    /**
     * Counts the parameters of an HTTP request, or else the child particles of a top-level
     * sequence component. Any other case returns 0, including a single-content component and an
     * HTTP request whose params holder is null, because the HTTP branch wins whenever the model
     * item is an HTTP request.
     */
    private int countFormItems() {
        int formItemCount = 0;

        ModelItem modelItem = formEditorModel.getModelItem();
        if (modelItem instanceof HttpRequestInterface<?>) {
            RestParamsPropertyHolder params = ((HttpRequestInterface<?>) modelItem).getParams();
            if (params != null) {
                formItemCount = params.getPropertyCount();
            }
        } else if (formEditorComponent instanceof SequenceEditorComponent) {
            SequenceEditorParticle particle = ((SequenceEditorComponent) formEditorComponent).getParticle();
            if (particle != null) {
                FormEditorParticle[] formItems = particle.getParticles();
                if (formItems != null) {
                    formItemCount = formItems.length;
                }
            }

        }
        return formItemCount;
    }

    /**
     * Passes true to showContentPanel when the form has any items. With no items it passes true if
     * there is no outline view, and otherwise passes true only when the outline's document has
     * non-blank raw content. For example, no parameters plus a body pane holding an empty body
     * gives false, while no parameters and no body pane gives true.
     */
    private void updateCallToActionVisibility() {
        if (callToActionHelper != null) {
            boolean showCtaPanel = countFormItems() > 0;

            if (!showCtaPanel) {
                if (xmlOutlineView != null) {
                    XmlDocument doc = xmlOutlineView.getDocument();
                    if (doc != null) {
                        String documentContentString = doc.getDocumentContent(EditorDocument.Format.RAW).getContentAsString();
                        showCtaPanel = StringUtils.isNotBlank(documentContentString);
                    }
                } else {
                    showCtaPanel = true;
                }
            }

            callToActionHelper.showContentPanel(showCtaPanel);
        }
    }

    /**
     * Layout from left to right: the validate button, a separator, each toolbar action the model
     * supplies, then glue that pushes the view-type label and combo box to the right edge.
     */
    private JComponent createToolbar() {
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.addFixed(UISupport.createToolbarButton(new ValidateFormEditorAction()));
        toolbar.addSeparator();
        ActionList toolbarActions = formEditorModel.getToolbarActions();
        for (int c = 0; c < toolbarActions.getActionCount(); c++) {
            toolbar.addFixed(UISupport.createToolbarButton(toolbarActions.getActionAt(c)));
        }


        toolbar.addGlue();
        SBLabel comboboxLabel = SBLabelFactory.createDefaultLabelNoUppercase("View Type:").build();
        comboboxLabel.setPreferredSize(new Dimension(70, comboboxLabel.getPreferredSize().height));
        toolbar.addFixed(comboboxLabel);
        toolbar.addRelatedGap();

        // The saved setting picks the first selection, defaulting to ALL; forString maps any
        // unrecognised stored label to ALL as well.
        viewTypeComboBox = SBComboBoxFactory.small().items(new ViewType[]{ViewType.ALL, ViewType.ONLY_FIRST_NODE, ViewType.MANDATORY, ViewType.DATA, ViewType.MANDATORY_AND_DATA})
                .accessibleName("View Type")
                .selectedItem(ViewType.forString(formEditorModel.getSettings().getString(FORMEDITORVIEWTYPE_SETTING, ViewType.ALL.toString())))
                .itemListener(this::onViewTypeChanged)
                .build();

        viewTypeComboBox.setToolTipText("Select which input fields to show");
        viewTypeComboBox.setPreferredSize(new Dimension(180, viewTypeComboBox.getPreferredSize().height));
        toolbar.addFixed(viewTypeComboBox);
        return toolbar;
    }

    /**
     * Saves the new selection, storing ALL's label when nothing is selected, then rebuilds the
     * form. Picking ONLY_FIRST_NODE only stores the setting and leaves the current form as it is;
     * the match is on labels, ignoring case.
     */
    private void onViewTypeChanged(ItemEvent itemEvent) {
        ViewType viewType = (ViewType) ((SBComboBox) itemEvent.getSource()).getSelectedItem();
        formEditorModel.getSettings().setString(FORMEDITORVIEWTYPE_SETTING,
                viewType == null ? ViewType.ALL.toString() : viewType.toString());
        if (viewType == null || !StringUtils.equalsIgnoreCase(viewType.toString(), ViewType.ONLY_FIRST_NODE.toString())) {
            refreshEditor(true);
        }
    }

    @Override
    public boolean activate(EditorLocation<XmlDocument> editorLocation) {
        // rebuild=false forces the form to be built whether or not the view is active yet, before
        // super.activate runs.
        refreshEditor(false);
        return super.activate(editorLocation);
    }

    public void rebuildEditor() {
        refreshEditor(false);
    }

    /**
     * The first call creates the panel and scroll pane, and later calls empty the panel and add
     * the same scroll pane back. When rebuild is true and the view is inactive, the scroll pane
     * keeps showing whatever form it held before. The same panel object is returned each time;
     * only the constructor uses the return value.
     */
    private JComponent refreshEditor(boolean rebuild) {
        if (editorPanel == null) {
            editorPanel = new SBPanel(new BorderLayout());
            formScrollPane = new CommonJScrollPane();
            formScrollPane.getViewport().setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
            formScrollPane.getVerticalScrollBar().setUnitIncrement(20);
            formScrollPane.getViewport().setOpaque(true);
            formScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            formScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            UISupport.addPreviewCorner(formScrollPane, false);
            editorPanel.setBorder(BorderFactory.createEmptyBorder());
        } else {
            editorPanel.removeAll();
        }

        if (!rebuild || isActive()) {
            UISupport.setHourglassCursor();

            try {
                // Saves stay off while the new component is built; the finally block turns them
                // back on and resets the cursor even if building throws.
                disableSave();
                formEditorComponent = getEditorComponentFactory().buildEditorComponent(formEditorModel);
                formEditorComponent.setFormEditorView(FormEditorView.this);

                Component editorView = buildEditorView();
                formScrollPane.getViewport().setView(editorView);
            } finally {
                enableSave();
                UISupport.resetCursor();
            }
        }

        editorPanel.add(formScrollPane, BorderLayout.CENTER);

        editorPanel.revalidate();

        updateCallToActionVisibility();

        return editorPanel;
    }

    /**
     * Returns null when no document is set, and otherwise the document's XML-format content.
     */
    private String getXmlContent() {
        if (getDocument() == null) {
            return null;
        }

        return getDocument().getDocumentContent(EditorDocument.Format.XML).getContentAsString();
    }

    /**
     * Puts the form above an outline of the request body only when a request document is set and
     * its request has a body. Otherwise the form panel is returned alone and the stale outline
     * reference is cleared.
     */
    private Component buildEditorView() {
        JPanel editorPanel = buildFormPanel();

        if (hasRequestBody2()) {
            return createRequestBodySplitPane(editorPanel);
        } else {
            xmlOutlineView = null;
            return editorPanel;
        }
    }

    public void setViewTypeValue(ViewType value) {
        viewTypeComboBox.setSelectedItem(value);
    }

    private JPanel buildFormPanel() {
        JComponent formComponent;
        // show as aligned form only if a single item
        if (formEditorComponent instanceof SingleContentEditorComponent) {
            SingleContentEditorComponent singleEditor = (SingleContentEditorComponent) formEditorComponent;

            SimpleForm form = singleEditor.startForm();
            singleEditor.addEditorToForm(form, singleEditor, false);
            formComponent = form.getPanel();
        } else {
            formComponent = formEditorComponent.getComponent();
        }

        // The padding is 8 pixels above and 20 below; the cast relies on wrapInEmptyPanel
        // returning a JPanel.
        return (JPanel) UISupport.wrapInEmptyPanel(formComponent, BorderFactory.createEmptyBorder(8, 0, 20, 0));
    }

    /**
     * A new outline view is created on every rebuild and bound to the current request document,
     * then titled and placed in the lower half of a vertical split.
     */
    private Component createRequestBodySplitPane(JPanel formPanel) {
        xmlOutlineView = createOutlineEditorView();
        xmlOutlineView.setDocument(requestDocument);
        JComponent outlineOutlineComponent = xmlOutlineView.getComponent();

        JPanel requestBodyPanel = new SBPanel(new BorderLayout());

        SBLabel requestBodyTitle = SBLabelFactory.createBoldLabel("Request body:").build();
        requestBodyTitle.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
        requestBodyPanel.add(requestBodyTitle, BorderLayout.NORTH);

        requestBodyPanel.add(outlineOutlineComponent, BorderLayout.CENTER);

        JSplitPane requestBodySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, formPanel, requestBodyPanel);

        // Deferred so the divider is placed after layout, giving the form exactly its preferred
        // height; for a form preferring 240 pixels the divider sits at 240 and the outline gets
        // the rest.
        SwingUtilities.invokeLater(() -> requestBodySplitPane.setDividerLocation(formPanel.getPreferredSize().height));
        return requestBodySplitPane;
    }

    private XmlOutlineEditorView createOutlineEditorView() {
        XmlOutlineEditorView outlineEditorView = (XmlOutlineEditorView) new XmlOutlineEditorFactory()
                .createRequestEditorView(getEditor(), requestDocument.getRequest());
        // The returned component is discarded; the call only makes sure it exists before
        // activate(null) runs.
        outlineEditorView.getComponent();
        outlineEditorView.activate(null);
        return outlineEditorView;
    }

    private boolean hasRequestBody2() {
        if (requestDocument != null && requestDocument.getRequest().hasRequestBody()) {
            return true;
        }

        return false;
    }

    /**
     * Pushes document XML into the model and rebuilds only when it differs from the model's XML. A
     * document change that carries the model's own XML, such as one written by saveDocument,
     * therefore causes no rebuild. A document must be set when this is called.
     */
    public void documentUpdated() {
        String xml = getDocument().getDocumentContent(EditorDocument.Format.XML).getContentAsString();
        if (xml != null && !xml.equals(formEditorModel.getXml())) {
            formEditorModel.setXml(xml);

            refreshEditor(true);
            editorPanel.revalidate();
        }
    }

    @Override
    public boolean deactivate() {
        if (xmlOutlineView != null) {
            xmlOutlineView.deactivate();
        }

        return super.deactivate();
    }

    /**
     * With validate true, a failed validation returns false and writes nothing. Otherwise it
     * returns true, writing the model's XML as new content with no content type, and it still
     * returns true when the XML or the document is null and nothing is written.
     */
    public boolean saveDocument(boolean validate) {
        if (validate && !validate()) {
            return false;
        }

        String xml = formEditorModel.getXml();
        if (xml != null && getDocument() != null) {
            getDocument().setDocumentContent(new DocumentContent(null, xml));
        }

        return true;
    }

    @Override
    public JComponent getComponent() {
        // Returns the helper's component, which wraps mainPanel, so the helper can swap the form
        // for the empty-state panel.
        return callToActionHelper.getComponent();
    }

    public void setEditable(boolean enabled) {
        // not supported
    }

    /**
     * Adds one error for each JSON schema message about the body and returns whether none were
     * found. No check is made, and true is returned, when there is no request document, when the
     * request is not an HTTP request or is XML-based, when no body parameter exists, or when the
     * body cannot be turned into JSON. validate ignores this return value and reads only the
     * errors list.
     */
    private boolean validateRequestBody(List<ComponentValidationError> errors) {
        if (requestDocument == null) {
            return true;
        }

        if (!(requestDocument.getRequest() instanceof HttpRequestInterface<?> request)
                || JsonServiceUtils.isRequestXmlBased(request)) {
            return true;
        }

        BodyParameter bodyParameter = JsonServiceUtils.getBodyParameter(JsonServiceUtils.getSwaggerParameters(request));

        Set<ValidationMessage> validationMessages = new HashSet<>();
        if (bodyParameter != null) {
            JsonNode requestBodyJsonNode = getRequestBodyJson();
            if (requestBodyJsonNode == null) {
                return true;
            }

            validationMessages = JsonServiceUtils.getJsonSchemaFromBodyParameter(bodyParameter).validate(requestBodyJsonNode);
        }

        for (ValidationMessage msg : validationMessages) {
            errors.add(new RequestBodyComponentValidatorError(new JsonParticleValidationError(null, msg)));
        }

        if (validationMessages.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for an empty body or for a content type that is neither JSON nor XML. JSON is
     * parsed as it stands. XML goes through org.json's XML.toJSONObject and the single root is
     * unwrapped: "<pet><name>x</name></pet>" becomes {"pet":{"name":"x"}} and then {"name":"x"},
     * so the schema sees the root's contents. A conversion failure is logged and gives null. A
     * document must be set.
     */
    private JsonNode getRequestBodyJson() {
        DocumentContent documentContent = getDocument().getDocumentContent(EditorDocument.Format.RAW);
        String content = documentContent.getContentAsString();

        if (content.equals("")) {
            return null;
        } else {
            String contentType = documentContent.getContentType();
            JsonNode jsonNode = null;

            if (JsonUtil.seemsToBeJsonContentType(contentType)) {
                jsonNode = JsonServiceUtils.createJsonNode(content);
            } else if (BasicXmlUtils.seemsToBeXmlContentType(contentType)) {
                try {
                    String json = XML.toJSONObject(content).toString();
                    jsonNode = JsonServiceUtils.createJsonNode(json);
                    if (jsonNode.fields().hasNext()) {
                        jsonNode = jsonNode.fields().next().getValue();
                    }
                } catch (JSONException e) {
                    logger.warn(INVALID_JSON_SCHEMA_MESSAGE);
                }
            }

            return jsonNode;
        }
    }

    /**
     * Returns false before the split pane exists. Form errors come first in the list, then request
     * body errors. A divider at 0.8 leaves the bottom fifth for the error list, and 1.0 collapses
     * the list entirely. Returns true only when neither check reported an error.
     */
    public boolean validate() {
        if (splitPane == null) {
            return false;
        }

        List<ComponentValidationError> errors = new ArrayList<ComponentValidationError>();
        formEditorComponent.validate(errors);
        validateRequestBody(errors);

        validationErrorsModel.clear();
        if (errors.size() != 0) {
            for (ComponentValidationError error : errors) {
                validationErrorsModel.addElement(error);
            }

            validationErrorsScrollPane.setVisible(true);
            splitPane.setDividerLocation(.8);
        } else {
            splitPane.setDividerLocation(1.0);
            validationErrorsScrollPane.setVisible(false);
        }

        return errors.isEmpty();
    }

    /**
     * Empties the error list and collapses its pane, without running validation.
     */
    public void clearErrors() {
        validationErrorsModel.clear();
        splitPane.setDividerLocation(1.0);
        validationErrorsScrollPane.setVisible(false);
    }

    /**
     * Has an effect only when the top component is a sequence; every single-content child whose
     * particle name equals name gets the new value, so duplicate names are all updated. name must
     * not be null.
     */
    public void parameterValueChanged(String name, String newValue) {
        if (formEditorComponent instanceof SequenceEditorComponent) {
            List<FormEditorComponent> components = ((SequenceEditorComponent) formEditorComponent).getSubComponents();
            for (FormEditorComponent editorComponent : components) {
                if (editorComponent instanceof SingleContentEditorComponent) {
                    SingleContentEditorComponent singleEditor = (SingleContentEditorComponent) editorComponent;
                    if (name.equals(singleEditor.getParticle().getName())) {
                        singleEditor.getEditorComponent().setFieldValue(newValue);
                    }
                }
            }
        }
    }

    /**
     * Takes effect at the next rebuild; the current form is not rebuilt here.
     */
    public void setRequestDocument(AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument requestDocument) {
        this.requestDocument = requestDocument;
    }

    /**
     * Undoes the listener registrations made in the constructor and releases the model; the form
     * component is released here only when it is a single-content component.
     */
    @Override
    public void release() {
        super.release();

        if (formEditorModel.getModelItem() != null) {
            formEditorModel.getModelItem().removePropertyChangeListener(this);
        }
        formEditorModel.removeFormEditorModelListener(this);
        formEditorModel.release();

        if (formEditorComponent instanceof SingleContentEditorComponent) {
            ((SingleContentEditorComponent) formEditorComponent).release();
        }
    }

    public FormEditorModel getEditorModel() {
        return formEditorModel;
    }

    /**
     * Passes rebuild=true, so an inactive view keeps its old form until the next activation.
     */
    public void modelChanged() {
        refreshEditor(true);
    }

    /**
     * Auto-saves after each particle change unless a save is already running, which blocks a save
     * event from saving again, or a rebuild has saves turned off.
     */
    public void particleChanged(FormEditorParticle particle) {
        if (!saving && !saveDisabled) {
            saving = true;
            saveDocument(autoValidate);
            saving = false;
        }
    }

    public void disableSave() {
        saveDisabled = true;
    }

    public void enableSave() {
        saveDisabled = false;
    }

    public boolean isAutoValidate() {
        return autoValidate;
    }

    public void setAutoValidate(boolean autoValidate) {
        this.autoValidate = autoValidate;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // A change to the REST method rebuilds the form; every property change rechecks which
        // panel to show.
        if (evt.getPropertyName().equals("restMethod")) {
            modelChanged();
        }

        updateCallToActionVisibility();
    }

    /**
     * Only GET_DATA is handled. While the empty-state panel is shown, the slide points at its
     * walkthrough component. Otherwise the first child of a sequence form is scrolled into view
     * and the slide goes to it, and nothing happens for other component types.
     */
    @Override
    public void showFeatureSlide(WalkthroughFeature feature) {
        switch (feature) {
            case GET_DATA:
                if (!callToActionHelper.isContentPanelDisplayed()) {
                    FeatureSlide.showFeatureForComponent(feature, callToActionHelper.getWalkthroughComponent());
                } else {
                    if (formEditorComponent instanceof SequenceEditorComponent) {
                        FormEditorComponent subComponent = ((SequenceEditorComponent) formEditorComponent).getSubComponents().get(0);
                        if (subComponent instanceof AbstractContentEditorComponent) {
                            AbstractContentEditorComponent firstGetDataComponent = (AbstractContentEditorComponent) subComponent;

                            Rectangle targetBounds = firstGetDataComponent.getComponent().getBounds();

                            formScrollPane.getViewport().scrollRectToVisible(targetBounds);
                            firstGetDataComponent.showFeatureSlide(feature);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Created on first use and reused by every later rebuild.
     */
    private EditorComponentFactory getEditorComponentFactory() {
        if (editorComponentFactory == null) {
            editorComponentFactory = new EditorComponentFactory();
        }

        return editorComponentFactory;
    }

    /**
     * On success it shows a confirmation and saves with validate=false, so validation does not run
     * twice; on failure the error list is shown and nothing is saved.
     */
    public class ValidateFormEditorAction extends AbstractAction {
        public ValidateFormEditorAction() {
            putValue(SMALL_ICON, ImagePath.themed("/validate_request.svg"));
            putValue(SHORT_DESCRIPTION, "Validates the current form values");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (validate()) {
                UISupport.showInfoMessage("Validation OK");
                saveDocument(false);
            }
        }
    }

    /**
     * Each toString returns the label shown in the combo box, which is also the value stored under
     * FORMEDITORVIEWTYPE_SETTING.
     */
    public enum ViewType {
        ALL {
            @Override
            public String toString() {
                return ALL_LABEL;
            }
        },
        ONLY_FIRST_NODE {
            @Override
            public String toString() {
                return ONLY_FIRST_NODES_LABEL;
            }
        },
        DATA {
            @Override
            public String toString() {
                return DATA_LABEL;
            }
        },

        MANDATORY {
            @Override
            public String toString() {
                return MANDATORY_LABEL;
            }
        },
        MANDATORY_AND_DATA {
            @Override
            public String toString() {
                return MANDATORY_AND_DATA_LABEL;
            }
        };

        /**
         * Reverses toString with case-sensitive equals; null, ALL's own label and any unknown
         * value all map to ALL.
         */
        public static ViewType forString(Object label) {
            return ONLY_FIRST_NODES_LABEL.equals(label) ? ONLY_FIRST_NODE
                    : DATA_LABEL.equals(label) ? DATA
                    : MANDATORY_LABEL.equals(label) ? MANDATORY
                    : MANDATORY_AND_DATA_LABEL.equals(label) ? MANDATORY_AND_DATA
                    : ALL;
        }
    }

    /**
     * Moves focus to the form field behind a validation error on a double click; single clicks,
     * clicks with no selection and errors without an editor component are ignored.
     */
    private static final class ValidationListMouseAdapter extends MouseAdapter {
        private final JList list;

        public ValidationListMouseAdapter(JList validationErrorList) {
            list = validationErrorList;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() < 2) {
                return;
            }

            int index = list.getSelectedIndex();

            if (index == -1) {
                return;
            }

            Object selectedItem = list.getModel().getElementAt(index);
            if (selectedItem instanceof ComponentValidationError) {
                ComponentValidationError validationError = (ComponentValidationError) selectedItem;
                FormEditorComponent component = validationError.getEditorComponent();
                if (component != null) {
                    component.requestFocus();
                }
            }
        }
    }
}
