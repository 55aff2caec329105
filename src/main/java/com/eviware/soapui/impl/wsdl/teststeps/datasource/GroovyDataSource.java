/*
 * Supplies data-source rows from a user-written script. prepare creates a script engine from the
 * test case the first time it runs and loads the current script into it. Each next call binds
 * result, testRunner, context and log, runs the script and returns the filled map. The script text
 * is read by load, written by save under the "script" key, and changed by setScript, which also
 * pushes it into any existing engine and saves config. getComponent builds an editor panel once,
 * and its model reads and writes that same script; release frees the editor and engine.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.scripting.ScriptException;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Logger;

public class GroovyDataSource extends AbstractDataSource {
    public static final MessageSupport messages = MessageSupport.getMessages(GroovyDataSource.class);
    public static final String TYPE = "Groovy";
    private static final String dataSourceScriptLabel = "DataSource script";

    /**
     * Set by load (empty string when the config has no "script" entry) or by setScript; prepare
     * and the editor model both read it.
     */
    private String script;
    private GroovyEditorComponent editor;
    private JPanel panel;

    /**
     * Created in prepare and kept until release; next relies on prepare having run, because it
     * uses this field without a null check.
     */
    private SoapUIScriptEngine scriptEngine;

    public GroovyDataSource() {
        super(TYPE, "Creates properties with a groovy script");
    }

    public void load(TestCaseRunner testRunner, TestCaseRunContext context, List<String> availableProperties) {
    }

    @Override
    public JComponent getPreparedProperties() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    public void prepare(TestCaseRunner testRunner, TestCaseRunContext context, List<String> availableProperties)
            throws Exception {

        // The engine is built only once, but the script is reloaded on every prepare, so edits
        // made between runs take effect.
        if (scriptEngine == null) {
            scriptEngine = SoapUIScriptEngineRegistry.create(testRunner.getTestCase());
        }
        scriptEngine.setScript(script);
    }

    public boolean isExhausted() {
        return false;
    }

    /**
     * Synchronized because the variables are bindings on one shared engine that are set, used and
     * cleared within a single call.
     */
    public synchronized StringToStringMap next(TestCaseRunner testRunner, TestCaseRunContext context,
                                               List<String> availableProperties) throws Exception {
        // A new map on each call; the script fills it, e.g. result["id"] = "7" makes this call
        // return {id=7}.
        StringToStringMap map = new StringToStringMap();
        scriptEngine.setVariable("result", map);
        scriptEngine.setVariable("testRunner", testRunner);
        scriptEngine.setVariable("context", context);
        scriptEngine.setVariable("log", Logging.ensureGroovyLog());

        try {
            scriptEngine.run();
        } catch (Throwable e) {
            throw new ScriptException(getDataSourceContainer().getModelItem().getName(), dataSourceScriptLabel, e);
        } finally {
            // Cleared in finally so that the runner and context bindings are dropped even when the
            // script fails.
            scriptEngine.clearVariables();
        }

        // An empty map is returned as null; since isExhausted is always false, this is the only
        // signal that the script produced no row.
        return map.isEmpty() ? null : map;
    }

    public JComponent getComponent() {
        // The panel and editor are built on the first call only and are reused until release
        // clears them.
        if (panel == null) {
            panel = new SBPanel(new BorderLayout());

            editor = new GroovyEditorComponent(new GroovyEditorModel() {
                public String[] getKeywords() {
                    // These names match the variables bound in next, and getKeywordType maps each
                    // of them to its class for the editor.
                    return new String[]{"context", "result", "testRunner", "log"};
                }

                public String getKeywordType(String keyword) {
                    if (keyword.equals("context")) {
                        return TestCaseRunContext.class.getName();
                    }

                    if (keyword.equals("result")) {
                        return StringToStringMap.class.getName();
                    }

                    if (keyword.equals("testRunner")) {
                        return TestCaseRunner.class.getName();
                    }

                    if (keyword.equals("log")) {
                        return Logger.class.getName();
                    }

                    return null;
                }

                public Action getRunAction() {
                    return null;
                }

                public String getScript() {
                    String currentScript = GroovyDataSource.this.getScript();
                    // A blank script shows the sample text in the editor only; the field stays
                    // unchanged until the editor calls setScript.
                    if (StringUtils.isBlank(currentScript)) {
                        currentScript = messages.get("GroovyDataSource.CTA.SampleScript");
                    }

                    return currentScript;
                }

                public Settings getSettings() {
                    return getDataSourceContainer().getModelItem().getSettings();
                }

                public void setScript(String script) {
                    GroovyDataSource.this.setScript(script);
                }

                public String getScriptName() {
                    return "DataSource";
                }

                public void addPropertyChangeListener(PropertyChangeListener listener) {
                }

                public void removePropertyChangeListener(PropertyChangeListener listener) {
                }

                public ModelItem getModelItem() {
                    return getDataSourceContainer().getModelItem();
                }

                public void release() {
                }
            }, null);

            // Adds a get-data menu item to the editor's text area, tied to the owning model item.
            PropertyExpansionUI.addGetDataMenuItem(editor.getEditor(), getDataSourceContainer().getModelItem());

            panel.add(editor, BorderLayout.CENTER);
        }

        return panel;
    }

    protected void load(XmlObjectConfigurationReader reader) {
        script = reader.readString("script", "");
    }

    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add("script", script);
    }

    public void release() {
        super.release();

        // The editor is created together with the panel, so the panel check also guards the
        // editor.
        if (panel != null) {
            panel = null;
            editor.release();
            editor = null;
        }

        if (scriptEngine != null) {
            scriptEngine.release();
            scriptEngine = null;
        }
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;

        // Without this, a running engine would keep the old text until the next prepare.
        if (scriptEngine != null) {
            scriptEngine.setScript(this.script);
        }

        // Every change is persisted at once, including each change made from the editor.
        saveConfig();
    }

    @Override
    public void addExternalDependency(List<ExternalDependency> list) {
    }
}
