/*
 * Implements the file dialogs on JFileChooser. Each method builds a chooser through createChooser,
 * which picks the start folder and the preselected file, and may add extension filters. It shows
 * the chooser over the component from getParent and most hand the answer to chosen, which returns
 * null on cancel and otherwise records the chosen file's folder. That folder lives in a static
 * field, so every instance shares it, and it becomes the start folder of any later dialog opened
 * without a start file.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.dialogs.XFileDialogs;

import java.awt.Component;
import java.io.File;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * XFileDialogs on JFileChooser. The folder of the last chosen file is where the next dialog
 * starts.
 */
public class SwingFileDialogs implements XFileDialogs {
    /**
     * Null until the first file is approved; written only by chosen and openFiles.
     */
    private static File defaultDirectory;

    private final Component parent;

    public SwingFileDialogs(Component parent) {
        this.parent = parent;
    }

    /**
     * The folder of the last file chosen, or the user's home folder before that.
     */
    public static File getDefaultDirectory() {
        return defaultDirectory == null ? new File(System.getProperty("user.home")) : defaultDirectory;
    }

    private static void setDefaultDirectory(File directory) {
        defaultDirectory = directory;
    }

    /**
     * An explicit Component wins; any other argument, null included, falls back to the
     * constructor's parent and then to the main frame.
     */
    private Component getParent(Object parent) {
        if (parent instanceof Component) {
            return (Component) parent;
        }
        return this.parent == null ? UISupport.getMainFrame() : this.parent;
    }

    private JFileChooser createChooser(String title, File startFile) {
        // A directory start file opens in that directory; a file opens in its parent folder and is
        // preselected, so a save dialog proposes its name.
        JFileChooser chooser = new JFileChooser(startFile == null ? getDefaultDirectory()
                : startFile.isDirectory() ? startFile : startFile.getParentFile());
        if (startFile != null && !startFile.isDirectory()) {
            chooser.setSelectedFile(startFile);
        }
        chooser.setDialogTitle(title);
        return chooser;
    }

    private void addFilters(JFileChooser chooser, Map<String, StringList> extensions, String defaultLabel) {
        if (extensions == null) {
            return;
        }
        for (Map.Entry<String, StringList> entry : extensions.entrySet()) {
            // A list containing "*" means all files, which the chooser's own accept-all filter
            // already covers, so no filter is made for it.
            if (entry.getValue().contains("*")) {
                continue;
            }
            // FileNameExtensionFilter rejects an empty extension list with an
            // IllegalArgumentException, so each list needs at least one extension.
            FileFilter filter = new FileNameExtensionFilter(entry.getKey(),
                    entry.getValue().toArray(new String[entry.getValue().size()]));
            chooser.addChoosableFileFilter(filter);
            if (entry.getKey().equals(defaultLabel)) {
                chooser.setFileFilter(filter);
            }
        }
    }

