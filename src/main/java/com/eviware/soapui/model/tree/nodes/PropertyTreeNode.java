package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.ReadyApiMessage;

import javax.swing.Icon;

/**
 * The navigator node of a test property, shown when the tree shows properties.
 */
public class PropertyTreeNode extends AbstractModelItemTreeNode<PropertyTreeNode.PropertyModelItem>
{
	public PropertyTreeNode( PropertyModelItem property, ModelItem parentItem, SoapUITreeModel treeModel )
	{
		super( property, parentItem, treeModel );
	}

	/**
	 * A test property as a model item, named "name = value".
	 */
	public static class PropertyModelItem extends AbstractModelItem
	{
		private final TestProperty property;
		private final boolean readOnly;

		public PropertyModelItem( TestProperty property, boolean readOnly )
		{
			this.property = property;
			this.readOnly = readOnly;
		}

		public TestProperty getProperty()
		{
			return property;
		}

		public boolean isReadOnly()
		{
			return readOnly;
		}

		@Override
		public String getName()
		{
			String value = property.getValue();
			return property.getName() + " = " + ( value == null ? "" : value );
		}

		@Override
		public String getId()
		{
			ModelItem holder = property.getModelItem();
			return ( holder == null ? "" : holder.getId() + "#" ) + property.getName();
		}

		@Override
		public Icon getIcon()
		{
			return ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( "/property.svg" ) );
		}

		@Override
		public String getDescription()
		{
			return property.getDescription();
		}

		@Override
		public Settings getSettings()
		{
			ModelItem holder = property.getModelItem();
			return holder == null ? ApplicationEnvironment.getSettings() : holder.getSettings();
		}

		@Override
		public ModelItem getParent()
		{
			return property.getModelItem();
		}

		@Override
		protected ReadyApiMessage createEventBusMessage( String propertyName, Object oldValue, Object newValue )
		{
			return null;
		}

		/**
		 * The path of the node within the property's value that this item stands for, as when a
		 * node of a message is dragged to make a property transfer or expansion; null for the
		 * whole value.
		 */
		public String getXPath()
		{
			return xpath;
		}

		public void setXPath( String xpath )
		{
			this.xpath = xpath;
		}

		private String xpath;
	}
}
