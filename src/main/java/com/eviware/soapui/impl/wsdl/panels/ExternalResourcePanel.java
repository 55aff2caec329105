/*
 * Shows the external resources of a resource container in a table, with a toolbar whose configure
 * and test buttons act on the selected row, and a subclass-supplied help link below. The
 * constructor stores the container and project, registers a listener that forwards resource add,
 * remove and update events to the table model, then builds the toolbar before the table. The
 * selection listener on the table enables or disables the buttons that the toolbar created. The
 * container must be set before the toolbar is built, because both action constructors read its
 * resource label. release() detaches the container listener when the panel is discarded.
 */
package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsEditorStyle;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.ExternalResource;
import com.eviware.soapui.impl.wsdl.support.connections.ResourceContainerListener;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTableFactory;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class ExternalResourcePanel<Resource extends ExternalResource> extends SBPanel {

   /**
    * Matches the -1 that JTable.getSelectedRow returns when no row is selected.
    */
   private static final int noSelection = -1;
   /**
    * Set as the table's accessible description in buildResourceConfigurationTable.
    */
   public static final String ACCESSIBLE_DESCRIPTION = "Editable cells, insert text press enter key or any key";
   private ConfigureResourceAction configureResourceAction;
   private TestResourceAction testResourceAction;
   private SBTable resourceTable;
   private AbstractResourceContainer<Resource> resourceContainer;
   private AbstractResourceTableModel<Resource> resourceTableModel;
   private Resource selectedResource;
   private InternalResourceContainerListener resourceContainerListener;
   private ModelItem modelItem;
   private JButton configureButton;
   private JButton testButton;
   private int selectedIndex = noSelection;

   /**
    * Builds the whole panel in the constructor, so any subclass override of the build methods runs
    * before the subclass's own fields are initialised.
    */
   public ExternalResourcePanel(WsdlProject project, AbstractResourceContainer<Resource> resourceContainer, AbstractResourceTableModel<Resource> tableModel) {
      super(new BorderLayout());

      // Must come before buildToolbar, since ConfigureResourceAction and TestResourceAction call
      // resourceContainer.getResourceLabel() in their constructors.
      setResourceContainer(resourceContainer);
      setModelItem(project);

      // Assigned before buildResourceConfigurationTable, which hands this model the container and
      // builds the table on it.
      this.resourceTableModel = tableModel;
      this.resourceContainerListener = new InternalResourceContainerListener();
      // The same listener instance is kept in a field so release() can remove it again.
      resourceContainer.addResourceContainerListener(resourceContainerListener);

      setBorder(BorderFactory.createEmptyBorder(0,25,5,25));

      // The toolbar is built first so configureButton and testButton exist before the table's
      // selection listener can refer to them.
      add(buildToolbar(), BorderLayout.NORTH);
      add(buildResourceConfigurationTable(), BorderLayout.CENTER);
      add(createLearnAboutLink(), BorderLayout.SOUTH);
   }

   /**
    * Supplied by subclasses and placed at the bottom of the panel.
    */
   protected abstract JLabel createLearnAboutLink();

   /**
    * Link passed to the help button's ShowOnlineHelpAction at the right end of the toolbar.
    */
   protected abstract String getToolbarHelpLink();

   public AbstractResourceContainer<Resource> getResourceContainer() {
      return resourceContainer;
   }

   public void setResourceContainer(AbstractResourceContainer<Resource> resourceContainer) {
      this.resourceContainer = resourceContainer;
   }

   public AbstractResourceTableModel<Resource> getResourceTableModel() {
      return resourceTableModel;
   }

   public Resource getSelectedResource() {
      return selectedResource;
   }

   public void setSelectedResource(Resource selectedResource) {
      this.selectedResource = selectedResource;
   }

   public ConfigureResourceAction getConfigureResourceAction() {
      return configureResourceAction;
   }

   public TestResourceAction getTestResourceAction() {
      return testResourceAction;
   }

   public void setModelItem(ModelItem modelItem) {
      this.modelItem = modelItem;
   }

   public SBTable getResourceTable() {
      return resourceTable;
   }

   /**
    * Default toolbar whose configure action has no extra behaviour after configuring.
    */
   protected Component buildToolbar() {
      return buildToolbar(new ConfigureResourceAction());
   }

   /**
    * Keeps the given action in its field and builds both icon buttons disabled; they only become
    * enabled once the table selection listener sees a selected row.
    */
   protected Component buildToolbar(final ConfigureResourceAction configureResourceAction) {
      var toolbar = UISupport.createSmallToolbar();
      toolbar.setBorder(EnvironmentsEditorStyle.EXTERNAL_RESOURCE_TOOLBAR_MARGIN_BORDER);

      this.configureResourceAction = configureResourceAction;
      configureButton = SBButtonBuilder.createIconButton(configureResourceAction)
            .setEnabled(false)
            .build();
      testResourceAction = new TestResourceAction();
      testButton = SBButtonBuilder.createIconButton(testResourceAction)
            .setEnabled(false)
            .build();

      // Overridable hook that decides where the buttons go on the toolbar.
      addToolbarActions(toolbar);

      return toolbar;
   }

   /**
    * Links the table model to the container, creates an SBTable with medium cells on that model
    * and wraps it in a scroll pane with the table background colour.
    */
   protected JComponent buildResourceConfigurationTable() {
      resourceTableModel.setResourceContainer(resourceContainer);

      // The assignment inside the call also stores the new table in the resourceTable field, which
      // the actions and listeners rely on.
      final var jScrollPane = new CommonJScrollPane(resourceTable = JTableFactory.getInstance().makeSBTable(TableCellSize.MEDIUM, resourceTableModel, true));
      jScrollPane.setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
      jScrollPane.getViewport().setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
      jScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

      resourceTable.setBorder(BorderFactory.createMatteBorder(0,1,0,1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
      resourceTable.getAccessibleContext().setAccessibleDescription(ACCESSIBLE_DESCRIPTION);

      // Both buttons follow the selection. A selected row index of 0 or more enables them, and -1
      // after the selection is cleared disables them.
      resourceTable.getSelectionModel().addListSelectionListener(event -> {
         boolean selected = resourceTable.getSelectedRow() >= 0;
         configureButton.setEnabled(selected);
         testButton.setEnabled(selected);
      });

      return jScrollPane;
   }

   /**
    * Passes the table's row index straight to the container with no view-to-model conversion, and
    * does nothing when no row is selected.
    */
   private void configureSelectedResource() {
      int selected = resourceTable.getSelectedRow();
      if (selected == noSelection) {
         return;
      }

      resourceContainer.configureResourceAt(selected);
   }

   protected void addToolbarActions(JXToolBar toolbar) {
      toolbar.addFixed(configureButton);
      toolbar.addFixed(testButton);
      // The glue pushes the help button to the far right, away from the configure and test
      // buttons.
      toolbar.addGlue();

      final var helpButton = UISupport.createToolbarButton(new ShowOnlineHelpAction(getToolbarHelpLink()));
      UISupport.setFocusOnBorderLessButton(helpButton);
      toolbar.addFixed(helpButton);
   }

   /**
    * Needed when the panel is discarded; otherwise the container keeps notifying this panel's
    * table model.
    */
   public void release() {
      resourceContainer.removeResourceContainerListener(resourceContainerListener);
   }

   /**
    * Configures the selected row through the container, then runs an optional extra consumer
    * supplied by a subclass toolbar.
    */
   public class ConfigureResourceAction extends AbstractAction {

      private final Consumer<ActionEvent> action;

      public ConfigureResourceAction() {
         // Uses a no-op consumer, so only the built-in configuration runs.
         this(event -> {});
      }
      public ConfigureResourceAction(Consumer<ActionEvent> action) {
         super();
         putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
         putValue(SHORT_DESCRIPTION, "Configures the selected " + resourceContainer.getResourceLabel() + " using a wizard");
         setEnabled( false );
         this.action = action;
      }

      /**
       * The consumer runs even when no row is selected and configureSelectedResource returned
       * early.
       */
      public void actionPerformed(ActionEvent event) {
         configureSelectedResource();
         action.accept(event);
      }
   }

   /**
    * Tests the resource at the selected row, passing the project given to the panel's constructor
    * as the model item.
    */
   public class TestResourceAction extends AbstractAction {

      public TestResourceAction() {
         super();
         putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
         putValue(SHORT_DESCRIPTION, "Test the current " + resourceContainer.getResourceLabel());
         setEnabled( false );
      }

      public void actionPerformed(ActionEvent event) {
         int selected = resourceTable.getSelectedRow();
         if (selected == noSelection) {
            return;
         }

         resourceContainer.testResourceAt( modelItem, selected);
      }
   }

   /**
    * Forwards container events to whatever model the table currently holds, cast raw to
    * AbstractResourceTableModel, rather than to the resourceTableModel field.
    */
   private class InternalResourceContainerListener implements ResourceContainerListener<Resource> {
      public void resourceAdded(Resource resource) {
         ((AbstractResourceTableModel) resourceTable.getModel()).resourceAdded(resource);
      }

      public void resourceRemoved(Resource resource) {
         ((AbstractResourceTableModel) resourceTable.getModel()).resourceRemoved(resource);
      }

      public void resourceUpdated(Resource resource) {
         ((AbstractResourceTableModel) resourceTable.getModel()).resourceUpdated(resource);
      }
   }
}