    private File chosen(JFileChooser chooser, int option) {
        if (option != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        // A chosen directory becomes the next start folder itself; for a file, its parent does. A
        // cancel leaves the folder unchanged.
        setDefaultDirectory(file.isDirectory() ? file : file.getParentFile());
        return file;
    }

    /**
     * Adds the suffix when the chosen file name has none.
     */
    public File saveAs(Object parent, String title, String filterDescription, String suffix, File startFile) {
        if (isSuffix(filterDescription) && !isSuffix(suffix)) {
            // saveAs(p, t, ".xml", "XML Files", f) is replayed as saveAs(p, t, "XML Files",
            // ".xml", f). The recursion stops after one step because the new description no longer
            // starts with a dot.
            return saveAs(parent, title, suffix, filterDescription, startFile);
        }
        JFileChooser chooser = createChooser(title, startFile);
        if (suffix != null) {
            // FileNameExtensionFilter matches extensions without the dot, so ".xml" becomes "xml".
            String extension = suffix.startsWith(".") ? suffix.substring(1) : suffix;
            chooser.setFileFilter(new FileNameExtensionFilter(filterDescription, extension));
        }
        File file = chosen(chooser, chooser.showSaveDialog(getParent(parent)));
        // The suffix is added only when the name has no dot at all: "report" becomes "report.xml",
        // while "report.txt" or "v1.2" stay as typed. The folder recorded by chosen stays right
        // because the parent is kept.
        if (file != null && suffix != null && file.getName().indexOf('.') < 0) {
            file = new File(file.getParentFile(), file.getName() + (suffix.startsWith(".") ? suffix : "." + suffix));
        }
        return file;
    }

    /**
     * Callers give the filter's description and its suffix in either order; the suffix is the one
     * that starts with a dot.
     */
    private static boolean isSuffix(String text) {
        return text != null && text.startsWith(".");
    }

    public File saveAs(Object parent, String title) {
        JFileChooser chooser = createChooser(title, null);
        return chosen(chooser, chooser.showSaveDialog(getParent(parent)));
    }

    public File saveAsDirectory(Object parent, String title, File startFile) {
        JFileChooser chooser = createChooser(title, startFile);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return chosen(chooser, chooser.showSaveDialog(getParent(parent)));
    }

    public File saveAs(Object parent, String title, Map<String, StringList> extensions, File startFile, String defaultLabel) {
        JFileChooser chooser = createChooser(title, startFile);
        addFilters(chooser, extensions, defaultLabel);
        return chosen(chooser, chooser.showSaveDialog(getParent(parent)));
    }

    public File open(Object parent, String title, String filterDescription, String extension, String defaultPath) {
        if (isSuffix(filterDescription) && !isSuffix(extension)) {
            return open(parent, title, extension, filterDescription, defaultPath);
        }
        JFileChooser chooser = createChooser(title, defaultPath == null ? null : new File(defaultPath));
        if (extension != null) {
            chooser.setFileFilter(new FileNameExtensionFilter(filterDescription,
                    extension.startsWith(".") ? extension.substring(1) : extension));
        }
        return chosen(chooser, chooser.showOpenDialog(getParent(parent)));
    }

    public File openFile(Object parent, String title, Map<String, StringList> extensions, String description, String defaultPath) {
        // An empty defaultPath counts as none, so the dialog starts in the shared default folder.
        JFileChooser chooser = createChooser(title, defaultPath == null || defaultPath.isEmpty() ? null : new File(defaultPath));
        addFilters(chooser, extensions, description);
        return chosen(chooser, chooser.showOpenDialog(getParent(parent)));
    }

    public File[] openFiles(String title, FileFilter filter) {
        JFileChooser chooser = createChooser(title, null);
        chooser.setMultiSelectionEnabled(true);
        if (filter != null) {
            chooser.setFileFilter(filter);
        }
        // Bypasses chosen: a cancel returns null rather than an empty array, and the dialog always
        // appears over the constructor's parent or the main frame.
        if (chooser.showOpenDialog(getParent(null)) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File[] files = chooser.getSelectedFiles();
        if (files.length > 0) {
            // Only the first selected file's folder is remembered.
            setDefaultDirectory(files[0].getParentFile());
        }
        return files;
    }

    public File openFile(Object parent, String title, Map<String, StringList> extensions, File startFile, String defaultLabel) {
        JFileChooser chooser = createChooser(title, startFile);
        addFilters(chooser, extensions, defaultLabel);
        return chosen(chooser, chooser.showOpenDialog(getParent(parent)));
    }

    public File openXML(Object parent, String title) {
        // No default path is passed, so the dialog starts in the shared default folder with the
        // xml filter selected.
        return open(parent, title, "XML Files (*.xml)", "xml", null);
    }

    public File openDirectory(Object parent, String title, File startFile) {
        JFileChooser chooser = createChooser(title, startFile);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return chosen(chooser, chooser.showOpenDialog(getParent(parent)));
    }

    @Deprecated
    public File openFileOrDirectory(Object parent, String title, File startFile, Map<String, StringList> extensions, String defaultLabel) {
        JFileChooser chooser = createChooser(title, startFile);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        addFilters(chooser, extensions, defaultLabel);
        return chosen(chooser, chooser.showOpenDialog(getParent(parent)));
    }
}
