package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;
import java.net.URL;
import java.util.Collection;

/**
 * Base of the import methods of the built-in API definition formats: the import creates a new
 * project and imports the definition at a URL or file the user gives, through the silent importer
 * registered for the format.
 */
public abstract class DefinitionImportMethodFactory implements ImportMethodFactory {

    private final String label;
    private final String formatName;

    /**
     * @param label      the label of the import method
     * @param formatName the format name of the silent importer factory that imports it
     */
    protected DefinitionImportMethodFactory(String label, String formatName) {
        this.label = label;
        this.formatName = formatName;
    }

    @Override
    public ImportMethod createNewImportMethod() {
        ImportDefinitionAction action = new ImportDefinitionAction(label, formatName);
        return new ImportMethod() {
            @Override
            public SoapUIAction<Workspace> getImportAction() {
                return action;
            }

            @Override
            public String getLabel() {
                return label;
            }
        };
    }

    /**
     * Imports a definition of one format into a new project. The location is the action's param
     * when one is given, otherwise the user is asked for it.
     */
    public static class ImportDefinitionAction extends AbstractSoapUIAction<Workspace> {

        private final String formatName;

        public ImportDefinitionAction(String label, String formatName) {
            super(label, "Creates a project from a " + formatName + " definition");
            this.formatName = formatName;
        }

        @Override
        public void perform(Workspace workspace, Object param) {
            String location = param instanceof String text ? text
                    : UISupport.prompt("URL or file path of the " + formatName + " definition", getName(), "");
            if (location == null || location.isBlank()) {
                return;
            }
            SilentApiImporterFactory factory = findImporterFactory(formatName);
            if (factory == null) {
                UISupport.showErrorMessage("No importer for " + formatName + " definitions is installed");
                return;
            }

            WsdlProject project = null;
            try {
                URL url = toUrl(location.trim());
                project = (WsdlProject) workspace.createProject(
                        ModelItemNamer.createName("Project", workspace.getProjectList()), null);
                Collection<Interface> imported = factory.createSilentImporter().importApi(url, project);
                if (imported == null || imported.isEmpty()) {
                    throw new UnsupportedDefinitionException("No API found in [" + location + "]");
                }
                UISupport.selectAndShow(project);
            } catch (CancelException e) {
                removeProject(workspace, project);
            } catch (Exception e) {
                removeProject(workspace, project);
                UISupport.showErrorMessage("Could not import " + formatName + " definition [" + location + "]: " + e.getMessage());
            }
        }

        private static void removeProject(Workspace workspace, WsdlProject project) {
            if (project != null) {
                workspace.removeProject(project);
            }
        }

        private static URL toUrl(String location) throws Exception {
            File file = new File(location);
            if (file.exists()) {
                return file.toURI().toURL();
            }
            return new URL(location);
        }

        /**
         * The silent importer factory registered for the format.
         */
        static SilentApiImporterFactory findImporterFactory(String formatName) {
            for (SilentApiImporterFactory factory : ApplicationEnvironment.getSoapUICore().getFactoryRegistry()
                    .getFactories(SilentApiImporterFactory.class)) {
                if (formatName.equals(factory.getFormatName())) {
                    return factory;
                }
            }
            return null;
        }
    }
}
