/*
 * Modal dialog that collects a test step name, a port, and a REST service, resource and method for
 * a virtual response step. Three combo boxes read their items from the shared services, resources
 * and methods lists through small list models. Each selection reloads the next level: choosing a
 * service refills resources, and choosing a resource refills methods. The constructor loads
 * services, creates the combo boxes and then lays them out, an order that buildUI depends on.
 * Callers show the dialog, then read isOk and, when it is true, the getters for the name, port and
 * selections.
 */
package com.eviware.soapui.impl.wsdl.teststeps.restmockresponse;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JButtonBar;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import static org.apache.commons.lang3.StringUtils.isBlank;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RestMockResponseStepChooseResourceDialog extends JDialog {

    private static final MessageSupport messages = MessageSupport.getMessages(RestMockResponseStepChooseResourceDialog.class);
    private static final int spacing = 5;
    private final static int topPadding = 7;
    private static final String learnMoreText = "Learn more about the REST VirtResponse step";
    private final static ImageIcon virtIcon = ImageLoaderSingleton.INSTANCE.load("/virt.svg");
    private final static ImageIcon resourceIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/rest_resource.svg"));
    private final static ImageIcon methodIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/rest_request_step.svg"));
    protected SBTextField name = TextFieldFactory.createTextField();
    protected SBTextField port = TextFieldFactory.createTextField();
    private static final String defaultPort = "8080";
    // Set only by doOk after the port text parses, so getPort returns 0 until a successful
    // confirmation.
    private int portNumber;
    private WsdlProject project;
    private String initialName;
    // Set only when doOk passes every check; Cancel leaves it false.
    private boolean confirmed = false;
    // IDs of resources to leave out of the resource list. A skipped resource also hides all of its
    // descendants, because collectResources does not descend into it. Starts empty in this class.
    List<String> excludedResourceIds = new ArrayList<>();
    private SBComboBox servicesComboBox;
    protected SBComboBox resourcesComboBox;
    protected SBComboBox methodsComboBox;
    // Backing lists read directly by the three combo box models; clearing or refilling them
    // changes what each combo box shows.
    private ArrayList<ServiceWrapper> services = new ArrayList<>();
    private ArrayList<ResourceWrapper> resources = new ArrayList<>();
    private ArrayList<MethodWrapper> methods = new ArrayList<>();

    public RestMockResponseStepChooseResourceDialog(Frame parent, String initialName, WsdlProject project) {
        super(parent, messages.get("RestMockResponseStepChooseResourceDialog.caption"), true);
        name.setName(messages.get("RestMockResponseStepChooseResourceDialog.field.name.caption"));
        port.setName(messages.get("RestMockResponseStepChooseResourceDialog.field.name.port"));
        this.project = project;
        this.initialName = initialName;
        setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        // buildUI needs project and initialName already assigned, since it loads services and
        // fills the name field.
        buildUI();
        setMinimumSize(new Dimension(510, 370));
    }

    @Override
    public void setVisible(boolean visible) {
        // Centering runs before the base call so the dialog is positioned before it is shown.
        UISupport.centerDialog(this);
        super.setVisible(visible);
    }

    public String getTestStepName() {
        return name.getText();
    }

    // Precondition: a service is selected, which holds only if the project has at least one REST
    // service.
    public AbstractRestService getRestService() {
        return ((ServiceWrapper) servicesComboBox.getSelectedItem()).getBaseService();
    }

    // Once a service has been selected, the resource selection holds a wrapper, but its resource
    // is null when the service has no resources.
    public RestResource getRestResource() {
        return ((ResourceWrapper) resourcesComboBox.getSelectedItem()).getBaseResource();
    }

    // Returns a real method only after doOk has confirmed, because doOk rejects the null
    // placeholder.
    public RestMethod getRestMethod() {
        return ((MethodWrapper) methodsComboBox.getSelectedItem()).getBaseMethod();
    }

    public int getPort() {
        return portNumber;
    }

    protected boolean isOk() {
        return confirmed;
    }

    protected JPanel buildUI() {
        // Services must be loaded first: initComboBoxes selects index 0 only when the services
        // list is non-empty, and that selection cascades into loading resources and methods.
        loadServices(project);
        initComboBoxes();
        // The combo boxes must exist before this call, because the selector panel places them.
        JPanel contextPanel = buildContextPanel();
        contextPanel.setBorder(BorderFactory.createEmptyBorder(topPadding, 20, 12, 20));
        ActionList actions = buildOkCancelHelpActions("/soapui/steps/rest-virt-response.html");
        JPanel dialogFooter = new SBPanel(new BorderLayout());
        Border matteBorder = BorderFactory.createMatteBorder(1, 0, 0, 0,
                GlobalStyles.Borders.DEFAULT_COLOR);
        Border emptyBorder = BorderFactory.createEmptyBorder(12, 20, 12, 20);
        dialogFooter.setBorder(BorderFactory.createCompoundBorder(matteBorder, emptyBorder));
        JButtonBar buttonPane = UISupport.initDialogActions(actions, this);
        // The footer holds the help link on the left and the OK and Cancel buttons on the right.
        dialogFooter.add(UISupport.createLabelLink("/soapui/steps/rest-virt-response.html", learnMoreText), BorderLayout.WEST);
        dialogFooter.add(buttonPane, BorderLayout.EAST);
        getContentPane().add(UISupport.buildDescription(messages.get("RestMockResponseStepChooseResourceDialog.description"), null), BorderLayout.NORTH);
        getContentPane().add(contextPanel, BorderLayout.CENTER);
        getContentPane().add(dialogFooter, BorderLayout.SOUTH);
        return null;
    }

    public JPanel buildContextPanel() {
        SBPanel panel = new SBPanel(new BorderLayout());
        name.setText(initialName);
        port.setText(defaultPort);
        // Nesting stackPanels stacks an empty panel, the name row, the port row and the selector
        // rows in vertical order. Each earlier group sits in the NORTH of the next, so extra space
        // goes to the selector block.
        return stackPanels(
                stackPanels(
                        stackPanels(panel,
                                createTextFieldRow(messages.get("RestMockResponseStepChooseResourceDialog.field.name.caption"), name)),
                        createTextFieldRow(messages.get("RestMockResponseStepChooseResourceDialog.field.name.port"), port)),
                buildSelectorPanel());
    }

    // Places top in NORTH at its preferred height and bottom in CENTER, where it takes the
    // remaining space.
    private JPanel stackPanels(JPanel top, JPanel bottom) {
        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(bottom);
        return panel;
    }

    // Builds the OK and Cancel actions and makes OK the default action of the list.
    public ActionList buildOkCancelHelpActions(String helpUrl) {
        DefaultActionList actions = new DefaultActionList("Actions");
        OKAction okAction;
        actions.addAction(okAction = new OKAction());
        actions.addAction(new CancelAction());
        actions.setDefaultAction(okAction);
        return actions;
    }

    // Validates the name, then the port, then the method, and stops at the first failure with an
    // error message, leaving the dialog open and confirmed false. For example, a port of "80a"
    // fails Integer.valueOf and shows the port error. A resource without methods leaves only the
    // null placeholder, which triggers the method error.
    public void doOk() {
        String port_ = port.getText();
        if (isBlank(name.getText())) {
            UISupport.showErrorMessage(messages.get("RestMockResponseStepChooseResourceDialog.error.incorrect_test_step_name"));
            return;
        }
        try {
            portNumber = Integer.valueOf(port_);
        } catch (Exception e) {
            UISupport.showErrorMessage(messages.get("RestMockResponseStepChooseResourceDialog.error.incorrect_port_value"));
            return;
        }

        MethodWrapper method = ((MethodWrapper) methodsComboBox.getSelectedItem());

        if (method == null || method.getBaseMethod() == null) {
            UISupport.showErrorMessage(messages.get("RestMockResponseStepChooseResourceDialog.error.empty_rest_method"));
            return;
        }

        // Hiding the modal dialog returns control to the code that showed it, which then reads
        // isOk.
        confirmed = true;
        setVisible(false);
    }

    protected final class OKAction extends AbstractAction {
        public OKAction() {
            super(messages.get("RestMockResponseStepChooseResourceDialog.action.ok"));
            putValue("buttonActionName", ButtonAction.TYPE.OK);
        }

        public void actionPerformed(ActionEvent e) {
            doOk();
        }
    }

    protected final class CancelAction extends AbstractAction {
        public CancelAction() {
            super(messages.get("RestMockResponseStepChooseResourceDialog.action.cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            // Hides without setting confirmed, so isOk stays false.
            setVisible(false);
        }
    }

    // Rows run top to bottom in the same service, resource, method order as the selection cascade.
    private JPanel buildSelectorPanel() {
        JPanel panel = new SBPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        addRow(panel, createComboBoxRow(virtIcon, messages.get("RestMockResponseStepChooseResourceDialog.field.name.service"), servicesComboBox));
        addRow(panel, createComboBoxRow(resourceIcon, messages.get("RestMockResponseStepChooseResourceDialog.field.name.resource"), resourcesComboBox));
        addRow(panel, createComboBoxRow(methodIcon, messages.get("RestMockResponseStepChooseResourceDialog.field.name.method"), methodsComboBox));
        return panel;
    }

    private JPanel createTextFieldRow(String name, SBTextField field) {
        // Enter in either text field confirms the dialog the same way as the OK button; consuming
        // the event keeps it from reaching further key handling.
        field.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(e);
                if (stroke.equals(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))) {
                    doOk();
                    e.consume();
                    return;
                }
            }
        });
        SBLabel nameLabel = SBLabelFactory.createDefaultLabelNoUppercase(name).build();
        // The fixed 80-pixel label width matches the name panel of the combo box rows, so all
        // fields start at the same position.
        nameLabel.setPreferredSize(new Dimension(80, 20));
        JPanel rowPanel = new SBPanel(new BorderLayout());
        rowPanel.add(nameLabel, BorderLayout.WEST);
        rowPanel.add(field);
        rowPanel.setBorder(new EmptyBorder(spacing, 0, 0, 0));
        return rowPanel;
    }

    private JPanel createComboBoxRow(Icon icon, String name, SBComboBox component) {
        JPanel namePanel = new SBPanel(new BorderLayout());
        namePanel.setPreferredSize(new Dimension(80, 20));
        SBLabel iconLabel = SBLabelFactory.createLabelWithIcon(icon).build();
        namePanel.add(iconLabel, BorderLayout.WEST);
        SBLabel nameLabel = SBLabelFactory.createDefaultLabelNoUppercase(name).build();
        Border emptyBorder = new EmptyBorder(0, 10, 0, 0);
        nameLabel.setBorder(emptyBorder);
        namePanel.add(nameLabel);
        JPanel rowPanel = new SBPanel(new BorderLayout());
        rowPanel.add(namePanel, BorderLayout.WEST);
        rowPanel.add(component);
        return rowPanel;
    }

    private void addRow(JPanel panel, JPanel row) {
        row.setBorder(BorderFactory.createEmptyBorder(spacing, 0, 0, 0));
        panel.add(row);
    }

    // Gives common access to the model item behind each combo box entry.
    protected interface Wrapper {
        ModelItem getBaseItem();
    }

    private class ServiceWrapper implements Wrapper {

        private AbstractRestService baseService;

        ServiceWrapper(AbstractRestService baseService) {
            this.baseService = baseService;
        }

        public AbstractRestService getBaseService() {
            return baseService;
        }

        /**
         * Combo boxes render entries through toString, so this text is what the user sees.
         */
        public String toString() {
            return baseService.getName();
        }

        @Override
        public ModelItem getBaseItem() {
            return getBaseService();
        }
    }

    // Reads size and elements live from the services list instead of holding its own copy.
    private class ServiceComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private ServiceWrapper selectedItem = null;

        @Override
        public void setSelectedItem(Object item) {
            selectedItem = (ServiceWrapper) item;
        }

        @Override
        public Object getSelectedItem() {
            return selectedItem;
        }

        @Override
        public int getSize() {
            return services.size();
        }

        @Override
        public Object getElementAt(int index) {
            return services.get(index);
        }
    }

    private class ResourceWrapper implements Wrapper {
        private RestResource baseResource;

        public ResourceWrapper(RestResource resource) {
            initialize(resource);
        }

        public void initialize(RestResource resource) {
            this.baseResource = resource;
        }

        public RestResource getBaseResource() {
            return baseResource;
        }

        /**
         * A null resource is the placeholder used when a service has no resources; it shows a
         * fixed message instead of a path.
         */
        public String toString() {
            if (baseResource != null) {
                return baseResource.getFullPath();
            }
            return messages.get("RestMockResponseStepChooseResourceDialog.field.empty_resource");
        }

        @Override
        public ModelItem getBaseItem() {
            return getBaseResource();
        }
    }

    private class ResourcesComboBoxModel extends AbstractListModel implements ComboBoxModel {
        /**
         * The stored selection is not cleared when the list is cleared; loadResources replaces it
         * by selecting index 0 after refilling.
         */
        private ResourceWrapper selectedItem = null;

        @Override
        public void setSelectedItem(Object item) {
            selectedItem = (ResourceWrapper) item;
        }

        @Override
        public Object getSelectedItem() {
            return selectedItem;
        }

        @Override
        public int getSize() {
            return resources.size();
        }

        @Override
        public Object getElementAt(int index) {
            return resources.get(index);
        }
    }

    private class MethodWrapper implements Wrapper {

        private RestMethod baseMethod;

        MethodWrapper(RestMethod baseMethod) {
            this.baseMethod = baseMethod;
        }

        public RestMethod getBaseMethod() {
            return baseMethod;
        }

        /**
         * Shows only the method type when the method name is blank; otherwise the message mask
         * receives both values. For a GET method named "list", the mask gets "GET" and then
         * "list".
         */
        public String toString() {
            if (baseMethod == null) {
                return messages.get("RestMockResponseStepChooseResourceDialog.field.empty_method");
            }
            String name = baseMethod.getName();
            String methodType = baseMethod.getMethod().name();
            return isBlank(name) ? methodType :
                    String.format(messages.get("RestMockResponseStepChooseResourceDialog.field.full_method_name_mask"),
                            methodType, name);
        }

        @Override
        public ModelItem getBaseItem() {
            return getBaseMethod();
        }
    }

    private class MethodsComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private MethodWrapper selectedItem = null;

        @Override
        public void setSelectedItem(Object item) {
            selectedItem = (MethodWrapper) item;
        }

        @Override
        public Object getSelectedItem() {
            return selectedItem;
        }

        @Override
        public int getSize() {
            return methods.size();
        }

        @Override
        public Object getElementAt(int index) {
            return methods.get(index);
        }
    }

    private void loadServices(WsdlProject wsdlProject) {
        // Clearing first makes repeated loads replace the list rather than append to it.
        services.clear();

        if (wsdlProject != null) {
            //add all services to combo box
            List<AbstractInterface> allServices = wsdlProject.getInterfaces("rest");
            allServices.addAll(wsdlProject.getInterfaces("rest_ex"));
            for (AbstractInterface service : allServices) {
                services.add(new ServiceWrapper((AbstractRestService) service));
            }
        }
    }


    // Walks depth-first with each parent before its children: a resource /a with child /a/b yields
    // entries /a then /a/b. Exclusion is checked on each child before recursing, so an excluded
    // child drops its whole subtree, while the resource passed in is always added.
    private void collectResources(RestResource resource) {
        this.resources.add(new ResourceWrapper(resource));
        for (RestResource child : resource.getChildResourceList()) {
            if (!excludedResourceIds.contains(child.getId())) {
                collectResources(child);
            }
        }
    }

    private void loadResources(AbstractRestService restService) {
        resources.clear();

        if (restService != null) {
            for (RestResource res : restService.getResourceList()) {
                // Top-level resources are filtered here because collectResources adds its argument
                // unconditionally.
                if (!excludedResourceIds.contains(res.getId())) {
                    collectResources(res);
                }
            }
        }
        // The combo box counts items through its model, which reads the resources list, so this is
        // true when no resource was collected. The null placeholder then keeps index 0 valid.
        if (resourcesComboBox.getItemCount() == 0) {
            resources.add(new ResourceWrapper(null));
        }
        // Selecting index 0 triggers the resource combo box listener, which loads the methods for
        // this resource.
        resourcesComboBox.setSelectedIndex(0);
        resourcesComboBox.repaint();
    }

    private void loadMethods(RestResource restResource) {
        methods.clear();

        if (restResource != null) {
            for (RestMethod method : restResource.getRestMethodList()) {
                methods.add(new MethodWrapper(method));
            }
        }
        // Follows the same placeholder rule as resources: an empty method list gets one null
        // entry, which doOk later rejects.
        if (methodsComboBox.getItemCount() == 0) {
            methods.add(new MethodWrapper(null));
        }
        methodsComboBox.setSelectedIndex(0);
        methodsComboBox.repaint();
    }

    private void initComboBoxes() {
        this.servicesComboBox = SBComboBoxFactory.medium()
                .model(new ServiceComboBoxModel())
                .accessibleName(messages.get("RestMockResponseStepChooseResourceDialog.field.name.service"))
                .actionListener(event -> {
                    // Both lower lists are cleared before reloading, so no entries from the
                    // previous service remain.
                    resources.clear();
                    methods.clear();
                    loadResources(((ServiceWrapper) ((SBComboBox) event.getSource()).getSelectedItem()).getBaseService());
                })
                .build();

        this.resourcesComboBox = SBComboBoxFactory.small()
                .model(new ResourcesComboBoxModel())
                .accessibleName("Resource")
                .actionListener(event -> {
                    methods.clear();
                    // The selected wrapper can hold a null resource, in which case loadMethods
                    // falls back to its placeholder.
                    loadMethods(((ResourceWrapper) ((SBComboBox) event.getSource()).getSelectedItem()).getBaseResource());
                })
                .build();
        this.resourcesComboBox.setName(messages.get("RestMockResponseStepChooseResourceDialog.field.name.resource"));

        this.methodsComboBox = SBComboBoxFactory.small()
                .model(new MethodsComboBoxModel())
                .accessibleName("Method")
                .build();
        this.methodsComboBox.setName(messages.get("RestMockResponseStepChooseResourceDialog.field.name.method"));

        // With no services nothing is selected, the listener never runs, and the resource and
        // method lists stay empty.
        if (this.servicesComboBox.getItemCount() > 0) {
            this.servicesComboBox.setSelectedIndex(0);
        }

    }
}
