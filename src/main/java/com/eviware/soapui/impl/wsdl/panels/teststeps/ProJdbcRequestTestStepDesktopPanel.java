/*
 * Edits a JDBC request test step that either uses a named database connection picked from a combo
 * box or carries its own driver, connection string and password typed into the form. The combo's
 * items come from a connection container: the project's own, or the active environment's in
 * environment mode. Picking a named connection copies its values into locked fields and stores its
 * name on the step. Picking "<None>" unlocks manual entry, and "<Create New>" starts creation
 * later on the event thread. Listeners on the container, the project and the combo popup keep the
 * list and fields current after edits, removals and environment switches, and onClose detaches the
 * container and project listeners. The build-query button's action is chosen from the connection
 * state, the completeness of the manual settings and the stored-procedure flag.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBConnectionAndQueryWizard;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.views.xml.UnlicensedEditorView;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

public class ProJdbcRequestTestStepDesktopPanel extends JdbcRequestTestStepDesktopPanel {

   /**
    * Localized question and title for the dialog that offers to clear the query and properties
    * when the stored-procedure flag changes.
    */
   private static final MessageSupport messages = MessageSupport.getMessages(ProJdbcRequestTestStepDesktopPanel.class);
   private static final String BUILD_QUERY_LABEL_TEXT = "Build Query:";
   private static final String CONNECTION_TOOLTIP_TEXT = "DB Connection to use";
   private static final String BUILD_QUERY_TEXT = "Build Query";
   private static final String CONFIGURE_TEXT = "Configure";
   private static final String CENTER_ALIGNMENT = "center";
   private static final String TOP_ALIGNMENT = "top";

   private SBButton buildQueryButton;
   private JButton configureConnectionButton;
   private DBConnectionAndQueryWizard queryWizard;
   private DatabaseConnectionWizard connectionWizard;
   private DefaultDatabaseConnectionContainer connectionContainer;
   private JComboBox<String> connectionComboBox;
   /**
    * Text of the chosen combo item, including its environment part; the sentinel items "<None>"
    * and "<Create New>" are stored here as well, and a blank value is treated like no selection.
    */
   private String selectedConnectionName;
   /**
    * Connection resolved from the container by name; it stays null when the name is not found, and
    * the container listener compares it by identity.
    */
   private DatabaseConnection selectedConnection;
   /**
    * True while a named connection is in use; it locks the manual fields, enables the configure
    * button and picks the query builder's constructor.
    */
   private boolean connectionSelected;
   /**
    * Set while refreshConnections rebuilds the combo, so the action events that rebuild fires are
    * ignored by onConnectionSelected.
    */
   private boolean comboRefreshing;
   /**
    * Remembered by updateFieldsEnabled so that setEnabled(true) restores the locked or unlocked
    * state instead of enabling every field.
    */
   private boolean fieldsEditable;
   /**
    * Stays false until the constructor finishes, so selections made before then do not ask to
    * build a query.
    */
   private boolean initialized;
   private InternalDBConnectionContainerListener connectionContainerListener;
   private ProjectListener projectListener;

   public ProJdbcRequestTestStepDesktopPanel(ProJdbcRequestTestStep jdbcRequestTestStep) {
      super(jdbcRequestTestStep);
      // Runs after the superclass constructor; initialized is set only after this line.
      initConfig();
      initialized = true;
   }

   protected void initConfig() {
      // Joins the step's stored connection name with the active environment name to get the combo
      // item text; onConnectionSelected and refreshConnections remove the environment part again
      // before the name goes back to the step.
      selectedConnectionName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(((ProJdbcRequestTestStep) getModelItem()).getDbConnectionName(),
         ((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironmentName());
   }

   protected JComponent buildRequestEditor() {
      JdbcRequestTestStepDesktopPanel.JdbcRequestEditor requestEditor = new JdbcRequestEditor(this);
      requestEditor.addEditorView(new ProJdbcConfigureView());
      // With a valid license the raw request editor is added; without one, a placeholder view with
      // the same "Raw" title is added. In both cases the configure view comes first.
      if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
         requestEditor.addEditorView((EditorView) new JdbcRawRequestEditor(jdbcRequestTestStep.getJdbcRequest()));
      } else {
         requestEditor.addEditorView(new UnlicensedEditorView("Raw", null));
      }
      return requestEditor;
   }

   protected class ProJdbcConfigureView extends JdbcConfigureView {
      protected ProJdbcConfigureView() {
         super();
      }

      /**
       * The form is built only while panel is null; later calls reuse it and only rebuild the
       * titled wrapper, the properties table and the split pane around it.
       */
      protected void buildView() {
         configPanel = (JPanel) UISupport.addTitledBorder(new SBPanel(new BorderLayout()), "Configuration");
         // Keeps the titled inner border and adds an empty margin of 3 px on top and 6 px on the
         // left; the cast relies on addTitledBorder having returned a compound border.
         configPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 6, 0, 0), ((CompoundBorder) configPanel.getBorder()).getInsideBorder()));
         if (panel == null) {
            panel = new SBPanel(new BorderLayout());

            configForm = new SimpleForm();
            buildConfigForm();
            configForm.getPanel().setPreferredSize(new Dimension(300, 300));

            panel.add(configForm.getPanel());
         }

         configPanel.add(panel, BorderLayout.CENTER);

         propertiesTableComponent = buildProperties();
         propertiesTableComponent.setMinimumSize(new Dimension(0, 50));
         configPanel.setMinimumSize(new Dimension(0, 100));

         // Properties table on top, configuration below. The divider starts 120 px down, and the
         // top pane gets 30% of any extra height.
         JSplitPane splitPane = UISupport.createVerticalSplit(propertiesTableComponent, configPanel);
         splitPane.setDividerLocation(120);
         splitPane.setResizeWeight(0.3);
         splitPane.setOneTouchExpandable(true);
         splitPane.setPreferredSize(new Dimension(330, 770));

         component = new CommonJScrollPane(splitPane);
      }
   }

   /**
    * The order of steps matters: the base form fields and the build-query button must exist before
    * the initial combo selection near the end, because selection handling writes to those fields
    * and buttons.
    */
   private void buildConfigForm() {

      connectionContainer = getConnectionContainer();
      // Items for the active environment; the same call is repeated in refreshConnections whenever
      // the list is rebuilt.
      String[] resourceNames = connectionContainer.getResourceNames(((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironment());

      connectionComboBox = SBComboBoxFactory
         .medium()
         .items(resourceNames)
         .accessibleName("DB Connection")
         .actionListener(this::onConnectionSelected)
         .build();
      connectionComboBox.setToolTipText(CONNECTION_TOOLTIP_TEXT);

      configForm.setRowAlignment(CENTER_ALIGNMENT);
      configForm.append("Connection:", connectionComboBox);

      final ConfigureDataConnectionAction configureDataConnectionAction = new ConfigureDataConnectionAction();
      configureConnectionButton = SBButtonBuilder
         .createSecondaryButton()
         .setAction(configureDataConnectionAction)
         .setSize(ButtonSize.SMALL)
         .build();

      configForm.addLeftComponent(configureConnectionButton);
      configureConnectionButton.setVisible(true);

      configForm.setRowAlignment(TOP_ALIGNMENT);
      configForm.appendSeparator();

      connectionContainerListener = new InternalDBConnectionContainerListener();
      connectionContainer.addResourceContainerListener(connectionContainerListener);
      // Resolves the connection stored on the step so that test, configure and field reloads have
      // an object to work with.
      selectedConnection = connectionContainer.getResourceByName(selectedConnectionName);

      // After an environment switch the list is rebuilt, the selection is resolved again and its
      // values are reloaded. The configure button is then enabled if the environment has no
      // project and a name other than "<None>" is selected, or if a name other than "<None>" is
      // selected and the environment id is "Default"; otherwise it is disabled.
      projectListener = new ProjectListenerAdapter() {
         public void environmentSwitched(Environment newEnvironment) {

            refreshConnections();
            selectedConnection = connectionContainer.getResourceByName((String) connectionComboBox.getSelectedItem());
            loadConnectionFields();
            if (newEnvironment.getProject() == null && selectedConnectionName != null) {
               configureConnectionButton.setEnabled(!"<None>".equals(selectedConnectionName));
            } else if (!"<None>".equals(selectedConnectionName) && StringUtils.equals(newEnvironment.getId(), "Default")) {
               configureConnectionButton.setEnabled(true);
            } else {
               configureConnectionButton.setEnabled(false);
            }
         }
      };

      //refresh connection combobox if an environment is switched
      ModelSupport.getModelItemProject(getModelItem()).addProjectListener(projectListener);

      // Rebuilds the list each time the popup opens, so connections added elsewhere appear without
      // a separate listener.
      connectionComboBox.addPopupMenuListener(new PopupMenuListener() {
         @Override
         public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            refreshConnections();
         }

         @Override
         public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
         }

         @Override
         public void popupMenuCanceled(PopupMenuEvent event) {
         }
      });

      // Creates the driver, connection string, password and button fields of the base form; the
      // combo is then sized to the driver field's width so the rows line up.
      createSimpleJdbcConfigForm();
      connectionComboBox.setPreferredSize(new Dimension(driverTextField.getPreferredSize().width, connectionComboBox.getPreferredSize().height));
      passField.setVisible(true);
      //Replace the action with one that opens the connection properties wizard
      final ConfigureConnectionPropertiesAction configureConnectionPropertiesAction = new ConfigureConnectionPropertiesAction();
      // In this panel the properties button opens the connection wizard for manually entered
      // settings instead of the base action.
      reconfigureConnPropertiesButton.setAction(configureConnectionPropertiesAction);
      reconfigureConnPropertiesButton.setVisible(true);
      // Initial state from the base rule only; updateFieldsEnabled further down sets it again from
      // the connection state.
      reconfigureConnPropertiesButton.setEnabled(super.enableTestConnection());

      //Replace the test action with one that also handles a selected connection
      final TestProConnectionAction testProConnectionAction = new TestProConnectionAction();
      testConnectionButton.setAction(testProConnectionAction);

      addStoreProcedureChangeListener();

      addDriverDocumentListener();

      addConnStrDocumentListener();
      addResultColumnsNamesToUpperCaseChangeListener();
      configForm.addSpace(5);
      configForm.setDefaultTextFieldColumns(50);

      // Uses the overridden rule, so a non-blank selected name alone is enough to enable testing.
      if (enableTestConnection()) {
         testConnectionButton.setEnabled(true);
      } else {
         testConnectionButton.setEnabled(false);
      }

      // Built with no action; updateBuildQueryAction gives it one or hides it.
      buildQueryButton = SBButtonBuilder
         .createSecondaryButton()
         .setAction(null)
         .setTooltipText(BUILD_QUERY_TEXT)
         .build();

      configForm.setRowAlignment(CENTER_ALIGNMENT);
      configForm.append(BUILD_QUERY_LABEL_TEXT, buildQueryButton);
      configForm.setRowAlignment(TOP_ALIGNMENT);

      // A JComboBox tells its action listeners when setSelectedItem is called, so
      // onConnectionSelected can run here and load the connection's fields. connectionSelected is
      // then set from whether a name exists, regardless of what that handler found.
      if (!StringUtils.isBlank(selectedConnectionName)) {
         connectionComboBox.setSelectedItem(selectedConnectionName);
         connectionSelected = true;
      } else {
         connectionComboBox.setSelectedItem("<None>");
         connectionSelected = false;
      }

      updateBuildQueryAction();
      updateFieldsEnabled();
      // Configuring a shared connection is offered only outside environment mode.
      configureConnectionButton.setEnabled(connectionSelected && !((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).isEnvironmentMode());

   }

   /**
    * Handles every combo selection: it resolves the item, updates the step's stored name and then
    * refreshes field locks, the test button, the build action and the configure button.
    */
   private void onConnectionSelected(ActionEvent e) {
      JComboBox selection = (JComboBox) e.getSource();
      // No item, or a rebuild still in progress, means the event is not a user choice and is
      // skipped.
      if (selection.getSelectedItem() == null || comboRefreshing) {
         return;
      }

      selectedConnectionName = selection.getSelectedItem().toString();

      if ("<Create New>".equals(selectedConnectionName)) {
         // Deferred with invokeLater so that creation starts after the combo has finished handling
         // this event.
         SwingUtilities.invokeLater(this::createNewConnection);
      } else if (!"<None>".equals(selectedConnectionName)) {
         selectedConnection = connectionContainer.getResourceByName(selectedConnectionName);

         if (selectedConnection != null) {
            loadConnectionFields();
            connectionSelected = true;
            // The step keeps the name without its environment part, so the same step can resolve
            // it under whichever environment is active.
            updateDbConnectionName(DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName(selectedConnectionName));
            // Deferred as well, and skipped during construction, so loading an existing step does
            // not ask to rebuild its query.
            if (initialized) {
               SwingUtilities.invokeLater(this::offerQueryBuild);
            }
         }
      } else {
         // "<None>" switches to manual entry and clears the name stored on the step.
         connectionSelected = false;
         updateDbConnectionName((String) null);
      }

      updateFieldsEnabled();

      if (enableTestConnection()) {
         testConnectionButton.setEnabled(true);
      } else {
         testConnectionButton.setEnabled(false);
      }

      updateBuildQueryAction();

      configureConnectionButton.setEnabled(connectionSelected && !((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).isEnvironmentMode());
   }

   /**
    * Manual fields are editable only when no named connection is in use, because otherwise their
    * values come from that connection.
    */
   private void updateFieldsEnabled() {
      fieldsEditable = !connectionSelected;
      driverTextField.setEnabled(fieldsEditable);
      connStrTextField.setEnabled(fieldsEditable);
      passField.setEnabled(fieldsEditable);
      reconfigureConnPropertiesButton.setEnabled(!connectionSelected);
   }

   /**
    * Adds a get-data menu item to the driver field, the connection string field and the query
    * area, so property expansions can be inserted there.
    */
   protected void addPropertyExpansionPopup() {
      PropertyExpansionUI.addGetDataMenuItem(driverTextField, jdbcRequestTestStep);
      PropertyExpansionUI.addGetDataMenuItem(connStrTextField, jdbcRequestTestStep);
      PropertyExpansionUI.addGetDataMenuItem(queryArea, jdbcRequestTestStep);
   }

   @Override
   protected SBTextCell createPropertyEditor() {
      SBTextCell textArea = super.createPropertyEditor();
      PropertyExpansionUI.addGetDataMenuItem(textArea, getModelItem());

      return textArea;
   }

   @Override
   public boolean onClose(boolean canCancel) {
      // Detaches the listeners added in buildConfigForm before the base class closes the panel.
      connectionContainer.removeResourceContainerListener(connectionContainerListener);
      ModelSupport.getModelItemProject(getModelItem()).removeProjectListener(projectListener);
      return super.onClose(canCancel);
   }

   protected void addStoreProcedureChangeListener() {
      // The step's flag changes right away. The dialog that offers to clear the query and all step
      // properties is deferred, while the button update below runs immediately, before the user
      // has answered.
      isStoredProcedureCheckBox.addItemListener(e -> {
         jdbcRequestTestStep.setStoredProcedure(((JCheckBox) e.getSource()).isSelected());
         SwingUtilities.invokeLater(() -> {
            if (UISupport.confirm(
               messages.get("ProJdbcRequestTestStepDesktopPanel.ResetQueryAndPropertiesDialog.Question"),
               messages.get("ProJdbcRequestTestStepDesktopPanel.ResetQueryAndPropertiesDialog.Title"))) {
               queryArea.setText("");
               ((JdbcRequestTestStep) getPropertyHolderTable().getHolder()).removeAllProperties();
            }
         });
         updateBuildQueryAction();
      });
   }

   protected void addDriverDocumentListener() {
      driverTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
         public void update(Document document) {
            // isUpdating, from the base class, keeps a write to the step from starting another
            // write while one is in progress; button states are refreshed on every change either
            // way.
            if (!isUpdating) {
               isUpdating = true;
               jdbcRequestTestStep.setDriver(configForm.getComponentValue("Driver"));
               isUpdating = false;
            }
            testConnectionButton.setEnabled(enableTestConnection());
            submitButton.setEnabled(enableSubmit());
            updateBuildQueryAction();
         }
      });
   }

   protected void addConnStrDocumentListener() {
      connStrTextField.getDocument().addDocumentListener(new DocumentListenerAdapter() {

         public void update(Document document) {
            if (!isUpdating) {
               isUpdating = true;
               // Reads the field by its form label, which must match the label the base form used
               // when it appended this field.
               jdbcRequestTestStep.setConnectionString(configForm.getComponentValue("Connection String"));
               isUpdating = false;
            }
            testConnectionButton.setEnabled(enableTestConnection());
            submitButton.setEnabled(enableSubmit());
            updateBuildQueryAction();
         }
      });
   }

   protected void addPasswordDocumentListener() {
      passField.getDocument().addDocumentListener(new DocumentListenerAdapter() {

         public void update(Document document) {
            // No isUpdating guard here, unlike the driver and connection string listeners.
            jdbcRequestTestStep.setPassword(configForm.getComponentValue("Password:"));
            testConnectionButton.setEnabled(enableTestConnection());
            submitButton.setEnabled(enableSubmit());
            updateBuildQueryAction();
         }
      });
   }

   /**
    * Opens the query builder for the current connection or manual settings and keeps the existing
    * query.
    */
   public class BuildQueryWizardAction extends AbstractAction {

      public BuildQueryWizardAction() {
         putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/options.svg"));
         putValue(AbstractAction.SHORT_DESCRIPTION, "Build query");
      }

      @Override
      public void actionPerformed(ActionEvent e) {

         // resetQuery is false here; offerQueryBuild passes true instead.
         ProJdbcRequestTestStepDesktopPanel.this.doQueryBuilder(false);
      }

   }

   /**
    * A stored-procedure step always hides the button. Otherwise, any selected name other than
    * "<None>" (null included) gets the query builder. With "<None>", the settings count as
    * incomplete when the driver is blank, the connection string is blank, or the connection string
    * needs a password and none is set; incomplete settings get the wizard that collects them, and
    * complete ones get the builder. Example: "<None>" with a driver and a connection string that
    * needs no password leads to the builder.
    */
   private void updateBuildQueryAction() {
      AbstractAction action;
      if (!"<None>".equals(selectedConnectionName)) {
         if (jdbcRequestTestStep.isStoredProcedure()) {
            buildQueryButton.setVisible(false);
         } else {
            buildQueryButton.setVisible(true);
            action = new BuildQueryWizardAction();
            buildQueryButton.setAction(action);
         }
         return;
      } else if ((StringUtils.isBlank(jdbcRequestTestStep.getDriver()) || StringUtils.isBlank(jdbcRequestTestStep.getConnectionString()) || (JdbcRequestTestStep.isNeededPassword(jdbcRequestTestStep.getConnectionString()) && (StringUtils.isBlank(jdbcRequestTestStep.getPassword()))))) {
         if (jdbcRequestTestStep.isStoredProcedure()) {
            buildQueryButton.setVisible(false);
         } else {
            buildQueryButton.setVisible(true);
            action = new DriverConnStringAndQueryWizardAction();
            buildQueryButton.setAction(action);
         }
      } else if (jdbcRequestTestStep.isStoredProcedure()) {
         buildQueryButton.setVisible(false);
      } else {
         buildQueryButton.setVisible(true);
         action = new BuildQueryWizardAction();
         buildQueryButton.setAction(action);
      }
   }

   /**
    * Collects the driver, connection string, password, connection properties and query in one
    * wizard for steps that have no named connection.
    */
   public class DriverConnStringAndQueryWizardAction extends AbstractAction {

      public DriverConnStringAndQueryWizardAction() {
         putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/options.svg"));
         putValue(AbstractAction.SHORT_DESCRIPTION, "Use a configuration wizard");
      }

      @Override
      public void actionPerformed(final ActionEvent e) {
         queryWizard = new DBConnectionAndQueryWizard("Data Source Select query", null, jdbcRequestTestStep.getModelItem(), jdbcRequestTestStep.getDriver(), jdbcRequestTestStep.getConnectionString(),
            jdbcRequestTestStep.getPassword(), ((ProJdbcRequestTestStep) jdbcRequestTestStep).getConnectionProperties(), jdbcRequestTestStep.isStoredProcedure(), queryArea.getText(), false,
            convertPropertiesHolderToMap(propertyHolderTable), true);

         // Only a confirmed wizard writes back: each value goes both to the step and to its field,
         // and the query and connection properties go to the step.
         if (queryWizard.configureDrvConStrAndQuery()) {
            jdbcRequestTestStep.setDriver(queryWizard.getDriver());
            driverTextField.setText(queryWizard.getDriver());

            jdbcRequestTestStep.setConnectionString(queryWizard.getConnectionString());
            connStrTextField.setText(queryWizard.getConnectionString());

            jdbcRequestTestStep.setPassword(queryWizard.getPassword());
            passField.setText(queryWizard.getPassword());

            setQuery(queryWizard.getQuery());

            ((ProJdbcRequestTestStep) jdbcRequestTestStep).setConnectionProperties(queryWizard.getConnectionProperties());
         }
         // Runs whether or not the wizard was confirmed; if the value changes, the checkbox's item
         // listener fires and shows the reset dialog.
         isStoredProcedureCheckBox.setSelected(queryWizard.isStoredProcedure());
         queryWizard.release();
         queryWizard = null;
      }
   }

   /**
    * A selected name counts even when it is "<None>", because that text is not blank.
    */
   @Override
   protected boolean enableTestConnection() {
      return super.enableTestConnection() || !StringUtils.isBlank(selectedConnectionName);
   }

   @Override
   protected boolean enableSubmit() {
      // With a selected name, both the name and the step's query must be non-blank; otherwise the
      // base rule decides.
      return super.enableSubmit() || !(StringUtils.isBlank(selectedConnectionName) || StringUtils.isBlank(jdbcRequestTestStep.getQuery()));
   }

   private void refreshConnections() {
      comboRefreshing = true;
      // Fetched again because environment mode or the active environment may have changed since
      // the last rebuild.
      connectionContainer = getConnectionContainer();

      String[] resourceNames = null;

      resourceNames = connectionContainer.getResourceNames(((WsdlProject) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironment());
      // The previous choice is saved without its environment part so that it can be matched again
      // under the active environment's name.
      String selectedName = DefaultDatabaseConnectionContainer.removeEnvironmentFromResourceName((String) connectionComboBox.getSelectedItem());
      connectionComboBox.removeAllItems();
      for (String item : resourceNames) {
         connectionComboBox.addItem(item);
      }

      // If the qualified name is not in the new list, a non-editable combo keeps whatever item the
      // rebuild left selected.
      if (StringUtils.isNotBlank(selectedName)) {
         String environmentName = DefaultDatabaseConnectionContainer.createEnvironmentResourceName(selectedName, ((WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem())).getActiveEnvironmentName());
         connectionComboBox.setSelectedItem(environmentName);
      }
      // Landing on "<Create New>" would start a creation, so the selection falls back to manual
      // mode instead.
      if (connectionComboBox.getSelectedItem().equals("<Create New>")) {
         connectionComboBox.setSelectedItem("<None>");
         selectedConnectionName = "<None>";
         connectionSelected = false;
      }
      // Cleared only after the selection has settled, so every event fired during the rebuild was
      // skipped.
      comboRefreshing = false;
   }

   private void updateDbConnectionName(String name) {
      ((ProJdbcRequestTestStep) getModelItem()).setDbConnectionName(name);
   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      connectionComboBox.setEnabled(enabled);
      // Re-enabling restores the locked or unlocked state from fieldsEditable, so a named
      // connection's fields stay read-only.
      if (enabled) {
         driverTextField.setEnabled(fieldsEditable);
         connStrTextField.setEnabled(fieldsEditable);
         passField.setEnabled(fieldsEditable);
      } else {
         driverTextField.setEnabled(enabled);
         connStrTextField.setEnabled(enabled);
         passField.setEnabled(enabled);
      }
      buildQueryButton.setEnabled(enabled);
   }

   /**
    * Reacts only to changes of the connection this panel is using; other connections in the
    * container are ignored.
    */
   private final class InternalDBConnectionContainerListener implements ResourceContainerListener<DatabaseConnection> {

      @Override
      public void resourceUpdated(DatabaseConnection databaseConnection) {
         if (databaseConnection == selectedConnection) {
            // An edit made in the container, for example through the configure action, is shown
            // right away.
            loadConnectionFields();
         }
      }

      //update window if the current connection is removed
      @Override
      public void resourceRemoved(DatabaseConnection databaseConnection) {
         if (databaseConnection == selectedConnection) {
            refreshConnections();
            // If the rebuild fell back to "<None>", the step switches to manual mode and its
            // stored name is cleared.
            if ("<None>".equals(selectedConnectionName)) {
               configureConnectionButton.setEnabled(false);
               connectionSelected = false;
               updateFieldsEnabled();
               updateDbConnectionName((String) null);
            }
            testConnectionButton.setEnabled(enableTestConnection());
            updateBuildQueryAction();
         }
      }

      /**
       * Added connections appear when the popup next opens, because that rebuilds the list.
       */
      @Override
      public void resourceAdded(DatabaseConnection databaseConnection) {
      }
   }

   /**
    * On success, the new connection is added to the combo, selected and copied into the fields,
    * and its name is stored on the step as returned, without removing any environment part. A null
    * result returns to "<None>" and clears the stored name.
    */
   private void createNewConnection() {
      selectedConnection = connectionContainer.createNewResource();
      if (selectedConnection != null) {
         connectionComboBox.addItem(selectedConnection.getName());
         connectionComboBox.setSelectedItem(selectedConnection.getName());
         selectedConnectionName = selectedConnection.getName();
         driverTextField.setText(selectedConnection.getDriver());
         connStrTextField.setText(selectedConnection.getConnectionString());
         passField.setText(selectedConnection.getPassword());
         connectionSelected = true;
         updateDbConnectionName(selectedConnectionName);
      } else {
         connectionSelected = false;
         updateDbConnectionName((String) null);
         connectionComboBox.setSelectedItem("<None>");
      }
   }

   /**
    * Asks only for non-stored-procedure steps; if confirmed, the builder starts with the current
    * query reset.
    */
   private void offerQueryBuild() {
      if (!jdbcRequestTestStep.isStoredProcedure() && UISupport.confirm("Connection has changed, build Query?", "New Connection")) {
         doQueryBuilder(true);
      }
   }

   /**
    * Starts disabled. The button that carries it is enabled in buildConfigForm,
    * onConnectionSelected and the listeners; the wizard edits the resolved connection in its
    * container.
    */
   private class ConfigureDataConnectionAction extends AbstractAction {
      public ConfigureDataConnectionAction() {
         super(CONFIGURE_TEXT);
         putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/options.svg"));
         putValue(AbstractAction.SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
         setEnabled(false);
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         connectionContainer.configureResource(selectedConnection);
      }

   }

   /**
    * Starts disabled. The wizard is filled with the step's manual settings and connection
    * properties.
    */
   private class ConfigureConnectionPropertiesAction extends AbstractAction {
      public ConfigureConnectionPropertiesAction() {
         super(CONFIGURE_TEXT);
         putValue(AbstractAction.SMALL_ICON, ImagePath.themed("/options.svg"));
         putValue(AbstractAction.SHORT_DESCRIPTION, "Configure Database Connection Properties");
         setEnabled(false);
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         connectionWizard = new DatabaseConnectionWizard(jdbcRequestTestStep.getModelItem(), jdbcRequestTestStep.getDriver(),
            jdbcRequestTestStep.getConnectionString(),
            jdbcRequestTestStep.getPassword(),
            ((ProJdbcRequestTestStep) jdbcRequestTestStep).getConnectionProperties());
         connectionWizard.configure();
         // Setting the driver and connection string fields lets their document listeners write
         // those values to the step; a new query build is then offered.
         if (!connectionWizard.isWizardCanceled()) {
            driverTextField.setText(connectionWizard.getDriver());
            connStrTextField.setText(connectionWizard.getConnectionString());
            passField.setText(connectionWizard.getPassword());
            offerQueryBuild();
         }
      }

   }

   /**
    * Tests either the selected named connection, with its JDBC properties, or the step's manual
    * settings; any exception is shown as an error message built from its toString.
    */
   public class TestProConnectionAction extends TestConnectionAction {

      public TestProConnectionAction() {
         super();
         putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
         putValue(SHORT_DESCRIPTION, "Test the current Connection");
         setEnabled(false);
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         try {
            DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(getModelItem());

            if (connectionSelected) {
               JdbcUtils.initConnection(context, selectedConnection.getDriver(), selectedConnection.getConnectionString(), selectedConnection.getPassword(),
                  selectedConnection.getJdbcConnectionProperties());
               UISupport.showInfoMessage("The Connection Successfully Tested");
            } else {
               // try-with-resources closes this connection once the success message has been
               // shown.
               try (Connection connection = JdbcUtils.initConnection(context, jdbcRequestTestStep.getDriver(), jdbcRequestTestStep.getConnectionString(), jdbcRequestTestStep.getPassword(),
                  ((ProJdbcRequestTestStep) jdbcRequestTestStep).getConnectionProperties().getJdbcConnectionProperties())) {
                  UISupport.showInfoMessage("The Connection Successfully Tested");
               }
            }
         } catch (Exception exp) {
            UISupport.showErrorMessage(exp.toString());
         }
      }
   }

   /**
    * With a named connection the wizard works from the container and the connection name;
    * otherwise it gets the step's driver, connection string, password and connection properties.
    * Both receive the current query and the property table as a map. Afterwards the wizard's query
    * and prepared properties replace the panel's, and the wizard is released.
    */
   public void doQueryBuilder(boolean resetQuery) {
      if (connectionSelected) {
         queryWizard = new DBConnectionAndQueryWizard(getConnectionContainer(), "Data Source Select query", jdbcRequestTestStep, getJdbcRequestTestStep().getModelItem(), selectedConnectionName,
            jdbcRequestTestStep.isStoredProcedure(),
            queryArea.getText(), resetQuery, convertPropertiesHolderToMap(propertyHolderTable), true);
      } else {
         queryWizard = new DBConnectionAndQueryWizard("Data Source Select query", jdbcRequestTestStep, getJdbcRequestTestStep().getModelItem(), jdbcRequestTestStep.getDriver(),
            jdbcRequestTestStep.getConnectionString(), jdbcRequestTestStep.getPassword(), ((ProJdbcRequestTestStep) jdbcRequestTestStep).getConnectionProperties(),
            jdbcRequestTestStep.isStoredProcedure(), queryArea.getText(), resetQuery, convertPropertiesHolderToMap(propertyHolderTable), true);
      }
      queryWizard.configureBuilderQuery();
      setQuery(queryWizard.getQuery());
      setPropertyHolderTable(queryWizard.getPreparedProperties());
      queryWizard.release();
      queryWizard = null;

   }

   /**
    * Does nothing when no connection was resolved. Setting the driver and connection string fields
    * fires their document listeners, which write the values to the step.
    */
   private void loadConnectionFields() {
      if (selectedConnection != null) {
         String driver = selectedConnection.getDriver();
         String connectionString = selectedConnection.getConnectionString();
         String password = selectedConnection.getPassword();
         driverTextField.setText(driver);
         connStrTextField.setText(connectionString);
         passField.setText(password);
      }
   }

   //building map from the property table's name/value rows
   public StringToStringMap convertPropertiesHolderToMap(PropertyHolderTable propTable) {
      StringToStringMap map = new StringToStringMap();

      for (int i = 0; i < propTable.getPropertiesTable().getRowCount(); i++) {
         map.put((String) propTable.getPropertiesTable().getValueAt(i, 0), (String) propTable.getPropertiesTable().getValueAt(i, 1));
      }
      return map;
   }

   /**
    * Looked up on every call, so switching environments or leaving environment mode changes which
    * container is used.
    */
   private DefaultDatabaseConnectionContainer getConnectionContainer() {
      DefaultDatabaseConnectionContainer connectionContainer;
      WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(getModelItem());
      if (project.isEnvironmentMode()) {
         connectionContainer = ((EnvironmentImpl) project.getActiveEnvironment()).getDatabaseConnectionContainer();
      } else {
         connectionContainer = project.getDatabaseConnectionContainer();
      }
      return connectionContainer;
   }

}
