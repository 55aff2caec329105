package com.eviware.soapui.model.tree;

public class SoapUITreeModel
{
}
