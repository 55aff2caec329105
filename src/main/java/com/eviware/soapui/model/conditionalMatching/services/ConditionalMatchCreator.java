/*
 * Records an observed request and response into a REST mock action as a new conditional match. The
 * request side is mapped into the match config first. A response and a signature are then
 * attached, each reusing the first existing one the verifiers accept or else being added with a
 * unique autoincremented name. The mappers and verifiers come from the Guice injector at
 * construction and are reused by every call on the instance.
 */
package com.eviware.soapui.model.conditionalMatching.services;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.RestMockResponseVerifier;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.SignatureVerifier;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchRequestMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchResponseMapper;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchingSignatureModelMapper;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.inject.Injector;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.util.List;

public class ConditionalMatchCreator {
    /**
     * Header list handed to the response verifier whenever a recorded response is compared with
     * existing ones.
     */
    private static final List<String> HEADERS_NOT_INCLUDED_IN_VALUE_VALIDATION = List.of("DATE");
    private static final String RECORDED_MATCH_NAME = "Recorded Match";
    private static final String RECORDED_RESPONSE_NAME = "Recorded Response";
    private static final String SIGNATURE_NAME = "New Signature";
    /**
     * System property that controls response reuse; it is read on every recording, so a change
     * takes effect without building a new creator.
     */
    private static final String MERGE_SAME_RESPONSES_ON_IMPORT_VM_OPTION = "readyapi.merge.same.responses.on.import";
    /**
     * Body XML text that conditionalMatchWithEmptyBodyAlreadyExists compares against to find a
     * match whose body is empty.
     */
    private static final String EMPTY_BODY_REQUEST_CONFIG = "<xml-fragment xmlns:con=\"http://eviware.com/soapui/config\"/>";
    private final RestMockAction restMockAction;

    /**
     * These helpers are set once by initHelpers during construction and stay null until then.
     */
    private ConditionalMatchRequestMapper conditionalMatchRequestMapper;
    private ConditionalMatchResponseMapper conditionalMatchResponseMapper;
    private ConditionalMatchingSignatureModelMapper conditionalMatchingSignatureModelMapper;
    private RestMockResponseVerifier restMockResponseVerifier;
    private SignatureVerifier signatureVerifier;

    public ConditionalMatchCreator(RestMockAction restMockAction) {
        this.restMockAction = restMockAction;
        initHelpers();
    }

    /**
     * Requires the ReadyApiServiceLocator injector to be available when the creator is
     * constructed.
     */
    private void initHelpers() {
        Injector injector = ReadyApiServiceLocator.getInstance().getInjector();
        conditionalMatchRequestMapper = injector.getInstance(ConditionalMatchRequestMapper.class);
        conditionalMatchResponseMapper = injector.getInstance(ConditionalMatchResponseMapper.class);
        conditionalMatchingSignatureModelMapper = injector.getInstance(ConditionalMatchingSignatureModelMapper.class);
        restMockResponseVerifier = injector.getInstance(RestMockResponseVerifier.class);
        signatureVerifier = injector.getInstance(SignatureVerifier.class);
    }

    public void createConditionalMatchSettings(String responseBody, StringToStringsMap responseHeaders,
                                               int httpStatus, String requestBody, StringToStringsMap requestHeaders,
                                               String requestQueryString, String path, String request) {
        // An empty query string becomes null, so the condition below treats it the same as an
        // absent one.
        requestQueryString = "".equals(requestQueryString) ? null : requestQueryString;

        // A match is added when the request has a body or a query string. A request with neither
        // is added only while no existing match has the empty body text.
        if ((requestBody != null && !requestBody.isEmpty()) || requestQueryString != null || !conditionalMatchWithEmptyBodyAlreadyExists()) {
            // The match is added to the config before it is named, so the name list read next
            // already contains this new entry.
            ConditionalMatchModelConfig newConditionalMatch = restMockAction.getConfig().addNewConditionalMatch();
            newConditionalMatch.setName(StringUtils.generateUniqueAutoincrementName(RECORDED_MATCH_NAME, getConditionalMatchNames()));
            if (requestBody == null || requestBody.isEmpty()) {
                // A missing body becomes "{}" for both the request mapping and the response
                // mapping below.
                requestBody = "{}";
            }
            // Path parameters come from pairing the action's resource path with the concrete
            // request path; application settings supply the mapping configuration.
            conditionalMatchRequestMapper.mapToConditionalMatchModelConfig(requestBody, requestHeaders, ConditionalMatchQueryParamsExtractor.extractQueryParameters(requestQueryString),
                    ConditionalMatchPathParamsExtractor.extractPathParameters(restMockAction.getConfig().getResourcePath(), path), request,
                    newConditionalMatch, ConditionalMatchConfiguration.createFromApplicationSettings());
            RestMockResponse conditionalMatchResponse = getOrCreateResponse(responseBody, responseHeaders, httpStatus, requestBody);
            // This must follow the request mapping, because the signature verifier and mapper read
            // the fully mapped match.
            ConditionalMatchSignatureModelConfig conditionalMatchSignature = getOrCreateSignature(newConditionalMatch);
            // The match is linked to its response and signature only by their names.
            newConditionalMatch.setResponseName(conditionalMatchResponse.getName());
            newConditionalMatch.setSignatureName(conditionalMatchSignature.getName());
        }
    }

