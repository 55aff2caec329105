/*
 * Lays out the builder's labels in list order with no gaps between them. A DEFAULT entry continues
 * the current row and a LINE_BREAK entry ends it.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

import com.eviware.soapui.support.SBPanel;

import java.awt.Color;
import java.util.List;

import net.miginfocom.swing.MigLayout;

public class AdvicePanel extends SBPanel {

	private final List<AdvicePanelEntry> containingLabels;
	private final Color background;

	public AdvicePanel( AdvicePanelBuilder builder ) {
		containingLabels = builder.getContainingLabels();
		background = builder.getBackground();

		initialize();
	}


	private void initialize() {
		// Zero gaps; each column is centered.
		setLayout(new MigLayout( "gap 0", "[center]", "" ));

		for( AdvicePanelEntry entry : containingLabels ) {
			// Entries whose constraint is neither DEFAULT nor LINE_BREAK are not added.
			if( entry.getConstraint() != LabelConstraint.DEFAULT ) {
				if( entry.getConstraint() == LabelConstraint.LINE_BREAK ) {
					add( entry.getLabel(), "wrap");
				}
			} else {
				add( entry.getLabel() );
			}
		}
	}

}
