/*
 * Builds the Transaction Log, Compare and History tab contents for a project, test suite or test
 * case, each created lazily on first get. Compare and History show their real views only while
 * test history is enabled and the database schema is compatible; otherwise they show a disabled
 * placeholder. When a TestRunHistoryUpdatedMessage arrives on the event bus, reload swaps any
 * placeholder still shown for the real view at the same position. One compare view is shared by
 * the Compare tab, showTransactionLog and handleTabSelection, and release frees the views.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.util.ui.LazyInitialization;
import com.welvitro.ready.util.ui.LazyInitializationComponent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import net.engio.mbassy.listener.Handler;

public class TestRunViews implements Releasable
{
    /**
     * Tab titles; handleTabSelection compares the selected title against COMPARE_VIEW.
     */
    public static final String TRANSACTION_LOG_VIEW = "Transaction Log";
    public static final String COMPARE_VIEW = "Compare";
    public static final String HISTORY_VIEW = "History";

    private static final MessageSupport messages = MessageSupport.getMessages( TestRunViews.class );

    private ClientResultsView transactionLog;
    private TestRunHistoryView testRunHistoryView;

    private LazyInitializationComponent transactionLogPanel;
    private LazyInitializationComponent comparePanel;
    private LazyInitializationComponent historyPanel;

    /**
     * Built on first get through createSelectableTestRunView, so the value can be null. release
     * sets this field to null, which the null checks below rely on.
     */
    private LazyInitialization<AbstractCompareTestRunView> selectableTestRunView = new LazyInitialization<AbstractCompareTestRunView>()
    {

        @Override
        protected AbstractCompareTestRunView initialize() {
            return createSelectableTestRunView();
        }
    };

    /**
     * The History and Compare tabs get separate placeholder instances, since a Swing component can
     * sit in only one parent.
     */
    private LazyInitialization<TestRunHistoryDisabledView> historyPanelDisabledView = new LazyInitialization<TestRunHistoryDisabledView>()
    {
        @Override
        protected TestRunHistoryDisabledView initialize() {
            return viewFactory.createTestRunHistoryDisabledView();
        }
    };

    private LazyInitialization<TestRunHistoryDisabledView> comparePanelDisabledView = new LazyInitialization<TestRunHistoryDisabledView>()
    {
        @Override
        protected TestRunHistoryDisabledView initialize() {
            return viewFactory.createTestRunHistoryDisabledView();
        }
    };

    private SchemaVersionChecker versionChecker;
    private ModelItem modelItem;
    private WsdlProjectPro project;
    private SBLink logHelpLink;
    private SBLink compareHelpLink;
    private SBLink historyHelpLink;
    private SoapUIProViewFactory viewFactory;

    public TestRunViews( SchemaVersionChecker versionChecker, ModelItem modelItem, SoapUIProViewFactory viewFactory )
    {
        this.versionChecker = versionChecker;
        this.modelItem = modelItem;
        // Resolved once; the history view is built for this project whatever level modelItem is
        // at.
        this.project = getProject( modelItem );
        this.viewFactory = viewFactory;

        // Each tab gets a help link placed at its bottom edge.
        logHelpLink = UISupport.createExternalSBLink( "/soapui/results/transaction.html", messages.get( "TestRunViews.TransactionLog.LearnAbout" ) );
        compareHelpLink = UISupport.createExternalSBLink( "/soapui/results/compare.html", messages.get( "TestRunViews.Compare.LearnAbout" ) );
        historyHelpLink = UISupport.createExternalSBLink( "/soapui/results/history.html", messages.get( "TestRunViews.History.LearnAbout" ) );

        // Registration lets handleDatabaseUpgraded receive history-updated messages.
        EventBus.getEventBus().register( this );
        buildTransactionLogPanel();
        buildCompareTabPanel();
        buildHistoryTabPanel();
    }



    /**
     * Walks up the parent chain to the first WsdlProjectPro, returning modelItem itself when it
     * already is one.
     */
    private WsdlProjectPro getProject( ModelItem modelItem )
    {
        ModelItem iterator = modelItem;
        while( !(iterator instanceof WsdlProjectPro) )
        {
            iterator = iterator.getParent();
        }

        return (WsdlProjectPro)iterator;
    }

    private void buildTransactionLogPanel()
    {
        transactionLogPanel = new LazyInitializationComponent()
        {
            @Override
            protected Component initialize() {
                JPanel panel = new SBPanel( new BorderLayout() );
                // Kept in the field so release can free it; it exists only after this panel has
                // been initialized.
                transactionLog = viewFactory.createClientResultsView(modelItem);
                panel.add( transactionLog );
                panel.add( logHelpLink, BorderLayout.SOUTH );
                return panel;
            }
        };
    }

    private void buildCompareTabPanel()
    {
        comparePanel = new LazyInitializationComponent()
        {
            @Override
            protected Component initialize() {
                JPanel panel = new SBPanel( new BorderLayout());
                // Checked when the panel is first built; reload handles a later change in either
                // condition.
                if (TestHistory.isEnabled() && versionChecker.isCompatibleWithSchema() ) {
                    panel.add( getSelectableTestRunView() );
                } else {
                    panel.add(getComparePanelDisabledView());
                }
                panel.add( compareHelpLink, BorderLayout.SOUTH );
                return panel;
            }
        };
    }

    /**
     * Picks the compare view by the model item's type, checked in the order project, test suite,
     * test case. Returns null when test history is disabled, when the item is none of these, or
     * when the factory throws IllegalStateException.
     */
    private AbstractCompareTestRunView createSelectableTestRunView()
    {
        if( TestHistory.isEnabled() )
        {
            try
            {
                if( ModelSupport.isOneOf( modelItem, WsdlProject.class ) )
                {
                    return viewFactory.createSelectableProjectRunView((WsdlProject) modelItem);
                }
                if( ModelSupport.isOneOf( modelItem, TestSuite.class ) )
                {
                    return viewFactory.createSelectableTestSuiteRunView((WsdlTestSuite) modelItem);
                }
                if( ModelSupport.isOneOf( modelItem, TestCase.class ) )
                {
                    return viewFactory.createSelectableTestCaseRunView((WsdlTestCase) modelItem);
                }
            }
            catch( IllegalStateException e )
            {
                // do nothing!
            }
        }
        return null;
    }

    private void buildHistoryTabPanel()
    {
        historyPanel = new LazyInitializationComponent()
        {
            @Override
            protected Component initialize() {
                JPanel panel = new SBPanel( new BorderLayout() );
                if (TestHistory.isEnabled() && versionChecker.isCompatibleWithSchema()) {
                    // Goes through createTestRunHistoryView so the field keeps the instance for
                    // release.
                    panel.add(createTestRunHistoryView());
                } else {
                    panel.add(getHistoryPanelDisabledView());
                }
                panel.add( historyHelpLink, BorderLayout.SOUTH );
                return panel;
            }
        };
    }

    private TestRunHistoryView createTestRunHistoryView()
    {
        testRunHistoryView = viewFactory.createTestRunHistoryView(project);
        return testRunHistoryView;
    }

    @Handler
    public void handleDatabaseUpgraded( TestRunHistoryUpdatedMessage message )
    {
        // Runs on every TestRunHistoryUpdatedMessage, whatever caused it.
        reload();
    }

    private void reload()
    {
        replaceDisabledTestHistoryView();
        replaceDisabledCompareView();
    }

    private void replaceDisabledTestHistoryView() {

        // Fetching the panel builds it if needed. An index of -1 means the placeholder is not
        // inside, as when the real view is already shown, and then nothing changes.
        JPanel historyPanel = getHistoryPanel();
        int index = UISupport.getComponentIndex( historyPanel, getHistoryPanelDisabledView() );
        if( index != -1 )
        {
            historyPanel.remove( index );
            // Reuses the placeholder's index; revalidate and repaint are needed because Swing does
            // not lay out and redraw a container again on its own after its children change.
            historyPanel.add( createTestRunHistoryView(), index );
            historyPanel.revalidate();
            historyPanel.repaint();
        }
    }

    private void replaceDisabledCompareView()
    {
        JPanel comparePanel = getComparePanel();
        int index = UISupport.getComponentIndex( comparePanel, getComparePanelDisabledView() );
        if( index != -1 )
        {
            comparePanel.remove( index );
            // Builds the compare view now if it does not exist yet.
            comparePanel.add( getSelectableTestRunView(), index );
            comparePanel.revalidate();
            comparePanel.repaint();
        }
    }

    public void showTransactionLog( TestRun testRun, ModelItem modelItem )
    {
        // Uses the shared compare view's panel, so the first call builds that view; the log is
        // cleared before it is refilled.
        SelectableTestRunPanel transactionLog = getSelectableTestRunView().selectableTestRunPanel;
        transactionLog.clearTransactionLog();

        // The baseline comes from the compare view and is cast to the same run type as testRun. A
        // run of none of the three types leaves the log cleared and empty.
        TestRun baseline = getSelectableTestRunView().getCurrentBaseline();
        transactionLog.setTransactionLogActive( true );
        if( testRun instanceof ProjectRun )
        {
            transactionLog.populateTransactionLogWith( (ProjectRun)testRun, (ProjectRun)baseline, true, modelItem );
        }
        else if( testRun instanceof TestSuiteRun )
        {
            transactionLog.populateTransactionLogWith( (TestSuiteRun)testRun, (TestSuiteRun)baseline, true, modelItem );
        }
        else if( testRun instanceof TestCaseRun )
        {
            transactionLog.populateTransactionLogWith( (TestCaseRun)testRun, (TestCaseRun)baseline, true, modelItem );
        }
    }

    public void handleTabSelection( String title )
    {
        // Only the Compare tab may cause the compare view to be created; other tabs update it only
        // once it exists, and after release nothing happens. For example, selecting History before
        // Compare was ever opened does nothing, while selecting Compare sets the log active.
        if( selectableTestRunView != null && (title.equals( COMPARE_VIEW ) || selectableTestRunView.isInitialized()) )
            getSelectableTestRunView().setTransactionLogActive( title.equals( COMPARE_VIEW ) );
    }

    public LazyInitializationComponent getTransactionLogView()
    {
        return transactionLogPanel;
    }

    public LazyInitializationComponent getCompareView() {
        return comparePanel;
    }

    public LazyInitializationComponent getHistoryView() {
        return historyPanel;
    }

    @Override
    public void release()
    {
        // Each field is set to null after its view is released, so a second call skips it.
        if( selectableTestRunView != null && getSelectableTestRunView() != null)
        {
            getSelectableTestRunView().release();
            selectableTestRunView = null;
        }

        if( testRunHistoryView != null )
        {
            testRunHistoryView.release();
            testRunHistoryView = null;
        }

        if( transactionLog != null )
        {
            transactionLog.release();
            transactionLog = null;
        }

        // Cleared so this object no longer refers to the model.
        this.modelItem = null;
        this.project = null;
    }

    /**
     * These getters go through LazyInitialization.get, which builds the value on first use; this
     * is why reload can build a tab that was never shown.
     */
    private JPanel getComparePanel() {
        return (JPanel) comparePanel.get();
    }

    private JPanel getHistoryPanel() {
        return (JPanel) historyPanel.get();
    }

    private AbstractCompareTestRunView getSelectableTestRunView () {
        return selectableTestRunView.get();
    }

    private TestRunHistoryDisabledView getHistoryPanelDisabledView () {
        return historyPanelDisabledView.get();
    }

    private TestRunHistoryDisabledView getComparePanelDisabledView() {
        return comparePanelDisabledView.get();
    }
}
