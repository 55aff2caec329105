/*
 * Silent importer factory for GraphQL schemas. It accepts URLs ending in .graphql or .graphqls,
 * ignoring case. Each schema is imported into the project as one interface, and any failure is
 * wrapped in UnsupportedDefinitionException together with its cause.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.graphql.support.GraphQLImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

public class SilentGraphQLApiImporterFactory implements SilentApiImporterFactory {

    /**
     * Same text as the one getFormatName returns.
     */
    public static final String SUPPORTED_FORMATS = "GraphQL schema";

    @Override
    public SilentApiImporter createSilentImporter() {
        return new GraphQLSilentImporter();
    }

    @Override
    public String getFormatName() {
        return "GraphQL schema";
    }

    @Override
    public Class<?> getFactoryType() {
        return SilentApiImporter.class;
    }

    public static class GraphQLSilentImporter implements SilentApiImporter {
        public static final String GRAPHQL_EXTENSION = ".graphql";
        public static final String GRAPHQLS_EXTENSION = ".graphqls";

        @Override
        public boolean acceptsURL(URL url) {
            String lowered = url.toString().toLowerCase();
			// True exactly when the lowered URL ends in either extension, so "Schema.GRAPHQLS" is
			// accepted.
			return !lowered.endsWith(GRAPHQL_EXTENSION) && !lowered.endsWith(GRAPHQLS_EXTENSION) ? false : true;
        }

        @Override
        public Collection<Interface> importApi(URL url, WsdlProject project) throws UnsupportedDefinitionException {
            GraphQLImporter graphQLImporter = new GraphQLImporter(project);
            try {
                // The importer's result is cast to one Interface and returned as a single-element
                // list.
                return Arrays.asList((Interface) graphQLImporter.importDefinition(url.toString()));
            } catch (Exception e) {
                throw new UnsupportedDefinitionException(e);
            }

        }
    }
}
