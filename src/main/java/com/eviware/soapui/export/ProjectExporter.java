/*
 * Packs a project and its external file and folder dependencies into a zip file, and unpacks such
 * zips again. Export creates a unique temporary directory and saves a non-composite copy of the
 * project into it, which an optional filter can reject. It then reloads the copy, copies the
 * dependencies beside it and points the copy at them through a project-relative resource root.
 * Finally it saves the copy, zips the directory's top-level entries, and always deletes the
 * directory and releases the copy. Import writes the stream to a temporary zip, rejects an empty
 * archive, settles on a target directory according to an OverwriteMode, and extracts the entries
 * with a check that keeps them inside that directory. exportDir and exportedProject are set during
 * each exportProject call and read by the private helpers, so those helpers only work in the order
 * exportProject calls them.
 */
package com.eviware.soapui.export;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.google.common.io.Files;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.util.ReadyTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exports the current project to a specified zip file
 */

public class ProjectExporter {
    /**
     * Chunk size for every stream copy in both packing and extraction.
     */
    private static final int BUFFER_SIZE = 1024;
    private static final Logger LOG = LoggerFactory.getLogger(ProjectExporter.class);
    private WsdlProjectPro project;
    private WsdlProjectPro exportedProject;
    /**
     * Number of counter suffixes createTempDirectory tries before giving up.
     */
    private final int MAX_TEMP_DIR_ATTEMPTS = 10000;
    private File exportDir;
    private String projectFileName;
    public static final String READY_API_PROJECT_FILENAME_PREFIX = "ready-api-project";

    /**
     * Decides what extraction does when the target directory already holds files named like zip
     * entries: CANCEL returns null, PROMPT asks the user, and OVERWRITE skips the check.
     */
    public enum OverwriteMode {
        CANCEL,
        PROMPT,
        OVERWRITE;
    }

    public ProjectExporter(WsdlProjectPro project) {
        this.project = project;

    }

    public static File extractReadyApiProjectFromProjectZip(final InputStream is) throws IOException {
        // With no target directory a fresh temporary directory is used, so the overwrite check
        // never runs.
        return extractReadyApiProjectFromProjectZip(is, null, OverwriteMode.OVERWRITE);
    }

    public static File extractReadyApiProjectFromProjectZip(final InputStream is, File unpackDir, final OverwriteMode overwriteMode) throws IOException {

        // The stream is first written to a temporary file because ZipFile reads from a file path.
        final File tempFile = File.createTempFile(READY_API_PROJECT_FILENAME_PREFIX, ".zip");
        ReadyTools.deleteOnExit(tempFile);
        try (final OutputStream out = new FileOutputStream(tempFile)) {
            SoapUITools.writeAll(out, is);
        }

        final List<String> zipContents = getZipContents(tempFile.getAbsolutePath());
        if (zipContents.isEmpty()) {
            throw new RuntimeException("Provided contents are not a zip file");
        }

        if (unpackDir == null) {
            unpackDir = Files.createTempDir();
        } else if (overwriteMode != OverwriteMode.OVERWRITE) {
            // Loops until no entry name clashes. CANCEL returns null at once. In PROMPT mode,
            // cancelling returns null, confirming breaks out and overwrites, and declining asks
            // for another directory, which is checked again.
            while (containsZipEntries(unpackDir, zipContents)) {
                if (overwriteMode == OverwriteMode.CANCEL) {
                    return null;
                }
                final Boolean confirmResult = UISupport.confirmOrCancel("Selected folder contains files that will be overwritten!\nContinue?", "Save Project Files");
                if (confirmResult == null) {
                    return null;
                } else if (confirmResult) {
                    break;
                }
                unpackDir = UISupport.getFileDialogs().saveAsDirectory(null, "Select Directory", unpackDir);
                if (unpackDir == null) {
                    return null;
                }
            }
        }

        ReadyTools.deleteOnExit(unpackDir);
        final String unpackDirPath = unpackDir.getCanonicalPath();

        extractZip(tempFile.getAbsolutePath(), unpackDirPath, new ProjectFilePathResolver("ready-api-project.xml"));
        // The name with the .xml extension is checked first, then the same name without an
        // extension. If neither was extracted, an IOException is thrown.
        final File unpackedProject = new File(unpackDir, "ready-api-project.xml");
        final File legacyProject = new File(unpackDir, "ready-api-project");
        if (unpackedProject.exists()) {
            return unpackedProject;
        } else if (legacyProject.exists()) {
            return legacyProject;
        } else {
            throw new IOException("Unable to create temporary project file: " + unpackedProject);
        }
    }

