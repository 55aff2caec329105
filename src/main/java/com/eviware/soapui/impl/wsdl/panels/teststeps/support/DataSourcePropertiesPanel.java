/*
 * Shows a data source's property names in a list, with a toolbar to add, rename, clear, import,
 * reorder and remove them, and drag reordering inside the list. The list reads a supplied model,
 * and every edit goes to the container, so the model is expected to reflect container changes.
 * Selection changes drive which buttons are enabled and, for a data generator source, which
 * property the generator shows. Mouse press, drag and release share the lastDragIndex field to
 * move the pressed row to the row under the pointer. Keyboard shortcuts cover cloning a name with
 * F9 and renaming with F2.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourcePropertyListProvider;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI.DataGeneratorDataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.PropertyImporter;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.CallToActionPanelHelper;
import com.google.common.base.Joiner;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang3.StringUtils;

public class DataSourcePropertiesPanel extends SBPanel implements DataSourcePropertyListProvider {

	private static final MessageSupport messages = MessageSupport
			.getMessages(DataSourcePropertiesPanel.class);

	private final DataSourceContainer container;
	private final PropertyImporter propertyImporter;

	/**
	 * Model hooks the list relies on for add, remove and full refresh notifications; the panel
	 * itself never calls them.
	 */
	public interface PropertyListModel extends ListModel<String> {
		void nameAdded();

		void nameRemoved();

		void refresh();
	}

	private final PropertyListModel propertyListModel;
	private final JList<String> propertyList;

	private CallToActionPanelHelper ctaPanelHelper;
	private AbstractAction addPropertyAction;

	private JButton addButton;
	private JButton removeButton;
	private JButton importButton;
	private JButton clearButton;
	private JButton renameButton;
	private JButton moveUpButton;
	private JButton moveDownButton;

	private JXToolBar toolBar;

	/**
	 * Row where the current drag started or last moved to, -1 when no drag is in progress.
	 */
	private int lastDragIndex = -1;

	public DataSourcePropertiesPanel(final DataSourceContainer container, PropertyListModel propertyListModel) {
		super(new BorderLayout());

		this.container = container;
		this.propertyListModel = propertyListModel;
		this.propertyList = new JList<>(propertyListModel);
		this.propertyImporter = new PropertyImporter(container);

		// Lets a data generator source look up this panel's list.
		if (container.getDataSource() instanceof DataGeneratorDataSource) {
			((DataGeneratorDataSource) container.getDataSource()).setPropertyListProvider(this);
		}

		SBLabel sbLabelPropertiesPanel = SBLabelFactory.createBoldLabel(messages.get("DataSourcePropertiesPanel.Panel.Properties"))
				.labelSize(LabelSize.SMALL).build();
		sbLabelPropertiesPanel.setBorder(BorderFactory.createEmptyBorder(0, 0,  4, 0));

		// Must run before the call-to-action helper is built, because it creates
		// addPropertyAction, and before the selection listener can fire, because that listener
		// uses the buttons.
		JXToolBar toolBar = createToolBar();

		SBPanel controlsPanel = new SBPanel(new BorderLayout());
		controlsPanel.add(sbLabelPropertiesPanel, BorderLayout.NORTH);
		controlsPanel.add(toolBar, BorderLayout.CENTER);

		SBPanel divider = new SBPanel(new BorderLayout());
		divider.setBorder(BorderFactory.createEmptyBorder(4,0, 4,0));
		divider.add(new JSeparator(), BorderLayout.CENTER);

		controlsPanel.add(divider, BorderLayout.SOUTH);
		this.add(controlsPanel, BorderLayout.NORTH);

		CommonJScrollPane listScrollPanel = new CommonJScrollPane(propertyList);
		listScrollPanel.setBorder(BorderFactory.createEmptyBorder());
		// The helper shows either the list or a prompt with an add button; updateCTAState picks
		// which.
		ctaPanelHelper = new CallToActionPanelHelper(messages.get("DataSourcePropertiesPanel.CTA.PropList.Text"),
				addPropertyAction,
				messages.get("DataSourcePropertiesPanel.CTA.PropList.ButtonText"),
				listScrollPanel, false);

		this.add(ctaPanelHelper.getComponent(), BorderLayout.CENTER);

		this.setBorder(
				PanelFactory.buildBorder(
						UIManager.getInt("Panel.arcRadius")
				)
		);

		propertyList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a selection gesture are skipped, so buttons update
				// once the selection settles.
				if (e.getValueIsAdjusting())
					return;

				int index = propertyList.getSelectedIndex();
				removeButton.setEnabled(index != -1);
				renameButton.setEnabled(index != -1);
				// With 3 rows, index 0 disables move up, index 2 disables move down, and index 1
				// enables both.
				moveUpButton.setEnabled(index > 0);
				moveDownButton.setEnabled(index >= 0
						&& index < propertyList.getModel().getSize() - 1);
				// Clear depends on the container's property count, not on the list model size.
				clearButton.setEnabled(hasProperties());

				if (container.getDataSource() instanceof DataGeneratorDataSource) {
					DataGeneratorDataSource dataSource = (DataGeneratorDataSource) container.getDataSource();
					// The generator is switched only when a value is selected; clearing the
					// selection leaves it on the last property.
					if (propertyList.getSelectedValue() != null) {
						dataSource.switchTo(propertyList.getSelectedValue());
						dataSource.setLastSelectedProperty(index);
					}
				}
			}
		});

		propertyList.addMouseListener(new DSPropListMouseListener());
		propertyList.addMouseMotionListener(new DSPropListMouseMotionListener());
		propertyList.addKeyListener(new DSPropListKeyListener());
	}

	@Override
	public JList getPropertyList() {
		return this.propertyList;
	}

	public void initPropertiesEditorState() {
		removeButton.setEnabled(this.propertyList.getSelectedIndex() != -1);
	}

	/**
	 * Enables every editing button whenever the list has rows, regardless of the current
	 * selection.
	 */
	public void updatePropertiesEditorState() {
		boolean hasData = this.hasData();
		clearButton.setEnabled(hasData);
		removeButton.setEnabled(hasData);
		renameButton.setEnabled(hasData);
		moveUpButton.setEnabled(hasData);
		moveDownButton.setEnabled(hasData);
	}

	public boolean hasData() {
		if (this.propertyListModel.getSize() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The null check avoids touching a helper that is not yet built.
	 */
	public void updateCTAState() {
		if (ctaPanelHelper != null) {
			ctaPanelHelper.showContentPanel(propertyListModel
					.getSize() > 0);
		}
	}

	public void selectLastVisibleProperty() {
		propertyList.setSelectedIndex(propertyList.getLastVisibleIndex());
	}

	/**
	 * Reads the container, unlike hasData, which reads the list model.
	 */
	private boolean hasProperties() {
		if (this.container.getPropertyCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private JXToolBar createToolBar() {

		// Kept in a field so getMinimumRequiredWidth can measure it later.
		toolBar = UISupport.createSmallToolbar();

		addPropertyAction = new AddPropertyAction();
		addButton = UISupport.createToolbarButton(addPropertyAction);
		toolBar.add(addButton);

		toolBar.addRelatedGap();

		renameButton = UISupport.createToolbarButton(new RenameAction(),false);
		toolBar.add(renameButton);

		toolBar.addRelatedGap();

		clearButton = UISupport.createToolbarButton(new ClearPropertiesAction());
		toolBar.add(clearButton);

		toolBar.addRelatedGap();

		importButton = UISupport.createToolbarButton(new ImportPropertiesAction(),true);
		toolBar.add(importButton);

		toolBar.addRelatedGap();

		moveUpButton = UISupport.createToolbarButton(new MovePropertyUpAction(), false);
		toolBar.add(moveUpButton);

		toolBar.addRelatedGap();

		moveDownButton = UISupport.createToolbarButton(new MovePropertyDownAction(), false);
		toolBar.add(moveDownButton);

		toolBar.addRelatedGap();

		removeButton = UISupport.createToolbarButton(new RemovePropertyAction());
		toolBar.add(removeButton);

		return toolBar;
	}

	/**
	 * Reports 0 while no toolbar exists.
	 */
	public int getMinimumRequiredWidth() {
		return toolBar != null ? toolBar.getPreferredSize().width : 0;
	}

	/**
	 * Loops until the container accepts the name or the user gives a blank or cancelled answer,
	 * which is returned unchanged for callers to test with isBlank. For example, entering " id "
	 * validates "id"; if the container returns a warning, the dialog reappears showing that
	 * warning with "id" prefilled.
	 */
	private String promptPropertyName(String titleDialog, String message, String defaultValue) {
		String name;

		boolean isValid;
		do {
			isValid = true;
			name = UISupport.prompt(message, titleDialog, defaultValue);
			if (StringUtils.isNotBlank(name)) {
				name = name.trim();
				defaultValue = name;
				String warningMessage = container.isValidPropertyName(name);
				if (StringUtils.isNotBlank(warningMessage)) {
					message = warningMessage;
					isValid = false;
				}
			} else {
				break;
			}

		} while (!isValid);
		return name;
	}

	private void importProperties(boolean overwrite) {
		propertyImporter.addMultipleProperties(overwrite);
		// After an import, the first row is selected so the selection-driven button state is
		// refreshed.
		propertyList.setSelectedIndex(0);
	}

	private boolean clearProperties() {
		return propertyImporter.clearProperties();
	}

	/**
	 * Called on every drag step and on release. For example, pressing row 1 sets lastDragIndex to
	 * 1; dragging to row 3 moves the property that was at 1 to position 3, and lastDragIndex
	 * becomes 3 so the next step starts from there. The names array is read before the move, so
	 * the old index still points at the dragged name.
	 */
	private void moveSelectedProperty() {
		int newIndex = propertyList.getSelectedIndex();
		if (newIndex != lastDragIndex) {
			String[] properties = container.getPropertyNames();
			container.moveProperty(properties[lastDragIndex], newIndex);
			propertyList.setSelectedIndex(newIndex);
		}
		lastDragIndex = newIndex;
	}

	/**
	 * The hourglass cursor is reset in finally, so it is restored even if removal throws; a null
	 * list does nothing.
	 */
	private void removeProperties(List <String> selected){
		if(selected != null) {
			try {
				UISupport.setHourglassCursor();
				this.container.removeProperties(selected);
			} finally {
				UISupport.resetCursor();
			}
		}
	}

	private final class RenameAction extends AbstractAction {
		public RenameAction() {
			this.putValue(SMALL_ICON, ImagePath.themed("/rename.svg"));
			this.putValue(SHORT_DESCRIPTION,
					messages.get("DataSourcePropertiesPanel.Button.RenameProperty"));
		}

		/**
		 * Does nothing without a selection or when the prompt is cancelled or left blank.
		 */
		public void actionPerformed(ActionEvent e) {
			Object o = propertyList.getSelectedValue();
			if (o == null)
				return;

			String oldName = o.toString();

			String message = messages.get("DataSourcePropertiesPanel.Dialog.SpecifyPropertyName");
			String newName = promptPropertyName(messages.get("DataSourcePropertiesPanel.Dialog.RenameProperty"),
					message,oldName);
			if (StringUtils.isBlank(newName)) {
				return;
			}
			container.renameProperty(oldName, newName);
		}
	}

	private class AddPropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
		public AddPropertyAction() {
			super("", messages.get("DataSourcePropertiesPanel.Button.AddsNewProperty"),"/add_item.svg");
		}

		/**
		 * The name prompt starts empty; after adding, the last visible row is selected, which is
		 * expected to be the new property.
		 */
		public void actionPerformed(ActionEvent arg0, WsdlDataSourceTestStep target) {
			String newPropertyName = promptPropertyName(messages.get("DataSourcePropertiesPanel.Dialog.AddProperty"),
					messages.get("DataSourcePropertiesPanel.Dialog.AddPropertyName"), "");

			if (StringUtils.isBlank(newPropertyName)) {
				return;
			}
			container.addProperty(newPropertyName);
			propertyList.setSelectedIndex(propertyList.getLastVisibleIndex());
		}
	}

	private class ImportPropertiesAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
		public ImportPropertiesAction() {
			super("",  messages.get("DataSourcePropertiesPanel.Button.Hint.ImportProperties"),ImagePath.themed("/import_from_file.svg"));
		}

		/**
		 * Synchronized on the action instance, so overlapping invocations of this action run one
		 * at a time.
		 */
		public synchronized void actionPerformed(ActionEvent arg0, WsdlDataSourceTestStep target)
		{
			importProperties(true);
		}
	}

	private class ClearPropertiesAction extends AbstractSwingAction<WsdlDataSourceTestStep> {
		public ClearPropertiesAction() {
			super("",  messages.get("DataSourcePropertiesPanel.Button.Hint.ClearProperties"),ImagePath.themed("/clear_item.svg"));
		}

		public synchronized void actionPerformed(ActionEvent arg0, WsdlDataSourceTestStep target)
		{
			clearProperties();
		}
	}

	private class RemovePropertyAction extends AbstractSwingAction<WsdlDataSourceTestStep> {

		public RemovePropertyAction() {
			super("", messages.get("DataSourcePropertiesPanel.Button.RemoveProperty"),"/remove.svg");
		}

		public void actionPerformed(ActionEvent e, WsdlDataSourceTestStep testStep) {

			// All selected names are joined with ", " into the confirmation text.
			List<String> selected = propertyList.getSelectedValuesList();
			if (selected != null && !selected.isEmpty()) {
				if (UISupport.confirm(
						String.format(messages.get("DataSourcePropertiesPanel.Dialog.RemovePropertyName"),
								Joiner.on(", ").join(selected)),
						messages.get("DataSourcePropertiesPanel.Dialog.RemoveProperty"))) {
					removeProperties(selected);
				}

				// The selection is reset to the first visible row whether or not the removal was
				// confirmed.
				propertyList.clearSelection();
				propertyList.setSelectedIndex(propertyList.getFirstVisibleIndex());
			}
		}
	}

	private class MovePropertyUpAction extends AbstractAction {
		public MovePropertyUpAction() {
			this.putValue(SMALL_ICON, ImagePath.themed("/move_up.svg"));
			this.putValue(SHORT_DESCRIPTION,
					messages.get("DataSourcePropertiesPanel.Button.MovePropertyUp"));
		}

		public void actionPerformed(ActionEvent e) {
			int index = propertyList.getSelectedIndex();
			if (index != -1) {
				// Names are read before the move, so index refers to the order before the move.
				// For example, index 2 moves that property to 1, and the selection follows it and
				// is scrolled into view.
				String[] properties = container.getPropertyNames();
				container.moveProperty(properties[index], index - 1);
				propertyList.setSelectedIndex(index - 1);
				propertyList.ensureIndexIsVisible(propertyList.getSelectedIndex());
			}
		}
	}

	private class MovePropertyDownAction extends AbstractAction {
		public MovePropertyDownAction() {
			this.putValue(SMALL_ICON, ImagePath.themed("/move_down.svg"));
			this.putValue(SHORT_DESCRIPTION,
					messages.get("DataSourcePropertiesPanel.Button.MovePropertyDown"));
		}

		public void actionPerformed(ActionEvent e) {
			int index = propertyList.getSelectedIndex();
			if (index != -1) {
				// Mirrors move up: the property at index moves to index + 1, and the selection
				// follows it.
				String[] properties = container.getPropertyNames();
				container.moveProperty(properties[index], index + 1);
				propertyList.setSelectedIndex(index + 1);
				propertyList.ensureIndexIsVisible(propertyList.getSelectedIndex());
			}
		}
	}

	private final class DSPropListMouseMotionListener implements
			MouseMotionListener {
		public void mouseDragged(MouseEvent e) {
			moveSelectedProperty();
		}

		public void mouseMoved(MouseEvent e) {
		}
	}

	private final class DSPropListMouseListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			// Records the starting row of a possible drag.
			lastDragIndex = propertyList.getSelectedIndex();
		}

		public void mouseReleased(MouseEvent e) {
			// A final move covers a release on a different row than the last drag step; then drag
			// tracking ends.
			moveSelectedProperty();
			lastDragIndex = -1;
		}
	}

	private final class DSPropListKeyListener implements KeyListener {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_F9) {
				// Consumed before the dialog opens, so F9 is not also handled elsewhere.
				e.consume();

				// The prompt is prefilled with the selected name as a starting point for the
				// clone.
				String resposne = UISupport.prompt(
						messages.get("DataSourcePropertiesPanel.Dialog.AddClonePropertyName"),
						messages.get("DataSourcePropertiesPanel.Dialog.CloneProperty"),
						propertyList.getSelectedValue());
				// A null or whitespace-only first answer ends the shortcut without adding
				// anything.
				if (resposne != null && resposne.trim().length() > 0) {
					boolean valid = false;
					while (!valid) {
						// Unlike promptPropertyName, the answer is validated as typed, without
						// trimming.
						String warning = container.isValidPropertyName(resposne);
						if (StringUtils.isBlank(warning)) {
							valid = true;
							container.addProperty(resposne);
							updatePropertiesEditorState();
						} else {
							resposne = UISupport.prompt(warning,
									messages.get("DataSourcePropertiesPanel.Dialog.AddProperty"),
									resposne);
							// Cancelling a retry dialog stops the loop without adding.
							if (resposne == null) {
								return;
							}
						}
					}
				} else {
					return;
				}
			}

			if (e.getKeyCode() == KeyEvent.VK_F2) {
				// Going through the button means the rename only runs when the button is enabled.
				renameButton.doClick();
				e.consume();
			}

		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}
}
