/*
 * Runs a user-written script once for every row handed to the sink, with that row's properties
 * available to the script. The script text lives in one field. It is read and written through the
 * reader and builder under the key "script", and is changed live by an editor panel that is built
 * on first request. prepare creates a script engine once per instance and loads the current script
 * into it. Each save call then binds properties, testRunner, context and log, runs the script, and
 * clears the bindings. save assumes prepare has already created the engine.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.Logging;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Data sink that executes a script in Groovy
 */
public class GroovyDataSink extends AbstractDataSink
{
    public static final String TYPE = "Groovy";

    /**
     * Script source, shared by the editor model, the persisted configuration and the engine; load
     * defaults it to an empty string when the key is absent.
     */
    private String script;
    private GroovyEditorComponent editor;
    private JPanel panel;

    /**
     * Created on the first prepare and reused by later runs; stays null until then, which is why
     * setScript and release check it.
     */
    private SoapUIScriptEngine scriptEngine;

    public GroovyDataSink()
    {
        super(TYPE, "Processes properties with a groovy script");
    }

    /**
     * Nothing needs loading per property set, so isLoaded can report true at once.
     */
    public void load(TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> propertyset)
    {
    }

    public boolean isLoaded()
    {
        return true;
    }

    @Override
    public JComponent getComponent()
    {
        // The panel, and with it the editor, is built only once; later calls return the same
        // instance.
        if (panel == null)
        {
            panel = new SBPanel(new BorderLayout());

            editor = new GroovyEditorComponent(new GroovyEditorModel()
            {

                @Override
                public String[] getKeywords()
                {
                    // These names match the variables that save binds before each run.
                    return new String[]{"context", "properties", "testRunner", "log"};
                }

                @Override
                public Action getRunAction()
                {
                    return null;
                }

                @Override
                public String getScript()
                {
                    return script;
                }

                @Override
                public Settings getSettings()
                {
                    return getDataSinkStep().getSettings();
                }

                @Override
                public void setScript(String newScript)
                {
                    // Pushing the edit into an existing engine keeps it in step with the editor
                    // without waiting for the next prepare; saveConfig then persists the new text.
                    script = newScript;
                    if (scriptEngine != null)
                        scriptEngine.setScript(script);

                    saveConfig();
                }

                @Override
                public String getScriptName()
                {
                    return "DataSink";
                }

                @Override
                public void addPropertyChangeListener(PropertyChangeListener listener)
                {
                }

                @Override
                public void removePropertyChangeListener(PropertyChangeListener listener)
                {
                }

                @Override
                public String getKeywordType(String keyword)
                {
                    return null;
                }

                @Override
                public void release()
                {
                }

                @Override
                public ModelItem getModelItem()
                {
                    return getDataSinkStep();
                }

            }, null);

            PropertyExpansionUI.addGetDataMenuItem(editor.getEditor(), getDataSinkStep());

            panel.add(editor, BorderLayout.CENTER);
        }

        return panel;
    }

    protected void load(XmlObjectConfigurationReader reader)
    {
        script = reader.readString("script", "");
    }

    protected void save(XmlObjectConfigurationBuilder builder)
    {
        builder.add("script", script);
    }

    @Override
    public void release()
    {
        super.release();

        // Either object may never have been created, if the panel was never shown or the sink
        // never prepared.
        if (editor != null)
            editor.release();

        if (scriptEngine != null)
            scriptEngine.release();
    }

    @Override
    public void prepare(TestCaseRunner runner, TestCaseRunContext runContext) throws Exception
    {
        if (scriptEngine == null)
        {
            // The engine is tied to the test case of the first runner that prepares this sink.
            scriptEngine = SoapUIScriptEngineRegistry.create(runner.getTestCase());
        }

        // Reloading on every prepare picks up edits made since the previous run.
        scriptEngine.setScript(script);
    }

    @Override
    public boolean save(TestCaseRunner testRunner, TestCaseRunContext runContext, StringToStringMap properties) throws Exception
    {
        // Bindings are set per row, so each script run sees only the current row's properties map.
        scriptEngine.setVariable("properties", properties);
        scriptEngine.setVariable("testRunner", testRunner);
        scriptEngine.setVariable("context", runContext);
        scriptEngine.setVariable("log", Logging.ensureGroovyLog());

        try
        {
            scriptEngine.run();
        }
        finally
        {
            // Clearing in finally removes the row's bindings even when the script throws, and the
            // exception still reaches the caller.
            scriptEngine.clearVariables();
        }

        return true;
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> dependencies)
    {
    }
}
