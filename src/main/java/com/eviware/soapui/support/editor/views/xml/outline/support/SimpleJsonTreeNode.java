/*
 * Wraps a Jackson JSON tree as a tree of nodes for an outline table. The constructor recurses,
 * adding one child per object field or array element, so the whole subtree exists once the root is
 * built. Each node holds its key, or its array index as text, and its Jackson value, and builds
 * its JSONPath by walking up its parents. Edits write straight into the parent's Jackson
 * container: column 0 renames an object key and column 1 replaces a value. After a rename,
 * refreshValue re-reads values from the parent down through the subtree.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.NumericNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.fasterxml.jackson.databind.node.ValueNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

public class SimpleJsonTreeNode implements JsonTreeNode {
	private final SimpleJsonTreeNode parent;
	/**
	 * Filled once by the constructor; getChildren hands out this live list.
	 */
	private List<JsonTreeNode> children = new ArrayList<>();
	/**
	 * Field key for children of an object, the element index as decimal text for array elements,
	 * and whatever the caller passes for the root.
	 */
	private String name;
	private Object value;

	/**
	 * A null parent marks the root, which getPathExpression renders as "$"; a value that is not a
	 * JsonNode gets no children.
	 */
	SimpleJsonTreeNode( String nodeName, Object nodeValue, SimpleJsonTreeNode parent ) {
		this.name = nodeName;
		this.value = nodeValue;
		this.parent = parent;
		if( value instanceof JsonNode ) {
			populateChildren( ( JsonNode ) value );
		}
	}

	/**
	 * Only ObjectNode and ArrayNode produce children; scalars and JSON null leave the list empty,
	 * so isLeaf is true for them.
	 */
	private void populateChildren( JsonNode jsonNode ) {

		if( jsonNode instanceof ObjectNode ) {
			for( Iterator<Map.Entry<String, JsonNode>> it = jsonNode.fields(); it.hasNext(); ) {
				Map.Entry<String, JsonNode> entry = it.next();
				String nodeName = entry.getKey();
				JsonNode nodeValue = entry.getValue();
				children.add( new SimpleJsonTreeNode( nodeName, nodeValue, this ) );
			}
			return;
		}

		if( jsonNode instanceof ArrayNode ) {
			ArrayNode arrayNode = ( ArrayNode ) jsonNode;
			for( int i = 0; i < arrayNode.size(); i++ ) {
				// getPathExpression and updateValue rely on array element names being plain
				// decimal indices.
				String nodeName = String.valueOf( i );
				JsonNode nodeValue = arrayNode.get( i );
				children.add( new SimpleJsonTreeNode( nodeName, nodeValue, this ) );
			}
			return;
		}
	}

	public JsonTreeNode getParent() {
		return parent;
	}

	public JsonTreeNode getChild( int index ) {
		if( index < 0 || index >= children.size() ) {
			return null;
		}
		return children.get( index );
	}

	public int getChildCount() {
		return children.size();
	}

	public int getIndexOfChild( JsonTreeNode node ) {
		return children.indexOf( node );
	}

	public List<JsonTreeNode> getChildren() {
		return children;
	}

	public String getJsonPath() {
		return getPathExpression();
	}

	@Override
	public String getPathExpression() {
		if( parent == null ) {
			return "$";
		}

		// For example, element 2 of field "items" under the root yields $['items'][2]: array
		// indices stay bare, while object keys are quoted and inserted as they are.
		if( parent.value instanceof ArrayNode ) {
			return parent.getJsonPath() + "[" + name + "]";
		}
		else {
			return parent.getJsonPath() + "['" + name + "']";
		}
	}

	@Override
	public Object getValue( int column ) {
		if( column == 0 ) {
			return name;
		}
		if( column == 1 ) {
			return value;
		}

		return null;
	}

	@Override
	public String getNodeName() {
		return name;
	}

	@Override
	public String getNodeText() {
		if( value != null ) {
			if( value instanceof ContainerNode ) {
				return ""; // containers only have children, no value of their own
			}

			// JSON null shows as empty text, the same as a missing value.
			if( value instanceof NullNode ) {
				return "";
			}

			return formatValue( value );
		}
		return "";
	}

	/**
	 * Jackson scalars go through the JsonUtil helper; any other object, such as a plain value
	 * stored by updateValue, uses toString.
	 */
	private String formatValue( Object val ) {
		if( val instanceof ValueNode ) {
			ValueNode valueNode = ( ValueNode ) val;
			return JsonUtil.getStringRepresentationForValueNode( valueNode );
		}
		return val.toString();
	}

	@Override
	public boolean isEditable( int column ) {
		// A key can be edited only under an object, because array indices and the root have no
		// editable key; a value can be edited only when it is a scalar.
		return ( column == 0 && parent != null && parent.value instanceof ObjectNode ) ||
				( column == 1 && !( value instanceof ContainerNode ) && !( value instanceof NullNode ) );
	}

	@Override
	public boolean isLeaf() {
		return getChildCount() == 0;
	}

	@Override
	public boolean setValue( int column, Object newValue ) {
		// Reads the parent's value first, so it requires a node that has a parent.
		Object parentValue = parent.value;

		if( column == 0 ) {
			return renameNode( ( String ) newValue, parentValue );
		}
		else if( column == 1 ) {
			updateValue( newValue, parentValue );
			return true;
		}
		return false;
	}

	private void updateValue( Object newValue, Object parentValue ) {
		// The node keeps the raw edited object, while the parent container receives a Jackson node
		// built from its text.
		value = newValue;

		if( parentValue instanceof ObjectNode ) {
			ObjectNode parentObjNode = ( ObjectNode ) parentValue;
			String strVal = newValue.toString();

			// The old kind is kept only when the new text fits it. "42" replacing a number becomes
			// DecimalNode 42, but "42" replacing text stays TextNode "42". isNumeric accepts only
			// unsigned digit strings, so "-1" or "1.5" are stored as text. "TRUE" replacing a
			// boolean becomes true.
			if( StringUtils.isNumeric( strVal ) && parentObjNode.get( name ) instanceof NumericNode ) {
				parentObjNode.set( name, new DecimalNode( new BigDecimal( strVal ) ) );
			}
			else if( ( "true".equalsIgnoreCase( strVal ) || "false".equalsIgnoreCase( strVal ) ) &&
					parentObjNode.get( name ) instanceof BooleanNode ) {
				parentObjNode.set( name, BooleanNode.valueOf( Boolean.parseBoolean( strVal ) ) );
			}
			else {
				parentObjNode.set( name, new TextNode( strVal ) );
			}
		}
		else {
			// Any parent that is not an object is treated as an array; the index is parsed from
			// the name, and the element is always stored as text.
			ArrayNode parentArrayNode = ( ArrayNode ) parentValue;
			parentArrayNode.set( Integer.parseInt( name ), new TextNode( newValue.toString() ) );
		}
	}

	private boolean renameNode( String newName, Object parentValue ) {

		// The root and array elements cannot be renamed.
		if( !( parentValue instanceof ObjectNode ) ) {
			return false;
		}

		if( name.equals( newName ) ) {
			return false; // no change
		}

		ObjectNode objectNode = ( ObjectNode ) parentValue;
		JsonNode newValue = objectNode.get( newName );
		// On a duplicate key, an error dialog is shown and nothing is changed.
		if( newValue != null ) {
			UISupport.showErrorMessage( "There is already a key with name '" + newName + "'" );
			return false;
		}

		// The same JsonNode instance moves to the new key, so descendants still point into it;
		// refreshValue re-reads values by name.
		if( value instanceof JsonNode ) {
			objectNode.remove( name );
			objectNode.set( newName, ( JsonNode ) value );
			name = newName;
			refreshValue();
			return true;

		}
		// A value that is not a JsonNode, such as one stored by updateValue, refuses the rename.
		return false;
	}

	/**
	 * Re-reads its own value from a parent object by name, then recurses into children; array
	 * elements keep their current value.
	 */
	public void refreshValue() {
		if( parent.value instanceof ObjectNode ) {
			value = ( ( ObjectNode ) parent.value ).get( name );
		}

		for( JsonTreeNode child : children ) {
			child.refreshValue();
		}
	}

	@Override
	public String toString() {
		return getNodeName();
	}

	@Override
	public TreePath getTreePath() {
		// Each ancestor is inserted at index 0, so a node two levels deep yields [root, parent,
		// this], the root-first order TreePath expects.
		List<JsonTreeNode> treePath = new ArrayList<>();
		JsonTreeNode node = this;
		treePath.add( node );
		while( node.getParent() != null ) {
			node = node.getParent();
			treePath.add( 0, node );
		}

		return new TreePath( treePath.toArray() );
	}

	@Override
	public PathLanguage getDefaultPathLanguage() {
		return PathLanguage.JSONPATH;
	}
}
