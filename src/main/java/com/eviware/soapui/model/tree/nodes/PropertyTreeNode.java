package com.eviware.soapui.model.tree.nodes;

public class PropertyTreeNode
{
}
