/*
 * Tree table that shows an XML document as an outline of names, values and schema types.
 * setContent parses text into an XmlObject with line numbers, checks the element count against a
 * limit, hands the result to the model, and reselects the previous node by XPath, falling back to
 * the first child of a Body element. When parsing fails, it keeps the raw text for getXml and
 * shows a small document holding the error message. Selection maps to editor line and column
 * through node line numbers, in both directions. A toolbar toggle adds or removes the type column,
 * and release frees the model and the cell editor.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.XmlTreeNodeCellEditor;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tree table which shows an XmlObject
 */

public class XmlObjectTree extends AbstractOutlineTreeTable<XmlTreeNode, XmlObjectTreeModel>
{

	/**
	 * Text that failed to parse, so getXml returns what the user typed rather than the error
	 * document; cleared on every setContent.
	 */
	private String invalidXml;
	/**
	 * Buttons this tree placed on a toolbar; stays null until the first addCustomButtons.
	 */
	private List<Component> customButtons;

	public XmlObjectTree(boolean showRoot)
	{
		this(showRoot, null);
	}

	public XmlObjectTree(TableCellSize size, boolean showRoot)
	{
		this(size, showRoot, null);
	}

	public XmlObjectTree(boolean showRoot, ModelItem modelItem)
	{
		this(XmlBeans.getBuiltinTypeSystem(), showRoot, modelItem);
	}

	public XmlObjectTree(TableCellSize size, boolean showRoot, ModelItem modelItem)
	{
		this(size, XmlBeans.getBuiltinTypeSystem(), showRoot, modelItem);
	}

	/**
	 * Only these two constructors install the node editor and renderer and cap the type column
	 * width; the model-taking constructors leave the defaults.
	 */
	public XmlObjectTree(SchemaTypeSystem typeSystem, boolean showRoot, ModelItem modelItem)
	{
		this(TableCellSize.SMALL, new XmlObjectTreeModel(typeSystem), showRoot);
		setDefaultEditor(XmlTreeNode.class, new XmlTreeNodeCellEditor(modelItem));
		setDefaultRenderer(XmlTreeNode.class, new XmlTreeNodeTableCellRenderer());
		this.getColumn(2).setMaxWidth(120);
	}

	public XmlObjectTree(TableCellSize size, SchemaTypeSystem typeSystem, boolean showRoot, ModelItem modelItem)
	{
		this(size, new XmlObjectTreeModel(typeSystem), showRoot);
		setDefaultEditor(XmlTreeNode.class, new XmlTreeNodeCellEditor(modelItem));
		setDefaultRenderer(XmlTreeNode.class, new XmlTreeNodeTableCellRenderer());
		this.getColumn(2).setMaxWidth(120);
	}

	public XmlObjectTree(TableCellSize size, XmlObjectTreeModel model, boolean showRoot)
	{
		super(size, model, showRoot);
	}

	public XmlObjectTree(XmlObjectTreeModel model, boolean showRoot)
	{
		super(TableCellSize.SMALL, model, showRoot);
	}

	@Override
	public void addCustomButtons(@Nullable JXToolBar toolbar)
	{
		if(toolbar == null)
		{
			return;
		}
		// On a repeated call, earlier buttons are removed first, so the toggle never appears
		// twice.
		if(customButtons == null)
		{
			customButtons = new ArrayList<>();
		}
		else
		{
			removeCustomButtons(toolbar);
		}
		JToggleButton typeButton = new JToggleButton(new ToggleTypeColumnAction());
		typeButton.putClientProperty("JButton.buttonType", "toolBarButton");
		// Starts pressed to match the type column, which is present from construction.
		typeButton.setSelected(true);
		typeButton.setRequestFocusEnabled(false);
		toolbar.addFixed(typeButton);
		customButtons.add(typeButton);
	}

	@Override
	public void removeCustomButtons(@Nullable JXToolBar toolbar)
	{
		// With a null toolbar, the buttons are only forgotten, not detached from any toolbar.
		if(customButtons == null)
		{
			return;
		}
		if(toolbar != null)
		{
			for(Component button : customButtons)
			{
				toolbar.remove(button);
			}
		}
		customButtons.clear();
	}

