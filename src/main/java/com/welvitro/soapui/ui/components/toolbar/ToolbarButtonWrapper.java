package com.welvitro.soapui.ui.components.toolbar;

import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Wrapper for ToolbarButton that adapts to changes in button visibility.
 * <p>
 * This wrapper panel ensures proper layout behavior when the toolbar buttons change size or visibility
 * (e.g., when button text is hidden in compact mode). It propagates preferred size dynamics from the
 * underlying button to maintain correct toolbar layout calculations.
 *
 * @see ToolbarButton
 */
public class ToolbarButtonWrapper extends SBPanel implements DualModeComponent {

	/**
	 * Panel around a toolbar button; it reports the button's own sizes so that mode changes reach
	 * the toolbar layout.
	 */
	private final JButton button;

	public ToolbarButtonWrapper( JButton button ) {
		super( new BorderLayout() );
		this.button = button;
		setOpaque( false );
		add( button );
	}

	@Override
	public void changeMode( boolean compact ) {
		// Buttons that are not dual-mode hide their action text directly.
		if( button instanceof DualModeComponent dual ) {
			dual.changeMode( compact );
		} else {
			button.setHideActionText( compact );
		}

		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		// Sizes are copied so callers cannot change the button's own Dimension objects.
		return new Dimension( button.getPreferredSize() );
	}

	@Override
	public Dimension getMinimumSize() {
		// A collapsible button can shrink to a square of its preferred height, for example 120×28
		// down to 28×28, the icon-only size.
		if( button instanceof ToolbarButton tb && !tb.isAlwaysLabeled() ) {
			Dimension pref = button.getPreferredSize();
			return new Dimension( pref.height, pref.height );
		}
		return new Dimension( button.getMinimumSize() );
	}

	@Override
	public Dimension getMaximumSize() {
		return new Dimension( button.getMaximumSize() );
	}
}
