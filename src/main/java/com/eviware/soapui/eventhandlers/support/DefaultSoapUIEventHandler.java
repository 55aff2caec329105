package com.eviware.soapui.eventhandlers.support;

import com.eviware.soapui.config.EventHandlerTypeConfig;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.Logging;

import java.util.Map;

/**
 * A project's event handler as stored in its project file: a type, a name, an optional target
 * pattern, a disabled flag and a Groovy script. The script gets the event's variables, the model
 * item as "modelItem", the project as "project" and the script log as "log".
 */
public class DefaultSoapUIEventHandler implements SoapUIEventHandler
{
	private final EventHandlerTypeConfig config;
	private final WsdlProjectPro project;
	private final Script script = new Script();
	private SoapUIScriptEngine scriptEngine;

	public DefaultSoapUIEventHandler( EventHandlerTypeConfig config, WsdlProjectPro project )
	{
		this.config = config;
		this.project = project;
	}

	public EventHandlerTypeConfig getConfig()
	{
		return config;
	}

	@Override
	public String getName()
	{
		return config.getName();
	}

	public void setName( String name )
	{
		config.setName( name );
	}

	@Override
	public String getType()
	{
		return config.getType();
	}

	@Override
	public String getTarget()
	{
		return config.isSetTarget() ? config.getTarget() : "";
	}

	public void setTarget( String target )
	{
		config.setTarget( target );
	}

	@Override
	public boolean isDisabled()
	{
		return config.isSetDisabled() && config.getDisabled();
	}

	public void setDisabled( boolean disabled )
	{
		config.setDisabled( disabled );
	}

	public Script getScript()
	{
		return script;
	}

	@Override
	public synchronized Object run( ModelItem modelItem, StringToObjectMap variables ) throws Exception
	{
		String scriptText = script.getScriptText();
		if( scriptText.trim().isEmpty() )
		{
			return null;
		}
		if( scriptEngine == null )
		{
			scriptEngine = SoapUIScriptEngineRegistry.create( project );
			scriptEngine.setScript( scriptText );
		}
		try
		{
			if( variables != null )
			{
				for( Map.Entry<String, Object> variable : variables.entrySet() )
				{
					scriptEngine.setVariable( variable.getKey(), variable.getValue() );
				}
			}
			scriptEngine.setVariable( "modelItem", modelItem );
			scriptEngine.setVariable( "project", project );
			scriptEngine.setVariable( "log", Logging.ensureGroovyLog() );
			return scriptEngine.run();
		}
		finally
		{
			scriptEngine.clearVariables();
		}
	}

	/**
	 * Frees the script engine; the handler compiles its script again when it next runs.
	 */
	public synchronized void release()
	{
		if( scriptEngine != null )
		{
			scriptEngine.release();
			scriptEngine = null;
		}
	}

	/**
	 * The handler's script text, kept in the handler's config.
	 */
	public class Script
	{
		public String getScriptText()
		{
			return config.isSetScript() ? config.getScript() : "";
		}

		public void setScriptText( String scriptText )
		{
			config.setScript( scriptText );
			synchronized( DefaultSoapUIEventHandler.this )
			{
				if( scriptEngine != null )
				{
					scriptEngine.setScript( scriptText );
				}
			}
		}
	}
}