	public SchemaTypeSystem getTypeSystem()
	{
		return getOutlineTreeModel().getTypeSystem();
	}

	public void setTypeSystem(SchemaTypeSystem typeSystem)
	{
		getOutlineTreeModel().setTypeSystem(typeSystem);
	}

	/**
	 * Returns true only when the text parsed and is shown; it returns false for null or invalid
	 * input. It is synchronized, so concurrent content updates on one tree run one after another.
	 */
	public synchronized boolean setContent(String xml, XmlDocument modelItem)
	{
		invalidXml = null;

		if(modelItem != null)
		{
			// The type system is set before the model receives the new document.
			setTypeSystem(modelItem.getTypeSystem());
		}

		if(xml == null)
		{
			getOutlineTreeModel().setXmlObject(null);
			return false;
		}

		XmlObject xmlObject;

		try
		{
			xmlObject = parseXml(xml);

			// Fills the inherited flag with a depth-first count of DOM nodes that have a local
			// name, so text nodes are skipped.
			isExpansionLimitExceeded = new NodeCountLimitChecker<Node>()
			{
				@Override protected boolean processNode( Node localNode )
				{
					if( localNode.getLocalName() != null )
					{
						counter++;
					}

					NodeList nodeList = localNode.getChildNodes();
					for( int i = 0; i < nodeList.getLength(); i++ )
					{
						if( processNode( nodeList.item( i ) ) )
							return true;
					}

					// The check runs after the children are visited, and a true result returns up
					// through every recursive call at once.
					if( counter > limit )
					{
						return true;
					}

					return false;
				}
			}.isLimitExceeded( xmlObject.getDomNode() );
		}
		catch(XmlException xmlException)
		{
			invalidXml = xml;
			XmlObject message = XmlObject.Factory.newInstance();
			XmlCursor cursor = message.newCursor();
			cursor.toNextToken();
			// Shows the parser message, minus a leading "error: ", as the text of a single Error
			// element.
			cursor.insertElementWithText("Error", xmlException.getMessage().replaceAll("^error: ", ""));
			cursor.dispose();
			getOutlineTreeModel().setXmlObject(message);
			return false;
		}

		getOutlineTreeModel().setXmlObject(xmlObject);

		// The XPath of the selected node is used to find the matching node in the new content.
		XmlTreeNode treeNode = getSelectedTreeNode();
		String xpath = treeNode == null ? null : XmlUtils.createXPath(treeNode.getDomNode());
		if(xpath == null)
		{
			// With no selection, the fallback is the first child element of any Body element in
			// any namespace.
			xpath = "//*:Body/*[1]";
		}

		XmlTreeNode[] nodes = getOutlineTreeModel().selectTreeNodes(xpath);
		// Falls back only when the old path found nothing and was not already the fallback, so the
		// same query never runs twice.
		if(nodes.length == 0 && !xpath.equals("//*:Body/*[1]"))
		{
			nodes = getOutlineTreeModel().selectTreeNodes("//*:Body/*[1]");
		}

		if(nodes.length > 0)
		{
			TreePath tp = nodes[0].getTreePath();
			// The path is expanded first because a collapsed path has no row, and getRowForPath
			// would return -1.
			this.expandPath(tp);
			int row = this.getRowForPath(tp);
			if(row != -1)
			{
				setSelectionRow(row);
				scrollPathToVisible(tp);
			}
		}

		return true;
	}

	@Override public XmlObjectTreeModel getOutlineTreeModel()
	{
		return (XmlObjectTreeModel)getTreeTableModel();
	}

	/**
	 * Line numbers are loaded because the location methods below read them from the nodes.
	 */
	protected XmlObject parseXml(String xmlContent) throws XmlException
	{
		XmlOptions options = new XmlOptions();
		options.setLoadLineNumbers();
		return XmlUtils.createXmlObject(xmlContent, options);
	}

	public String getXml()
	{
		if(invalidXml != null)
			return invalidXml;

		XmlObject xmlObject = getOutlineTreeModel().getXmlObject();
		return xmlObject == null ? null : xmlObject.xmlText();
	}

