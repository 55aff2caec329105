/*
 * Shows the XML report templates of a template holder in a two-column table of name and scope,
 * with a toolbar to add, remove, rename, clone and save them. The constructor registers a listener
 * on the holder, and every holder event rebuilds the table model's cached list of names. Picking a
 * row stores that template in `selected` and fires a "selected" property change for outside
 * listeners. Each toolbar action works on `selected`, and saving takes its text from the report
 * panel's editor. Dragged property tree items become property expansions, and release() detaches
 * the holder listener.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.tree.nodes.PropertyTreeNode;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplateHolder;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class XmlTemplateHolderTable extends SBPanel {
	/**
	 * Colour of the rounded border drawn around the table's scroll pane, read once from the
	 * UIManager key when the class loads.
	 */
	private static final Color borderColor = UIManager.getColor("roundedBorder.default.border.color");

	private final XmlTemplateHolder holder;
	private PropertiesModel propertiesModel;
	private RemovePropertyAction removeAction;
	private AddPropertyAction addAction;
	private InternalTestPropertyListener testPropertyListener;
	private JTable propertiesTable;
	private SBPanel toolbar;
	/**
	 * Template last picked in the table. The toolbar actions and getSelected() read it, and
	 * removal and clearSelection() set it back to null.
	 */
	private XmlTemplate selected;
	/**
	 * Fires the "selected" event. addPropertyChangeListener creates it if it is still null,
	 * because a listener added while the superclass constructor runs would find this field not yet
	 * initialised.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private TemplatesReportPanel reportPanel;
	private RenameTemplateAction renameAction;
	private CloneTemplateAction cloneAction;
	private SaveXmlTemplateAction saveAction;

	/**
	 * The table is built before the toolbar, so the actions are still null when the selection
	 * listeners are created, which is why those listeners check each action for null.
	 */
	public XmlTemplateHolderTable(XmlTemplateHolder holder, TemplatesReportPanel reportPanel) {
		super(new BorderLayout());
		this.holder = holder;
		this.reportPanel = reportPanel;

		testPropertyListener = new InternalTestPropertyListener();
		holder.addTestPropertyListener(testPropertyListener);

		RoundedCornerBorder border = new RoundedCornerBorder(borderColor, 16);
		border.setBorderInsets(2, 2, 4, 2);
		CommonJScrollPane scrollPane = new CommonJScrollPane(buildPropertiesTable());
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0), border));

		SBPanel corner = new SBPanel();
		scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, corner);
		// Puts the same empty panel back in the upper-right corner whenever the viewport changes,
		// so that corner keeps a filled background.
		scrollPane.getViewport().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, corner);
			}
		});

		// The drop target is only installed when the holder has a model item, because isAcceptable
		// compares the dragged property's model item with this one.
		if (getHolder().getModelItem() != null) {
			DropTarget dropTarget = new DropTarget(scrollPane, new PropertyHolderTablePropertyExpansionDropTarget());
			dropTarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
		}

		add(scrollPane, BorderLayout.CENTER);
		add(buildToolbar(), BorderLayout.NORTH);
	}

	protected JTable buildPropertiesTable() {
		propertiesModel = new PropertiesModel();
		propertiesTable = new PropertiesHolderJTable();
		propertiesTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Enables the row actions only while a row is selected. For a template with GLOBAL scope
        // it then disables remove, save and rename, which leaves clone available.
        propertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int r = propertiesTable.getSelectedRow();

                if (removeAction != null) {
                    removeAction.setEnabled(r != -1);
                }

                if (cloneAction != null) {
                    cloneAction.setEnabled(r != -1);
                }

                if (saveAction != null) {
                    saveAction.setEnabled(r != -1);
                }

                if (renameAction != null) {
                    renameAction.setEnabled(r != -1);
                }
                // This check reads the `selected` field rather than the row, so it depends on the
                // second selection listener below having set `selected`.
                if (selected != null && ScopeTypeConfig.GLOBAL.equals(selected.getScope())) {
                    removeAction.setEnabled(false);
                    saveAction.setEnabled(false);
                    renameAction.setEnabled(false);
                }
            }
        });
		propertiesTable.setDragEnabled(true);
		// TransferHandler with a property name exports the bean property "testProperty", which is
		// getTestProperty() on PropertiesHolderJTable, when a row is dragged.
		propertiesTable.setTransferHandler(new TransferHandler("testProperty"));
		if (getHolder().getModelItem() != null) {
			DropTarget dropTarget = new DropTarget(propertiesTable, new PropertyHolderTablePropertyExpansionDropTarget());
			dropTarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
		}

		// Keeps `selected` in step with the table. A selected row updates it and fires "selected";
		// the row of `selected` is then selected again, so clearing the table's selection (row -1)
		// brings the last chosen template back as the highlighted row.
		propertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (propertiesTable.getSelectedRow() > -1) {
					XmlTemplate old = selected;
					selected = (XmlTemplate) holder.getPropertyAt(propertiesTable.getSelectedRow());
					propertyChangeSupport.firePropertyChange("selected", old, selected);
				}
				int index = holder.getIndex(selected);

				propertiesTable.getSelectionModel().setSelectionInterval(index, index);
			}
		});

		return propertiesTable;
	}

	/**
	 * JTable with single selection, whose getTestProperty() is the value the transfer handler
	 * exports when a row is dragged.
	 */
	public class PropertiesHolderJTable extends SBTable {
		public PropertiesHolderJTable() {
			super(TableCellSize.SMALL, propertiesModel);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		/**
		 * Returns null when no row is selected; otherwise it wraps the template of the selected
		 * row for drag and drop.
		 */
		public PropertyTreeNode.PropertyModelItem getTestProperty() {
			int row = getSelectedRow();
			if (row == -1)
				return null;

			TestProperty prop = propertiesModel.getPropertyAtRow(row);

			return new PropertyTreeNode.PropertyModelItem(prop, true);
		}
	}

	private Component buildToolbar() {
		// The column spec "0[][][][][]push" gives five button cells followed by a pushing gap, so
		// the buttons stay on the left in a single 32px row.
		toolbar = new SBPanel(new MigLayout("fillx", "0[][][][][]push", "0[32px]0"));
		// Only a mutable holder gets actions and buttons. For any other holder every action field
		// stays null and the toolbar keeps only its border.
		if (holder instanceof MutableTestPropertyHolder) {
			removeAction = new RemovePropertyAction();
			addAction = new AddPropertyAction();
			renameAction = new RenameTemplateAction();
			cloneAction = new CloneTemplateAction();
			saveAction = new SaveXmlTemplateAction();

			SBButton plus = SBButtonBuilder.createOutlineIconButton(addAction).build();
			toolbar.add(plus);

			SBButton removePropertyButton = SBButtonBuilder.createOutlineIconButton(removeAction).build();
			toolbar.add(removePropertyButton);

			SBButton rename = SBButtonBuilder.createOutlineIconButton(renameAction).build();
			toolbar.add(rename);

			SBButton cloneButton = SBButtonBuilder.createOutlineIconButton(cloneAction).build();
			toolbar.add(cloneButton);

			SBButton saveButton = SBButtonBuilder.createOutlineIconButton(saveAction).build();
			toolbar.add(saveButton);

		}

		toolbar.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()),
				BorderFactory.createEmptyBorder(0, 0, 16, 0)));

		return toolbar;
	}

	public SBPanel getToolbar() {
		return toolbar;
	}

	public JTable getPropertiesTable() {
		return propertiesTable;
	}

	/**
	 * Stops any running edit first so its value is passed to the model's setValueAt, then detaches
	 * the listener so holder events no longer refresh this model.
	 */
	public void release() {
		if (propertiesTable.isEditing()) {
			propertiesTable.getCellEditor().stopCellEditing();
		}

		holder.removeTestPropertyListener(testPropertyListener);
	}

	/**
	 * Gives all five actions and the table the same flag, whatever row is currently selected.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		addAction.setEnabled(enabled);
		removeAction.setEnabled(enabled);
		propertiesTable.setEnabled(enabled);
		renameAction.setEnabled(enabled);
		cloneAction.setEnabled(enabled);
		saveAction.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * Reacts to every holder event in the same way, by rebuilding the model's whole name list. The
	 * enabled flag lets callers mute these refreshes.
	 */
	private final class InternalTestPropertyListener implements TestPropertyListener {
		private boolean enabled = true;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		public void propertyAdded(String name) {
			if (enabled) {
				propertiesModel.fireTableDataChanged();
			}
		}

		@Override
		public void propertyRemoved(String name) {
			if (enabled) {
				propertiesModel.fireTableDataChanged();
			}
		}

		@Override
		public void propertyRenamed(String oldName, String newName) {
			if (enabled) {
				propertiesModel.fireTableDataChanged();
			}
		}

		@Override
		public void propertyValueChanged(String name, String oldValue, String newValue) {
			if (enabled) {
				propertiesModel.fireTableDataChanged();
			}
		}

		@Override
		public void propertyMoved(String name, int oldIndex, int newIndex) {
			if (enabled) {
				propertiesModel.fireTableDataChanged();
			}
		}
	}

	/**
	 * Keeps a snapshot of the holder's property names and looks each row up by name in the holder.
	 * Only its overridden fireTableDataChanged renews that snapshot; the other fire methods leave
	 * it as it is.
	 */
	private class PropertiesModel extends AbstractTableModel {
		private StringList propertyNames = new StringList();

		public PropertiesModel() {
			propertyNames = new StringList(holder.getPropertyNames());
		}

		public int getRowCount() {
			return propertyNames.size();
		}

		public int getColumnCount() {
			// Two columns: column 0 shows the template name and column 1 its scope.
			return 2;
		}

		public void fireTableDataChanged() {
			propertyNames = new StringList(holder.getPropertyNames());
			super.fireTableDataChanged();
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return "Name";
			case 1:
				return "Scope";
			}
			return null;
		}

		/**
		 * No cell can be edited. JTable.isCellEditable asks this model, so isAcceptable turns down
		 * every drop that lands on a row.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		/**
		 * Column 0 renames the template unless another template already has the new name; the same
		 * name passes the check. Column 1 stores the given text as the template value.
		 */
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			TestProperty property = (TestProperty) holder.getProperty(propertyNames.get(rowIndex));
			switch (columnIndex) {
			case 0:
				if (holder instanceof MutableTestPropertyHolder) {
					TestProperty tmpProperty = (TestProperty) holder.getProperty(value.toString());
					if (tmpProperty != null && tmpProperty != property) {
						UISupport.showErrorMessage("Property name exists!");
						return;
					}
					holder.renameProperty(property.getName(), value.toString());
				}
				break;
			case 1:
				property.setValue(value.toString());
				break;
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		public TestProperty getPropertyAtRow(int row) {
			return holder.getProperty(propertyNames.get(row));
		}

		/**
		 * Returns null when the cached name is no longer in the holder, which can happen between a
		 * removal and the next snapshot refresh.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			XmlTemplate property = holder.getProperty(propertyNames.get(rowIndex));
			if (property == null)
				return null;

			switch (columnIndex) {
			case 0:
				return property.getName();
			case 1:
				return property.getScope();
			}
			return null;
		}
	}

	/**
	 * Toolbar action that asks for a name and XML text, then adds a new template with PROJECT
	 * scope.
	 */
	private class AddPropertyAction extends AbstractAction {
		public AddPropertyAction() {
			putValue(SMALL_ICON, ImagePath.themed("/add_sienna.svg"));
			putValue(SHORT_DESCRIPTION, "Add Xml Template");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The results are read right after setVisible, which relies on the dialog blocking
			// until it is closed.
			AddTemplateDialog atd = new AddTemplateDialog();
			atd.setVisible(true);

			// Continues only if the name is not blank and OK was pressed. The duplicate check is
			// made on the trimmed name.
			if (StringUtils.isNotBlank(atd.getXmlName()) && atd.getStatus()) {
			    if (holder.hasProperty(atd.getXmlName().trim())) {
                    UISupport.showErrorMessage("Xml template name [" + atd.getXmlName() + "] already exists...");
                    return;
                }
			    XmlTemplate template = (XmlTemplate) holder.addProperty(atd.getXmlName());
			    template.setScope(ScopeTypeConfig.PROJECT);
			    template.setValue(atd.getXmlText());
				// Assumes the new template is the last name in the holder; with four names the new
				// row is index 3.
				int newRow = holder.getPropertyNames().length - 1;
				propertiesModel.fireTableRowsInserted(newRow, newRow);
				// Waits until the table has handled the insert before reading the cell bounds,
				// then starts the edit one event later. editCellAt starts no editor on a cell that
				// cannot be edited, hence the null check.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						requestFocusInWindow();
						scrollRectToVisible(propertiesTable.getCellRect(newRow, 1, true));
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								propertiesTable.editCellAt(newRow, 1);
								Component editorComponent = propertiesTable.getEditorComponent();
								if (editorComponent != null)
									editorComponent.requestFocusInWindow();
							}
						});
					}
				});
			}
		}

		/**
		 * confirmed becomes true only in handleOk, so a cancelled dialog reports false from
		 * getStatus().
		 */
		private class AddTemplateDialog extends SimpleDialog {
		    private boolean confirmed = false;
			protected SBTextField name;
			protected ReportEditor editor;

			public AddTemplateDialog() {
				super("Add Template", "Adding Template Wizard", null, true);
			}

			@Override
			protected Component buildContent() {
				name = new SBTextField("");
				name.setWidth(240);
				editor = new ReportEditor();
				editor.setPreferredSize(new Dimension(500, 150));

				SimpleForm form = new SimpleForm();
				JScrollPane scrollPane = new CommonJScrollPane(editor);
				scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
				form.addSpace(5);
				form.append("Name", name);
				form.append(scrollPane);
				form.addSpace(5);

				return form.getPanel();
			}

            @Override
            protected boolean handleOk() {
                confirmed = true;
                return true;
            }
            public String getXmlText() {
				return editor.getText();
			}
			public String getXmlName() {
				return name.getText();
			}

			public boolean getStatus() {
                return confirmed;
            }
		}
	}

	/**
	 * Removes the selected template after the user confirms. It starts disabled until a row is
	 * selected.
	 */
	private class RemovePropertyAction extends AbstractAction {
		public RemovePropertyAction() {
			putValue(SMALL_ICON, ImagePath.themed("/delete12x12.svg"));
			putValue(SHORT_DESCRIPTION, "Removes the selected template from the template list");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			int row = propertiesTable.getSelectedRow();
			if (row == -1) return;
			// Ends any edit before the row's name is read, so the name is taken from the model and
			// not from a pending editor.
			UISupport.stopCellEditing(propertiesTable);
			String name = propertiesModel.getValueAt(row, 0).toString();
			if (UISupport.confirm("Remove template [" + name + "]?", "Remove Template")) {
                holder.removeProperty(name);
				selected = null;
				propertiesModel.fireTableRowsDeleted(row, row);
				// Passing null as both old and new values still fires, since PropertyChangeSupport
				// only suppresses events whose values are non-null and equal.
				propertyChangeSupport.firePropertyChange("selected", null, selected);
            }
		}
	}

	public TestPropertyHolder getHolder() {
		return holder;
	}

	public PropertiesModel getPropertiesModel() {
		return propertiesModel;
	}

	/**
	 * Accepts dragged property items as property expansions. Dropped on a row, the expansion goes
	 * into that cell; dropped below the rows of a mutable holder, it becomes a new property.
	 */
	public final class PropertyHolderTablePropertyExpansionDropTarget implements DropTargetListener {
		public void dragEnter(DropTargetDragEvent e) {
			if (!isAcceptable(e.getTransferable(), e.getLocation()))
				e.rejectDrag();
		}

		public void dragExit(DropTargetEvent dte) {
		}

		public void dragOver(DropTargetDragEvent e) {
			if (!isAcceptable(e.getTransferable(), e.getLocation()))
				e.rejectDrag();
			else
				e.acceptDrag(e.getDropAction());
		}

		public void drop(DropTargetDropEvent e) {
			if (!isAcceptable(e.getTransferable(), e.getLocation())) {
				e.rejectDrop();
				return;
			}

			try {
				Transferable tr = e.getTransferable();
				// Reads the data with the first flavor on offer, whereas isAcceptable searches for
				// the JVM-local object flavor.
				Object object = tr.getTransferData(tr.getTransferDataFlavors()[0]);

				if (object instanceof PropertyTreeNode.PropertyModelItem) {
					e.acceptDrop(e.getDropAction());

					PropertyTreeNode.PropertyModelItem modelItem = (PropertyTreeNode.PropertyModelItem) object;
					String xpath = modelItem.getXPath();
					// When the item has no XPath and its value looks like XML, the user picks an
					// XPath, which is then shortened against that value. Cancelling leaves xpath
					// null, so the expansion covers the whole property.
					if (xpath == null && XmlUtils.seemsToBeXml(modelItem.getProperty().getValue())) {
						xpath = UISupport.selectXPath("Create PropertyExpansion", "Select XPath below", modelItem
								.getProperty().getValue(), null);
						if (xpath != null) {
							xpath = PropertyExpansionUtils.shortenXPathForPropertyExpansion(xpath, modelItem.getProperty()
									.getValue());
						}
					}
					PropertyExpansion expansion = new PropertyExpansionImpl(modelItem.getProperty(), xpath);

					Point location = e.getLocation();
					int col = getPropertiesTable().columnAtPoint(location);
					int row = getPropertiesTable().rowAtPoint(location);

					if (row == -1) {
						if (holder instanceof MutableTestPropertyHolder) {
							// This local variable hides the holder field within this block.
							MutableTestPropertyHolder holder = (MutableTestPropertyHolder) getHolder();

							String name = UISupport.prompt("Specify unique name of property", "Add Property", modelItem
									.getProperty().getName());

							// Prompts again until the name is unused or the user cancels, at which
							// point the prompt returns null and nothing is added.
							while (name != null && holder.hasProperty(name)) {
								name = UISupport.prompt("Specify unique name of property", "Add Property", modelItem
										.getProperty().getName());
							}

							if (name != null) {
								holder.addProperty(name).setValue(expansion.toString());
							}
						}
					} else {
						// Goes through the table into the model's setValueAt, so column 1 receives
						// the expansion as the template value.
						getPropertiesTable().setValueAt(expansion.toString(), row, col);
					}

					e.dropComplete(true);
				}
			} catch (Exception ex) {
				Logging.logError(ex);
			}

		}

		public void dropActionChanged(DropTargetDragEvent arg0) {
		}

		/**
		 * A row accepts a drop only at column 1 of an editable cell, and the space below the rows
		 * only for a mutable holder. The first JVM-local item from a different model item then
		 * decides the result through canExpandProperty; items from this holder are skipped, and if
		 * none is found the drop is rejected.
		 */
		public boolean isAcceptable(Transferable tr, Point location) {
			int row = getPropertiesTable().rowAtPoint(location);
			if (row >= 0) {
				int col = getPropertiesTable().columnAtPoint(location);
				if (col != 1)
					return false;

				if (!getPropertiesTable().isCellEditable(row, col)) {
					return false;
				}
			} else {
				if (!(getHolder() instanceof MutableTestPropertyHolder)) {
					return false;
				}
			}

			DataFlavor[] flavors = tr.getTransferDataFlavors();
			for (DataFlavor flavor : flavors) {
				if (flavor.isMimeTypeEqual(DataFlavor.javaJVMLocalObjectMimeType)) {
					try {
						Object transferData = tr.getTransferData(flavor);
						if (transferData instanceof PropertyTreeNode.PropertyModelItem) {
							// dont drop on same holder!
							if (((PropertyTreeNode.PropertyModelItem) transferData).getProperty().getModelItem() == ((getHolder())
									.getModelItem()))
								continue;

							return PropertyExpansionUtils.canExpandProperty(getHolder().getModelItem(),
                                    ((PropertyTreeNode.PropertyModelItem) transferData).getProperty());
						}
					} catch (Exception e) {
						Logging.logError(e);
					}
				}
			}

			return false;
		}
	}

    public XmlTemplate getSelected() {
        return selected;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (Objects.isNull(propertyChangeSupport)) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

	@Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

	/**
	 * Opens a dialog that renames the selected template. The text field is created once and reused
	 * by each dialog this action opens.
	 */
	public class RenameTemplateAction extends AbstractAction {
		protected SBTextField textField;

		public RenameTemplateAction() {
		    textField = new SBTextField("");
			putValue(SMALL_ICON, ImagePath.themed("/pen.svg"));
			putValue(SHORT_DESCRIPTION, "Rename Report Template");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			SimpleDialog dialog = new SimpleDialog("Rename Report/Template", "Rename Report/Template", null, true) {
				@Override
				protected Component buildContent() {
					SimpleForm form = new SimpleForm();
					textField.setWidth(240);
					textField.selectAll();
					// The field starts with the current name, selected so that typing replaces it.
					textField.setText(selected.getName());
					textField.selectAll();
					textField.addKeyListener(new KeyAdapter() {
						@Override
						public void keyTyped(KeyEvent ev) {
							// keyTyped runs before the character is inserted, so it is appended by
							// hand: with "repo" in the field, typing 't' checks "report". The
							// warning does not stop OK.
							String newName = (textField.getText() + ev.getKeyChar()).trim();
							if (holder.hasProperty(newName)) {
								UISupport.showErrorMessage("Duplicate report/subreport name");
							}
						}
					});
					form.addSpace(5);
					form.append("new name", textField);
					form.addSpace(5);
					return form.getPanel();
				}

				// A false result from renameProperty leads to an error message; the dialog still
				// closes and the table is refreshed either way.
				protected boolean handleOk() {
					if (selected != null) {
						if (!holder.renameProperty(selected.getName(), textField.getText().trim())) {
							UISupport.showErrorMessage("Duplicate name. Item not renamed.");
						}
					}
					propertiesModel.fireTableDataChanged();
					return true;
				}
			};
			dialog.setVisible(true);
		}
	}

	public class CloneTemplateAction extends AbstractAction {

		public CloneTemplateAction() {
			putValue(SMALL_ICON, ImagePath.themed("/clone.svg"));
			putValue(SHORT_DESCRIPTION, "Clone Report Template");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Adds a copy named after the original plus ".clone", so "invoice" gives
			// "invoice.clone", with the same scope and value as the original.
			if (selected != null) {
			    XmlTemplate newTemplate = (XmlTemplate) holder.addProperty(selected.getName()
                        + ".clone");
			    newTemplate.setScope(selected.getScope());
			    newTemplate.setValue(selected.getValue());
			}
		}
	}

	public class SaveXmlTemplateAction extends AbstractAction {

		public SaveXmlTemplateAction() {
			putValue(SMALL_ICON, ImagePath.themed("/save.svg"));
			putValue(SHORT_DESCRIPTION, "Save XmlReport Template");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (selected != null) {
				// Scope value 1 only stores the editor text in the template. Value 2 also offers a
				// file and writes the text there; any other value does nothing.
				switch (selected.getScope().intValue()) {
				case 1:
					selected.setValue(reportPanel.getEditorText());
					break;
				case 2:
					File file = UISupport.getFileDialogs().saveAs(this, null);
					// The template value is updated even when the file dialog is cancelled and
					// file is null.
					selected.setValue(reportPanel.getEditorText());
					if (file != null) {
						// Try-with-resources closes the writer; an IOException is only printed to
						// the error stream.
						try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
							bw.write(selected.getValue());
							bw.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Clears both the stored template and the table's selection.
	 */
	public void clearSelection(){
	    selected = null;
	    propertiesTable.clearSelection();
    }

    /**
     * Empties the holder, fills it again through populate, and then renews the model's name
     * snapshot so that the rows match.
     */
    public void reset() {
	    holder.clear();
	    holder.populate();
	    propertiesModel.fireTableDataChanged();
    }
}
