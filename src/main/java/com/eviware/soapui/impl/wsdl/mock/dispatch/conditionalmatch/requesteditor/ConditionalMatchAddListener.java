/*
 * Callbacks through which the add-match menu reports each new conditional match by its source,
 * whether request, empty, file or signature, and signals when a file import has finished.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;

public interface ConditionalMatchAddListener {

    void onMatchAdded(RestRequest restRequest, String requestName);

    void onEmptyMatchAdded();

    void onMatchFromFileAdded(ConditionalMatchRequestFileModel matchModel);

    void onMatchFromSignatureAdded(ConditionalMatchSignatureModelConfig conditionalMatchSignatureModel);

    void onMatchImportFinished();
}
