package com.eviware.soapui.model.tree;

public abstract class AbstractModelItemTreeNode
{
}
