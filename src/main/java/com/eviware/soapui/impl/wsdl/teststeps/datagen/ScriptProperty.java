/*
 * Produces a property value by running a Groovy script through a script engine bound to the model
 * item, with the run context, the test runner and a log passed in as script variables. The script
 * text is saved in the step configuration and pushed to the engine whenever it is loaded or
 * changed. The engine is created on load, or on first use if load did not create it. The editor
 * built by buildUI shows the script and can run it against a mock runner to preview the returned
 * value, and release frees both the engine and the editor.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.DisplayableTestProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.Logging;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScriptProperty extends AbstractDataGeneratorProperty implements DisplayableTestProperty
{
	public final static String TYPE = "Script";
	private static final MessageSupport messages = MessageSupport.getMessages( ScriptProperty.class );

	private String script;
	/**
	 * A single engine is shared by every call; getValue sets its variables, runs it and clears
	 * them again.
	 */
	private SoapUIScriptEngine engine;
	private static final Logger logger = LogManager.getLogger(ScriptProperty.class);

	private GroovyEditorComponent scriptEditor;

	public ScriptProperty()
	{
		super( TYPE, "Generates property value using a groovy script", true);
	}

	@Override
	protected void load( XmlObjectConfigurationReader reader )
	{
		// A missing script stays null, and the engine is then left without a script until
		// setScript is called.
		script = reader.readString( "script", null );

		engine = SoapUIScriptEngineRegistry.create( getModelItem() );
		if( script != null )
			engine.setScript( script );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder )
	{
		builder.add( "script", script );
	}

	@Override
	public synchronized String getValue( TestCaseRunContext context, TestCaseRunner runner )
	{
		// A null, empty or blank script yields null without touching the engine.
		if(!StringUtils.isNotBlank(script))
		{
			return null;
		}

        // Creates the engine on demand if load did not set it up.
        if(engine == null){
            engine = SoapUIScriptEngineRegistry.create( getModelItem() );
            engine.setScript(script);
        }

		try
		{
			// Because the method is synchronized, one call's variables cannot be replaced by
			// another call's while the shared engine runs.
			engine.setVariable( "context", context );
			engine.setVariable( "testRunner", runner );
			engine.setVariable("log", Logging.ensureGroovyLog());

			Object value = engine.run();
			// The script's return value becomes the property value through toString; a null result
			// gives null.
			return value == null ? null : value.toString();
		}
		catch(Throwable e)
		{
			Logging.logError(e, messages.get("ScriptProperty.GetValue.ScriptError", getName(), getModelItem().getName()));
			// Any failure, errors included, is logged with the property and step names, and its
			// message is returned as the value so the run goes on.
			return e.getMessage();
		}
		finally
		{
			// Clearing the variables in finally drops the context and runner references even when
			// the script throws.
			engine.clearVariables();
		}
	}

	@Override
	public void release() {
		super.release();
		engine.release();
		if (scriptEditor != null) {
			scriptEditor.release();
		}
	}

	public String getScript()
	{
		return script;
	}

	public void setScript( String script )
	{
		this.script = script;
		// Keeps the engine's script in line with the saved text.
		engine.setScript( script );
		saveConfig();
	}

	@Override
	protected JComponent buildUI()
	{
		JPanel panel = new SBPanel( new BorderLayout() );

		scriptEditor = new GroovyEditorComponent( new GroovyEditorModel()
		{
			@Override
			public String[] getKeywords()
			{
				// These are offered as editor keywords and match the variables that getValue
				// binds.
				return new String[]{ "context", "testRunner", "log" };
			}

			public Action getRunAction()
			{
				return new AbstractAction()
				{
					@Override
					public void actionPerformed( ActionEvent event )
					{
						// Runs the script through getValue against a mock runner and context for
						// this test case, so the preview uses the same bindings and error
						// handling, then shows the result in a dialog.
						MockTestRunner runner = new MockTestRunner( getTestCase() );
						MockTestRunContext context = new MockTestRunContext(runner, getDataGeneratorStep());

						UISupport.showInfoMessage( ScriptProperty.this.getValue(context, runner), "Returned Value" );
					}
				};
			}

			public String getScript()
			{
				return script;
			}

			public String getScriptName()
			{
				return "Property";
			}

			public Settings getSettings()
			{
				return getModelItem().getSettings();
			}

			public void setScript( String script )
			{
				ScriptProperty.this.setScript( script );
			}

			public void addPropertyChangeListener( PropertyChangeListener listener )
			{
			}

			public void removePropertyChangeListener( PropertyChangeListener listener )
			{
			}

			public ModelItem getModelItem()
			{
				// Ties the editor, and through it the settings returned above, to the data
				// generator step.
				return getDataGeneratorStep();
			}

			@Override
			public String getKeywordType(String name) {
				return null;
			}

			public void release() {}
		}, null );

		panel.add( scriptEditor, BorderLayout.CENTER );

		// Adds a Get Data menu item to the script editor, scoped to the test case.
		PropertyExpansionUI.addGetDataMenuItem( scriptEditor.getEditor(), getTestCase() );
		return panel;
	}

	@Override
	public boolean isRequestPart()
	{
		return false;
	}

	@Override
	public String getDisplayName()
	{
		// Appends a script marker to the name, so a property named id is shown as "id : (script)".
		return getName() + " : (script)";
	}
}
