package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.google.inject.Inject;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

/**
 * Makes the run selected in the transaction log the baseline that later runs of its model item
 * are compared with. The action is enabled only while a run is selected.
 */
public class SetAsBaseLineAction extends AbstractAction
{
    private final LatestRunsProvider latestRunsProvider;
    private TestRun testRun;

    @Inject
    public SetAsBaseLineAction( LatestRunsProvider latestRunsProvider )
    {
        super( "Set as Baseline" );
        putValue( SHORT_DESCRIPTION, "Compares later runs with this run" );
        this.latestRunsProvider = latestRunsProvider;
        setEnabled( false );
    }

    public void setTestRun( TestRun testRun )
    {
        this.testRun = testRun;
        setEnabled( testRun != null );
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        if( testRun != null )
        {
            latestRunsProvider.setBaselineRun( testRun );
        }
    }
}
