/*
 * Presents an editor document as an outline tree table and writes edits back into it. The UI is
 * built lazily on the first getComponent call. updateOutline then picks a JSON or XML table from
 * the raw content, swaps tables and announces OUTLINE_TABLE_PROPERTY when the kind changes, and
 * shows either the table or a too-large notice. Edits reach the document through a tree model
 * listener that calls updateDocumentContentsFromOutline; the updatingDocument flag keeps the
 * resulting document change from reloading the outline. Selection changes go to dependant
 * inspectors, and property expansions are written into the selected row's value column.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.tree.TreeModelListenerAdapter;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodeControlToolbarBuilder;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionTarget;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Shows a message as a tree table: an XML tree for XML content, a JSON tree for JSON content.
 * Edits made in the tree are written back to the document. Content longer than the outline limit
 * setting is not shown until the user asks for it; the view then counts as disabled, announced as
 * ENABLED_PROPERTY.
 */
public class XmlOutlineEditorView extends AbstractXmlEditorView<XmlDocument>
		implements AbstractOutlineTreeTable.PropertySource, PropertyExpansionTarget {
	public static final String ENABLED_PROPERTY = XmlOutlineEditorView.class.getName() + "@enabled";
	/**
	 * Card names in the card panel: the scroll pane holding the table, and the too-large notice.
	 */
	private static final String OUTLINE_CARD = "outline";
	private static final String TOO_LARGE_CARD = "tooLarge";

	public enum Mode {
		REQUEST, RESPONSE
	}

	private final ModelItem modelItem;
	private final Mode mode;
	private final List<AbstractXmlOutlineViewDependantInspector> dependantInspectors = new ArrayList<>();
	private final TreeSelectionListener selectionListener = new OutlineSelectionListener();
	/**
	 * Rebuilt by addPopupMenuTo for each installed table, so it belongs to the current table.
	 */
	protected JPopupMenu popup;
	private JPanel panel;
	private JPanel cardPanel;
	private JScrollPane scrollPane;
	private JXToolBar toolbar;
	private NodeControlToolbarBuilder toolbarBuilder;
	/**
	 * Null until buildUI runs, and replaced by updateOutline when the content switches between
	 * JSON and XML, so read it through getOutlineTable each time instead of keeping it.
	 */
	private AbstractOutlineTreeTable outlineTable;
	/**
	 * Remembered so that a table created later, at build time or on a kind switch, gets the same
	 * editable state.
	 */
	private boolean editable = true;
	private boolean enabled = true;
	/**
	 * Set only by the Show anyway button and not cleared in this class, so later oversized content
	 * is shown as well.
	 */
	private boolean showTooLarge;
	/**
	 * True only while this view writes into the document. It stops the resulting document property
	 * change from rebuilding the outline and blocks nested writes.
	 */
	private boolean updatingDocument;

	public XmlOutlineEditorView(XmlEditor editor, ModelItem modelItem) {
		this(editor, modelItem, Mode.REQUEST);
	}

	public XmlOutlineEditorView(XmlEditor editor, ModelItem modelItem, Mode mode) {
		super("Outline", editor, XmlOutlineEditorFactory.VIEW_ID);
		this.modelItem = modelItem;
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	/**
	 * The property holding the shown message: the "Request" or "Response" property of the model
	 * item, by the view's mode.
	 */
	@Override
	public TestProperty getMessageProperty() {
		// Only property holders have these properties; for any other model item the result is
		// null.
		if (modelItem instanceof TestPropertyHolder holder) {
			return holder.getProperty(mode == Mode.REQUEST ? "Request" : "Response");
		}
		return null;
	}

	public AbstractOutlineTreeTable getOutlineTable() {
		return outlineTable;
	}

	public OutlineTreeNode getSelectedTreeNode() {
		return outlineTable == null ? null : outlineTable.getSelectedTreeNode();
	}

	@Override
	public JComponent getComponent() {
		// Built on first request, so a document can be set before the UI exists; updateOutline
		// returns early until then.
		if (panel == null) {
			buildUI();
		}
		return panel;
	}

	protected void buildUI() {
		panel = new SBPanel(new BorderLayout());
		cardPanel = new SBPanel(new CardLayout());
		scrollPane = new JScrollPane();
		cardPanel.add(scrollPane, OUTLINE_CARD);

		JPanel tooLargePanel = new SBPanel(new BorderLayout());
		tooLargePanel.add(SBLabelFactory.createDefaultLabel("The message is too large to be shown as an outline").build(),
				BorderLayout.NORTH);
		tooLargePanel.add(SBButtonBuilder.createSecondaryButton().setAction(new ShowAnywayAction()).build(),
				BorderLayout.SOUTH);
		cardPanel.add(tooLargePanel, TOO_LARGE_CARD);

		// The first table is chosen from the raw content; updateOutline may replace it later if
		// the content changes kind.
		outlineTable = createOutlineTable(getContent(EditorDocument.Format.RAW));
		toolbarBuilder = new NodeControlToolbarBuilder(outlineTable);
		// The toolbar builder is registered for this view's property changes, which include
		// ENABLED_PROPERTY and OUTLINE_TABLE_PROPERTY; release unregisters it.
		addPropertyChangeListener(toolbarBuilder);
		toolbar = toolbarBuilder.buildToolbar();
		addToolbarButtons(toolbar);
		panel.add(toolbar, BorderLayout.NORTH);
		panel.add(cardPanel, BorderLayout.CENTER);

		// installTable needs the scroll pane, so it runs after the cards exist. updateOutline then
		// loads the content and picks the card.
		installTable(outlineTable);
		updateOutline();
	}

	private AbstractOutlineTreeTable createOutlineTable(String content) {
		AbstractOutlineTreeTable table = JsonUtil.seemsToBeJson(content)
				? new JsonObjectTree(false, modelItem)
				: new XmlObjectTree(false, modelItem);
		// Applies the current editable flag, so a swapped-in table keeps the state set by
		// setEditable.
		table.getOutlineTreeModel().setEditable(editable);
		return table;
	}

	private void installTable(AbstractOutlineTreeTable table) {
		table.addTreeSelectionListener(selectionListener);
		// An edited cell is written back to the document at once.
		table.getOutlineTreeModel().addTreeModelListener(new TreeModelListenerAdapter() {
			@Override
			public void treeNodesChanged(TreeModelEvent event) {
				// Any node change rewrites the whole document from the table's content; no source
				// node is passed.
				updateDocumentContentsFromOutline(null);
			}
		});
		addPopupMenuTo(table);
		scrollPane.setViewportView(table);
	}

	/**
	 * The table's own buttons; subclasses add theirs after these.
	 */
	protected void addToolbarButtons(JXToolBar toolbar) {
		outlineTable.addCustomButtons(toolbar);
	}

	protected void addPopupMenuTo(AbstractOutlineTreeTable outlineTable) {
		popup = new JPopupMenu();
		popup.add(new JMenuItem(new AbstractAction("Copy Value") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads the table through getOutlineTable, so the copy uses the table that is
				// current at click time.
				getOutlineTable().copyValueToClipboard();
			}
		}));
		addInterceptingMouseListener(outlineTable);
		outlineTable.setComponentPopupMenu(popup);
	}

	/**
	 * Selects the row under the pointer on a popup click, before the popup reads the selection.
	 */
	protected void addInterceptingMouseListener(AbstractOutlineTreeTable outlineTable) {
		outlineTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				selectRowAt(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				selectRowAt(e);
			}

			private void selectRowAt(MouseEvent e) {
				// Popup triggers come on press on some platforms and on release on others, so both
				// events are checked. A click outside any row, where rowAtPoint returns -1, leaves
				// the selection unchanged.
				if (e.isPopupTrigger()) {
					int row = outlineTable.rowAtPoint(e.getPoint());
					if (row != -1) {
						outlineTable.setSelectionRow(row);
					}
				}
			}
		});
	}

	private String getContent(EditorDocument.Format format) {
		XmlDocument document = getDocument();
		// With no document the content is null, and isTooLarge treats null as not too large.
		if (document == null) {
			return null;
		}
		DocumentContent content = document.getDocumentContent(format);
		return content == null ? null : content.getContentAsString();
	}

	private boolean isTooLarge(String content) {
		// The limit defaults to 200000 characters, and zero or a negative limit turns the check
		// off. Example: with the default limit, content of 200001 characters is too large and
		// content of 200000 is not.
		long limit = ApplicationEnvironment.getSettings().getLong(SoapUIProSettings.OUTLINE_EDITOR_LIMIT, 200000);
		return content != null && limit > 0 && content.length() > limit;
	}

	/**
	 * Loads the document into the table, first putting a table of the right kind (JSON or XML) in
	 * place when the content changed kind.
	 */
	private void updateOutline() {
		// Before buildUI this returns at once, so setDocument and property changes do nothing to
		// the UI.
		if (panel == null) {
			return;
		}
		String raw = getContent(EditorDocument.Format.RAW);
		boolean json = JsonUtil.seemsToBeJson(raw);
		// Tables are swapped when the content's kind no longer matches the table's. The old table
		// is detached from the selection listener and the toolbar and released before the new one
		// is installed and announced.
		if (json != (outlineTable instanceof JsonObjectTree)) {
			AbstractOutlineTreeTable oldTable = outlineTable;
			oldTable.removeTreeSelectionListener(selectionListener);
			oldTable.removeCustomButtons(toolbar);
			oldTable.release();
			outlineTable = createOutlineTable(raw);
			installTable(outlineTable);
			outlineTable.addCustomButtons(toolbar);
			firePropertyChange(Editor.OUTLINE_TABLE_PROPERTY, oldTable, outlineTable);
		}

		// JSON is shown from the raw text, while XML is read in the document's XML format. The
		// chosen text is the one measured against the size limit.
		String content = json ? raw : getContent(EditorDocument.Format.XML);
		CardLayout cards = (CardLayout) cardPanel.getLayout();
		if (isTooLarge(content) && !showTooLarge) {
			// The table is cleared with null content, so no old message stays behind the notice.
			outlineTable.setContent(null, getDocument());
			cards.show(cardPanel, TOO_LARGE_CARD);
			setEnabled(false);
		} else {
			boolean parsed = outlineTable.setContent(content, getDocument());
			cards.show(cardPanel, OUTLINE_CARD);
			// The view's enabled state follows the boolean that setContent returns.
			setEnabled(parsed);
		}
	}

	/**
	 * Writes the table's content back into the document. The source is the node whose change
	 * caused the write, or null.
	 */
	public void updateDocumentContentsFromOutline(OutlineTreeNode source) {
		XmlDocument document = getDocument();
		// Skips the write when there is no document or table, and during a write already in
		// progress, which a document change fired inside setDocumentContent could otherwise start
		// again.
		if (document == null || outlineTable == null || updatingDocument) {
			return;
		}
		String xml = outlineTable.getXml();
		// A null from getXml leaves the document unchanged.
		if (xml == null) {
			return;
		}
		DocumentContent current = document.getDocumentContent(EditorDocument.Format.RAW);
		updatingDocument = true;
		try {
			// The new content keeps the current content type; with no current content the type is
			// null.
			document.setDocumentContent(new DocumentContent(current == null ? null : current.getContentType(), xml));
		} finally {
			// The flag is reset in finally, so a failing write does not block later updates.
			updatingDocument = false;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		boolean oldEnabled = this.enabled;
		this.enabled = enabled;
		firePropertyChange(ENABLED_PROPERTY, oldEnabled, enabled);
	}

	@Override
	public void setDocument(XmlDocument document) {
		// The base class stores the document first, because updateOutline reads it through
		// getDocument.
		super.setDocument(document);
		updateOutline();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// Document changes made by this view's own write are skipped; any other document change
		// reloads the outline.
		if (!updatingDocument && evt.getPropertyName().equals(EditorDocument.DOCUMENT_PROPERTY)) {
			updateOutline();
		}
	}

	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
		// Before the UI exists the flag is only stored, and createOutlineTable applies it later.
		if (outlineTable != null) {
			outlineTable.getOutlineTreeModel().setEditable(editable);
		}
	}

	@Override
	public boolean saveDocument(boolean silent) {
		// A cell still being edited is committed, so its text goes into the table before the save.
		// The result is always true.
		if (outlineTable != null && outlineTable.isEditing()) {
			outlineTable.getCellEditor().stopCellEditing();
		}
		return true;
	}

	@Override
	public EditorLocation<XmlDocument> getEditorLocation() {
		// Before the UI is built, the base class's location is used.
		return outlineTable == null ? super.getEditorLocation() : outlineTable.getEditorLocation();
	}

	@Override
	public void setLocation(EditorLocation<XmlDocument> location) {
		super.setLocation(location);
		if (outlineTable != null && location != null) {
			outlineTable.setCurrentOffset(location.getLine(), location.getColumn());
		}
	}

	/**
	 * Inspectors that follow the selected node; each is told the new location on every selection
	 * change.
	 */
	public void addDependantInspector(AbstractXmlOutlineViewDependantInspector inspector) {
		dependantInspectors.add(inspector);
	}

	public void removeDependantInspector(AbstractXmlOutlineViewDependantInspector inspector) {
		dependantInspectors.remove(inspector);
	}

	@Override
	public void insertPropertyExpansion(PropertyExpansion propertyExpansion, Point pos) {
		// Writes into column 1, the value column, of the selected row. With no selection nothing
		// changes, and the drop point is not used.
		int row = outlineTable.getSelectedRow();
		if (row != -1) {
			outlineTable.setValueAt(propertyExpansion.toString(), row, 1);
		}
	}

	@Override
	public String getValueForCreation() {
		OutlineTreeNode node = getSelectedTreeNode();
		return node == null ? null : node.getNodeText();
	}

	@Override
	public String appendPropertyExpansionToField(String oldValue, String newValue) {
		// Example: old "abc" and new "${x}" give "abc${x}", and a null old value gives just the
		// new one. The combined text is returned even when no row is selected.
		String value = oldValue == null ? newValue : oldValue + newValue;
		int row = outlineTable.getSelectedRow();
		if (row != -1) {
			outlineTable.setValueAt(value, row, 1);
		}
		return value;
	}

	@Override
	public String getNameForCreation() {
		OutlineTreeNode node = getSelectedTreeNode();
		return node == null ? null : node.getNodeName();
	}

	@Override
	public ModelItem getContextModelItem() {
		return modelItem;
	}

	@Override
	public void release() {
		// The table and the toolbar builder exist only after buildUI, hence the null checks.
		if (outlineTable != null) {
			outlineTable.removeTreeSelectionListener(selectionListener);
			outlineTable.release();
		}
		if (toolbarBuilder != null) {
			removePropertyChangeListener(toolbarBuilder);
		}
		dependantInspectors.clear();
		super.release();
	}

	private class OutlineSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			EditorLocation<XmlDocument> location = getEditorLocation();
			// The location is read once and given to each inspector; looping over a copy lets an
			// inspector remove itself during the loop.
			for (AbstractXmlOutlineViewDependantInspector inspector : new ArrayList<>(dependantInspectors)) {
				inspector.locationChanged(location);
			}
		}
	}

	private class ShowAnywayAction extends AbstractAction {
		public ShowAnywayAction() {
			super("Show anyway");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			showTooLarge = true;
			updateOutline();
		}
	}
}
