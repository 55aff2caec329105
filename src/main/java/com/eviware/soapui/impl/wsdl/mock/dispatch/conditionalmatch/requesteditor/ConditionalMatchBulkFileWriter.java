/*
 * Adds a bulk operation to the single-match file writer: many conditional matches are written into
 * an output folder, and a list of zip entries is returned.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;

import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;

public interface ConditionalMatchBulkFileWriter extends ConditionalMatchFileWriter {

    List<ZipEntry> writeBulk(File outputFolder, List<ConditionalMatchModelConfig> conditionalMatches);
}
