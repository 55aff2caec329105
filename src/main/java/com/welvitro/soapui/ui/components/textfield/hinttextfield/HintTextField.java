package com.welvitro.soapui.ui.components.textfield.hinttextfield;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.soapui.ui.components.textfield.EnterListener;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("java:S1171")
public class HintTextField {

	/**
	 * Static factory holder only; it is never instantiated.
	 */
	private HintTextField() {
	}

	/**
	 * Plain hint field: placeholder and clear button only, with no icon and no Enter action, since
	 * the null listener is skipped when notifying.
	 */
	public static SBTextField createHintTextField( @Nullable String hintText ) {
		return createSearchTextField( hintText, null, null, false);
	}

	/**
	 * Creates Search Text Field With added custom listener and icon.
	 *
	 * @param hintText       Hint Text: - when field empty shown.
	 * @param enterListener  EnterListener - enter listener for implementing custom action
	 * @param placeholderIcon       Icon to help trigger action
	 * @param isTrailingIcon Whether icon is at leading or trailing edge of text
	 * @return the created text field
	 */
	@SuppressWarnings( "java:S1659")
	public static SBTextField createSearchTextField( @Nullable String hintText, EnterListener enterListener,
	                                                 Icon placeholderIcon, boolean isTrailingIcon ) {
		final SBTextField textField;
		textField = SBTextFieldFactory.createTextField()
				.build();
		textField.setOpaque( true );

		List<EnterListener> enterListeners = new LinkedList<>();
		// A null listener is allowed here; notifyEnterListeners filters it out, so Enter and clear
		// then do nothing beyond their default effect.
		enterListeners.add( enterListener );
		
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				super.keyPressed( e );
				if ( KeyEvent.VK_ENTER == e.getKeyCode() ) {
					// Consuming the event keeps Enter key bindings, such as a dialog's default
					// button, from also acting on the same key press.
					e.consume();
					notifyEnterListeners( enterListeners,  textField.getText() );
				}
			}
		});

		textField.getAccessibleContext().setAccessibleName("Input text field");
		textField.getAccessibleContext().setAccessibleDescription("");

		addPlaceholder( textField,  hintText );

		// add clear button
		textField.putClientProperty( "JTextField.clearCallback", (Runnable) () -> { // without explicit cast, a lambda is not casted as Runnable
			// After clearing, listeners are notified with the now empty text, so clearing reruns
			// the Enter action as if an empty value had been submitted.
			textField.setText(null);
			notifyEnterListeners( enterListeners,  textField.getText() );
		} );

		if ( null != placeholderIcon ) { // ignore this part if no icon provided:

			String iconProperty = isTrailingIcon ? "JTextField.trailingIcon" : "JTextField.leadingIcon";

			textField.putClientProperty( iconProperty, placeholderIcon );

			// Hide the icon while the field contains text
			textField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
				@Override
				public void update( Document document ) {
					try {
						String text = document.getText( 0, document.getLength() );
						// The icon is shown only while the document is empty; any character
						// removes it and deleting all text restores it.
						textField.putClientProperty( iconProperty, StringUtils.isNoneEmpty( text ) ? null : placeholderIcon );
					} catch ( BadLocationException e ) {
						// On failure the icon is left in its previous state; only the error is
						// logged.
						Logging.logError( e );
					}
				}
			});
		}

		return textField;
	}

	private static void addPlaceholder( SBTextField textField, String hintText ) {
		textField.putClientProperty( "JTextField.placeholderText", hintText );
		textField.putClientProperty( "JTextField.showClearButton", true );
	}

	private static void notifyEnterListeners(List<EnterListener> enterListeners,
	                                         String text ) {
		enterListeners.stream()
				.filter( Objects::nonNull )
				.forEach( enterListener -> enterListener.doEnter( text ) );
	}
}
