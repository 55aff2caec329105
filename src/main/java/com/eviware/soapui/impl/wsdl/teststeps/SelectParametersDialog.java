/*
 * Builds a modal dialog that shows request test steps as a tree of check boxes, with each step
 * node holding the leaf parameters pulled from its SOAP or REST request form, and returns the
 * checked parameters grouped by step name. The first constructor takes any number of steps; the
 * second takes one step plus data source steps, which buildContent offers in a combo box headed by
 * a create-new entry. buildContent creates treePanel and comboBox, so getSelectedParameters and
 * handleOk may only run after it. handleOk checks the combo choice and the tree, and records the
 * outcome in the confirmed and useExistingDataSource fields.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.rest.RestFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.rest.RestParamContentParticle;
import com.eviware.soapui.support.editor.views.xml.form2.wsdl.WsdlRequestFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.xml.ContainerXmlEditorParticle;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.networknt.schema.JsonType;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

class SelectParametersDialog extends SimpleDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(SelectParametersDialog.class);
    /**
     * Created by buildContent; null before that call.
     */
    public RequestParameterList treePanel;
    protected List<SelectedParametersData> parametersWithTypes;
    /**
     * Set to true only by handleOk, on each path where it returns true.
     */
    public boolean confirmed = false;
    /**
     * Stays true unless handleOk finds the create-new entry selected in the combo box.
     */
    protected boolean useExistingDataSource = true;
    /**
     * Set only by the second constructor; null when the dialog is built from a list of steps.
     */
    List<WsdlDataSourceTestStep> dataSourceTestSteps;
    /**
     * Set only by the second constructor; hasSelectedProperty resolves data sources through this
     * step's test case.
     */
    WsdlTestStep testStep;
    /**
     * Stays null with the first constructor, and buildContent uses that null to leave out the data
     * source row.
     */
    private DataSourceIdentificator[] dataSourceIdentificators;
    public SBComboBox<DataSourceIdentificator> comboBox;

    protected List<WsdlTestStep> requestTestSteps;

    /**
     * Puts the step name into the second cell of a one-row HTML table so the label text lines up
     * after the icon.
     */
    private static final String LABEL_FORMAT = "<html><table cellpadding=0><tr><td></td><td>%s<td>";

    /**
     * Shown as the first combo entry; handleOk spots the create-new choice by comparing the
     * entry's name with this label, not by its id.
     */
    static final String NEW_DATA_SOURCE_LABEL = "<Create New Data Source>";
    private final String NEW_DATA_SOURCE_ID = "-1";


    /**
     * requestTestSteps must not be empty, because buildContent takes the tree root name from the
     * test case of element 0.
     */
    public SelectParametersDialog(List<WsdlTestStep> requestTestSteps) {
        super(messages.get("SelectParametersDialog.Title"), messages.get("SelectParametersDialog.Description"), null,
                true);
        this.requestTestSteps = requestTestSteps;
    }

    /**
     * Wraps the single step in a new list so the tree shows only that step, and fills the combo
     * entries right away so buildContent adds the combo row.
     */
    public SelectParametersDialog(List<WsdlDataSourceTestStep> dataSourceTestSteps, WsdlTestStep testStep) {
        super(messages.get("SelectParametersDialog.Title"), messages.get("SelectParametersDialog.Description"), null,
                true);
        this.dataSourceTestSteps = dataSourceTestSteps;
        this.requestTestSteps = new ArrayList<>();
        requestTestSteps.add(testStep);
        this.testStep = testStep;
        initDataSourceIdentificators();


    }

    /**
     * The array is one longer than the step list: index 0 is the create-new entry with id -1, and
     * index i holds step i-1. For data sources A and B it becomes [create-new, A, B].
     */
    private void initDataSourceIdentificators() {
        dataSourceIdentificators = new DataSourceIdentificator[dataSourceTestSteps.size() + 1];
        dataSourceIdentificators[0] = new DataSourceIdentificator(NEW_DATA_SOURCE_ID, NEW_DATA_SOURCE_LABEL);
        if (!dataSourceTestSteps.isEmpty()) {
            for (int i = 1; i <= dataSourceTestSteps.size(); i++) {
                dataSourceIdentificators[i] = new DataSourceIdentificator(dataSourceTestSteps.get(i - 1).getId(),
                        dataSourceTestSteps.get(i - 1).getName());
            }
        }

    }

    /**
     * Pairs a data source id with its name; toString returns the name, so the combo box shows
     * names.
     */
    static class DataSourceIdentificator {

        private String id;
        private String name;


        public DataSourceIdentificator(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return getName();
        }


    }

    /**
     * Adds componentToAdd to targetComp at location, puts a fresh panel with a 6-pixel top gap in
     * targetComp's CENTER, and returns that panel. Passing the result to the next call nests each
     * new row below the one before, which is how buildContent stacks its rows.
     */
    protected static JPanel addComponent(JComponent targetComp, JComponent componentToAdd, String location) {
        JPanel panelToReturn = new SBPanel(new BorderLayout());
        targetComp.add(componentToAdd, location);
        targetComp.add(panelToReturn, BorderLayout.CENTER);
        panelToReturn.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        return panelToReturn;
    }

    /**
     * Loads the step's current "Request" property XML into the form model before reading its
     * particles, so the parameters follow the request content and not just its definition.
     */
    static List<ParameterData> getWsdlParameters(WsdlTestRequestStep wsdlTestRequestStep) {
        WsdlRequestFormEditorModel editorModel = new WsdlRequestFormEditorModel(wsdlTestRequestStep.getTestRequest());
        editorModel.setXml(wsdlTestRequestStep.getPropertyValue("Request"));
        FormEditorParticle rootParticle = editorModel.getRootParticle();
        List<ParameterData> params = new ArrayList<>();
        collectParameters(rootParticle, params);
        return params;
    }

    /**
     * Unlike the WSDL variant, no XML is set here; the particle tree comes straight from the model
     * built for the REST request.
     */
    static List<ParameterData> getRestParameters(RestTestRequestStep restTestRequestStep) {
        RestFormEditorModel editorModel = new RestFormEditorModel(restTestRequestStep.getTestRequest());
        FormEditorParticle rootParticle = editorModel.getRootParticle();
        List<ParameterData> params = new ArrayList<>();
        collectParameters(rootParticle, params);
        return params;
    }

    /**
     * Walks the particle tree depth first. Children come from getParticles for sequence particles
     * or get(i) for container particles, and any other particle or one with no children counts as
     * a leaf. Leaves are matched by name, so a second leaf called "id" under another parent is
     * dropped and the first one's type is kept.
     */
    private static void collectParameters(FormEditorParticle particle, List<ParameterData> params) {
        List<FormEditorParticle> particles = new ArrayList<>();
        String name;
        if (particle instanceof SequenceEditorParticle) {
            FormEditorParticle[] formParticles = particle.getParticles();
            for (FormEditorParticle formParticle : formParticles) {
                particles.add(formParticle);
            }
        } else if (particle instanceof ContainerXmlEditorParticle) {
            for (int i = 0; i < ((ContainerXmlEditorParticle) particle).getCount(); i++) {
                particles.add(((ContainerXmlEditorParticle) particle).get(i));
            }
        }
        // Leaf case: the name is added once, then recursion stops here.
        if (particles.size() == 0) {
            name = particle.getName();
            boolean exist = false;
            for (ParameterData param : params) {
                if (param.getName().equals(name)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                params.add(createParameter(name, particle));
            }
            return;
        }
        if (particles != null) {
            Iterator<FormEditorParticle> iter = particles.iterator();
            while (iter.hasNext()) {
                FormEditorParticle formParticle = iter.next();
                name = formParticle.getName();
                // Subtrees whose root particle is named RefCodes or RefCode are skipped whole, so
                // none of their leaves reach the list.
                if (!name.equals("RefCodes") && !name.equals("RefCode")) {
                    collectParameters(formParticle, params);
                }

            }
        }
    }


    /**
     * Resolves the type name in order: the particle's own type name; then, only for a blank REST
     * content particle, its JSON type's string or else its schema type's local name; and "string"
     * as the last fallback. A REST particle with no type name, no JSON type and a schema type
     * whose local part is "int" gets "int".
     */
    private static ParameterData createParameter(String particleName, FormEditorParticle particle) {
        String typeName = "";
        if (particle.getTypeName() != null) {
            typeName = particle.getTypeName();
        }
        if (particle instanceof RestParamContentParticle && StringUtils.isBlank(typeName)) {
            RestParamContentParticle restParameter = (RestParamContentParticle) particle;

            final JsonType jsonType = restParameter.getJsonType();

            if (jsonType != null) {
                typeName = jsonType.toString();
            } else {
                if (restParameter.getSchemaType() != null) {
                    typeName = restParameter.getSchemaType().getName().getLocalPart();
                }

            }
        }
        if (StringUtils.isBlank(typeName)) {
            typeName = "string";
        }
        return new ParameterData(particleName, typeName);
    }


    /**
     * Tree panel whose hidden root holds the plain root string. Level one holds a CheckBoxObject
     * wrapping each step, and level two holds CheckBoxObjects wrapping that step's ParameterData.
     * Every node starts checked.
     */
    class RequestParameterList extends SBPanel {
        protected String root;
        private JTree tree;
        protected DefaultTreeModel model;

        public RequestParameterList(String root) {
            super(new BorderLayout());
            this.root = root;
            // Must run before the JTree is made, because it creates the model that the tree is
            // built on.
            setItems();
            tree = new JTree(model);
            tree.setRootVisible(false);
            tree.setCellRenderer(new RequestParameterTreeRenderer());
            tree.setShowsRootHandles(true);
            // prevent tree from toggling open/close on double click
            tree.setToggleClickCount(0);

            CommonJScrollPane treeView = new CommonJScrollPane(tree);
            treeView.setPreferredSize(new Dimension(400, 200));
            add(treeView, BorderLayout.CENTER);

            // Mouse presses inside the two pixel ranges below flip the node's check state, then
            // keep steps and their parameters consistent with each other.
            tree.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    // selected item is top of the path
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());

                    // toggle checked status when the click hits a checkbox column
                    if (path != null && ((e.getX() > 42 && e.getX() < 56) || (e.getX() > 22 && e.getX() < 36))) {
                        // The last path component is the clicked node; the root is hidden, so
                        // every clickable node holds a CheckBoxObject.
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                        CheckBoxObject objectAsSelected = (CheckBoxObject) node.getUserObject();
                        objectAsSelected.setSelected(!objectAsSelected.isSelected());
                        ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
                        if (!node.isLeaf()) {   //if step is selected/deselected, all children are selected/deselected
                            // The step's new state is copied to each of its parameters; steps have
                            // only one level of children, so no recursion is needed.
                            for (int i = 0; i < node.getChildCount(); i++) {
                                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) model.getChild(node, i);
                                CheckBoxObject childObject = (CheckBoxObject) childNode.getUserObject();
                                if (objectAsSelected.isSelected()) {
                                    childObject.setSelected(true);
                                } else if (!objectAsSelected.isSelected()) {
                                    childObject.setSelected(false);
                                }
                                ((DefaultTreeModel) tree.getModel()).nodeChanged(childNode);
                            }

                        } else {            //if property is selected/deselected, step is selected/deselected accordingly
                            // A parameter's parent is always a step node, so this cast matches the
                            // structure setItems builds.
                            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
                            CheckBoxObject parentNodeAsObject = (CheckBoxObject) parentNode.getUserObject();
                            if (objectAsSelected.isSelected()) { //a selected property selects its step
                                parentNodeAsObject.setSelected(true);
                            } else if (!objectAsSelected.isSelected()) {
                                // Counts checked siblings after the toggle, the clicked node
                                // included. With three parameters of which two are already
                                // unchecked, unchecking the third gives selectedCount 0, and the
                                // step becomes unchecked.
                                int count = model.getChildCount(parentNode);
                                int selectedCount = 0;
                                DefaultMutableTreeNode parentPath = (DefaultMutableTreeNode) path.getParentPath().getLastPathComponent();
                                for (int i = 0; i < count; i++) {
                                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) model.getChild(parentPath, i);
                                    CheckBoxObject childObject = (CheckBoxObject) child.getUserObject();
                                    if (childObject.isSelected()) {
                                        selectedCount++;
                                    }
                                }
                                if (selectedCount == 0) { //if property is deselected, parent become deselected because no selected child
                                    ((CheckBoxObject) parentPath.getUserObject()).setSelected(false);
                                }
                                ((DefaultTreeModel) tree.getModel()).nodeChanged(parentNode);
                            }

                        }


                    }
                    // Repaints after every press, including presses outside the check ranges that
                    // changed nothing.
                    tree.repaint();


                }
            });
        }

        /**
         * Recursively checks every descendant of selectedNode but never selectedNode itself. That
         * lets it start at the root, whose user object is a String and not a CheckBoxObject.
         */
        public void selectAll(TreeNode selectedNode) {
            if (selectedNode.getChildCount() >= 0) {
                for (Enumeration myEnum = selectedNode.children(); myEnum.hasMoreElements(); ) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) myEnum.nextElement();
                    selectAll(childNode);

                    ((CheckBoxObject) childNode.getUserObject()).setSelected(true);

                }
            }
            tree.repaint();

        }

        /**
         * Mirror of selectAll: unchecks every descendant but leaves selectedNode as it is.
         */
        public void unselectAll(TreeNode selectedNode) {
            if (selectedNode.getChildCount() >= 0) {
                for (Enumeration myEnum = selectedNode.children(); myEnum.hasMoreElements(); ) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) myEnum.nextElement();
                    unselectAll(childNode);

                    ((CheckBoxObject) childNode.getUserObject()).setSelected(false);

                }
            }
            tree.repaint();
        }

        /**
         * Rebuilds the model from requestTestSteps and resets parametersWithTypes to an empty
         * list. A step that is neither a REST nor a WSDL request still gets a node, but with no
         * parameter children.
         */
        public void setItems() {
            DefaultMutableTreeNode root_node = new DefaultMutableTreeNode(root);
            model = new DefaultTreeModel(root_node);
            parametersWithTypes = new ArrayList<>();

            DefaultMutableTreeNode node;
            List<ParameterData> params;
            for (WsdlTestStep requestTestStep : requestTestSteps) {
                CheckBoxObject requestObject = new CheckBoxObject(requestTestStep, true);
                node = new DefaultMutableTreeNode(requestObject);
                root_node.add(node);
                if (requestTestStep instanceof RestTestRequestStep) {
                    params = getRestParameters((RestTestRequestStep) requestTestStep);
                    for (int i = 0; i < params.size(); i++) {
                        CheckBoxObject parameters = new CheckBoxObject(params.get(i), true);
                        node.add(new DefaultMutableTreeNode(parameters));

                    }
                } else if (requestTestStep instanceof WsdlTestRequestStep) {
                    params = getWsdlParameters((WsdlTestRequestStep) requestTestStep);
                    for (int i = 0; i < params.size(); i++) {
                        CheckBoxObject parameters = new CheckBoxObject(params.get(i), true);
                        node.add(new DefaultMutableTreeNode(parameters));
                    }
                }

            }


        }


        /**
         * One JCheckBox instance serves every cell; each call sets its check state and places it
         * in a new panel beside a new label.
         */
        public class RequestParameterTreeRenderer extends JCheckBox implements TreeCellRenderer {

            public RequestParameterTreeRenderer() {
                setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
            }

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                SBPanel sbPanel = new SBPanel(new MigLayout("", "0[]7[]0", "0[]0"));
                SBLabel titleLabel = SBLabelFactory.createEmptyTextLabel().build();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

                // When row is -1, an empty panel is returned without reading the node's user
                // object.
                if (row != -1) {
                    CheckBoxObject nodeAsObject = (CheckBoxObject) node.getUserObject();
                    // Step nodes get the HTML-wrapped name and a REST or SOAP icon; any other test
                    // step type ends up with an empty label text.
                    if (nodeAsObject.getValue() instanceof TestStep) {
                        String text = "";
                        if (nodeAsObject.getValue() instanceof RestTestRequestStep) {
                            text = String.format(LABEL_FORMAT, ((TestStep) nodeAsObject.getValue()).getName());
                            titleLabel.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/rest_request_step.svg")));
                        }
                        if (nodeAsObject.getValue() instanceof WsdlTestRequestStep) {
                            text = String.format(LABEL_FORMAT, ((TestStep) nodeAsObject.getValue()).getName());
                            titleLabel.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/soap_request_step.svg")));
                        }
                        titleLabel.setText(text);

                    }
                    // Parameter nodes show only the parameter name as plain text, with no icon.
                    if (nodeAsObject.getValue() instanceof ParameterData) {
                        titleLabel.setText(((ParameterData) nodeAsObject.getValue()).getName());
                    }


                    // The check box shows the model's state, not the JTree selection passed in as
                    // isSelected.
                    setSelected(((CheckBoxObject) node.getUserObject()).isSelected());
                    sbPanel.add(this);
                    sbPanel.add(titleLabel);

                }
                return sbPanel;
            }


        }
    }


    /**
     * Both actions start from the model root, so every step and parameter in the tree is changed.
     */
    protected class SelectAllAction extends AbstractAction {
        public SelectAllAction() {
            super(messages.get("SelectAllAction.Name"));
            putValue(SHORT_DESCRIPTION, messages.get("SelectAllAction.Description"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            treePanel.selectAll((DefaultMutableTreeNode) treePanel.model.getRoot());
        }
    }

    protected class UnselectAllAction extends AbstractAction {
        public UnselectAllAction() {
            super(messages.get("UnselectAllAction.Name"));
            putValue(SHORT_DESCRIPTION, messages.get("UnselectAllAction.Description"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            treePanel.unselectAll((DefaultMutableTreeNode) treePanel.model.getRoot());
        }
    }

    /**
     * Nests rows top to bottom with addComponent: an optional data source label and combo, then
     * the list caption and description, then the tree with the select buttons to its east. The
     * combo row appears only when dataSourceIdentificators exists.
     */
    @Override
    protected Component buildContent() {
        JPanel sbPanel = UISupport.createEmptyPanel(5, 15, 15, 15);
        JPanel comboclone = null;
        if (dataSourceIdentificators != null) {

            JPanel combocomp = addComponent(sbPanel, createLabel(messages.get("SelectParametersDialog.ComboBox.Caption")), BorderLayout.NORTH);
            JPanel comboarea = new SBPanel(new BorderLayout());
            comboBox = SBComboBoxFactory.medium()
                    .items(dataSourceIdentificators)
                    .accessibleName("data source")
                    .build();
            // Fixes the combo width at 400 pixels and keeps the height the combo reports for
            // itself.
            comboBox.setPreferredSize(new Dimension(400, comboBox.getPreferredSize().height));
            comboarea.add(comboBox, BorderLayout.WEST);
            comboclone = addComponent(combocomp, comboarea, BorderLayout.NORTH);
        }

        JPanel gridcomp;
        JPanel labelarea = new SBPanel(new BorderLayout());
        SBLabel labelcaption = createLabel(messages.get("SelectParametersDialog.List.Caption"));
        SBLabel description = createLabel(messages.get("SelectParametersDialog.List.Description"));
        labelarea.add(labelcaption, BorderLayout.NORTH);
        labelarea.add(description, BorderLayout.CENTER);
        // With a combo row present, the list section nests inside the panel returned below the
        // combo, so it appears under it.
        if (comboclone != null) {
            gridcomp = addComponent(comboclone, labelarea, BorderLayout.NORTH);
        } else {
            gridcomp = addComponent(sbPanel, labelarea, BorderLayout.NORTH);
        }


        // The tree root is labelled with the first step's test case name; the tree then rebuilds
        // every parameter node from scratch.
        String rootElement = requestTestSteps.get(0).getTestCase().getName();
        treePanel = new RequestParameterList(rootElement);
        JPanel buttons = new SBPanel(new BorderLayout());
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));

        gridcomp.add(treePanel, BorderLayout.CENTER);
        gridcomp.add(buttons, BorderLayout.EAST);

        // Select All sits at the top of the button column, and Unselect All goes into the panel
        // returned here, so it appears directly below.
        JPanel selectButtonPanel = addComponent(buttons,
                SBButtonBuilder.createSecondaryButton()
                        .setAction(new SelectAllAction()).build(),
                BorderLayout.NORTH);
        addComponent(selectButtonPanel,
                SBButtonBuilder.createSecondaryButton()
                        .setAction(new UnselectAllAction()).build(),
                BorderLayout.NORTH);

        return sbPanel;

    }

    private SBLabel createLabel(String text) {
        SBLabel labelToReturn = SBLabelFactory.createDefaultLabelNoUppercase(text).build();
        labelToReturn.setHorizontalAlignment(SwingConstants.LEFT);
        return labelToReturn;

    }


    /**
     * Only parameter check boxes count; a step's own check state is ignored. Steps with no checked
     * parameters are left out, so a step with parameters a and c checked yields one entry holding
     * [a, c]. Step nodes that are neither REST nor WSDL requests give a null step name.
     */
    public List<SelectedParametersData> getSelectedParameters() {
        List<SelectedParametersData> selectedSteps = new ArrayList<>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treePanel.tree.getModel().getRoot();
        CheckBoxObject nodeObject = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode request = (DefaultMutableTreeNode) root.getChildAt(i);
            nodeObject = (CheckBoxObject) request.getUserObject();
            String stepName = null;
            if (nodeObject.getValue() instanceof RestTestRequestStep) {
                stepName = ((RestTestRequestStep) nodeObject.getValue()).getName();
            } else if (nodeObject.getValue() instanceof WsdlTestRequestStep) {
                stepName = ((WsdlTestRequestStep) nodeObject.getValue()).getName();
            }
            List<ParameterData> selectedParameters = new ArrayList<>();
            for (int j = 0; j < request.getChildCount(); j++) {
                DefaultMutableTreeNode property = (DefaultMutableTreeNode) request.getChildAt(j);
                nodeObject = (CheckBoxObject) property.getUserObject();
                if (nodeObject.isSelected()) {
                    selectedParameters.add((ParameterData) nodeObject.getValue());
                }
            }
            if (!selectedParameters.isEmpty()) {
                selectedSteps.add(new SelectedParametersData(stepName, selectedParameters));
            }
        }
        return selectedSteps;

    }

    /**
     * Looks only at the direct children of selectedNode; from the root this means the step nodes,
     * not the parameters.
     */
    private boolean hasSelectedChild(DefaultMutableTreeNode selectedNode) {
        if (selectedNode.getChildCount() >= 0) {
            for (Enumeration myEnum = selectedNode.children(); myEnum.hasMoreElements(); ) {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) myEnum.nextElement();
                CheckBoxObject nodeAsObject = (CheckBoxObject) childNode.getUserObject();

                if (nodeAsObject.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check-box state for one tree node, wrapping either a test step or a ParameterData as an
     * untyped value that the callers cast by instanceof.
     */
    class CheckBoxObject {
        private Object value;
        private boolean selected;

        public CheckBoxObject(Object value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }


    /**
     * Resolves the data source by the combo's selected name in testStep's test case and casts the
     * result. It returns true when any checked parameter has the same name as any of the data
     * source's properties: with properties [id, name] and a checked parameter "name", it returns
     * true.
     */
    boolean hasSelectedProperty(String selectedDataSourceId) {
        List<SelectedParametersData> selectedParameters = getSelectedParameters();
        WsdlDataSourceTestStep existingDataSource = null;
        String selectedDataSourceName = getSelectedDataSourceName();
        existingDataSource = (WsdlDataSourceTestStep) testStep.getTestCase().getTestStepByName(selectedDataSourceName);
        String[] propertyNames = existingDataSource.getPropertyNames();
        for (String propertyName : propertyNames) {
            for (SelectedParametersData step : selectedParameters) {
                List<ParameterData> properties = step.getParameters();
                for (ParameterData property : properties) {
                    if (property.getName().equals(propertyName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns an empty string when no combo exists, which is the case with the first constructor.
     */
    String getSelectedDataSourceName() {
        if (comboBox != null) {
            return ((DataSourceIdentificator) comboBox.getSelectedItem()).getName();
        }
        return "";
    }



    /**
     * Returns true to accept the dialog and false to keep it open. With an existing data source
     * whose properties share names with checked parameters, the user must confirm; answering with
     * the first button, "OK", accepts at once and skips the empty-selection check below. Choosing
     * create-new only clears useExistingDataSource and then falls through to that check.
     */
    protected boolean handleOk() {
        if (comboBox != null) {
            DataSourceIdentificator selectedDataSourceIdentificator = (DataSourceIdentificator) comboBox.getSelectedItem();
            if (Objects.requireNonNull((DataSourceIdentificator) comboBox.getSelectedItem()).getName().equals(NEW_DATA_SOURCE_LABEL)) {
                useExistingDataSource = false;
            } else {
                if (hasSelectedProperty(selectedDataSourceIdentificator.id)) {
                    int answer = UISupport.showOptionButtons(messages.get("SelectParametersDialog.Dialog.Overwritten.Text"),
                            messages.get("SelectParametersDialog.Dialog.Overwritten.Warning"), new String[]{"OK", "Cancel"});
                    if (answer == 0) {
                        confirmed = true;
                        return true;
                    } else {
                        return false;
                    }
                }
            }

        }

        // Runs when there is no combo, when create-new is chosen, or when an existing data source
        // shares no property names; it rejects the dialog if no step node is checked.
        if (!hasSelectedChild((DefaultMutableTreeNode) treePanel.model.getRoot())) {
            UISupport.showErrorMessage(messages.get("SelectParametersDialog.Dialog.NoParameters.Text"));
            return false;
        }
        confirmed = true;
        return true;
    }

}