    /**
     * Package-private. Each match body is compared through its toString text, so any difference in
     * the XML text counts as non-empty.
     */
    boolean conditionalMatchWithEmptyBodyAlreadyExists() {
        return restMockAction.getConfig().getConditionalMatchList().stream()
                .anyMatch(conditionalMatch -> conditionalMatch.getBody().toString().equals(EMPTY_BODY_REQUEST_CONFIG));
    }

    private RestMockResponse getOrCreateResponse(String responseBody, StringToStringsMap responseHeaders, int httpStatus, String requestBody) {
        String mergeSameResponsesOnImport = System.getProperty(MERGE_SAME_RESPONSES_ON_IMPORT_VM_OPTION);
        // The property is unset or "true" (any case) enables reuse. Any other value, such as
        // "false" or "yes", makes Boolean.parseBoolean return false, and every recording then adds
        // a new response.
        boolean verifyIfResponseExists = mergeSameResponsesOnImport == null || Boolean.parseBoolean(mergeSameResponsesOnImport);
        return verifyIfResponseExists ? verifyGetOrCreateResponse(responseBody, responseHeaders, httpStatus, requestBody)
                : addNewMockResponse(responseBody, responseHeaders, httpStatus, requestBody);
    }

    private RestMockResponse verifyGetOrCreateResponse(String responseBody, StringToStringsMap responseHeaders, int httpStatus, String requestBody) {
        // A candidate built from a fresh config and given the same mapping a new response would
        // get, used only for the comparison below.
        RestMockResponse responseToCheck = new RestMockResponse(restMockAction, RESTMockResponseConfig.Factory.newInstance());
        conditionalMatchResponseMapper.mapToRestMockResponse(responseBody, responseHeaders, httpStatus, requestBody, responseToCheck);
        // Returns the first existing response the verifier accepts; otherwise the data is mapped
        // onto a newly added response.
        return restMockAction.getMockResponses().stream()
                .filter(mockResponse -> restMockResponseVerifier.matches(mockResponse, responseToCheck, HEADERS_NOT_INCLUDED_IN_VALUE_VALIDATION))
                .findFirst()
                .orElseGet(() -> addNewMockResponse(responseBody, responseHeaders, httpStatus, requestBody));
    }

    private RestMockResponse addNewMockResponse(String responseBody, StringToStringsMap responseHeaders, int httpStatus, String requestBody) {
        // The name is picked from the current response names before the content is mapped onto the
        // added response.
        final RestMockResponse newMockResponse = restMockAction.addNewMockResponse(
                StringUtils.generateUniqueAutoincrementName(RECORDED_RESPONSE_NAME, getMockResponseNames()));
        conditionalMatchResponseMapper.mapToRestMockResponse(responseBody, responseHeaders, httpStatus, requestBody, newMockResponse);
        return newMockResponse;
    }

    private ConditionalMatchSignatureModelConfig getOrCreateSignature(ConditionalMatchModelConfig conditionalMatch) {
        // Reuses the first existing signature the verifier accepts for this match; otherwise a new
        // one is added.
        return restMockAction.getConfig().getSignatureList().stream()
                .filter(signature -> signatureVerifier.matches(conditionalMatch, signature))
                .findFirst()
                .orElseGet(() -> addNewSignature(conditionalMatch));
    }

    private ConditionalMatchSignatureModelConfig addNewSignature(ConditionalMatchModelConfig conditionalMatch) {
        // The signature is added first, then filled from the match, then named from the signature
        // list, which already includes this new entry.
        ConditionalMatchSignatureModelConfig newSignature = restMockAction.getConfig().addNewSignature();
        conditionalMatchingSignatureModelMapper.mapToConditionalMatchSignatureModelConfig(conditionalMatch, newSignature);
        newSignature.setName(StringUtils.generateUniqueAutoincrementName(SIGNATURE_NAME, getSignatureNames()));
        return newSignature;
    }

    /**
     * These name lists feed generateUniqueAutoincrementName; toList returns an unmodifiable
     * snapshot.
     */
    private List<String> getConditionalMatchNames() {
        return restMockAction.getConfig().getConditionalMatchList().stream()
                .map(ConditionalMatchModelConfig::getName)
                .toList();
    }

    private List<String> getMockResponseNames() {
        return restMockAction.getMockResponses().stream()
                .map(AbstractWsdlModelItem::getName)
                .toList();
    }

    private List<String> getSignatureNames() {
        return restMockAction.getConfig().getSignatureList().stream()
                .map(ConditionalMatchSignatureModelConfig::getName)
                .toList();
    }


}
