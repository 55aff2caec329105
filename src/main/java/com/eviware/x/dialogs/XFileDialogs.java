package com.eviware.x.dialogs;

import com.eviware.soapui.support.types.StringList;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.filechooser.FileFilter;

/**
 * File-dialog abstraction. The parent is an Object, so each implementation decides which parent
 * types it accepts. Per the method docs, cancelling yields null and callers must check for it.
 * Extension maps pair a filter label with its extensions, and defaultLabel picks the filter that
 * is preselected.
 */
public interface XFileDialogs {


    /**
     * Show save file dialog
     *
     * @param parent            the parent dialog
     * @param title             title of the dialog
     * @param filterDescription description of the filter that is going to be used
     * @param suffix            the desired suffix of the file
     * @param startFile         the desired filename
     * @return returns selected file or null if dialog is cancelled
     */
    File saveAs(Object parent, String title, String filterDescription, String suffix, File startFile);

    /**
     * Show save file dialog
     *
     * @param parent the parent dialog
     * @param title  title of the dialog
     * @return returns selected file or null if dialog is cancelled
     */
    File saveAs(Object parent, String title);

    /**
     * Show save file dialog but for directories, not files
     *
     * @param parent the parent dialog
     * @param title  title of the dialog
     * @return returns selected file or null if dialog is cancelled
     */
    File saveAsDirectory(Object parent, String title, File startFile);

    /**
     * Show save file dialog
     *
     * @param parent     the parent dialog
     * @param title      title of the dialog
     * @param extensions list of extensions to filter against
     * @param startFile  the desired filename
     * @return returns selected file or null if dialog is cancelled
     */

    File saveAs(Object parent, String title, Map<String, StringList> extensions, File startFile, String defaultLabel);

    /**
     * Show open file dialog
     *
     * @param parent            the parent dialog
     * @param title             title of the dialog
     * @param filterDescription description of the filter that is going to be used
     * @param extension         the desired extension of the file
     * @return returns selected file or null if dialog is cancelled
     */
    File open(Object parent, String title, String filterDescription, String extension, String defaultPath);

    /**
     * Show open file dialog
     *
     * @param parent      the parent dialog
     * @param title       title of the dialog
     * @param extensions  list of extensions to filter against
     * @param description filter description which is shown in filechooser
     * @return returns selected file or null if dialog is cancelled
     */
    File openFile(Object parent, String title, Map<String, StringList> extensions, String description, String defaultPath);


    /*
    * Show open files dialog
    * */
    File[] openFiles(String title, @Nullable FileFilter filter);

    /**
     * Show open file dialog
     *
     * @param parent     the parent dialog
     * @param title      title of the dialog
     * @param extensions list of extensions to filter against
     * @param startFile  the filename to start browseing from
     * @param defaultLabel  the defaultLabel to select
     * @return returns selected file or null if dialog is cancelled
     */

    File openFile(Object parent, String title, Map<String, StringList> extensions, File startFile, String defaultLabel);


    /**
     * Show open file dialog
     *
     * @param parent the parent dialog
     * @param title  title of the dialog
     * @return returns selected file or null if dialog is cancelled
     */
    File openXML(Object parent, String title);

    /**
     * Show open directory dialog
     *
     * @param parent    the parent dialog
     * @param title     title of the dialog
     * @param startFile the directory to start browsing from
     * @return returns selected folder or null if dialog is cancelled
     */
    File openDirectory(Object parent, String title, File startFile);

    /**
     * Accepts either a file or a directory starting from startFile, filtered by the extensions
     * map.
     */
    @Deprecated
    File openFileOrDirectory(Object parent, String title, File startFile, Map<String, StringList> extensions, String defaultLabel);
}