	public XmlLocation getEditorLocation()
	{
		XmlTreeNode node = getSelectedTreeNode();
		// Line and column are -1 when no node on the selected path carries a line number.
		return node == null ? new XmlLocation(getCurrentLine(), getCurrentColumn()) : new XmlLocation(getCurrentLine(),
				getCurrentColumn(), node.getXmlObject(), node.getSchemaType(), node.getDocumentation());
	}

	protected int getCurrentLine()
	{
		XmlLineNumber lineNumber = getCurrentLineNumber();
		return lineNumber == null ? -1 : lineNumber.getLine();
	}

	protected int getCurrentColumn()
	{
		XmlLineNumber lineNumber = getCurrentLineNumber();
		return lineNumber == null ? -1 : lineNumber.getColumn();
	}

	public XmlLineNumber getCurrentLineNumber()
	{
		int selectedRow = getSelectedRow();
		if(selectedRow == -1)
			return null;

		TreePath tp = getPathForRow(selectedRow);
		if(tp == null)
			return null;

		Object[] path = tp.getPath();
		// Walks from the selected node toward the root and returns the first line number found, so
		// a node without one reports its nearest ancestor's.
		for(int c = path.length - 1; c >= 0; c--)
		{
			XmlTreeNode node = (XmlTreeNode) path[c];

			XmlLineNumber lineNumber = node.getNodeLineNumber();
			if(lineNumber != null)
				return lineNumber;
		}

		return null;

	}

	@Override public XmlTreeNode getSelectedTreeNode()
	{
		int selectedRow = getSelectedRow();
		if(selectedRow == -1)
			return null;
		TreePath tp = getPathForRow(selectedRow);
		if(tp == null)
			return null;
		Object[] path = tp.getPath();
		return (XmlTreeNode) path[path.length - 1];
	}

	public XmlLocation getLocationForTreeNode(XmlTreeNode treeNode)
	{
		XmlLineNumber lineNumber = treeNode.getNodeLineNumber();
		return lineNumber == null ? null : createLocation(treeNode, lineNumber);
	}

	private XmlLocation createLocation(XmlTreeNode treeNode, XmlLineNumber lineNumber)
	{
		return new XmlLocation(lineNumber.getLine(), lineNumber.getColumn(), treeNode.getXmlObject(), treeNode
				.getSchemaType(), treeNode.getDocumentation());
	}

	public XmlLocation getLocationForTreeNodeValue(XmlTreeNode node)
	{
		XmlLineNumber lineNumber = node.getValueLineNumber();
		return lineNumber == null ? null : createLocation(node, lineNumber);
	}

	public void setCurrentOffset(int line, int column)
	{
		TreePath tp = getOutlineTreeModel().findXmlTreeNode(line, column);
		if(tp != null)
		{
			int prevRow = this.getSelectedRow();
			this.setSelectionPath(tp);
			int row = this.getSelectedRow();

			if(row != -1)
			{
				// Scrolls three rows past the target in the direction of movement, to show some
				// context, clamped to the row range. For example, moving from row 10 to row 20
				// scrolls row 23 into view.
				int scrollRow = row + (prevRow < row ? 3 : -3);
				if(scrollRow < 0)
					scrollRow = 0;
				else if(scrollRow > this.getRowCount() - 1)
					scrollRow = this.getRowCount() - 1;
				scrollRowToVisible(scrollRow);
			}
		}
	}

	public XmlTreeNode findXmlTreeNode(int line, int column)
	{
		TreePath tp = getOutlineTreeModel().findXmlTreeNode(line, column);
		return (XmlTreeNode) (tp == null ? null : tp.getLastPathComponent());
	}

	public boolean selectXPath(String xpath, boolean selectValue)
	{
		try
		{
			// A null or blank expression selects nothing.
			if(xpath == null || xpath.trim().length() <= 0)
				return false;

			XmlObject[] xmlObjects = getOutlineTreeModel().getXmlObject().selectPath(xpath);
			// Only the first match is selected; runtime failures of the query are printed and
			// reported as false.
			if(xmlObjects.length <= 0)
				return false;

			XmlTreeNode treeNode = getOutlineTreeModel().getXmlTreeNode(xmlObjects[0]);
			if(treeNode == null)
				return false;

			TreePath tp = treeNode.getTreePath();
			this.setSelectionPath(tp);
			this.scrollPathToVisible(tp);
			return true;
		}
		catch(RuntimeException e)
		{
			System.err.println(e.toString());
			return false;
		}
	}

