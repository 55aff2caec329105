package com.welvitro.soapui.ui.components.toolbar;

import com.eviware.soapui.support.components.JXToolBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Main application toolbar implementation with responsive behavior.
 *
 * <p>Automatically switches between compact mode (icon-only) and expanded mode (icon + text)
 * based on available width.
 */
public class MainToolbar extends JXToolBar {

	// Track the last known expanded preferred width (when not compact)
	private int expandedPrefWidth = 0;
	private boolean isCompact = false;
	private boolean adjusting = false;

	/**
	 * Resizing re-runs the compact check, so the mode follows the width the parent gives the
	 * toolbar.
	 */
	public MainToolbar() {
		super();

		// Re-evaluate size changes of the toolbar
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				checkCompactMode();
			}
		});
	}

	/**
	 * Children are reset to expanded first, so the first width cached by getPreferredSize is the
	 * expanded one.
	 */
	@Override
	public void addNotify() {
		super.addNotify();

		// Force initial expanded mode
		Arrays.stream( getComponents() )
				.filter( DualModeComponent.class::isInstance )
				.map( DualModeComponent.class::cast )
				.forEach( component -> component.changeMode( false ) );

		// Use invokeLater so the layout has run and preferred size is stable
		SwingUtilities.invokeLater( this::checkCompactMode );
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension pref = super.getPreferredSize();
		// Whenever not adjusting and not compact, cache the expanded width
		if( !isCompact && !adjusting ) {
			expandedPrefWidth = pref.width;
		}
		return pref;
	}

	private void checkCompactMode() {
		if( adjusting ) {
			return;
		}

		int available = getWidth();
		// The width is 0 before the first layout and the cache is 0 before the first expanded
		// measurement; comparing either would force compact mode.
		if( available <= 0 || expandedPrefWidth <= 0 ) {
			// Wait until we have a valid expanded measurement and an allocated width
			return;
		}

		// Switch to compact if the expanded width is higher than the available width
		if( !isCompact && available < expandedPrefWidth ) {
			applyMode( true );
			return;
		}

		// Switch back to expanded if the available width is at least the expanded width
		if( isCompact && available >= expandedPrefWidth ) {
			applyMode( false );
		}
	}

	private void applyMode( boolean toCompact ) {
		// Set while children change mode, so re-entrant checks and preferred-size reads during the
		// switch are ignored.
		adjusting = true;
		isCompact = toCompact;

		Arrays.stream( getComponents() )
				.filter( DualModeComponent.class::isInstance )
				.map( DualModeComponent.class::cast )
				.forEach( component -> component.changeMode( toCompact ) );

		// Relayout and repaint to reflect visual changes
		revalidate();
		repaint();

		adjusting = false;
	}
}
