/*
 * Lays out a service editor as a title and description header above a tabbed area. It replaces the
 * inherited build path: buildDesktopPanelUI sets a border and adds only the header and view
 * container, buildHeaderPanel skips the parent's toolbars and tab strip, and buildViewContainer
 * creates this class's own tabbed pane before calling addTabs. Description changes reach the
 * header through propertyChange, and onClose releases the endpoint overview panel before the panel
 * itself.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.impl.wsdl.endpoint.ApiEndpointOverviewPanel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public abstract class ServiceDesktopPanel<T extends Interface<? extends Operation>> extends ModelItemTabViewDesktopPanel<T> {

    public static final String SPECIFICATION = "Specification";
    private static final int DESCRIPTION_LEFT_MARGIN = 1;
    /**
     * After formatting, %% becomes a literal percent sign, so the description wraps at the label's
     * width; %s takes the description.
     */
    private static final String DESCRIPTION_HTML_TEMPLATE = "<html><body style='width: 100%%'>%s</body><html>";
    private static final int EMPTY_BORDER_MARGIN = 20;
    private static final int VIEW_CONTAINER_BORDER_MARGIN_TOP = 17;
    private static final int EMPTY_BORDER = 0;
    /**
     * JTabbedPane.indexOfTab returns -1 for a title it doesn't find.
     */
    private static final Integer INCORRECT_INDEX = -1;

    /**
     * These shadow same-named private fields of the parent classes; the inherited getters read the
     * parent fields, not these.
     */
    private JPanel headerPanel;
    private Component viewContainer;
    private SBTabbedPane tabbedPane;
    private SBLabel descriptionLabel;
    /**
     * Not assigned in this class; onClose releases it when non-null and clears it.
     */
    protected ApiEndpointOverviewPanel endpointOverviewPanel;

    public ServiceDesktopPanel(T modelItem) {
        super(modelItem);
        // Set again after the parent constructor already applied desktopPanelLayout.
        setLayout(desktopPanelLayout());
    }

    @Override
    protected MigLayout desktopPanelLayout() {
        return new MigLayout("", "0[grow, fill]0", "0[]0[grow, fill]0");
    }

    @Override
    protected void buildDesktopPanelUI() {
        Border lineBorder = BorderFactory.createMatteBorder(EMPTY_BORDER, 1, EMPTY_BORDER, EMPTY_BORDER, GlobalStyles.Borders.DEFAULT_COLOR);
        Border emptyBorder = BorderFactory.createEmptyBorder(EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN);
        // A 1 pixel left line outside 20 pixels of padding on every side.
        Border border = BorderFactory.createCompoundBorder(lineBorder, emptyBorder);
        setBorder(border);
        headerPanel = buildHeaderPanel();
        viewContainer = buildViewContainer();

        add(headerPanel, "wrap");
        // hmin 0 lets the view container shrink below its minimum height within the growing row.
        add(viewContainer, "hmin 0");
    }

    @Override
    protected JPanel buildHeaderPanel() {
        JPanel headerPanel = new SBPanel(new MigLayout("", "0[al, grow, fill]0", "0[grow, fill]0"));
        headerPanel.add(buildHeaderToolbar());
        return headerPanel;
    }

    @Override
    protected JPanel buildHeaderToolbar() {
        JPanel panel = new SBPanel(new MigLayout("", "0[al, grow, fill]0", "0[]4[grow, fill]0"));
        editorTypeLabel = SBLabelFactory.createSemiboldLabel(getTitle()).labelSize(LabelSize.H3).build();
        descriptionLabel = SBLabelFactory.createDefaultLabelNoUppercase(
                String.format(DESCRIPTION_HTML_TEMPLATE, getDescription())).build();
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, DESCRIPTION_LEFT_MARGIN, 0, 0));

        panel.add(editorTypeLabel, "wrap");
        // wmin 0 lets the description narrow with the panel so its HTML text wraps instead of
        // widening the header.
        panel.add(descriptionLabel, "wmin 0");
        return panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The parent handles name and icon changes, including rewriting the title label.
        super.propertyChange(evt);
        if (evt.getPropertyName().equals(ModelItem.DESCRIPTION_PROPERTY)) {
            notifyPropertyChange(DesktopPanel.DESCRIPTION_PROPERTY, null, getDescription());
            descriptionLabel.setText(String.format(DESCRIPTION_HTML_TEMPLATE, getDescription()));
        }
    }

    @Override
    protected Component buildViewContainer() {
        tabbedPane = new SBTabbedPane();
        // The tabbed pane must be created before addTabs, since this class's addTabView adds to
        // it.
        addTabs();
        JPanel viewContainer = UISupport.createTabPanel(tabbedPane, false);
        viewContainer.setBorder(BorderFactory.createEmptyBorder(VIEW_CONTAINER_BORDER_MARGIN_TOP,EMPTY_BORDER,EMPTY_BORDER,EMPTY_BORDER));
        return viewContainer;
    }

    @Override
    protected void addTabView(String viewName, Component component) {
        // Adds the component at once, bypassing the parent's lazy placeholders and name maps, and
        // moves focus to the tab pane each time.
        tabbedPane.addTab(viewName, component);
        UISupport.setFocusOnTab(tabbedPane);
    }

    protected void removeTabView(Component component) {
        tabbedPane.remove(component);
    }

    @Override
    protected void showView(String viewName) {
        // Ignores empty names, a pane not yet built and names with no tab.
        if (StringUtils.isNullOrEmpty(viewName)) {
            return;
        }
        if (tabbedPane == null) {
            return;
        }
        int indexOfTab = tabbedPane.indexOfTab(viewName);
        if (INCORRECT_INDEX.equals(indexOfTab)) {
            return;
        }
        tabbedPane.setSelectedIndex(indexOfTab);
    }

    /**
     * Creates a new endpoint overview for the service; nothing here stores the result.
     */
    protected ApiEndpointOverviewPanel buildEndpointsTab(T service) {
        return new ApiEndpointOverviewPanel(service);
    }

    @Override
    public boolean onClose(boolean canCancel) {
        if (endpointOverviewPanel != null) {
            endpointOverviewPanel.release();
            // Cleared so a second close does not release it again.
            endpointOverviewPanel = null;
        }
        // The panel's own release decides the result; canCancel is not used here.
        return release();
    }
}
