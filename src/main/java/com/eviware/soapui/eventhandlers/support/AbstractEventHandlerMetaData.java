package com.eviware.soapui.eventhandlers.support;

import com.eviware.soapui.eventhandlers.EventHandlersManager;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.Logging;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the listeners that pass events on to the project's user event handlers. Each listener
 * declares its event types with the variables their scripts get, and calls invokeHandlers when an
 * event happens.
 */
public abstract class AbstractEventHandlerMetaData
{
	protected void addType( String type, String[] keywords, String[] keywordTypes )
	{
		EventHandlersManager.addHandlerType( type, keywords, keywordTypes );
	}

	/**
	 * Runs every enabled handler of the type in the model item's project whose target matches the
	 * model item's name. A failing handler is logged and does not stop the others or the event.
	 */
	protected void invokeHandlers( ModelItem modelItem, StringToObjectMap variables, String type )
	{
		invokeHandlers( modelItem, variables, type, false );
	}

	/**
	 * Runs the handlers as above; with collectResults, returns what each handler's script returned
	 * (in handler order, leaving out null results), else an empty array.
	 */
	protected Object[] invokeHandlers( ModelItem modelItem, StringToObjectMap variables, String type,
			boolean collectResults )
	{
		List<Object> results = new ArrayList<>();
		Project project = modelItem == null ? null : ModelSupport.getModelItemProject( modelItem );
		if( !( project instanceof WsdlProjectPro ) )
		{
			return results.toArray();
		}
		for( SoapUIEventHandler handler : ( ( WsdlProjectPro )project ).getEventHandlers( type ) )
		{
			if( handler.isDisabled()
					|| ( StringUtils.isNotBlank( handler.getTarget() ) && !modelItem.getName().matches( handler.getTarget() ) ) )
			{
				continue;
			}
			try
			{
				Object result = handler.run( modelItem, variables );
				if( collectResults && result != null )
				{
					results.add( result );
				}
			}
			catch( Exception e )
			{
				Logging.logError( e, "Event handler [" + handler.getName() + "] failed" );
			}
		}
		return results.toArray();
	}
}
