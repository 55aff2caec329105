/*
 * A label that acts as a clickable link: it shows text, an icon or both in a set color and font,
 * and runs a Swing action when clicked. All settings come from the builder in the constructor.
 * Entering the label switches to the hover link color, the hovered icon and a hand cursor on the
 * main frame. Leaving it restores the first icon, the plain link color and the default cursor.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.actionlabel;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ActionLabel extends SBLabel {

	private final Color textColor;

	private final Font font;

	private final Icon icon;

	private final Icon hoveredIcon;

	/**
	 * Run on each mouse click with no event object.
	 */
	private final AbstractAction action;

	public ActionLabel( ActionLabelBuilder builder ) {
		super( builder.getText() );
		textColor = builder.getColor();
		font = builder.getFont();
		icon = builder.getIcon();
		hoveredIcon = builder.getHoveredIcon();
		action = builder.getAction();

		doInitialize();
	}

	private void doInitialize() {
		setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		setForeground( textColor );
		setFont( font );
		setIcon( icon );

		setListener();
	}

	private void setListener() {
		addMouseListener( new MouseAdapter() {

			@Override
			public void mouseReleased( MouseEvent mouseEvent ) {
				// After a press the color goes back to the plain link color, not to the builder's
				// color.
				setForeground( GlobalStyles.Button.EXTERNAL_LINK_COLOR );
			}

			@Override
			public void mouseClicked( MouseEvent mouseEvent ) {
				// The action gets a null ActionEvent, so actions used here must not read the
				// event.
				action.actionPerformed( null );
			}

			@Override
			public void mouseEntered( MouseEvent e ) {
				setForeground( GlobalStyles.Button.EXTERNAL_LINK_HOVERED_COLOR );
				setIcon( hoveredIcon );
				// The main frame's cursor is also changed here, and mouseExited sets it back to
				// the default cursor.
				UISupport.getMainFrame().setCursor( new Cursor( Cursor.HAND_CURSOR ) );
			}

			@Override
			public void mouseExited( MouseEvent e ) {
				// Exit always sets EXTERNAL_LINK_COLOR, so a label built with another color shows
				// the link color after its first hover.
				setForeground( GlobalStyles.Button.EXTERNAL_LINK_COLOR );
				setIcon( icon );
				UISupport.getMainFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			}
		} );


	}
}
