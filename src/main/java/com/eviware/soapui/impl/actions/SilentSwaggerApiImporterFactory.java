/*
 * Silent importer factory for Swagger and OpenAPI definitions. It accepts .json, .yaml and
 * .swagger URLs that SwaggerUtils does not identify as AsyncAPI. The importer is chosen by
 * SwaggerUtils for the URL. The import runs inside a progress dialog worker, and only the first
 * imported service is returned. If the worker produced nothing, an UnsupportedDefinitionException
 * is thrown.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.swagger.AbstractSwaggerImporter;
import com.welvitro.swagger.SwaggerUtils;

import java.net.URL;
import java.util.Collection;
import java.util.List;

public class SilentSwaggerApiImporterFactory implements SilentApiImporterFactory {
    /**
     * Title and message shown by the progress dialog during import.
     */
    private static final String progressTitle = "Progress";
    private static final String progressMessage = "Importing Swagger";
    public static final String SUPPORTED_FORMATS = "Swagger 1.x/2.0, OAS 3.0";

    @Override
    public SilentApiImporter createSilentImporter() {
        return new SwaggerApiImporter();
    }

    @Override
    public Class<?> getFactoryType() {
        return SilentApiImporter.class;
    }

    @Override
    public String getFormatName() {
        return SUPPORTED_FORMATS;
    }

    public static class SwaggerApiImporter implements SilentApiImporter {
        @Override
        public boolean acceptsURL(URL url) {
            String urlAsString = url.toString();
            String lowered = urlAsString.toLowerCase();
			// The AsyncAPI check keeps AsyncAPI files in .json or .yaml form out of this importer;
			// the AsyncAPI factory accepts the same extensions.
			return (lowered.endsWith(".json") || lowered.endsWith(".yaml")
					|| lowered.endsWith(".swagger")) && !SwaggerUtils.isAsyncApi(urlAsString);
        }

        @Override
        public Collection<Interface> importApi(URL url, WsdlProject project, boolean disableLogger) throws UnsupportedDefinitionException {
            // The import runs behind a progress dialog
            AbstractSwaggerImporter importer = SwaggerUtils.createSwaggerImporter(url.toString(), project);
            ProgressDialogWithResult resultDialog =
                    new ProgressDialogWithResult(progressTitle, progressMessage, 0, "");
            resultDialog.run(new Worker.WorkerAdapter() {
                @Override
                public Object construct(XProgressMonitor monitor) {
                    AbstractRestService[] result;
                    try {
                        result = (AbstractRestService[]) importer.importDefinition(
                            url.toString(),
                            params -> params.withDisableLogger(disableLogger)
                        );
                        // Only the first service from the returned array is kept.
                        return result[0];
                    } catch (Exception e) {
                        // Any import error becomes a null result, which is turned into an
                        // exception once the dialog returns.
                        return null;
                    }
                }
            });

            AbstractRestService result = (AbstractRestService) resultDialog.getResult();
            if (result == null) {
                // The thrown exception carries no cause, so the original error detail is not
                // passed on.
                throw new UnsupportedDefinitionException((Throwable)null);
            }

            // Returns an immutable single-element list.
            return List.of(result);
        }

        @Override
        public Collection<Interface> importApi(URL url, WsdlProject project) throws UnsupportedDefinitionException {
            // The two-argument form imports with logging left enabled.
            return this.importApi(url, project, false);
        }    
    }
}
