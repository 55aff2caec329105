/*
 * Swing panel that lets the user pick, or mark for creation, a REST destination as a chain of
 * project, service, resource and, optionally, method combo boxes. The combo models read live from
 * shared wrapper lists, and each selection clears and refills the lists below it, cascading down
 * the chain. A "<Create New>" entry wraps a null model item; generateNewNodeNames prompts for
 * names for those levels, and the getRealTarget methods later return the selected items or create
 * the missing ones top-down under those names. createHelperDestinationPanel must run before any
 * selection or target lookup, because it builds the combos those calls read.
 */
package com.eviware.soapui.impl.rest.actions.resource.multi;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.multi.MultiDestinationPanelBase;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MultiRestDestinationPanel extends MultiDestinationPanelBase {
    private static final ImageIcon SERVICE_ICON = UISupport.createImageIcon("/virt.svg");
    private static final ImageIcon RESOURCE_ICON = SVGCollectionManager.getOrCreateImage("/rest_resource.svg", SVGIconState.DEFAULT);
    private static final ImageIcon METHOD_ICON = SVGCollectionManager.getOrCreateImage("/rest_request_step.svg", SVGIconState.DEFAULT);
    protected JComboBox resourcesComboBox;
    protected JComboBox methodsComboBox;
    private final boolean showServicesComboBox;
    private final boolean showMethodsComboBox;
    /**
     * Names typed by the user for levels that will be created; they stay null for levels where an
     * existing item is selected, and generateNewNodeNames resets all four on each call.
     */
    private String projectName = null;
    private String serviceName = null;
    private String resourceName = null;
    private String methodName = null;
    /**
     * When true, the resource list gets an extra "<Target Service>" entry that means the service
     * itself, so no resource has to be named.
     */
    private final boolean useTargetService;


    /**
     * Kind of a resource list entry: an actual resource, the "<Create New>" placeholder, or the
     * "<Target Service>" placeholder.
     */
    public enum REST_RESOURCE_SPECIAL_NODE_TYPE {NOT_SPECIAL, CREATE_NEW, TARGET_SERVICE}


    /**
     * How deep generateNewNodeNames goes; it prompts for levels from the project down to this one
     * and stops there.
     */
    public enum GENERATE_NAME_LEVEL {PROJECT_LEVEL, REST_SERVICE_LEVEL, REST_RESOURCE_LEVEL, REST_METHOD_LEVEL}


    /**
     * Two-argument form always shows the services combo, and with it the resource combo.
     */
    public MultiRestDestinationPanel(boolean showMethodsComboBox, boolean useTargetService) {
        this(true, showMethodsComboBox, useTargetService);
    }

    public MultiRestDestinationPanel(boolean showServicesComboBox, boolean showMethodsComboBox, boolean useTargetService) {
        this.showServicesComboBox = showServicesComboBox;
        this.showMethodsComboBox = showMethodsComboBox;
        this.useTargetService = useTargetService;
    }

    /**
     * Ids of resources to leave out of the resource combo, together with their whole child
     * subtree; they are read each time the resource list is rebuilt.
     */
    private final List<String> sourceResourcesIdList = new ArrayList<>();

    /**
     * Empty or null ids are ignored and duplicates are stored once; ids added after a service has
     * been selected only take effect on the next resource reload.
     */
    public void addSourceResourceId(String idStr) {
        if (StringUtils.isNullOrEmpty(idStr)) {
            return;
        }
        if (!sourceResourcesIdList.contains(idStr)) {
            sourceResourcesIdList.add(idStr);
        }
    }

    /**
     * Order matters: projects are listed first, then combos are built, because the default
     * selection fires the combo listeners that fill the service, resource and method lists, and
     * the panel is laid out last from the finished combos.
     */
    public <T extends ModelItem> JPanel createHelperDestinationPanel(final List<T> selectedModelItems) {
        loadProjectsList();
        createComboBoxes();
        selectDefaultDestination(selectedModelItems);
        return generateDestinationPanel();
    }

    private JPanel helperPanel;
    private JComboBox projectsComboBox;
    private JComboBox servicesComboBox;
    private final List<ServiceWrapper> servicesList = new ArrayList<>();
    private final List<ResourceWrapper> resourcesList = new ArrayList<>();
    private final List<MethodWrapper> methodsList = new ArrayList<>();

    /**
     * The selected wrapper's base is null when "<Create New>" is chosen, so null means either that
     * or that the combos were never built.
     */
    private WsdlProject getSelectedProject() {
        if (projectsComboBox != null) {
            return ((ProjectWrapper) projectsComboBox.getSelectedItem()).getBaseProject();
        } else {
            return null;
        }
    }

    private AbstractRestService getSelectedService() {
        if (servicesComboBox != null) {
            return ((ServiceWrapper) servicesComboBox.getSelectedItem()).getBaseService();
        } else {
            return null;
        }
    }

    private RestResource getSelectedResource() {
        if (resourcesComboBox != null) {
            return ((ResourceWrapper) resourcesComboBox.getSelectedItem()).getBaseResource();
        } else {
            return null;
        }
    }

    /**
     * Before the combos exist this reports NOT_SPECIAL, so callers can query it safely at any
     * time.
     */
    public REST_RESOURCE_SPECIAL_NODE_TYPE getSelectedResourceType() {
        if (resourcesComboBox != null) {
            return ((ResourceWrapper) resourcesComboBox.getSelectedItem()).getNodeType();
        } else {
            return REST_RESOURCE_SPECIAL_NODE_TYPE.NOT_SPECIAL;
        }
    }

    private RestMethod getSelectedMethod() {
        if (methodsComboBox != null) {
            return ((MethodWrapper) methodsComboBox.getSelectedItem()).getBaseMethod();
        } else {
            return null;
        }
    }

    /**
     * Works top-down: for each level up to the requested one whose combo is on "<Create New>", it
     * asks for a name, returning false as soon as a prompt yields null or empty text. Example:
     * REST_RESOURCE_LEVEL with an existing project, a new service and a new resource asks for a
     * service name, then a resource name, and returns true.
     */
    public boolean generateNewNodeNames(GENERATE_NAME_LEVEL level, Workspace workspace, String dialogCaption) {
        projectName = null;
        serviceName = null;
        resourceName = null;
        methodName = null;

        WsdlProject wsdlProject = getSelectedProject();
        // A null project means "<Create New>" was selected, so a project name is needed before any
        // deeper level.
        if (wsdlProject == null) {
            projectName = SoapUITools.askUserForNewProjectName(dialogCaption, workspace);
            if (StringUtils.isNullOrEmpty(projectName)) {
                return false;
            }
        }

        if (level == GENERATE_NAME_LEVEL.PROJECT_LEVEL) {
            return true;
        }

        AbstractRestService restService = getSelectedService();
        if (restService == null) {
            String defaultServiceName = "Service";
            // A unique default can only be derived when the project already exists; for a new
            // project the plain "Service" default is offered.
            if (wsdlProject != null) {
                defaultServiceName = ModelItemNamer.createName(defaultServiceName, wsdlProject.getInterfaceList());
            }
            serviceName = SoapUITools.askUserForNewObjectName("Enter a name for the new service", dialogCaption, defaultServiceName);
            if (StringUtils.isNullOrEmpty(serviceName)) {
                return false;
            }
        }

        if (level == GENERATE_NAME_LEVEL.REST_SERVICE_LEVEL) {
            return true;
        }

        // "<Target Service>" stands in for a resource, so no resource or method name is asked for.
        if (getSelectedResourceType() == REST_RESOURCE_SPECIAL_NODE_TYPE.TARGET_SERVICE) {
            return true;
        }

        RestResource restResource = getSelectedResource();
        if (restResource == null) {
            String defaultResourceName = "Resource";
            // restService is null here when the service is also new, so the default stays
            // "Resource" with no clash check.
            if (restService != null) {
                defaultResourceName = ModelItemNamer.createName(defaultResourceName, restService.getResourceList());
            }
            resourceName = SoapUITools.askUserForNewObjectName("Enter a name for the new resource", dialogCaption, defaultResourceName);
            if (StringUtils.isNullOrEmpty(resourceName)) {
                return false;
            }
        }

        if (level == GENERATE_NAME_LEVEL.REST_RESOURCE_LEVEL) {
            return true;
        }

        RestMethod restMethod = getSelectedMethod();
        if (restMethod == null) {
            String defaultMethodName = "Method";
            if (restResource != null) {
                defaultMethodName = ModelItemNamer.createName(defaultMethodName, restResource.getRestMethodList());
            }
            methodName = SoapUITools.askUserForNewObjectName("Enter a name for the new method", dialogCaption, defaultMethodName);
            // The last prompt's outcome is the result: false if the user gave no method name.
            return !StringUtils.isNullOrEmpty(methodName);
        }

        return true;
    }

    /**
     * Returns the selected project or creates one named projectName, which generateNewNodeNames
     * must have set first; if creation throws, the error is shown and null is returned.
     */
    public WsdlProject getRealTargetProject(WorkspaceImpl workspace) {
        WsdlProject targetProject = getSelectedProject();
        if (targetProject != null) {
            return targetProject;
        }

        try {
            targetProject = workspace.createProject(projectName, null);
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e);
        }
        return targetProject;
    }

    /**
     * Recursion up the chain: a new service is added to the real project, which may itself be
     * created on this call, as a "rest" interface named serviceName.
     */
    public AbstractRestService getRealTargetService(WorkspaceImpl workspace) {
        AbstractRestService targetService = getSelectedService();
        if (targetService != null) {
            return targetService;
        }

        WsdlProject wsdlProject = getRealTargetProject(workspace);
        RestService restService = (RestService) wsdlProject.addNewInterface(serviceName, "rest");
        return restService;
    }

    /**
     * Same pattern one level down: the new resource gets resourceName and an empty path under the
     * real service.
     */
    public RestResource getRealTargetResource(WorkspaceImpl workspace) {
        RestResource targetResource = getSelectedResource();
        if (targetResource != null) {
            return targetResource;
        }

        AbstractRestService restService = getRealTargetService(workspace);
        RestResource resource = restService.addNewResource(resourceName, "");
        return resource;
    }

    /**
     * Resolving a method can create project, service, resource and method in one call; a newly
     * created method always defaults to GET.
     */
    public RestMethod getRealTargetMethod(WorkspaceImpl workspace) {
        RestMethod targetMethod = getSelectedMethod();
        if (targetMethod != null) {
            return targetMethod;
        }

        RestResource restResource = getRealTargetResource(workspace);
        RestMethod method = restResource.addNewMethod(methodName);
        method.setMethod(RestRequestInterface.HttpMethod.GET);
        return method;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getResouceName() {
        return resourceName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Selects the combos for an existing method, resource or service from the top down, so each
     * parent selection reloads the child list before the child is looked up in it; other object
     * types are ignored.
     */
    public void setDestinationObject(Object param) {
        if (param instanceof RestMethod) {
            RestMethod targetMethod = (RestMethod) param;
            selectDestinationProject(targetMethod.getProject());
            selectDestinationService(targetMethod.getInterface());
            selectDestinationResource(targetMethod.getResource());
            selectDestinationMethod(targetMethod);
        } else if (param instanceof RestResource) {
            RestResource targetResource = (RestResource) param;
            selectDestinationProject(targetResource.getProject());
            selectDestinationService(targetResource.getInterface());
            selectDestinationResource(targetResource);
        } else if (param instanceof AbstractRestService) {
            AbstractRestService targetService = (AbstractRestService) param;
            selectDestinationProject(targetService.getProject());
            selectDestinationService(targetService);
        }
    }

    /**
     * Matches by id rather than by object, and stops at the first hit; when nothing matches the
     * selection stays as it was.
     */
    private void selectDestinationProject(WsdlProject project) {
        for (ProjectWrapper curWrapper : projectsList) {
            if (curWrapper.getBaseProject().getId().equals(project.getId())) {
                projectsComboBox.setSelectedItem(curWrapper);
                break;
            }
        }
    }

    private void selectDestinationService(AbstractRestService service) {
        for (ServiceWrapper curWrapper : servicesList) {
            if (curWrapper.getBaseService().getId().equals(service.getId())) {
                servicesComboBox.setSelectedItem(curWrapper);
                break;
            }
        }
    }

    /**
     * Placeholder entries have no base resource and are skipped before the id comparison.
     */
    private void selectDestinationResource(RestResource resource) {
        for (ResourceWrapper curResource : resourcesList) {
            RestResource curRes = curResource.getBaseResource();
            if (curRes == null) {
                continue;
            }
            if (curRes.getId().equals(resource.getId())) {
                resourcesComboBox.setSelectedItem(curResource);
                break;
            }
        }
    }

    private void selectDestinationMethod(RestMethod targetMethod) {
        for (MethodWrapper currentMethod : methodsList) {
            RestMethod curMethod = currentMethod.getBaseMethod();
            if (curMethod == null) {
                continue;
            }
            if (curMethod.getId().equals(targetMethod.getId())) {
                methodsComboBox.setSelectedItem(currentMethod);
                break;
            }
        }
    }

    /**
     * Projects, services and resources get listeners that drive the cascade; the method combo is
     * the end of the chain and needs none.
     */
    private void createComboBoxes() {
        projectsComboBox = SBComboBoxFactory.medium().model(new ProjectsComboBoxModel()).accessibleName("Project").actionListener(this::handleProjectSelection).build();
        servicesComboBox = SBComboBoxFactory.medium().model(new ServiceComboBoxModel()).accessibleName("Service").actionListener(this::handleServiceSelection).build();
        resourcesComboBox = SBComboBoxFactory.medium().model(new ResourcesComboBoxModel()).accessibleName("Resource").actionListener(this::handleResourceSelection).build();
        methodsComboBox = SBComboBoxFactory.medium().model(new MethodsComboBoxModel()).accessibleName("Method").build();
    }

    /**
     * A project pick empties all lower lists before reloading services; reloading selects the
     * first service, which in turn refills resources and methods through their listeners.
     */
    private void handleProjectSelection(java.awt.event.ActionEvent e) {
        Object selectedItem = ((SBComboBox) e.getSource()).getSelectedItem();
        if (selectedItem instanceof ProjectWrapper) {
            ProjectWrapper selectedItem1 = (ProjectWrapper) selectedItem;
            servicesList.clear();
            resourcesList.clear();
            methodsList.clear();
            loadServiceList(selectedItem1.getBaseProject());
        }
    }

    private void handleServiceSelection(java.awt.event.ActionEvent e) {
        Object selectedItem = ((SBComboBox) e.getSource()).getSelectedItem();
        if (selectedItem instanceof ServiceWrapper) {
            ServiceWrapper selectedItem1 = (ServiceWrapper) selectedItem;
            resourcesList.clear();
            methodsList.clear();
            loadResourceList(selectedItem1.getBaseService());
        }
    }

    private void handleResourceSelection(java.awt.event.ActionEvent e) {
        Object selectedItem = ((SBComboBox) e.getSource()).getSelectedItem();
        if (selectedItem instanceof ResourceWrapper) {
            ResourceWrapper selectedItem1 = (ResourceWrapper) selectedItem;
            methodsList.clear();
            loadMethodList(selectedItem1.getBaseResource());
        }
    }

    /**
     * Rows are added bottom-up: the first row fills the panel and each later one wraps the current
     * panel beneath itself. With services and methods shown, the rows read top to bottom Project,
     * Service, Resource, Method; without services only the Project row appears, and methods are
     * then hidden too.
     */
    private JPanel generateDestinationPanel() {
        helperPanel = new SBPanel(new BorderLayout());
        if (showServicesComboBox) {
            if (showMethodsComboBox) {
                addComboBoxRow(initComboRow(METHOD_ICON, "Method:", methodsComboBox), true);
            }
            // The resource row is the first row only when no method row was added before it.
            addComboBoxRow(initComboRow(RESOURCE_ICON, "Resource:", resourcesComboBox), !showMethodsComboBox);
            addComboBoxRow(initComboRow(SERVICE_ICON, "Service:", servicesComboBox), false);
        }
        addComboBoxRow(initComboRow(PROJECT_ICON, "Project:", projectsComboBox), !showServicesComboBox);
        return helperPanel;
    }

    private JPanel initComboRow(ImageIcon imageIcon, String text, JComboBox combo) {
        JPanel leftTextPanel = new SBPanel(new BorderLayout());
        // A fixed 80-pixel label column keeps the combos in every row aligned.
        leftTextPanel.setPreferredSize(new java.awt.Dimension(80, 10));
        leftTextPanel.add(SBLabelFactory.createLabelWithIcon(imageIcon).build(), BorderLayout.WEST);
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(text).build();
        label.setBorder(new EmptyBorder(0, 3, 0, 0));
        leftTextPanel.add(label);

        JPanel comboRowPanel = new SBPanel(new BorderLayout());
        comboRowPanel.add(leftTextPanel, BorderLayout.WEST);
        comboRowPanel.add(combo);
        return comboRowPanel;
    }

    /**
     * For a non-first row the new row sits at NORTH and the previous panel goes in the centre
     * below it, and helperPanel is replaced by the wrapper, so it always points at the outermost
     * panel.
     */
    private void addComboBoxRow(JPanel comboBoxPanel, boolean firstRow) {
        JPanel helpPanel = new SBPanel(new BorderLayout());
        helpPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
        if (firstRow) {
            helpPanel.add(comboBoxPanel);
            helperPanel.add(helpPanel);
        } else {
            helpPanel.add(comboBoxPanel, BorderLayout.NORTH);
            helpPanel.add(helperPanel);
            helperPanel = helpPanel;
        }
    }

    /**
     * Only open projects from the workspace are listed; a null-based entry is always appended last
     * as the "<Create New>" choice, so the list never ends up empty.
     */
    private void loadProjectsList() {
        methodsList.clear();
        resourcesList.clear();
        servicesList.clear();
        projectsList.clear();

        for (Project proj : ApplicationEnvironment.getWorkspace().getProjectList()) {
            if (proj.isOpen()) {
                WsdlProject curProj = (WsdlProject) proj;
                projectsList.add(new ProjectWrapper(curProj));
            }
        }

        projectsList.add(new ProjectWrapper(null));
    }

    /**
     * "rest" and "rest_ex" interfaces are combined into one list, each cast to
     * AbstractRestService, and the null "<Create New>" entry always follows them.
     */
    private void loadServiceList(WsdlProject project) {
        servicesList.clear();
        if (project != null) {
            List<AbstractInterface<?>> serviceList = project.getInterfaces("rest");
            serviceList.addAll(project.getInterfaces("rest_ex"));
            for (AbstractInterface<?> service : serviceList) {
                servicesList.add(new ServiceWrapper((AbstractRestService) service));
            }
        }
        servicesList.add(new ServiceWrapper(null));
        // Selecting index 0 chooses the first service, or "<Create New>" if the project has none,
        // and fires the service listener so resources are refilled.
        servicesComboBox.setSelectedIndex(0);
        // The combo models fire no list change events, so a repaint is needed for the combo to
        // show the new contents.
        servicesComboBox.repaint();
    }


    /**
     * Depth-first: a resource is listed before its children, and an excluded child is skipped
     * along with its whole subtree.
     */
    private void loadCurrentResourceWithChildren(RestResource resource) {
        resourcesList.add(new ResourceWrapper(resource));
        for (RestResource childResource : resource.getChildResourceList()) {
            if (sourceResourcesIdList.contains(childResource.getId())) {
                continue;
            }
            loadCurrentResourceWithChildren(childResource);
        }
    }

    private void loadResourceList(AbstractRestService service) {
        resourcesList.clear();
        if (service != null) {
            for (RestResource resource : service.getResourceList()) {
                // Top-level resources are checked here because loadCurrentResourceWithChildren
                // only checks children.
                if (sourceResourcesIdList.contains(resource.getId())) {
                    continue;
                }
                loadCurrentResourceWithChildren(resource);
            }
        }

        // Special entries always come after the real resources: "<Target Service>" if enabled,
        // then "<Create New>" last.
        if (useTargetService) {
            resourcesList.add(new ResourceWrapper(REST_RESOURCE_SPECIAL_NODE_TYPE.TARGET_SERVICE));
        }
        resourcesList.add(new ResourceWrapper(REST_RESOURCE_SPECIAL_NODE_TYPE.CREATE_NEW));
        // With no real resources, index 0 lands on a special entry, whose null base makes the
        // method list hold only "<Create New>".
        resourcesComboBox.setSelectedIndex(0);
        resourcesComboBox.repaint();
    }

    private void loadMethodList(RestResource resource) {
        methodsList.clear();
        if (resource != null) {
            for (RestMethod method : resource.getRestMethodList()) {
                methodsList.add(new MethodWrapper(method));
            }
        }

        methodsList.add(new MethodWrapper(null));
        methodsComboBox.setSelectedIndex(0);
        methodsComboBox.repaint();
    }

    /**
     * Starts from the first project so the cascade fills every list, then narrows the selection to
     * the project, service, resource and method that the chosen model item belongs to. Each parent
     * is set before its child so the child list is already loaded when the child is matched.
     */
    private <T extends ModelItem> void selectDefaultDestination(List<T> selectedModelItems) {
        projectsComboBox.setSelectedIndex(0);

        ModelItem baseModelItem = getSomeModelItemAsBase(selectedModelItems);
        if (baseModelItem == null) {
            return;
        }

        WsdlProject project = (WsdlProject) ModelSupport.getModelItemProject(baseModelItem);
        if (project == null) {
            return;
        }

        // Setting the project reloads services, so the service lookups below search the lists for
        // this project.
        projectsComboBox.setSelectedItem(getWrapper(getProjectsList(), project));

        if (baseModelItem instanceof RestResource) {
            RestResource restResource = (RestResource) baseModelItem;
            servicesComboBox.setSelectedItem(getWrapper(getServicesList(), restResource.getInterface()));
        } else if (baseModelItem instanceof RestMethod) {
            RestMethod restMethod = (RestMethod) baseModelItem;
            servicesComboBox.setSelectedItem(getWrapper(getServicesList(), restMethod.getInterface()));
            resourcesComboBox.setSelectedItem(getWrapper(getResourceList(), restMethod.getResource()));
        } else if (baseModelItem instanceof RestRequest) {
            RestRequest restRequest = (RestRequest) baseModelItem;
            RestResource restResource = restRequest.getResource();
            AbstractRestService restService = restResource.getInterface();
            // A request whose resource has no interface keeps only the project selection.
            if (restService != null) {
                servicesComboBox.setSelectedItem(getWrapper(getServicesList(), restService));
                resourcesComboBox.setSelectedItem(getWrapper(getResourceList(), restResource));
                methodsComboBox.setSelectedItem(getWrapper(getMethodsList(), restRequest.getRestMethod()));
            }
        }
    }

    /**
     * Raw-typed accessors hand the wrapper lists to the matching helper used in
     * selectDefaultDestination.
     */
    private List getServicesList() {
        return servicesList;
    }

    private List getResourceList() {
        return resourcesList;
    }

    private List getMethodsList() {
        return methodsList;
    }

    /**
     * Service entry in the combo; a null service is the "<Create New>" choice, and toString
     * supplies the text the combo shows.
     */
    private class ServiceWrapper implements Wrapper {
        private final AbstractRestService baseService;

        ServiceWrapper(AbstractRestService baseService) {
            this.baseService = baseService;
        }

        public AbstractRestService getBaseService() {
            return baseService;
        }

        public String toString() {
            return baseService == null ? "<Create New>" : baseService.getName();
        }

        @Override
        public ModelItem getBaseItem() {
            return getBaseService();
        }
    }

    /**
     * Holds only the selected wrapper itself; the entries come live from servicesList, so
     * reloading that list changes what the combo shows without swapping the model.
     */
    private class ServiceComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private ServiceWrapper selectService = null;


        public Object getSelectedItem() {
            return selectService;
        }

        /**
         * Accepts only ServiceWrapper items; other types fail the cast.
         */
        public void setSelectedItem(Object anItem) {
            selectService = (ServiceWrapper) anItem;
        }

        public int getSize() {
            return servicesList.size();
        }

        public Object getElementAt(int index) {
            return servicesList.get(index);
        }
    }

    /**
     * Resource entry carrying either a real resource (NOT_SPECIAL) or one of the two placeholder
     * kinds with a null resource.
     */
    private class ResourceWrapper implements Wrapper {

        private RestResource baseResource;
        private REST_RESOURCE_SPECIAL_NODE_TYPE nodeType;

        public ResourceWrapper(RestResource baseResource) {
            initialize(baseResource, REST_RESOURCE_SPECIAL_NODE_TYPE.NOT_SPECIAL);
        }

        public ResourceWrapper(REST_RESOURCE_SPECIAL_NODE_TYPE specialNodeType) {
            initialize(null, specialNodeType);
        }

        public void initialize(RestResource baseResource, REST_RESOURCE_SPECIAL_NODE_TYPE specialNodeType) {
            this.baseResource = baseResource;
            nodeType = specialNodeType;
        }

        public RestResource getBaseResource() {
            return baseResource;
        }

        /**
         * Real resources show as name plus full path, which tells apart same-named resources at
         * different depths of the flattened tree.
         */
        public String toString() {
            if (baseResource != null) {
                return String.format("%s [%s]", baseResource.getName(), baseResource.getFullPath());
            }
            // Any placeholder other than TARGET_SERVICE, including NOT_SPECIAL with a null
            // resource, shows as "<Create New>".
            switch (nodeType) {
                case TARGET_SERVICE:
                    return "<Target Service>";
                default:
                    return "<Create New>";
            }
        }

        public REST_RESOURCE_SPECIAL_NODE_TYPE getNodeType() {
            return nodeType;
        }

        @Override
        public ModelItem getBaseItem() {
            return getBaseResource();
        }

    }

    /**
     * Same live-list pattern as the service model, backed by resourcesList.
     */
    private class ResourcesComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private ResourceWrapper selectResource = null;

        public Object getSelectedItem() {
            return selectResource;
        }

        public void setSelectedItem(Object anItem) {
            selectResource = (ResourceWrapper) anItem;
        }

        public int getSize() {
            return resourcesList.size();
        }

        public Object getElementAt(int index) {
            return resourcesList.get(index);
        }
    }

    /**
     * Method entry; a null method is the "<Create New>" choice at the end of the method list.
     */
    private class MethodWrapper implements Wrapper {
        private final RestMethod baseMethod;

        MethodWrapper(RestMethod baseMethod) {
            this.baseMethod = baseMethod;
        }

        public RestMethod getBaseMethod() {
            return baseMethod;
        }

        public String toString() {
            return baseMethod == null ? "<Create New>" : baseMethod.getName();
        }

        @Override
        public ModelItem getBaseItem() {
            return getBaseMethod();
        }
    }

    /**
     * Same live-list pattern, backed by methodsList; nothing reacts to its selection until a
     * getRealTarget or naming call reads it.
     */
    private class MethodsComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private MethodWrapper selectMethod = null;

        public Object getSelectedItem() {
            return selectMethod;
        }

        public void setSelectedItem(Object anItem) {
            selectMethod = (MethodWrapper) anItem;
        }

        public int getSize() {
            return methodsList.size();
        }

        public Object getElementAt(int index) {
            return methodsList.get(index);
        }

    }

}
