/*
 * Records how many signatures, responses and conditional matches a REST mock action holds when
 * created, then reports how many were added since. Create it with initializeFromRestModel before
 * an import, let the import add to the same model, then call showStatisticsDialog to report the
 * differences.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.statistics;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.support.UISupport;

public class ConditionalMatchStatistics {
    private final RESTMockActionConfig restMockActionModel;
    private final int signaturesInitCount;
    private final int responsesInitCount;
    private final int matchInitCount;

    private ConditionalMatchStatistics(RESTMockActionConfig restMockActionModel) {
        this.restMockActionModel = restMockActionModel;
        // Snapshot sizes taken once, so each getter's result is measured from this moment.
        this.signaturesInitCount = restMockActionModel.getSignatureList().size();
        this.responsesInitCount = restMockActionModel.getResponseList().size();
        this.matchInitCount = restMockActionModel.getConditionalMatchList().size();
    }

    public static ConditionalMatchStatistics initializeFromRestModel(RESTMockActionConfig restMockActionModel) {
        return new ConditionalMatchStatistics(restMockActionModel);
    }

    public int getNewSignaturesCount() {
        // Example: 2 signatures at snapshot and 5 now gives 3; removals since the snapshot make
        // the result negative.
        return restMockActionModel.getSignatureList().size() - signaturesInitCount;
    }

    public int getNewResponsesCount() {
        return restMockActionModel.getResponseList().size() - responsesInitCount;
    }

    public int getNewMatchesCount() {
        return restMockActionModel.getConditionalMatchList().size() - matchInitCount;
    }

    public void showStatisticsDialog() {
        int matchesCount = getNewMatchesCount();
        int responsesCount = getNewResponsesCount();
        int signaturesCount = getNewSignaturesCount();
        // The message appears only when the three counts sum above zero; matches are reported as
        // imported requests.
        if (matchesCount + responsesCount + signaturesCount > 0) {
            UISupport.showInfoMessage(String.format("Successfully imported %d requests, %d responses, and created %d signatures.",
                    matchesCount, responsesCount, signaturesCount));
        }
    }
}
