package com.welvitro.ready.ui.project.definitions.utils;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Helpers for creating projects from API definitions.
 */
public class DefinitionUtils {
    private static final String USE_RELATIVE_PATHS_SETTING = "CreateProjectDialogModel@useRelativePaths";
    private static final String PROJECT_DIR = "${projectDir}";

    /**
     * When the user asked for relative paths and the WSDL is a local file, makes the project
     * resolve its files against its own folder. A WSDL path that names no file is an error then.
     */
    public static void setWsdlRelativePaths(WsdlProject project, String path) throws IOException {
        if (!ApplicationEnvironment.getSettings().getBoolean(USE_RELATIVE_PATHS_SETTING) || !PathUtils.isFilePath(path)) {
            return;
        }
        if (!new File(path).getCanonicalFile().isFile()) {
            throw new FileNotFoundException(path);
        }
        project.setResourceRoot(PROJECT_DIR);
    }
}
