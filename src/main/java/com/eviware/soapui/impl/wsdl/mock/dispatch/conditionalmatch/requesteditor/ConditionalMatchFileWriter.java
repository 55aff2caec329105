/*
 * Reads a conditional match into optional text content and writes output to a given file,
 * returning a file.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;

import java.io.File;
import java.util.Optional;

public interface ConditionalMatchFileWriter {

    Optional<String> readContent(ConditionalMatchModelConfig conditionalMatch);

    File writeToFile(File file);
}
