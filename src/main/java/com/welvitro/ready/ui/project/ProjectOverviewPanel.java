/*
 * Assembles the project overview desktop panel: the header card across the top, and below it a
 * horizontal split with the API module panel on the left and a tabbed card holding the functional,
 * security, performance and virtual-API module panels on the right. Everything is built once in
 * the constructor, which also prepares project coverage when a SoapUIPro license is valid. Name
 * and description changes refresh only the header. The module panel fields are set in
 * buildModulesPanel and later read by the divider listener and by release, so construction must
 * finish before either runs.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.coverage.CoverageConfig;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.google.inject.Injector;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.LicenseStateManager;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class ProjectOverviewPanel extends ModelItemDesktopPanel<WsdlProjectPro> {
    /**
     * Shared corner radius used by this panel, the header card, the tab container and the API
     * panel so that every card has matching corners.
     */
    public static final int PANEL_ARC_RADIUS = 8;
    private ProjectOverviewHeaderPanel projectOverviewHeaderPanel;
    private ApisModulePanel apisModulePanel;
    private FunctionalModulePanel functionalModulePanel;
    private SecureModulePanel secureModulePanel;
    private ServiceVModulePanel serviceVModulePanel;
    private LoadUIModulePanel loadUIModulePanel;
    private Injector injector;

    public ProjectOverviewPanel(Injector injector, WsdlProjectPro project) {
        super(project);
        this.injector = injector;

        build();
    }

    private void build() {
        // Two rows: the header is sized to its content, then a 16px gap, then the modules row
        // grows to take the remaining height.
        setLayout(new MigLayout("", "0[grow, fill]0", "0[]16[grow, fill]0"));

        setArcRadius(PANEL_ARC_RADIUS);
        setBorder(PanelFactory.buildBorder(PANEL_ARC_RADIUS, 16));

        projectOverviewHeaderPanel = buildHeaderPanel();

        // span gives the header the whole first row, so the modules panel added next starts on the
        // row below.
        add(projectOverviewHeaderPanel, "span");
        add(buildModulesPanel());
        // Runs only after the layout is built; without a valid SoapUIPro license nothing happens.
        loadDefinitionsIfNecessary();
    }

    private void loadDefinitionsIfNecessary() {
        if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            try {
                CoverageConfig coverageConfig = new CoverageConfig(getModelItem());
                // The ProjectCoverage instance is not kept, so only the work done in its
                // constructor matters. Any exception is logged and swallowed so the overview still
                // opens.
                new ProjectCoverage((WsdlProject) getModelItem(), coverageConfig, true);
            } catch (Exception e) {
                Logging.logError(e);
            }
        }
    }

    private ProjectOverviewHeaderPanel buildHeaderPanel() {
        return new ProjectOverviewHeaderPanel(getModelItem());
    }


    /**
     * Name and description changes both lead to the same header refresh; other property changes
     * are ignored.
     */
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        if (ModelItem.DESCRIPTION_PROPERTY.equals(propertyName)) {
            projectOverviewHeaderPanel.update();
        }

        if (ModelItem.NAME_PROPERTY.equals(propertyName)) {
            projectOverviewHeaderPanel.update();
        }
    }

    /**
     * Wraps the UISupport split and paints its background in the default border color.
     */
    private static JSplitPane createVerticalSplit(Component left, Component right) {
        JSplitPane result = UISupport.createVerticalSplit(left, right);
        result.setBackground(GlobalStyles.defaultBorderColor());

        return result;
    }

    private Component buildModulesPanel() {
        // A single TestRunnerTriggerActions instance is shared by all four tabbed module panels.
        LicenseStateManager licenseStateManager = injector.getInstance(LicenseStateManager.class);
        TestRunnerTriggerActions actions = new TestRunnerTriggerActions(injector);
        functionalModulePanel = new FunctionalModulePanel(getModelItem(), licenseStateManager, actions);
        secureModulePanel = new SecureModulePanel(getModelItem(), actions);
        serviceVModulePanel = new ServiceVModulePanel(getModelItem(), licenseStateManager, actions);
        loadUIModulePanel = new LoadUIModulePanel(getModelItem(), licenseStateManager, actions);

        SBTabbedPane secondaryTabs = new SBTabbedPane();
        // The FlatLaf tabAreaAlignment fill style stretches the four tabs across the full width of
        // the tab area.
        secondaryTabs.putClientProperty("FlatLaf.style", Map.of(
                "tabAreaAlignment", "fill"
        ));
        secondaryTabs.addTab("Functional Tests", functionalModulePanel);
        secondaryTabs.addTab("Security Tests", secureModulePanel);
        secondaryTabs.addTab("Performance Tests", loadUIModulePanel);
        secondaryTabs.addTab("APIs (Virtual)", serviceVModulePanel);

        SBPanel secondaryTabsContainer = PanelFactory.createRoundedPanelWithBorders();
        secondaryTabsContainer.setArcRadius(PANEL_ARC_RADIUS);
        secondaryTabsContainer.setBorder(PanelFactory.buildBorder(PANEL_ARC_RADIUS));
        secondaryTabsContainer.setLayout(new MigLayout("insets 4, fill"));
        secondaryTabsContainer.add(secondaryTabs, "grow, , gaptop 16");

        apisModulePanel = new ApisModulePanel(getModelItem());
        apisModulePanel.setArcRadius(PANEL_ARC_RADIUS);
        apisModulePanel.setBorder(PanelFactory.buildBorder(PANEL_ARC_RADIUS));

        // Each side gets 6px of empty inset on its inner edge, giving a 12px gap between the API
        // card and the tabs card.
        JSplitPane modulesSplit = UISupport.createHorizontalSplit(
                PanelFactory.wrapWithEmptyBorder(apisModulePanel, new Insets(0, 0, 0, 6)),
                PanelFactory.wrapWithEmptyBorder(secondaryTabsContainer, new Insets(0, 6, 0, 0))
        );

        // Deferred to a later EDT turn because a proportional divider location only works once the
        // split has a size. 0.35 gives the API panel about 35% of the width.
        SwingUtilities.invokeLater(() -> modulesSplit.setDividerLocation(0.35));
        // On every divider move, each of the five navigator trees has its UI delegate reinstalled
        // on a later EDT turn so that it is laid out again at the new width.
        modulesSplit.addPropertyChangeListener("dividerLocation", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        apisModulePanel.getNavigatorTree().updateUI();
                        functionalModulePanel.getNavigatorTree().updateUI();
                        secureModulePanel.getNavigatorTree().updateUI();
                        loadUIModulePanel.getNavigatorTree().updateUI();
                        serviceVModulePanel.getNavigatorTree().updateUI();
                    }
                });
            }
        });
        return modulesSplit;
    }

    @Override
    protected boolean release() {
        // Each module panel is released before the base panel, and the base result is returned
        // unchanged.
        apisModulePanel.release();
        functionalModulePanel.release();
        secureModulePanel.release();
        loadUIModulePanel.release();
        serviceVModulePanel.release();

        return super.release();
    }
}
