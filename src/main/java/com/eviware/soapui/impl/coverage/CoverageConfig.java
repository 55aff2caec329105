package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;

/**
 * The coverage options in force for the model item a coverage view was opened for. The options
 * are read from the settings of that item's project, so all views of one project share them.
 */
public class CoverageConfig
{
	/**
	 * Project setting: prepare (initialize) coverage as soon as a coverage view opens.
	 */
	public static final String AUTO_PREPARE = "Auto prepare";

	/**
	 * Project setting: count only exchanges that got a response.
	 */
	public static final String ONLY_ANSWERED = "Coverage@onlyAnswered";

	private final ModelItem modelItem;

	public CoverageConfig( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	/**
	 * The project of the model item; the item itself when it is a project.
	 */
	public Project getProject()
	{
		if( modelItem instanceof Project )
		{
			return ( Project )modelItem;
		}
		return ModelSupport.getModelItemProject( modelItem );
	}

	public boolean isAutoPrepare()
	{
		return getBoolean( AUTO_PREPARE );
	}

	public void setAutoPrepare( boolean autoPrepare )
	{
		setBoolean( AUTO_PREPARE, autoPrepare );
	}

	public boolean isOnlyAnswered()
	{
		return getBoolean( ONLY_ANSWERED );
	}

	public void setOnlyAnswered( boolean onlyAnswered )
	{
		setBoolean( ONLY_ANSWERED, onlyAnswered );
	}

	private boolean getBoolean( String key )
	{
		Project project = getProject();
		return project != null && project.getSettings().getBoolean( key );
	}

	private void setBoolean( String key, boolean value )
	{
		Project project = getProject();
		if( project != null )
		{
			project.getSettings().setBoolean( key, value );
		}
	}
}