    /**
     * Returns true at the first entry name, file or directory, that already exists under the
     * directory.
     */
    private static boolean containsZipEntries(final File unpackDir, final List<String> zipContents) {
        for (String zipContent : zipContents) {
            if (new File(unpackDir, zipContent).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning false from filterProject stops the export, and exportProject then returns false.
     */
    public interface ProjectFilter<T extends Project> {
        boolean filterProject(T project);
    }

    public boolean exportProject(String name) throws IOException, XmlException, SoapUIException {
        return exportProject(name, null);
    }

    public boolean exportProject(String name, ProjectFilter<WsdlProjectPro> filter) throws XmlException, IOException, SoapUIException {
        return exportProject(name, filter, null);
    }

    public boolean exportProject(String name, ProjectFilter<WsdlProjectPro> filter, String projectPassword) throws XmlException, IOException, SoapUIException {
        exportDir = createTempDirectory();

        if (null != exportDir) {
            try {
                // The filter sees the freshly loaded copy before any dependencies are copied next
                // to it.
                if (saveProjectCopy(projectPassword) && filter != null && !filter.filterProject(exportedProject)) {
                    return false;
                }
                reopenProject(projectPassword);
                // The resource root is expanded against the original project, so the copy resolves
                // relative dependency paths from the original location.
                String fromDir = PropertyExpander.expandProperties(project, project.getResourceRoot());
                copyExternalDependencies(fromDir);
                exportedProject.save();
                return packageExport(name);
            } finally {
                deleteRecursively(exportDir);
                if (exportedProject != null) {
                    exportedProject.release();
                }
            }
        }

        // Reached only when no temporary directory could be created; nothing is written, yet true
        // is returned.
        return true;
    }

    /**
     * Writes the copy's document to its own path, releases it and loads a fresh instance from that
     * file, using the password when one is given.
     */
    private void reopenProject(String projectPassword) throws IOException, SoapUIException, XmlException {
        String exportedFileName = exportedProject.getPath();
        exportedProject.getProjectDocument().save(new File(exportedFileName));
        exportedProject.release();
        exportedProject = projectPassword != null ? new WsdlProjectPro(exportedFileName, projectPassword) :
                new WsdlProjectPro(exportedFileName);
    }

    private boolean packageExport(String name) {
        // "backup" becomes "backup.zip"; "backup.zip" is left unchanged.
        if (!name.endsWith(".zip")) {
            name += ".zip";
        }

        try (ZipOutputStream output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(name)))) {
            byte[] data = new byte[BUFFER_SIZE];

            // Each entry is named after its file name, so the archive holds the export directory's
            // top-level entries as a flat list.
            String[] exportedFiles = exportDir.list();
            for (int i = 0; i < exportedFiles.length; i++) {
                BufferedInputStream input = new BufferedInputStream(new FileInputStream(new File(exportDir, exportedFiles[i])), BUFFER_SIZE);
                try {
                    ZipEntry entry = new ZipEntry(exportedFiles[i]);
                    output.putNextEntry(entry);

                    int count;
                    while ((count = input.read(data, 0, BUFFER_SIZE)) != -1) {
                        output.write(data, 0, count);
                    }
                } finally {
                    input.close();
                }
            }
        } catch (IOException e) {
            // Any I/O failure while packing is logged and reported as false rather than thrown.
            Logging.logError(e, "Error packaging export");
            return false;
        }
        return true;
    }

    public static void unpackageAll(String packagePath, String destination) throws IOException {
        extractZip(packagePath, destination, new SimpleFilePathResolver());
    }


    /**
     * A separator is appended so the prefix test cannot match a sibling directory. Example: with
     * destination "/tmp/out", the entry "../x" resolves canonically to "/tmp/x", which does not
     * start with "/tmp/out/", so a RuntimeException is thrown.
     */
    private static File resolveEntryFile(String extractFolder, String entryPath) throws IOException {
        if (!extractFolder.endsWith(File.separator)) {
            extractFolder += File.separatorChar;
        }
        File result = new File(extractFolder + entryPath);

        if (result.getCanonicalPath().startsWith(extractFolder)) {
            return result;
        } else {
            throw new RuntimeException("Entry [" + entryPath + "] is outside of the target dir: " + extractFolder);
        }
    }

    private static void extractZip(String packagePath, String destination, FilePathResolver filePathResolver) throws IOException {
        try (final ZipFile zipFile = new ZipFile(packagePath)) {
            for (String entryName : getZipContents(zipFile)) {
                ZipEntry entry = zipFile.getEntry(entryName);
                // Each entry name is first mapped by the given resolver, then checked against the
                // destination.
                File file = resolveEntryFile(destination, filePathResolver.resolve(entry));
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Missing files are created with their parent directories; existing files are
                    // overwritten by the copy below.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    try (final BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE)) {
                        InputStream input = zipFile.getInputStream(entry);
                        byte[] data = new byte[BUFFER_SIZE];
                        int count;
                        while ((count = input.read(data, 0, BUFFER_SIZE)) != -1) {
                            output.write(data, 0, count);
                        }
                    }
                }
            }
        }
    }

    public static List<String> getZipContents(String packagePath) throws IOException {
        try (final ZipFile zipFile = new ZipFile(packagePath)) {
            return getZipContents(zipFile);
        }
    }

    /**
     * Returns entry names in archive order, since ZipEntry.toString returns the entry name.
     */
    public static List<String> getZipContents(ZipFile zipFile) throws IOException {

        List<String> result = new ArrayList<>();
        final Enumeration entries = zipFile.entries();

        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            result.add(zipEntry.toString());
        }
        return result;
    }

    private void copyExternalDependencies(String fromDir) throws IOException {
        // Sets the copy's resource root to the expanded original directory so that dependency
        // paths resolve as they do in the original project.
        exportedProject.setResourceRoot(fromDir);
        List<ExternalDependency> deps = exportedProject.getExternalDependencies();

        for (ExternalDependency dependency : deps) {
            switch (dependency.getType()) {
                case FILE:
                    String path = dependency.getPath();
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists()) {
                            // FILE dependencies are copied into the export directory's top level
                            // and the dependency's path is changed to the bare file name. A
                            // missing file is only logged as a warning.
                            File newFile = new File(exportDir, file.getName());
                            FileUtils.copyFile(file, newFile);
                            dependency.updatePath(newFile.getName());
                        } else {
                            LOG.warn("The file does not exist in the local file system [" + file.getPath() + "]");
                        }
                    }
                    break;
                case FOLDER:
                    if (dependency.getPath() != null) {
                        File oldFile = new File(dependency.getPath());
                        File newFile = new File(exportDir, oldFile.getName());
                        newFile.mkdir();


                        // Passing false means the copied files do not keep their original
                        // modification dates.
                        FileUtils.copyDirectory(oldFile, newFile, false);
                        // FOLDER dependencies get the full path of the new folder, while FILE
                        // dependencies get only a bare name.
                        dependency.updatePath(newFile.getPath());
                    }
                    break;
            }
        }

        // use the project relative resource root
        exportedProject.setResourceRoot("${projectDir}");
    }

    private boolean saveProjectCopy(String projectPassword) throws IOException, XmlException, SoapUIException {
        // Without a set file name, a project called "Orders" is saved as
        // "Orders-readyapi-project.xml".
        String name = projectFileName == null ? project.getName() + "-readyapi-project.xml" : projectFileName;
        File saveFile = new File(exportDir, name);

        boolean wasComposite = project.isComposite();
        if (wasComposite) {
            // temporarily change composite state
            project.setComposite(false);
        }
        // Composite mode is turned off only for this save, so the copy is written out as a single
        // file; the original flag is restored right after.
        project.saveIn(saveFile);
        project.setComposite(wasComposite);

        exportedProject = projectPassword != null ? new WsdlProjectPro(saveFile.getAbsolutePath(), projectPassword) :
                new WsdlProjectPro(saveFile.getAbsolutePath());
        return null != exportedProject;
    }

    private File createTempDirectory() {
        File baseDir = new File(System.getProperty("java.io.tmpdir"));
        // With a millisecond timestamp T, the names tried are "T-0", "T-1" and so on up to
        // "T-9999". The first one mkdir creates is returned, and null is returned if every attempt
        // fails.
        String baseName = System.currentTimeMillis() + "-";

        for (int counter = 0; counter < MAX_TEMP_DIR_ATTEMPTS; counter++) {
            File tempDir = new File(baseDir, baseName + counter);
            if (tempDir.mkdir()) {
                return tempDir;
            }
        }

        return null;
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest in place.
     */
    private boolean deleteRecursively(File target) {
        if (target.isDirectory()) {
            String[] children = target.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(target, children[i]))) {
                    return false;
                }
            }
        }

        return target.delete();
    }

    public String getProjectFileName() {
        return projectFileName;
    }

    /**
     * Overrides the default file name of the saved copy; it must be set before exportProject is
     * called to have any effect.
     */
    public void setProjectFileName(String projectFileName) {
        this.projectFileName = projectFileName;
    }
}
