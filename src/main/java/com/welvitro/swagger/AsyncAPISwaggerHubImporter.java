/*
 * Imports an AsyncAPI definition into a project through the platform's AsyncAPI importer, always
 * asking the source for a resolved document. The version string given at construction is used only
 * for the analytics event sent after a successful import.
 */
package com.welvitro.swagger;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.asyncapi.support.AsyncApiImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

import jakarta.ws.rs.core.UriBuilder;

public class AsyncAPISwaggerHubImporter implements BaseSwaggerImporter {

    private final String oasVersion;
    private AsyncApiImporter asyncAPIImporter;

    public AsyncAPISwaggerHubImporter(WsdlProject project, String oasVersion) {
        this.asyncAPIImporter = new AsyncApiImporter(project);
        this.oasVersion = oasVersion;
    }


    @Override
    public ModelItem[] importSwagger(String swaggerUrl) throws Exception {
        // The single-argument form imports without an API key.
        return importSwagger(swaggerUrl, null);
    }

    @Override
    public ModelItem[] importSwagger(String swaggerUrl, String apiKey) throws Exception {
        // Appends resolved=true to the query. For example, a URL ending in /apis/x/1.0 becomes
        // /apis/x/1.0?resolved=true.
        swaggerUrl = UriBuilder.fromUri(swaggerUrl)
                .queryParam("resolved", "true")
                .build()
                .toString();
        ModelItem result = asyncAPIImporter.importAsyncApi(swaggerUrl, apiKey);
        if (result != null) {
            Analytics.trackAction(ReadyApiActions.SWAGGER_OAS_IMPORT_VERSION, "SwaggerOAS_version", oasVersion);
            return new ModelItem[]{result};
        }
        // Returns an empty array rather than null when nothing was imported, so callers can test
        // the length.
        return new ModelItem[0];
    }
}
