/*
 * Silent importer factory for gRPC definitions. It accepts URLs ending in .proto, ignoring case.
 * The definition is imported with GrpcApiImporter, whose result is an array of interfaces and is
 * returned as a list. Any failure is wrapped in UnsupportedDefinitionException.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.CancelException;

import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

public class SilentGrpcImporterFactory implements SilentApiImporterFactory{
    @Override
    public SilentApiImporter createSilentImporter() {
        return new GrpcSilentImporter();
    }

    @Override
    public String getFormatName() {
        return "gRPC";
    }

    @Override
    public Class<?> getFactoryType() {
        // Reports the concrete importer class as the factory type.
        return GrpcSilentImporter.class;
    }


    public static class GrpcSilentImporter implements SilentApiImporter {

        @Override
        public boolean acceptsURL(URL url) {
            return url.toString().toLowerCase().endsWith(".proto");
        }

        @Override
        public Collection<Interface> importApi(URL url, WsdlProject project) throws UnsupportedDefinitionException, CancelException {
            GrpcApiImporter grpcApiImporter = new GrpcApiImporter(project);
            try {
                // The result is cast to an Interface array, so one .proto file can yield several
                // interfaces.
                return Arrays.asList((Interface[]) grpcApiImporter.importDefinition(url.toString()));
            } catch (Exception e) {
                throw new UnsupportedDefinitionException(e);
            }
        }
    }
}
