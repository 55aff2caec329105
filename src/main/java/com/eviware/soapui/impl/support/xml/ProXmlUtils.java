package com.eviware.soapui.impl.support.xml;

import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML helpers of the content assertion trees.
 */
public class ProXmlUtils
{
	/**
	 * Whether the node holds a value of its own that can be asserted: an attribute, or an element
	 * with no child elements (only text, or nothing). Attributes shown below an element in the tree
	 * do not make it a branch. A node without a DOM node falls back to the tree's own leaf state.
	 */
	public static boolean isLeaf( XmlTreeNode treeNode )
	{
		Node node = treeNode.getDomNode();
		if( node == null )
		{
			return treeNode.isLeaf();
		}
		if( node.getNodeType() != Node.ELEMENT_NODE )
		{
			return node.getNodeType() != Node.DOCUMENT_NODE;
		}
		NodeList children = node.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item( i ).getNodeType() == Node.ELEMENT_NODE )
			{
				return false;
			}
		}
		return true;
	}
}
