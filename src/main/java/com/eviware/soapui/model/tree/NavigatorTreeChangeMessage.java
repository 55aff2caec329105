package com.eviware.soapui.model.tree;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus when the navigator tree of a model item, or the whole tree, must be
 * rebuilt.
 */
public class NavigatorTreeChangeMessage implements ReadyApiMessage
{
	public enum ChangeType
	{
		NODE_CHANGED, TREE_CHANGED
	}

	private final ModelItem modelItem;
	private final ChangeType changeType;

	public NavigatorTreeChangeMessage( ModelItem modelItem, ChangeType changeType )
	{
		this.modelItem = modelItem;
		this.changeType = changeType;
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public ChangeType getChangeType()
	{
		return changeType;
	}
}