	public void setTypeColumnVisible(boolean visible)
	{
		TableColumnModel model = getColumnModel();
		// Checking for 2 or 3 columns makes repeated calls harmless; the new column binds to model
		// column 2, the type.
		if(visible && model.getColumnCount() == 2)
		{
			TableColumn typeColumn = new TableColumn(2);
			typeColumn.setMaxWidth(120);
			model.addColumn(typeColumn);
		}
		else if(!visible && model.getColumnCount() == 3)
		{
			model.removeColumn(model.getColumn(2));
		}
	}

	public void release()
	{
		getOutlineTreeModel().release();

		// Releases the editor only when it is the XmlTreeNodeCellEditor that the constructors
		// install.
		TableCellEditor editor = getDefaultEditor(XmlTreeNode.class);
		if(editor instanceof XmlTreeNodeCellEditor)
			((XmlTreeNodeCellEditor) editor).release();
	}

	/**
	 * Renders node cells: column 1 shows the node text, column 2 the schema type, and any other
	 * column an empty cell.
	 */
	private class XmlTreeNodeTableCellRenderer extends DefaultTableCellRenderer
	{
		private JPanel panel = new SBPanel();
		private SBLabel typeLabel = SBLabelFactory.createDefaultLabel("").build();
		private SBLabel textLabel = SBLabelFactory.createDefaultLabel("").build();

		@Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{

			textLabel.setFont(table.getFont());

			// An unselected row whose value is not editable shows a blank panel in the value
			// column instead of text.
			if(column == 1 && !isSelected)
			{
				TreePath path = getPathForRow(row);
				if(path != null && !((XmlTreeNode) path.getLastPathComponent()).isEditable(1))
				{
					panel.setBackground(table.getBackground());
					return panel;
				}
			}

			if(value instanceof XmlTreeNode)
			{
				if(column == 1)
				{
					String valueText = ((XmlTreeNode) value).getNodeText();
					textLabel.setText(valueText);
					textLabel
							.setToolTipText(StringUtils.isNotBlank(valueText) ? com.eviware.soapui.support.StringUtils
									.toHtml(valueText, 500) : null);
					textLabel.setOpaque(true);
					textLabel.setBackground((isSelected ? table.getSelectionBackground() : getBackground()));
					return textLabel;
				}
				else if(column == 2)
				{
					SchemaType schemaType = ((XmlTreeNode) value).getSchemaType();
					if(schemaType != null && schemaType.getName() != null)
					{
						// Built-in primitive types get an xsd prefix, as in (xsd:string); other
						// named types show only their local name in parentheses.
						if(schemaType.isPrimitiveType())
						{
							typeLabel.setText("(xsd:" + schemaType.getName().getLocalPart() + ")");
						}
						else
						{
							typeLabel.setText("(" + schemaType.getName().getLocalPart() + ")");
						}
					}
					else
					{
						typeLabel.setText("");
					}
					// An empty type text gives no tooltip.
					typeLabel.setToolTipText(com.eviware.soapui.support.StringUtils.nullIfEmtpy(typeLabel.getText()));
					typeLabel.setOpaque(true);
					typeLabel.setBackground((isSelected ? table.getSelectionBackground() : getBackground()));
					return typeLabel;
				}
				else
				{
					return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
				}
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * The state of the toggle button that fires this action decides whether the type column is
	 * visible.
	 */
	public final class ToggleTypeColumnAction extends AbstractAction {
		public ToggleTypeColumnAction() {
			putValue(SMALL_ICON, ImageLoaderSingleton.INSTANCE.load("/show_type.svg"));
			putValue(SHORT_DESCRIPTION, "Toggles the Type-Information column");
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			setTypeColumnVisible(((JToggleButton)e.getSource()).isSelected());
		}
	}
}
