/*
 * A coverage panel that does its coverage work only while its "Enable Coverage" toolbar checkbox
 * is ticked. Ticking builds the coverage tree and initializes the project coverage if it is not
 * yet initialized, records that state on the project and reports an analytics action. Unticking
 * clears the project's initialized flag. The checkbox starts ticked if the project already had
 * coverage initialized or the model item's "Auto prepare" setting is true.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.walkthrough.FeatureSlide;
import com.eviware.soapui.support.walkthrough.GuidedComponent;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

public class EnableableCoveragePanel extends CoveragePanel implements GuidedComponent  {

	private JCheckBox enableCoverageCheckBox;
	/**
	 * Used only as the "CoverageLevel" value in the analytics event.
	 */
	private final String coverageLevel;
	public EnableableCoveragePanel(WsdlProject project, ProjectCoverage projectCoverage, boolean parsePayload, String title, String coverageLevel) {
		super(project, projectCoverage, parsePayload, title);
		this.coverageLevel = coverageLevel;
	}

	@Override
	protected void addToolbarButtons(JXToolBar toolbar) {
		enableCoverageCheckBox = ButtonFactory.createCheckBox("Enable Coverage");
		enableCoverageCheckBox.setOpaque(false);
		UISupport.setFixedSize(enableCoverageCheckBox, 130, 20);
		toolbar.addFixed(enableCoverageCheckBox);
		enableCoverageCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The work is deferred to a later event-queue turn, so it reads the checkbox state
				// at that time.
				SwingUtilities.invokeLater(() -> {
					if (enableCoverageCheckBox.isSelected()) {
						buildCoverageTreePanel();

						// Initialization runs only on the first enable. Later ticks just rebuild
						// the tree.
						if (!getProjectCoverage().isInitialized()) {
							try {
								UISupport.setHourglassCursor();
								getProjectCoverage().init();
								if(project!=null) {
									// The project may be null. Its flag copies the outcome of
									// init, so a partial init is recorded as is.
									project.setCoverageInitialized(getProjectCoverage().isInitialized());
								}
								Analytics.trackAction(ReadyApiActions.ENABLE_COVERAGE, new String[]{
										"CoverageForREST", String.valueOf(hasRestInterface()),
										"CoverageForSOAP", String.valueOf(hasSoapInterface()),
										"CoverageLevel", coverageLevel});
							} catch (Exception e1) {
								// A failed init is shown to the user. The finally block restores
								// the cursor on both paths.
								UISupport.showErrorMessage(e1);
							} finally {
								UISupport.resetCursor();
							}
						}
					}
					if(project != null) {
						if (!enableCoverageCheckBox.isSelected()) {
							project.setCoverageInitialized(false);
						}
					}
				});
			}

		});

		super.addToolbarButtons(toolbar);
		boolean projectCoverageEnabled = project != null && project.isCoverageInitialized();
		// This runs after the listener is attached, so starting ticked fires the listener and
		// triggers initialization.
		enableCoverageCheckBox.setSelected(projectCoverageEnabled || getProjectCoverage().getModelItem().getSettings().getBoolean("Auto prepare"));

	}

	@Override
	public void coverageUpdated(ProjectCoverage projectCoverage) {
		// Updates are ignored while the checkbox is unticked.
		if (isCoverageEnabled()) {
			super.coverageUpdated(projectCoverage);
		}
	}
	public boolean isCoverageEnabled() {
		// The checkbox is null until addToolbarButtons has run, which counts as disabled.
		if(enableCoverageCheckBox != null && enableCoverageCheckBox.isSelected()) {
			return true;
		}
		return false;
	}


	private boolean hasRestInterface() {
		// Both "rest" and "rest_ex" interface types count as REST.
		return getProjectCoverage().getModelItem().getInterfaceList().stream()
				.anyMatch(i -> i.getInterfaceType().equals("rest") ||
						i.getInterfaceType().equals("rest_ex"));
	}

	private boolean hasSoapInterface() {
		return getProjectCoverage().getModelItem().getInterfaceList().stream().
				anyMatch(i -> i.getInterfaceType().equals("wsdl"));
	}

	@Override
	public void showFeatureSlide(WalkthroughFeature feature) {
		FeatureSlide.showFeatureForComponent(feature, enableCoverageCheckBox);
	}

}
