/*
 * Resolves the AsyncAPI version of a definition before importing it: the version from the import
 * params, otherwise one SwaggerUtils extracts from the URL. A known version must be an AsyncAPI
 * one with major version 2 or 3, or InvalidDefinitionException is thrown; an unknown version skips
 * both checks. The import itself goes to AsyncApiImporter with the params' API key.
 */
package com.eviware.soapui.impl.asyncapi.support;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.support.definition.ImportParams;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.swagger.SwaggerUtils;

import java.util.function.Consumer;

/**
 * Imports an AsyncAPI definition after checking its version: the version the caller gives (as
 * SwaggerHub names it, "asyncapi-2.6.0") or the one the definition states. AsyncAPI 2 and 3
 * definitions are imported as message-driven services; others are refused.
 */
public class AsyncApiDispatchingImporter {

    private static final String ASYNC_API_PREFIX = "asyncapi-";

    private final WsdlProject project;

    public AsyncApiDispatchingImporter(WsdlProject project) {
        this.project = project;
    }

    public MessageDrivenService importDefinition(String url) throws Exception {
        return importDefinition(url, null);
    }

    public MessageDrivenService importDefinition(String url, Consumer<ImportParams.Builder> params) throws Exception {
        ImportParams importParams = ImportParams.of(params);
        String version = importParams.getOasVersion();
        // A blank version counts as not given.
        if (version == null || version.isBlank()) {
            version = SwaggerUtils.extractOasVersionFromUrl(url);
        }
        if (version != null && !SwaggerUtils.isAsyncAPIDefinition(version)) {
            throw new InvalidDefinitionException("The definition [" + url + "] is not an AsyncAPI definition (version " + version + ")");
        }
        // The pattern is '^asyncapi-?', so 'asyncapi-2.6.0' gives '2.6.0' and 'asyncapi3.0.0'
        // gives '3.0.0'; a version without the prefix is left as it is.
        String number = version == null ? null : version.replaceFirst("^" + ASYNC_API_PREFIX.substring(0, ASYNC_API_PREFIX.length() - 1) + "-?", "");
        // For example, '1.2.0' is refused here, while '2.6.0' and '3.0.0' pass.
        if (number != null && !number.startsWith("2.") && !number.startsWith("3.")) {
            throw new InvalidDefinitionException("AsyncAPI " + number + " definitions are not supported; [" + url + "] must be AsyncAPI 2 or 3");
        }
        return new AsyncApiImporter(project).importAsyncApi(url, importParams.getApiKey());
    }
}
