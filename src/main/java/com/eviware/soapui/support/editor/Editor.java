package com.eviware.soapui.support.editor;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Shows a document in views, one tab per view, with inspectors beside them. When another view is
 * selected the shown one is deactivated first, and the new one is activated at the location the
 * old one was at; inspectors are shown only for the views they are enabled for.
 */
public class Editor<T extends EditorDocument> extends SBPanel {
    /**
     * Fired by a view when it puts another outline table in place; the new value is the table.
     */
    public static final String OUTLINE_TABLE_PROPERTY = Editor.class.getName() + "@outlineTable";

    private final JTabbedPane inputTabs;
    private final List<EditorView<T>> views = new ArrayList<>();
    private final List<EditorInspector<T>> inspectors = new ArrayList<>();
    private final JLabel headerLabel;
    private final JInspectorPanel inspectorPanel;
    private EditorView<T> currentView;
    private T document;
    private boolean switchingTabs;

    public Editor(T document) {
        super(new BorderLayout());
        this.document = document;
        inputTabs = new JTabbedPane(JTabbedPane.TOP);
        inputTabs.addChangeListener(e -> {
            if (!switchingTabs && inputTabs.getSelectedIndex() >= 0) {
                selectView(inputTabs.getSelectedIndex());
            }
        });
        headerLabel = SBLabelFactory.createBoldLabel("").build();
        headerLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        headerLabel.setVisible(false);
        inspectorPanel = buildInspector();
        add(headerLabel, BorderLayout.NORTH);
        add(buildContentPanel(), BorderLayout.CENTER);
    }

    /**
     * The inspector panel around the view tabs; subclasses may build another one.
     */
    protected JInspectorPanel buildInspector() {
        return JInspectorPanelFactory.build(getSizedInputTabs());
    }

    /**
     * The component shown below the header; by default the inspector panel.
     */
    protected JComponent buildContentPanel() {
        return inspectorPanel.getComponent();
    }

    protected JTabbedPane getInputTabs() {
        return inputTabs;
    }

    protected JComponent getSizedInputTabs() {
        return inputTabs;
    }

    public JInspectorPanel getInspectorPanel() {
        return inspectorPanel;
    }

    /**
     * Shows the header above the editor; null hides it.
     */
    public void setEditorHeader(String header) {
        headerLabel.setText(header);
        headerLabel.setVisible(header != null);
    }

    public T getDocument() {
        return document;
    }

    public void setDocument(T document) {
        this.document = document;
        for (EditorView<T> view : views) {
            view.setDocument(document);
        }
    }

    /**
     * Adds the view as the last tab; the first view added is selected.
     */
    public void addEditorView(EditorView<T> view) {
        views.add(view);
        // the view follows the editor's document, so it shows each change of it
        view.setDocument(document);
        switchingTabs = true;
        inputTabs.addTab(view.getTitle(), view.getComponent());
        switchingTabs = false;
        if (views.size() == 1) {
            selectView(0);
        }
    }

    public List<EditorView<T>> getViews() {
        return views;
    }

    public EditorView<T> getView(String viewId) {
        for (EditorView<T> view : views) {
            if (view.getViewId().equals(viewId)) {
                return view;
            }
        }
        return null;
    }

    public EditorView<T> getCurrentView() {
        return currentView;
    }

    public boolean selectView(String viewId) {
        EditorView<T> view = getView(viewId);
        return view != null && selectView(views.indexOf(view));
    }

    /**
     * False when the shown view refuses to be deactivated; it then stays selected.
     */
    public boolean selectView(int index) {
        EditorView<T> view = views.get(index);
        if (view != currentView) {
            EditorLocation<T> location = null;
            if (currentView != null) {
                location = currentView.getEditorLocation();
                if (!currentView.deactivate()) {
                    selectTab(views.indexOf(currentView));
                    return false;
                }
            }
            currentView = view;
            selectTab(index);
            view.activate(location);
            for (EditorInspector<T> inspector : inspectors) {
                inspectorPanel.setInspectorVisible(inspector, inspector.isEnabledFor(view));
            }
        }
        return true;
    }

    private void selectTab(int index) {
        switchingTabs = true;
        inputTabs.setSelectedIndex(index);
        switchingTabs = false;
    }

    public void addInspector(EditorInspector<T> inspector) {
        inspectors.add(inspector);
        inspector.init(this);
        inspectorPanel.addInspector(inspector);
        if (currentView != null) {
            inspectorPanel.setInspectorVisible(inspector, inspector.isEnabledFor(currentView));
        }
    }

    public EditorInspector<T> getInspector(String inspectorId) {
        for (EditorInspector<T> inspector : inspectors) {
            if (inspector.getInspectorId().equals(inspectorId)) {
                return inspector;
            }
        }
        return null;
    }

    public List<EditorInspector<T>> getInspectors() {
        return inspectors;
    }

    public void setEditable(boolean enabled) {
        for (EditorView<T> view : views) {
            view.setEditable(enabled);
        }
    }

    @Override
    public void requestFocus() {
        if (currentView != null) {
            currentView.requestFocus();
        }
    }

    public void release() {
        for (EditorView<T> view : views) {
            view.release();
        }
        views.clear();
        inspectors.clear();
        inspectorPanel.release();
        currentView = null;
    }
}
