package com.welvitro.ready.history;

import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;

/**
 * A desktop panel that can show the transaction log of a stored run, with a problem of the run
 * selected.
 */
public interface TransactionLogPanel
{
    void showTransactionLog( TestRun run, ModelItem selectedProblem );
}
