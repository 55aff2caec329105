package com.eviware.soapui.model.tree;

/**
 * A navigator node that tells what kind of item it shows, so that only items of one kind are
 * selected together.
 */
public interface NavigatorTreeNodeType
{
	enum NavigatorNodeType
	{
		NONE, REST_REQUEST, GRAPHQL_REQUEST
	}

	NavigatorNodeType getType();
}
