package com.welvitro.ready.ui;

import com.eviware.soapui.impl.actions.SilentApiImporter;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * First step of the wizards that start from an API definition. The user gives the URL or file of
 * a definition (WSDL, WADL, Swagger / OpenAPI, GraphQL, or any other format a silent importer is
 * registered for), which is imported into a new project without a file. The steps after it read
 * the imported APIs from the context ("__IMPORTED_APIS") and the location ("__DEFINITION_URL").
 */
public class ImportDefinitionPanel extends WizardStepPanel {

    private static final String stepName = "Import API definition";
    private static final String browseButtonText = "Browse...";
    private static final String dialogTitle = "Select API definition file";
    private static final String emptyLocationError = "Specify the URL or file of an API definition";

    private final ModuleType moduleType;
    private JTextField locationField;

    public ImportDefinitionPanel(ModuleType moduleType) {
        this.moduleType = moduleType;
        setLayout(GlobalStyles.growFillLayout());
        doBuild();
        setReadyToProceed(false);
    }

    @Override
    public String getStepName() {
        return stepName;
    }

    @Override
    protected Component build() {
        JPanel panel = new SBPanel(new MigLayout("wrap 2, left", "16[grow, fill]8[88!]16", "8[]8[]8[]8"));
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase("Specify the URL or file of the API definition to create "
                + moduleType + " tests from").build(), "span 2");

        locationField = SBTextFieldFactory.createTextField().text("").build();
        locationField.setName("Definition");
        locationField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateReadiness();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateReadiness();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateReadiness();
            }
        });
        panel.add(locationField);

        JButton browseButton = SBButtonBuilder.createSecondaryButton()
                .setSize(ButtonSize.MEDIUM)
                .setText(browseButtonText).build();
        browseButton.addActionListener(e -> {
            String lastSelectedPath = StringUtils.isBlank(locationField.getText()) ? "" : locationField.getText().trim();
            File file = UISupport.getFileDialogs().openFile(this, dialogTitle, null, "", lastSelectedPath);
            if (file != null && file.exists()) {
                locationField.setText(file.getAbsolutePath());
            }
        });
        panel.add(browseButton);

        String formats = importerFactories().stream().map(SilentApiImporterFactory::getFormatName)
                .collect(Collectors.joining(", "));
        if (!formats.isEmpty()) {
            panel.add(SBLabelFactory.createDefaultLabelNoUppercase("Supported formats: " + formats).build(), "span 2");
        }
        return panel;
    }

    private void updateReadiness() {
        setReadyToProceed(!StringUtils.isBlank(locationField.getText()));
    }

    /**
     * Imports the definition, after removing the project an earlier pass made. Stays on this step
     * (showing why) when nothing could be imported.
     */
    @Override
    public boolean proceed() {
        String location = locationField.getText() == null ? "" : locationField.getText().trim();
        if (location.isEmpty()) {
            UISupport.showErrorMessage(emptyLocationError);
            return false;
        }
        removeCurrentProject();

        URL url;
        try {
            url = toUrl(location);
        } catch (MalformedURLException e) {
            UISupport.showErrorMessage("[" + location + "] is neither an existing file nor a URL");
            return false;
        }

        WsdlProject project = SoapUITools.createFilelessProject(ApplicationEnvironment.getWorkspace());
        List<String> failures = new ArrayList<>();
        for (SilentApiImporter importer : importersFor(url)) {
            try {
                Collection<Interface> imported = importer.importApi(url, project);
                if (imported != null && !imported.isEmpty()) {
                    getContext().put("__IMPORTED_APIS", new ArrayList<>(imported));
                    getContext().put("__DEFINITION_URL", url.toString());
                    return true;
                }
            } catch (CancelException e) {
                ApplicationEnvironment.getWorkspace().removeProject(project);
                return false;
            } catch (Exception e) {
                // The next importer may read it; the message is shown if none can.
                if (e.getMessage() != null) {
                    failures.add(e.getMessage());
                }
            }
        }

        ApplicationEnvironment.getWorkspace().removeProject(project);
        UISupport.showErrorMessage("No API definition could be imported from [" + location + "]"
                + (failures.isEmpty() ? "" : ": " + String.join("; ", failures)));
        return false;
    }

    /**
     * The importers that take the URL by its ending come first, in their registered order; the
     * others follow, for URLs whose ending tells nothing (such as ".../api-docs").
     */
    private static List<SilentApiImporter> importersFor(URL url) {
        List<SilentApiImporter> accepting = new ArrayList<>();
        List<SilentApiImporter> others = new ArrayList<>();
        for (SilentApiImporterFactory factory : importerFactories()) {
            SilentApiImporter importer = factory.createSilentImporter();
            if (importer.acceptsURL(url)) {
                accepting.add(importer);
            } else {
                others.add(importer);
            }
        }
        // When some importer knows the ending, only those are tried: a ".wsdl" is no use to the
        // GraphQL importer.
        return accepting.isEmpty() ? others : accepting;
    }

    private static List<SilentApiImporterFactory> importerFactories() {
        return ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(SilentApiImporterFactory.class);
    }

    /**
     * An existing file becomes a file: URL; anything else is read as a URL, "http://" added when
     * it names no protocol.
     */
    private static URL toUrl(String location) throws MalformedURLException {
        File file = new File(location);
        if (file.exists()) {
            return file.toURI().toURL();
        }
        return new URL(location.contains("://") ? location : "http://" + location);
    }
}
