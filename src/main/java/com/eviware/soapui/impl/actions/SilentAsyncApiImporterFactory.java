/*
 * Silent importer factory for AsyncAPI definitions. It accepts URLs ending in .json or .yaml,
 * ignoring case. The definition is imported through AsyncApiDispatchingImporter, and the result is
 * returned as a one-element collection. Any failure is logged at debug level and rethrown as
 * UnsupportedDefinitionException carrying only the message.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.asyncapi.support.AsyncApiDispatchingImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SilentAsyncApiImporterFactory implements SilentApiImporterFactory {
    private static final Logger log = LoggerFactory.getLogger(SilentAsyncApiImporterFactory.class);
    @Override
    public SilentApiImporter createSilentImporter() {
        return new AsyncApiSilentImporter();
    }

    @Override
    public String getFormatName() {
        return "AsyncAPI";
    }

    @Override
    public Class<?> getFactoryType() {
        return SilentApiImporter.class;
    }

    public static class AsyncApiSilentImporter implements SilentApiImporter {
        @Override
        public boolean acceptsURL(URL url) {
            String lowered = url.toString().toLowerCase();
			// True exactly when the URL ends in .json or .yaml, so "API.YAML" is accepted and
			// ".yml" is not.
			return !lowered.endsWith(".json") && !lowered.endsWith(".yaml") ? false : true;
        }

        @Override
        public Collection<Interface> importApi(URL url, WsdlProject project) throws UnsupportedDefinitionException {
            AsyncApiDispatchingImporter asyncApiImporter = new AsyncApiDispatchingImporter(project);
            try {
                // The importer's result is cast to a single Interface and wrapped in a fixed-size
                // list.
                return Arrays.asList((Interface) asyncApiImporter.importDefinition(url.toString()));
            } catch (Exception e) {
                log.debug(e.getMessage(), e);
                // Only the message is passed on; the original exception is kept just in the debug
                // log.
                throw new UnsupportedDefinitionException(e.getMessage());
            }
        }
    }
}
