/*
 * Swing file-chooser filter that shows directories and files whose extension is json, xml or txt,
 * or that have no extension.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;

public class ConditionalMatchFileFilter extends FileFilter {
    public static final List<String> SUPPORTED_EXTENSIONS = List.of("json", "xml", "txt", "");

    @Override
    public boolean accept(final File file) {
        // Directories pass so the user can navigate. The extension match uses String.equals and is
        // case-sensitive, so "data.JSON" is rejected. The "" entry matches names without a dot,
        // for which getExtension returns "".
        return file.isDirectory() || SUPPORTED_EXTENSIONS.stream()
                .anyMatch(extension -> extension.equals(FilenameUtils.getExtension(file.getName())));
    }

    @Override
    public String getDescription() {
        return "Conditional Match Files";
    }
}
