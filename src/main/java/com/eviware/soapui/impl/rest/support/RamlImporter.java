package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.exception.ReadyApiException;

import java.util.List;

/**
 * Reads a RAML definition into a refactoring model of a REST service. The program itself holds no
 * RAML parser: the RAML plug-in registers a {@link RamlDefinitionReader} in the factory registry,
 * and the first one registered does the reading.
 */
public class RamlImporter {

    /**
     * What the RAML plug-in registers (as a factory of this type) to read RAML definitions.
     */
    public interface RamlDefinitionReader {
        /**
         * The resources, methods and parameters that the RAML definition at url describes.
         */
        RestRefactoringService readDefinition(String url) throws Exception;
    }

    /**
     * Reads the RAML definition at definitionUrl; fails when no RAML plug-in is installed.
     */
    public Object importDefinition(String definitionUrl) throws Exception {
        List<RamlDefinitionReader> readers = Registries.getFactoryRegistry().getFactories(RamlDefinitionReader.class);
        if (readers.isEmpty()) {
            throw new ReadyApiException("Reading the RAML definition [" + definitionUrl + "] needs the RAML plug-in, which is not installed");
        }
        return readers.getFirst().readDefinition(definitionUrl);
    }
}
