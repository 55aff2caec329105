/*
 * Wraps an SBButtonBuilder so the same fluent setup ends in a ToolbarButton. Each static factory
 * starts from an SBButtonBuilder preset, the setters forward to it and return this for chaining,
 * and build passes the ToolbarButton constructor to buildAs.
 */
package com.welvitro.soapui.ui.components.toolbar;

import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.Action;

public class ToolbarButtonBuilder {
	private final SBButtonBuilder delegatedBuilder;

	public ToolbarButtonBuilder( SBButtonBuilder delegatedBuilder ) {
		this.delegatedBuilder = delegatedBuilder;
	}

	public static ToolbarButtonBuilder createIconButton( ImagePath icon, String tooltipText ) {
		return new ToolbarButtonBuilder( SBButtonBuilder.createIconButton( icon, tooltipText ) );
	}

	public static ToolbarButtonBuilder createOutlineIconButton( Action action ) {
		return new ToolbarButtonBuilder( SBButtonBuilder.createOutlineIconButton( action ) );
	}

	public static ToolbarButtonBuilder createIconButton( Action action ) {
		return new ToolbarButtonBuilder( SBButtonBuilder.createIconButton( action ) );
	}

	public static ToolbarButtonBuilder createIconAndTextButton( String text ) {
		// Only this preset sets SMALL up front; a later setSize call forwards a different size.
		return new ToolbarButtonBuilder( SBButtonBuilder.createTextButton( text ).setSize( ButtonSize.SMALL ) );
	}

	public ToolbarButtonBuilder setAction( Action action ) {
		delegatedBuilder.setAction( action );
		return this;
	}

	public ToolbarButton build() {
		// ToolbarButton::new supplies the constructor that buildAs calls, so the result has the
		// ToolbarButton type.
		return delegatedBuilder.buildAs( ToolbarButton::new );
	}

	public ToolbarButtonBuilder setSize( ButtonSize buttonSize ) {
		delegatedBuilder.setSize( buttonSize );
		return this;
	}
}
