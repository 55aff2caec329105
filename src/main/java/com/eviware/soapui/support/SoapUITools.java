package com.eviware.soapui.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.workspace.Workspace;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.awt.Desktop;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Small helpers: opening URLs, copying streams and asking for names of new items.
 */
public class SoapUITools {
    private static final Logger log = LoggerFactory.getLogger(SoapUITools.class);

    /**
     * Opens the URL in the system browser; a failure is logged and shown.
     */
    public static void openURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url.trim()));
        } catch (Exception e) {
            log.error("Failed to open [" + url + "]", e);
            UISupport.showErrorMessage("Failed to open [" + url + "]: " + e.getMessage());
        }
    }

    /**
     * Copies everything from the input to the output.
     */
    public static void writeAll(OutputStream out, InputStream in) throws IOException {
        in.transferTo(out);
    }

    /**
     * Asks for the name of a new project, proposing one no project of the workspace has.
     */
    public static String askUserForNewProjectName(String title, Workspace workspace) {
        return UISupport.prompt("Enter a name for the new project", title,
                ModelItemNamer.createName("Project", workspace.getProjectList()));
    }

    public static String askUserForNewObjectName(String question, String title, String defaultName) {
        return UISupport.prompt(question, title, defaultName);
    }
    /**
     * Makes a new project that has no file yet and adds it to the workspace, under a name no
     * project of the workspace has; wizards build the services they import in it.
     */
    public static WsdlProject createFilelessProject(Workspace workspace) {
        try {
            return (WsdlProject) workspace.createProject(ModelItemNamer.createName("Project", workspace.getProjectList()), null);
        } catch (SoapUIException e) {
            throw new IllegalStateException("Could not create a new project", e);
        }
    }
}
