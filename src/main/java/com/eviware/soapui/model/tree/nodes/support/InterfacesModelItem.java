package com.eviware.soapui.model.tree.nodes.support;

public class InterfacesModelItem
{
}
