package com.eviware.soapui.model.support;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.List;
import java.util.UUID;

/**
 * Helpers for walking and searching the model tree.
 */
public class ModelSupport
{
	public static String generateModelItemID()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * Gives the item and each of its children in the config a new id, as after a copy.
	 */
	public static void createNewIds( AbstractWsdlModelItem<?> modelItem )
	{
		modelItem.setId( generateModelItemID() );
		for( ModelItem child : modelItem.getChildren() )
		{
			if( child instanceof AbstractWsdlModelItem<?> childItem )
				createNewIds( childItem );
		}
	}

	public static Project getModelItemProject( ModelItem modelItem )
	{
		while( modelItem != null && !( modelItem instanceof Project ) )
			modelItem = modelItem.getParent();
		return ( Project )modelItem;
	}

	public static TestCase getModelItemTestCase( ModelItem modelItem )
	{
		while( modelItem != null && !( modelItem instanceof TestCase ) )
			modelItem = modelItem.getParent();
		return ( TestCase )modelItem;
	}

	/**
	 * The project of the item selected in the navigator, or null when nothing is selected.
	 */
	public static Project getSelectedProject()
	{
		return getModelItemProject( ApplicationEnvironment.getNavigator().getCurrentItem() );
	}

	public static boolean sameProject( Project project, ModelItem modelItem )
	{
		return project != null && project == getModelItemProject( modelItem );
	}

	/**
	 * True when the item is the given one or lies below it.
	 */
	public static boolean dependsOn( ModelItem modelItem, ModelItem other )
	{
		for( ModelItem item = modelItem; item != null; item = item.getParent() )
		{
			if( item == other )
				return true;
		}
		return false;
	}

	public static boolean isOneOf( ModelItem modelItem, Class<?>... classes )
	{
		for( Class<?> clazz : classes )
		{
			if( clazz.isInstance( modelItem ) )
				return true;
		}
		return false;
	}

	/**
	 * Searches the item and everything below it for the item with the given id.
	 */
	public static ModelItem findModelItemById( String id, ModelItem root )
	{
		if( root == null || id == null )
			return null;
		if( id.equals( root.getId() ) )
			return root;
		for( ModelItem child : root.getChildren() )
		{
			ModelItem result = findModelItemById( id, child );
			if( result != null )
				return result;
		}
		return null;
	}

	public static <T extends ModelItem> T findModelItemByName( List<T> modelItems, String name )
	{
		for( T modelItem : modelItems )
		{
			if( modelItem.getName().equals( name ) )
				return modelItem;
		}
		return null;
	}

	public static String[] getNames( List<? extends ModelItem> modelItems )
	{
		String[] names = new String[modelItems.size()];
		for( int c = 0; c < names.length; c++ )
			names[c] = modelItems.get( c ).getName();
		return names;
	}
}
