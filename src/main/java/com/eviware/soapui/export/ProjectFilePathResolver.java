package com.eviware.soapui.export;

import java.util.Locale;
import java.util.zip.ZipEntry;

/**
 * Extracts the project file of an exported project archive under one fixed name, so the caller
 * finds it whatever the project was called when it was exported ("Demo-readyapi-project.xml"
 * becomes, for example, "ready-api-project.xml"). The project file is the top-level XML entry whose
 * name ends with "-readyapi-project.xml" or "-soapui-project.xml", or that already has the fixed
 * name. All other entries (the project's external files) keep their names.
 */
public class ProjectFilePathResolver implements FilePathResolver {
    private static final String[] PROJECT_FILE_SUFFIXES = {"-readyapi-project.xml", "-soapui-project.xml"};

    private final String projectFileName;

    public ProjectFilePathResolver(String projectFileName) {
        this.projectFileName = projectFileName;
    }

    @Override
    public String resolve(ZipEntry entry) {
        String name = entry.getName();
        return !entry.isDirectory() && isProjectFile(name) ? projectFileName : name;
    }

    private boolean isProjectFile(String name) {
        if (name.contains("/") || name.contains("\\")) {
            return false;
        }
        if (name.equals(projectFileName)) {
            return true;
        }
        String lowerCaseName = name.toLowerCase(Locale.ROOT);
        for (String suffix : PROJECT_FILE_SUFFIXES) {
            if (lowerCaseName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
