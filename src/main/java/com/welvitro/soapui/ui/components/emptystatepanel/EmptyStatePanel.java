/*
 * Builds a centered vertical stack: an icon framed by a rounded, padded border, a semibold H5
 * description under it, and, if the builder supplies one, an advice panel at the bottom. The icon,
 * description, advice panel and background are read from the builder once in the constructor, and
 * the layout is built right then by createUI.
 */
package com.welvitro.soapui.ui.components.emptystatepanel;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

public class EmptyStatePanel extends SBPanel {

	private final Icon icon;
	private final JPanel advicePanel;
	private final String description;

	private final Color background;

	public EmptyStatePanel(EmptyStatePanelBuilder builder) {
		icon = builder.getIcon();
		description = builder.getDescription();
		advicePanel = builder.getAdvicePanel();
		background = builder.getBackground();

		createUI();
	}

	private void createUI() {
		// One centered column that grows to the panel width, with three rows: a gap of 15 between
		// the icon and the description and a gap of 1 between the description and the advice
		// panel.
		setLayout( new MigLayout( "al center center,ins 0", "[center,grow]", "[]15[]1[]" ) );

		SBLabel iconLabel = createIconLabel();
		SBLabel descriptionLabel = createDescriptionLabel();

		add( iconLabel, "wrap" );
		// Without an advice panel the description spans rows two and three, so no empty third row
		// is left under it.
		add( descriptionLabel, advicePanel != null ? "wrap" : "spany 2" );
		if( advicePanel != null ) {
			add( advicePanel );
		}
	}

	private SBLabel createIconLabel() {
		SBLabel iconLabel = SBLabelFactory  //
				.createLabelWithIcon( icon ) //
				.build();

		// The rounded outline is outside and the 13-wide empty padding is inside, so the icon sits
		// away from the outline.
		iconLabel.setBorder(new CompoundBorder( EmptyStateStyle.ROUNDED_ICON_BORDER, EmptyStateStyle.EMPTY_ICON_BORDER ));
		return iconLabel;
	}

	private SBLabel createDescriptionLabel() {
		return SBLabelFactory //
				.createSemiboldLabel( description ) //
				.labelSize( LabelSize.H5 ) //
				.build();
	}
}
