/*
 * Pairs a built label with the constraint that AdvicePanel reads to decide whether the row ends
 * after it.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;

public class AdvicePanelEntry {

	private SBLabel label;
	private LabelConstraint constraint;

	public AdvicePanelEntry( SBLabel label, LabelConstraint constraint ) {
		this.label = label;
		this.constraint = constraint;
	}

	public LabelConstraint getConstraint() {
		return constraint;
	}

	public SBLabel getLabel() {
		return label;
	}

	/**
	 * This only changes the layout if called before AdvicePanel is built, because the panel reads
	 * constraints once.
	 */
	public void setConstraint( LabelConstraint constraint ) {
		this.constraint = constraint;
	}
}
