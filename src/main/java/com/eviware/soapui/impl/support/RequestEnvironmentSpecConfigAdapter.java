/*
 * Connects the entry list that the base adapter works on to the environment spec inside the
 * request's XML config. REST, plain HTTP and GraphQL configs share one spec type, while a SOAP
 * config has its own. Reading and removing try the shared type first and then the SOAP one.
 * Neither ever creates a spec. Only adding an entry creates the spec, on first use.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.GraphQLBaseRequestConfig;
import com.eviware.soapui.config.HttpRequestConfig;
import com.eviware.soapui.config.RequestEnvironmentSpecConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.config.WsdlRequestEnvironmentSpecConfig;
import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The per-environment entries of an HTTP request (SOAP, REST, plain HTTP or GraphQL), kept in the
 * environment spec of the request's config, which each of these config kinds has.
 */
public class RequestEnvironmentSpecConfigAdapter extends BaseEnvironmentSpecConfigAdapter {

    private final AbstractHttpRequest<?> request;

    public RequestEnvironmentSpecConfigAdapter(AbstractHttpRequest<?> request) {
        this.request = request;
    }

    /**
     * With create false a missing spec stays null; with create true a missing one is added to the
     * config first. Any other config class gives null whatever create is.
     */
    private RequestEnvironmentSpecConfig requestSpec(boolean create) {
        AbstractRequestConfig config = request.getConfig();
        RequestEnvironmentSpecConfig spec = null;
        if (config instanceof RestRequestConfig rest) {
            spec = rest.getEnvironmentSpec() == null && create ? rest.addNewEnvironmentSpec() : rest.getEnvironmentSpec();
        } else if (config instanceof HttpRequestConfig http) {
            spec = http.getEnvironmentSpec() == null && create ? http.addNewEnvironmentSpec() : http.getEnvironmentSpec();
        } else if (config instanceof GraphQLBaseRequestConfig graphQL) {
            spec = graphQL.getEnvironmentSpec() == null && create ? graphQL.addNewEnvironmentSpec() : graphQL.getEnvironmentSpec();
        }
        return spec;
    }

    /**
     * Same rule as requestSpec, but for the SOAP config's own spec type; a non-SOAP config always
     * gives null.
     */
    private WsdlRequestEnvironmentSpecConfig wsdlSpec(boolean create) {
        if (request.getConfig() instanceof WsdlRequestConfig wsdl) {
            return wsdl.getEnvironmentSpec() == null && create ? wsdl.addNewEnvironmentSpec() : wsdl.getEnvironmentSpec();
        }
        return null;
    }

    @Override
    protected List<? extends AuthProfileHolderEnvironmentSpecEntryConfig> getEntries() {
        RequestEnvironmentSpecConfig spec = requestSpec(false);
        if (spec != null) {
            return spec.getEntryList();
        }
        WsdlRequestEnvironmentSpecConfig wsdl = wsdlSpec(false);
        // A request whose config has no spec yet gets an empty list, so reading entries never
        // writes into the config.
        return wsdl != null ? wsdl.getEntryList() : Collections.emptyList();
    }

    @Override
    protected AuthProfileHolderEnvironmentSpecEntryConfig addNewEntry() {
        // A SOAP config is checked first because requestSpec would return null for it;
        // wsdlSpec(true) cannot be null once this instanceof check has passed.
        if (request.getConfig() instanceof WsdlRequestConfig) {
            return wsdlSpec(true).addNewEntry();
        }
        RequestEnvironmentSpecConfig spec = requestSpec(true);
        // Reached only when the config is none of the four handled kinds, so there is nowhere to
        // add the entry.
        if (spec == null) {
            throw new IllegalStateException("Request [" + request.getName() + "] keeps no settings per environment");
        }
        return spec.addNewEntry();
    }

    @Override
    protected void removeEntry(int index) {
        // Removing from a request that has no spec of either type does nothing.
        RequestEnvironmentSpecConfig spec = requestSpec(false);
        if (spec != null) {
            spec.removeEntry(index);
            return;
        }
        WsdlRequestEnvironmentSpecConfig wsdl = wsdlSpec(false);
        if (wsdl != null) {
            wsdl.removeEntry(index);
        }
    }
}
