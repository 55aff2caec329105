/*
 * Drives a load test's thread count from a user-written script. The constructor reads the script
 * from the XML config and gives it to a script engine, and getConfig writes it back.
 * beforeLoadTest remembers the thread count and disables the Edit action, and afterLoadTest
 * restores both. Each recalculate binds the runner, context and log, runs the script, and applies
 * a non-null result as the new thread count. Edits go through a lazily built dialog whose Groovy
 * editor model writes through setScript; Cancel restores the script captured when the dialog was
 * shown.
 */
package com.eviware.soapui.impl.wsdl.loadtest.strategy;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.xmlbeans.XmlObject;

public class ScriptLoadStrategy extends AbstractLoadStrategy {
    public static final String STRATEGY_TYPE = "Script";
    private String script;
    private JPanel configurationPanel;
    private ConfigureAction configureAction;
    private SimpleDialog dialog;
    private SoapUIScriptEngine scriptEngine;
    /**
     * Captured in beforeLoadTest and written back in afterLoadTest, so thread counts set by the
     * script during a run do not outlast it.
     */
    private long originalThreadCount;

    public ScriptLoadStrategy( XmlObject config, WsdlLoadTest loadTest )
    {
        super(STRATEGY_TYPE,loadTest);
        // The engine is created once per strategy; setScript keeps its script in step with the
        // script field.
        scriptEngine = SoapUIScriptEngineRegistry.create( loadTest );
        // With a null config, as from Factory.create, script stays null and the engine gets no
        // script until setScript is called.
        if( config != null )
        {
            XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(config);
            script = reader.readString("script",null  );
            scriptEngine.setScript( script );
        }
    }

    @Override
    public XmlObject getConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add("script",script);

        return builder.finish();
    }

    @Override
    public void beforeLoadTest(LoadTestRunner runner, LoadTestRunContext context) {
        super.beforeLoadTest(runner, context);
        // Taken before the script can change the count, so afterLoadTest can restore the pre-run
        // value.
        originalThreadCount = ((WsdlLoadTest) runner.getLoadTest()).getThreadCount();
        // configureAction is created only in getConfigurationPanel, so the panel must have been
        // built before a run starts.
        configureAction.setEnabled( false );
    }

    public void afterLoadTest(LoadTestRunner runner, LoadTestRunContext context) {
        ((WsdlLoadTest) runner.getLoadTest()).setThreadCount( originalThreadCount );
        configureAction.setEnabled( true );
    }

    @Override
    public void recalculate(LoadTestRunner runner, LoadTestRunContext context) {
        try{
            // These three names match the keywords ScriptModel registers for the editor.
            scriptEngine.setVariable("loadTestRunner",runner );
            scriptEngine.setVariable("context",context);
            scriptEngine.setVariable("log", Logging.ensureGroovyLog());

            // A result of 20 or "20" becomes "20" via toString and sets 20 threads. A null result
            // leaves the count unchanged. A non-numeric result such as "abc" throws
            // NumberFormatException, which the catch below logs.
            Object res = scriptEngine.run();
            if( res != null )
                ((WsdlLoadTest) runner.getLoadTest()).setThreadCount( Integer.parseInt( res.toString() ));
        }
        catch (Throwable e) {
            Logging.logError(e);
        } finally{
            // Runs in finally, so the runner and context bindings are dropped after every call,
            // including failed ones.
            scriptEngine.clearVariables();
        }
    }

    public JComponent getConfigurationPanel()
    {
        // Built once on first request; this is also where configureAction comes into being.
        if( configurationPanel == null )
        {
            ButtonBarBuilder builder = new ButtonBarBuilder();
            configureAction = new ConfigureAction();
            builder.addFixed(SBButtonBuilder.createSecondaryButton().setAction( configureAction ).build());
            configurationPanel = builder.getPanel();
        }

        return configurationPanel;
    }

    public String getScript()
    {
        return script;
    }

    public static class Factory implements LoadStrategyFactory
    {
        @Override
        public String getType() {
            return STRATEGY_TYPE;
        }

        @Override
        public LoadStrategy build(XmlObject config, WsdlLoadTest loadTest) {
            return new ScriptLoadStrategy( config,loadTest );
        }

        @Override
        public LoadStrategy create( WsdlLoadTest loadTest ) {
            return new ScriptLoadStrategy( null,loadTest );
        }
    }

    private class ConfigureAction extends AbstractAction
    {
        public ConfigureAction()
        {
            super( "Edit" );
            putValue( Action.SHORT_DESCRIPTION, "Edit Scipt Load Strategy");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            configure();
        }
    }

    public void configure()
    {
        // The dialog is created on first use and then reused for later edits.
        if( dialog == null )
            createDialog();

        dialog.setVisible( true );
    }

    /**
     * Editor model for the dialog. Reads come from the outer script field, and writes go through
     * the outer setScript, so every edit reaches the engine and the config listeners at once.
     */
    class ScriptModel extends AbstractGroovyEditorModel
    {
        ScriptModel()
        {
            super( getLoadTest(), "Script Strategy" );
            setKeywordType( "loadTestRunner", "" );
            setKeywordType( "context", "");
            setKeywordType("log", "");
        }

        public String getScript()
        {
            return script;
        }

        public void setScript( String script ) { ScriptLoadStrategy.this.setScript( script );}
    }


    private void createDialog()
    {
        dialog = new SimpleDialog( "Script Strategy", "Sets the number of threads via a script", null) {
            // Snapshot of the script taken in beforeShow and used by handleCancel to undo edits.
            private String savedScript;

            @Override
            protected Component buildContent()
            {
                JPanel contentPanel = new SBPanel(new BorderLayout());
                contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                contentPanel.add(new GroovyEditorComponent(new ScriptModel(), "/loadui/configure/profiles/custom.html"));
                return contentPanel;
            }

            @Override
            protected boolean handleOk() {
                // OK has nothing to apply, because edits were already pushed through setScript
                // while typing.
                return true;
            }

            @Override
            protected boolean handleCancel() {
                // Reverting through setScript also resets the engine's script and fires a
                // configuration change.
                setScript( savedScript );
                return true;
            }

            @Override
            protected void beforeShow() {
                // Retaken each time the dialog opens, so Cancel reverts only the edits made in
                // that session.
                savedScript = script;
            }
        };

        dialog.setSize( 500, 400);
    }

    /**
     * Updates the field and the engine together, then signals a configuration change so the new
     * script can be saved through getConfig.
     */
    public void setScript(String script )
    {
        this.script = script;
        scriptEngine.setScript(this.script);

        notifyConfigurationChanged();
    }
}
