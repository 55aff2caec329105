/*
 * Groups some of an API's operations under a named node that, unlike its base item, has a parent
 * and children.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A package of an API, grouping some of its operations.
 */
public class PackageModelItem extends EmptyModelItem
{
	private final ModelItem parent;
	private final List<ModelItem> children = new ArrayList<>();

	public PackageModelItem( String name, Icon icon, ModelItem parent )
	{
		super( name, icon );
		this.parent = parent;
	}

	public void addChild( ModelItem child )
	{
		// Children keep the order they are added in, and duplicates are not checked.
		children.add( child );
	}

	@Override
	public String getId()
	{
		// Needs a non-null parent; for example, parent id "api-1" and name "Pets" give
		// "api-1#Pets".
		return parent.getId() + "#" + getName();
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return children;
	}

	@Override
	public ModelItem getParent()
	{
		return parent;
	}
}
