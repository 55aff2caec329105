/*
 * Lists a project's test suites in a single-selection list and keeps that list matching the
 * project. The constructor fills the model through reload and then registers a project listener,
 * whose add, remove and move callbacks each rebuild the whole model from
 * project.getTestSuiteList(). release unregisters that listener. A double-click on a selected row
 * hands the suite to UISupport.selectAndShow.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.TestSuiteListStyle;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The test suites tab of a project: the project's test suites in project order, kept up to date
 * as suites are added, removed and moved. A double-click opens the suite's editor. The project
 * panels (environments and others) read their texts from this package's messages.
 */
public class ProWsdlProjectTestSuitesTabPanel extends SBPanel {

    private final WsdlProjectPro project;
    private final DefaultListModel<TestSuite> listModel = new DefaultListModel<>();
    private final JList<TestSuite> testSuiteList = new JList<>(listModel);
    /**
     * An inner-class listener, so while it stays registered the project keeps this panel
     * reachable; release removes it.
     */
    private final TestSuitesListener projectListener = new TestSuitesListener();

    public ProWsdlProjectTestSuitesTabPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;

        testSuiteList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        testSuiteList.setFixedCellHeight(TestSuiteListStyle.LIST_ITEM_HEIGHT);
        testSuiteList.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                                   boolean isSelected, boolean cellHasFocus) {
                // The model holds TestSuite objects, so the renderer passes on the suite's name
                // instead of the object itself.
                return super.getListCellRendererComponent(list, ((TestSuite) value).getName(), index, isSelected, cellHasFocus);
            }
        });
        testSuiteList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The null check covers a double-click on an empty list, where nothing can be
                // selected.
                if (e.getClickCount() == 2 && testSuiteList.getSelectedValue() != null) {
                    UISupport.selectAndShow(testSuiteList.getSelectedValue());
                }
            }
        });
        // The model is filled before the listener is added, so later rebuilds come only from
        // project changes.
        reload();
        project.addProjectListener(projectListener);

        add(new CommonJScrollPane(testSuiteList), BorderLayout.CENTER);
    }

    public JList<TestSuite> getTestSuiteList() {
        return testSuiteList;
    }

    /**
     * Rebuilds from scratch; clearing the model drops any selection, and only testSuiteMoved
     * selects a row again.
     */
    private void reload() {
        listModel.clear();
        for (TestSuite testSuite : project.getTestSuiteList()) {
            listModel.addElement(testSuite);
        }
    }

    /**
     * Stops following the project; called when the tab is closed.
     */
    public void release() {
        project.removeProjectListener(projectListener);
    }

    private class TestSuitesListener extends ProjectListenerAdapter {
        @Override
        public void testSuiteAdded(TestSuite testSuite) {
            reload();
        }

        @Override
        public void testSuiteRemoved(TestSuite testSuite) {
            reload();
        }

        @Override
        public void testSuiteMoved(TestSuite testSuite, int index, int offset) {
            reload();
            // The rebuilt list has no selection, so the moved suite is selected again and scrolled
            // into view.
            testSuiteList.setSelectedValue(testSuite, true);
        }
    }
}
