/*
 * Builds the Swing inspector panel for one security scan. The constructor stores the scan and
 * mode, then builds the content right away: a description label, then collapsible sections for
 * configuration, assertions, strategy and advanced settings, all inside a scroll pane. Which
 * sections appear depends on the scan and the mode, and which strategy dialog is built depends on
 * the kind of scan. As an InspectorPanel it offers itself as the component and the scan's name as
 * a read-only label. release() frees the dialogs and tabs it holds and drops the scan.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.security.assertion.SecurityAssertionPanel;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.ExpandablePanelInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.impl.swing.JFormDialog;
import com.eviware.x.impl.swing.SwingXFormImpl;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.inspector.InspectorPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SecurityScanPanel  extends SBPanel implements InspectorPanel
{
	/**
	 * The mode decides whether buildContent and buildTabs add an Assertions section.
	 */
	public static enum Mode {WITH_ASSERTIONS, WITHOUT_ASSERTIONS};
	private SecurityScan securityScan;
	private SecurityScanPanel.Mode mode;

	private SBTabbedPane tabs;

	private SecurityAssertionPanel securityAssertionPanel;
	/**
	 * Only the dialog's panel is shown, but the dialog is kept here so release() can free it; each
	 * buildStrategyTab call replaces it.
	 */
	private XFormDialog strategyDialog;

	public SecurityScanPanel(SecurityScan securityScan, SecurityScanPanel.Mode mode)
	{
		this.securityScan = securityScan;
		this.mode = mode;

		// The layout is set before buildContent so that the added scroll pane grows to fill this
		// panel.
		setLayout(GlobalStyles.growFillLayout());
		buildContent();
	}

	public SecurityScan getSecurityScan()
	{
		return securityScan;
	}

	protected Component buildContent()
	{
		ExpandablePanelInspector inspector = new ExpandablePanelInspector();
		// One column with no side insets and a 4px gap below each top-aligned row, so the sections
		// stack vertically.
		inspector.setLayout( new MigLayout("wrap", "0[grow,fill]0", "0[t]4"));
		inspector.add( SBMultilineLabelFactory.createDefaultMultilineLabel(securityScan.getScanTypeDescription()).build() );
		if( securityScan.isConfigurable() ) {
			inspector.addInspector( new JComponentInspector<>( buildConfigurationView(), "Configuration",
					"SecurityScan configuration", true));
		}
		if( mode == Mode.WITH_ASSERTIONS) {
			inspector.addInspector( new JComponentInspector<>( new SecurityAssertionPanel( securityScan ),
					"Assertions", "SecurityScan assertions", true));
		}
		inspector.addInspector( new JComponentInspector<>( buildStrategyTab(), "Strategy", "Strategy settings", true));

		JComponent advancedSettingsPanel = securityScan.getAdvancedSettingsPanel();
		if( advancedSettingsPanel != null ) {
			inspector.addInspector( new JComponentInspector<>( advancedSettingsPanel, "Advanced", "Advanced settings for scan",
					true));
		}
		// The inspector is added through createScrollableComponent so tall content scrolls instead
		// of being clipped.
		addScrollPane(inspector);
		return this;
	}

	public void addScrollPane(ExpandablePanelInspector inspector)
	{
		add( createScrollableComponent(inspector));
	}

	public JComponent buildConfigurationView() {
		JPanel configPanel = new SBPanel(new MigLayout("wrap 1", "8[grow, fill]0", "0[grow, fill]0"));
		// The parameters table is only added for property-based scans, and buildParametersTable's
		// casts depend on this check.
		if (securityScan instanceof AbstractSecurityScanWithProperties) {
			SBLabel parametersLabel =
					SBLabelFactory.createDefaultLabelNoUppercase("Parameters").build();
			parametersLabel.setBorder( new EmptyBorder(10, 10, 5, 10));
			configPanel.add(parametersLabel);
			configPanel.add(buildParametersTable());
		}

		// Any extra component the scan supplies goes below the parameters table.
		final JComponent component = securityScan.getComponent();
		if(component != null) {
			configPanel.add(component);
		}
		return configPanel;

	}

	protected JComponent buildParametersTable()
	{
		// The table model wraps the scan's parameter holder, and the test step's properties are
		// passed in beside it.
		final SecurityCheckedParametersTablePanel parametersTable =
				new SecurityCheckedParametersTablePanel( new SecurityParametersTableModel(
						((AbstractSecurityScanWithProperties)securityScan).getParameterHolder()),
						securityScan.getTestStep().getProperties(),
						(AbstractSecurityScanWithProperties)securityScan);
		// Giving the same preferred and minimum size of 400x150 keeps the table from shrinking to
		// nothing in the fill layout.
		parametersTable.setPreferredSize(new Dimension(400, 150));
		parametersTable.setMinimumSize(new Dimension(400, 150));
		return parametersTable;
	}

	/**
	 * Lays the sections out as tabs instead of collapsible sections, and sets the tabs field that
	 * release() clears.
	 */
	protected Component buildTabs()
	{
		tabs = new SBTabbedPane();

		if( mode == Mode.WITH_ASSERTIONS)
		{
			securityAssertionPanel = new SecurityAssertionPanel( securityScan );
			tabs.addTab("Assertions", securityAssertionPanel );
		}

		tabs.addTab("Strategy", buildStrategyTab());

		JComponent advancedSettingsPanel = securityScan.getAdvancedSettingsPanel();
		if( advancedSettingsPanel != null )
			tabs.addTab( "Advanced", new CommonJScrollPane( advancedSettingsPanel ));

		return tabs;
	}

	protected JComponent buildStrategyTab()
	{
		SecurityConfigurationDialogBuilder builder = new SecurityConfigurationDialogBuilder();
		// The checks run in order, so a scan that is both single-request and property-based gets
		// the single-request dialog.
		if (securityScan.isSingleRequestScan()){
			strategyDialog = builder.buildSingleRequestStrategyDialog( securityScan);
		} else
		if( securityScan instanceof AbstractSecurityScanWithProperties )
		{
			strategyDialog = builder.buildParamStrategyDialog( securityScan );
		}
		else
			strategyDialog = builder.buildStrategyDialog( securityScan );

		// The cast expects the builder to return a JFormDialog; any other XFormDialog would throw
		// ClassCastException here.
		JFormDialog formDialog = (JFormDialog)strategyDialog;

		// Only SwingXFormImpl forms get the 16px row spacing and centred rows; other forms keep
		// their defaults.
		for(final XForm form : formDialog.getForms() ) {
			if(form instanceof SwingXFormImpl) {
				((SwingXFormImpl) form).setRowSpacing(16);
				((SwingXFormImpl) form).setRowAlignment("center");
			}
		}

		return formDialog.getPanel();
	}

	@Override
	public JComponent getComponent()
	{
		return this;
	}

	@Override
	public String getLabel()
	{
		return securityScan.getName();
	}

	/**
	 * Left empty because the label is not editable, as isLabelEditable reports.
	 */
	@Override
	public void setLabel( String label )
	{

	}

	@Override
	public boolean isLabelEditable()
	{
		return false;
	}

	public Color getBackgroundColor()
	{
		return null;
	}

	@Override
	public Object getSource()
	{
		return securityScan;
	}

	/**
	 * Each held object is released and then set to null, so a second call skips it.
	 */
	public void release()
	{
		if( strategyDialog != null )
		{
			strategyDialog.release();
			strategyDialog = null;
		}

		if( securityAssertionPanel != null )
		{
			securityAssertionPanel.release();
			securityAssertionPanel = null;
		}

		// After this, methods that read securityScan, such as getLabel or the builders, throw
		// NullPointerException.
		securityScan = null;
		// tabs only exists when buildTabs() has been called
		if( tabs != null )
		{
			tabs.removeAll();
			tabs = null;
		}
	}
}
