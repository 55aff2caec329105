package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.util.Optional;

/**
 * Model class for conditional match files containing request and response models
 * <p>
 * Response model is optional, request model should always be filled
 */
public class ConditionalMatchRequestFileModel {

    private final ConditionalMatchFileModel requestModel;
    /**
     * May be null when a file has no response. The request model is not checked for null here.
     */
    private final ResponseFileModel responseModel;

    public ConditionalMatchRequestFileModel(ConditionalMatchFileModel requestModel, ResponseFileModel responseModel) {
        this.requestModel = requestModel;
        this.responseModel = responseModel;
    }

    public ConditionalMatchFileModel getRequestModel() {
        return requestModel;
    }

    /**
     * Wraps the possibly null response, so callers never receive null and must handle its absence.
     */
    public Optional<ResponseFileModel> getResponseModel() {
        return Optional.ofNullable(responseModel);
    }
}
