package com.welvitro.soapui.ui.components.emptystatepanel;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Collects the parts of an {@link EmptyStatePanel}: an icon (the exclamation icon unless another
 * is given), a description and an optional advice panel.
 */
public class EmptyStatePanelBuilder {

	private Icon icon = EmptyStateStyle.EMPTY_STATE_EXCLAMATION_ICON;
	private String description;
	private JPanel advicePanel;

	public EmptyStatePanelBuilder withIcon( Icon icon ) {
		this.icon = icon;
		return this;
	}

	public EmptyStatePanelBuilder withDescription( String description ) {
		this.description = description;
		return this;
	}

	public EmptyStatePanelBuilder withAdvicePanel( JPanel advicePanel ) {
		this.advicePanel = advicePanel;
		return this;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	public JPanel getAdvicePanel() {
		return advicePanel;
	}

	public Color getBackground() {
		return GlobalStyles.Common.BACKGROUND_COLOR;
	}

	public EmptyStatePanel build() {
		return new EmptyStatePanel( this );
	}
}
