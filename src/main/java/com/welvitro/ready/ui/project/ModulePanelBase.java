/*
 * Lays out a module panel as a vertical stack: a header row with Add, details and optional runner
 * buttons, an optional separator, then a content panel that takes the remaining space. The
 * constructor builds everything through overridable hooks. Subclass overrides therefore run before
 * the subclass's own constructor body and cannot rely on fields it sets. Button clicks are routed
 * through small actions to onAddButtonPressed and onDetailsLinkPressed, which subclasses supply.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("ReplaceNullCheck")
abstract public class ModulePanelBase extends SBPanel {
	private static final String DETAILS_LINK_TEXT = "Navigate to %s";

	private final WsdlProjectPro project;
	protected final TestRunnerTriggerActions runnerMaker;
	protected JPanel headerPanel;

	protected static final String HEADER_ACCESSIBLE_LABEL = "Add new %s";

	/**
	 * Field initializers run before the constructor body, so this action already exists when
	 * build() calls buildDetailsLink.
	 */
	private final Action detailsLinkAction = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			onDetailsLinkPressed();
		}
	};

	ModulePanelBase(WsdlProjectPro project, TestRunnerTriggerActions runnerMaker) {
		this.project = project;
		this.runnerMaker = runnerMaker;
		// Called last so that project and runnerMaker are set before the hooks it calls run.
		build();
	}

	private void build() {
		// One column with 15 px side insets that fills the width; wrap puts each added component
		// on its own row.
		setLayout( new MigLayout( "wrap", "15[grow, fill]15", "10[]15"));

		// Stored in the field so subclasses can add components to the header later.
		headerPanel = buildHeaderPanel();
		add( headerPanel);
		addSeparator();

		add(buildContentPanel(), "push, grow");
	}

	/**
	 * No-op hook; a subclass can override it to insert a separator row between the header and the
	 * content.
	 */
	protected void addSeparator(){}

	protected JPanel buildHeaderPanel() {
		var headerPanel = new SBPanel(new MigLayout("", "0[]10[]10[]0", "0[]0"));
		// The tooltip is the label formatted into "Add new %s"; for example, Performance Tests
		// gives "Add new Performance Tests".
		headerPanel.add( buildAddButton(String.format(HEADER_ACCESSIBLE_LABEL, getLabel())), "gaptop 5");
		headerPanel.add( buildDetailsLink(), "gaptop 5");
		buildRunnerButton().ifPresent(runnerButton ->{
			headerPanel.add(runnerButton, "gaptop 5");
		});

		return headerPanel;
	}

	protected JButton buildAddButton(String tooltipText) {
		var addButton = SBButtonBuilder.createPrimaryButton()
				.setIcon(ImagePath.widget("/chevron-down.svg"))
				.setText("Add")
				.setTooltipText(tooltipText)
				.setAccessibleName(String.format(HEADER_ACCESSIBLE_LABEL, tooltipText))
				.setAction(new AddButtonAction())
				.build();
		// Places the text to the left of the chevron icon.
		addButton.setHorizontalTextPosition(SwingConstants.LEFT);
		return addButton;
	}

	abstract protected JComponent buildContentPanel();

	protected SBLabel buildHeaderLabel() {
		var label = SBLabelFactory.createSemiboldLabel(getLabel())
				.labelSize(LabelSize.H5)
				.build();
		label.setForeground(GlobalStyles.ProjectInfoPanel.MODULE_PANEL_LABEL_TEXT_COLOR);
		return label;
	}

	protected Component buildDetailsLink() {
		return SBButtonBuilder.createSecondaryButton()
				.setAction(detailsLinkAction)
				.setText(getDetailLinkText())
				.build();
	}

	/**
	 * Empty by default, so the header gets no runner button unless a subclass supplies one.
	 */
	protected Optional<SBButton> buildRunnerButton() {
		return Optional.empty();
	}

	/**
	 * For example, the label Performance Tests gives "Navigate to Performance Tests".
	 */
	private String getDetailLinkText() {
		//noinspection FormatStringAnnotation
		return String.format(DETAILS_LINK_TEXT, getLabel());
	}

	protected void fillAddFlyoutMenu(JComponent panel) {
	}

	abstract protected String getLabel();

	public WsdlProjectPro getProject() {
		return project;
	}

	protected void onAddButtonPressed(){}

	abstract protected void onDetailsLinkPressed();

	private class AddButtonAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			onAddButtonPressed();
		}
	}

}
