/*
 * Gathers everything one conditional match needs: the names from its config, whether headers are
 * verified, the sorted signature, the header, query parameter and path variable conditions, an
 * optional body tree, and a hash of the signature. Only the names and the verifyHeader flag are
 * set in the constructor. The mapper fills the rest through setters, and it sets the signature
 * before the hash because the hash is computed from getSignature. Until those setters run, the
 * lists, body, signature and hash are null.
 */
package com.eviware.soapui.model.conditionalMatching.matchers.dto;

import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;

import java.math.BigInteger;
import java.util.List;
import java.util.Optional;

public class ConditionalMatchModelDto {
    private final String name;
    private final String signatureName;
    private final String responseName;
    private BigInteger signatureHash;
    private final boolean verifyHeader;
    /**
     * Holds an Optional that is itself null until setSignature is called; the factory-based mapper
     * may set an empty Optional when no signature is found.
     */
    private Optional<AttributeSortedSignature> sortedSignature;
    private List<ConditionalMatchHeaderModelDto> headerList;
    private List<ConditionalMatchQueryParameterDto> queryParameterList;
    private List<ConditionalMatchPathVariableDto> pathVariableList;
    /**
     * Root of the body condition tree; null when the config had no body.
     */
    private ConditionalMatchBodyModelDto body;

    public ConditionalMatchModelDto(String name, String signatureName, String responseName, boolean verifyHeader) {
        this.name = name;
        this.signatureName = signatureName;
        this.responseName = responseName;
        this.verifyHeader = verifyHeader;
    }

    public String getName() {
        return name;
    }

    public String getSignatureName() {
        return signatureName;
    }

    public String getResponseName() {
        return responseName;
    }

    public BigInteger getSignatureHash() {
        return signatureHash;
    }

    public boolean getVerifyHeader() {
        return verifyHeader;
    }

    public ConditionalMatchBodyModelDto getBody() {
        return body;
    }

    public Optional<AttributeSortedSignature> getSignature() {
        return sortedSignature;
    }

    public List<ConditionalMatchHeaderModelDto> getHeaderList() {
        return headerList;
    }

    public List<ConditionalMatchQueryParameterDto> getQueryParameterList() {
        return queryParameterList;
    }

    public List<ConditionalMatchPathVariableDto> getPathVariableList() {
        return pathVariableList;
    }

    public void setBody(ConditionalMatchBodyModelDto body) {
        this.body = body;
    }

    public void setSignature(Optional<AttributeSortedSignature> sortedSignature) {
        this.sortedSignature = sortedSignature;
    }

    public void setHeaderList(List<ConditionalMatchHeaderModelDto> headerList) {
        this.headerList = headerList;
    }

    public void setQueryParameterList(List<ConditionalMatchQueryParameterDto> queryParameterList) {
        this.queryParameterList = queryParameterList;
    }

    public void setPathVariableList(List<ConditionalMatchPathVariableDto> pathVariableList) {
        this.pathVariableList = pathVariableList;
    }

    public void setSignatureHash(BigInteger signatureHash) {
        this.signatureHash = signatureHash;
    }
}
