/*
 * Collects an API name and a protocol and, on OK, creates either an empty REST service or a Kafka
 * message-driven interface in the given project. The constructor builds the whole form through
 * initializeContent, and buildContent hands that panel to the SimpleDialog base. A document
 * listener on the name field re-runs updateOkButtonVisible on every edit, so OK is enabled only
 * while the name is non-empty and differs from the default text. handleOk then dispatches on the
 * selected combo item string.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.actions.RestServiceBuilder;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.help.HelpUrl;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CreateApiDefinitionDialog extends SimpleDialog {

  private static final String TITLE = "Create API Definition";
  private static final String OK_BUTTON_TEXT = "Create API";

  private static final String API_NAME_LABEL_TEXT = "API name";
  private static final String API_NAME_VALUE_DEFAULT_TEXT = "My API Connection";

  private static final String PROTOCOL_LABEL_TEXT = "Protocol";
  private static final String PROTOCOL_HELP_TEXT = "Learn about protocols";
  private static final String PROTOCOL_TOOLTIP_TEXT = "If you do not see your protocol listed, try importing an API instead";
  private static final String CREATE_API_DEFINITION_COMBOBOX_NAME = "createApiDefinitionComboboxName";

  private static final int WINDOW_WIDTH = 500;
  private static final int WINDOW_HEIGHT = 290;

  private final WsdlProject project;

  private JPanel content;

  private SBLabel apiNameLabel;
  private SBLabel titleLabel;
  private TextField apiNameValue;
  /**
   * The listener is created at field initialization, so it already exists when initializeContent
   * registers it. All three callbacks recheck the OK button, including attribute-only changes.
   */
  private final DocumentListener apiNameDocumentListener = new DocumentListener() {

    @Override
    public void changedUpdate(DocumentEvent e) {
      updateOkButtonVisible();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      updateOkButtonVisible();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      updateOkButtonVisible();
    }
  };

  private SBLabel protocolLabel;

  private SBComboBox<?> protocolCombobox;

  public CreateApiDefinitionDialog(WsdlProject project) {
    super(TITLE, null, null, true);
    this.project = project;
    setHelpUrlObject(new HelpUrl("/apis/add.html#create", PROTOCOL_HELP_TEXT));
    initializeContent();
  }

  @Override
  protected Component buildContent() {
    // Returns the panel assembled by initializeContent in the constructor.
    return content;
  }


  private boolean createRestService() {

    RestServiceBuilder restServiceBuilder = new RestServiceBuilder();
    restServiceBuilder.createEmptyService(project, getApiNameValueText(), true);

    // Always reports success to handleOk once the service has been created.
    return true;
  }

  private boolean createMessageDrivenService() {
    // Makes the name unique among the project's interfaces. With SUFFIX_WHEN_CONFLICT_FOUND, a
    // number suffix is added only when an interface with the same name already exists, so a second
    // "Orders" would get a numbered suffix.
    String serviceName = ModelItemNamer.createName(
      getApiNameValueText(),
      project.getInterfaceList(),
      ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND
    );

    // addNewInterface receives the type string "messagedrivenservice", and its result is cast to
    // MessageDrivenService before being selected and shown.
    MessageDrivenService messageDrivenService = (MessageDrivenService) project.addNewInterface(serviceName, "messagedrivenservice");
    UISupport.selectAndShow(messageDrivenService);
    return true;
  }

  public String getApiNameValueText() {
    String apiNameValueText = apiNameValue.getText();
    // A null or empty field falls back to the default name; for example, "" yields "My API
    // Connection".
    return StringUtils.isNullOrEmpty(apiNameValueText) ? API_NAME_VALUE_DEFAULT_TEXT : apiNameValueText;
  }

  @Override
  protected boolean handleOk() {

    // Compares against the literal items given to the combo box in initializeContent. A selection
    // matching neither, including null, creates nothing and still returns true.
    if ("REST".equals(protocolCombobox.getSelectedItem())) {
      return createRestService();
    }

    if ("Kafka".equals(protocolCombobox.getSelectedItem())) {
      return createMessageDrivenService();
    }

    return true;
  }

  private void initializeContent() {
    // Preferred, minimum and maximum size are all 500x290, and with setResizable(false) below, the
    // window keeps that size.
    Dimension size = new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT);
    setPreferredSize(size);
    setMinimumSize(size);
    setMaximumSize(size);
    content = new SBPanel(new GridBagLayout());
    Border contentBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
    content.setBorder(contentBorder);

    titleLabel = SBLabelFactory.createSemiboldLabel(TITLE).labelSize(LabelSize.H5).build();
    apiNameLabel = SBLabelFactory.createDefaultLabel(API_NAME_LABEL_TEXT).build();
    apiNameValue = TextFieldFactory.createTextField();
    apiNameValue.setFont(FontFactory.createSemibold());
    apiNameValue.setHintText(API_NAME_VALUE_DEFAULT_TEXT);
    apiNameValue.getDocument().addDocumentListener(apiNameDocumentListener);

    protocolLabel = SBLabelFactory.createDefaultLabel(PROTOCOL_LABEL_TEXT).build();
    protocolCombobox = SBComboBoxFactory
      .medium()
      .items("REST", "Kafka")
      .accessibleName(CREATE_API_DEFINITION_COMBOBOX_NAME)
      .build();
    protocolCombobox.setToolTipText(PROTOCOL_TOOLTIP_TEXT);

    // One helper instance is passed to every add call, with nextRow and insertEmptyRow called on
    // it between adds, so each component is placed using whatever that helper holds at that
    // moment.
    GridBagConstraintsHelper gridBagConstraintsHelper = new GridBagConstraintsHelper();

    gridBagConstraintsHelper.setAnchor(GridBagConstraints.PAGE_START);

    // Title
    content.add(titleLabel, gridBagConstraintsHelper);

    gridBagConstraintsHelper.insertEmptyRow(content, 20);
    gridBagConstraintsHelper.nextRow();

    // API name label
    content.add(apiNameLabel, gridBagConstraintsHelper);

    gridBagConstraintsHelper.insertEmptyRow(content, 4);
    gridBagConstraintsHelper.nextRow()
      .setWeights(1, 0);

    // ApiName field
    content.add(apiNameValue, gridBagConstraintsHelper);

    gridBagConstraintsHelper.insertEmptyRow(content, 20);
    gridBagConstraintsHelper.nextRow();

    // Protocol label
    content.add(protocolLabel, gridBagConstraintsHelper);

    gridBagConstraintsHelper.insertEmptyRow(content, 4);
    gridBagConstraintsHelper.nextRow();

    // Protocol combobox
    content.add(protocolCombobox, gridBagConstraintsHelper);

    // OK button
    setOkButtonLabel(OK_BUTTON_TEXT);

    // Sets the initial OK state from the field's current text, because the listener only fires on
    // later edits.
    updateOkButtonVisible();
    setResizable(false);
  }

  private void updateOkButtonVisible() {
    // apiNameValue is null until initializeContent assigns it, and treating that as "" keeps OK
    // disabled instead of throwing. Typing exactly "My API Connection" also disables OK, while "My
    // API" enables it.
    String text = apiNameValue == null ? "" : apiNameValue.getText();
    setOkButtonEnabled(StringUtils.hasContent(text) && !API_NAME_VALUE_DEFAULT_TEXT.equals(text));
  }
}
