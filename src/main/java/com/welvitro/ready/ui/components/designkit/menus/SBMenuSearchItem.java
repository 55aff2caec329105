/*
 * Builds a menu row holding a search icon and a text field, and broadcasts each edit of the
 * field's text, lower-cased, to registered SearchPopupMenuListener instances. Hover and focus
 * events recolour the panel, icon label and field together through repaintColors. Key listeners,
 * focus requests, focus queries and text access are redirected to the inner field, so callers
 * treat the row like a text input.
 */
package com.welvitro.ready.ui.components.designkit.menus;

import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

public class SBMenuSearchItem extends SBPanel {

	/**
	 * Colours are read from UIManager once, at class initialisation; a later look-and-feel change
	 * is not picked up.
	 */
	public static final Color DEFAULT_FOREGROUND = UIManager.getColor("MenuItem.foreground");
	public static final Color DEFAULT_BACKGROUND = UIManager.getColor("MenuItem.background");
	private static final Color HOVER_BACKGROUND = UIManager.getColor("MenuItem.hoverBackground");
	public static final Color HOVER_FOREGROUND = UIManager.getColor("MenuItem.hoverForeground");
	public static final Color FOCUSED_FOREGROUND = UIManager.getColor("MenuItem.selectionForeground");
	public static final Color FOCUSED_BACKGROUND = UIManager.getColor("MenuItem.selectionBackground");

	private final JTextField textField;

	private final JLabel iconLabel;

	/**
	 * Set semantics drop duplicate registrations, and notification order is not defined.
	 */
	private final Set<SearchPopupMenuListener> popupMenuListeners = new HashSet<>();

	/**
	 * The label and field must exist before setupTextField and setupLayout run, since both use
	 * them.
	 */
	public SBMenuSearchItem(Icon icon) {
		super(new BorderLayout());
		this.iconLabel = new JLabel();
		iconLabel.setIcon(icon);
		this.textField = new JTextField();
		setupTextField();
		setupLayout();
		Dimension preferredSize = new Dimension(120, 30);
		setPreferredSize(preferredSize);
		addListeners();
		setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
	}

	/**
	 * Null listeners are ignored.
	 */
	public void registerPopupMenuListener(SearchPopupMenuListener popupMenu) {
		if (Objects.nonNull(popupMenu)) {
			popupMenuListeners.add(popupMenu);
		}
	}

	private void setupTextField() {
		textField.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		textField.getAccessibleContext().setAccessibleName("Search Text Field");
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				handleDocumentChange(e.getDocument());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				handleDocumentChange(e.getDocument());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				handleDocumentChange(e.getDocument());
			}

			// Reads the whole document. Text that is empty or only whitespace is sent as an empty
			// string; otherwise the full text, including surrounding spaces, is lower-cased with
			// the default locale, so " Foo" becomes " foo".
			private void handleDocumentChange(Document document) {
				try {
					// Offsets 0 to getLength stay within the document, so the ignored
					// BadLocationException is not expected here.
					String text = document.getText(0, document.getLength());
					String searchText = StringUtils.isNotBlank(text) ? text : "";
					for (SearchPopupMenuListener popupMenuListener : popupMenuListeners) {
						popupMenuListener.textChanged(searchText.toLowerCase());
					}
				} catch (BadLocationException ignore) {

				}
			}
		});
	}

	private void setupLayout() {
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.setOpaque(false);
		leftPanel.add(iconLabel, BorderLayout.CENTER);
		leftPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 4));
		add(leftPanel, BorderLayout.WEST);
		add(textField, BorderLayout.CENTER);
	}

	/**
	 * Mouse exit and focus loss both restore the default colours, so moving the mouse out resets
	 * the look even while focus remains.
	 */
	private void addListeners() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				repaintColors(SBMenuSearchItem.HOVER_BACKGROUND, SBMenuSearchItem.HOVER_FOREGROUND);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				repaintColors(SBMenuSearchItem.DEFAULT_BACKGROUND, SBMenuSearchItem.DEFAULT_FOREGROUND);
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				repaintColors(FOCUSED_BACKGROUND, FOCUSED_FOREGROUND);
			}

			@Override
			public void focusLost(FocusEvent e) {
				repaintColors(DEFAULT_BACKGROUND, DEFAULT_FOREGROUND);
			}
		});
	}

	/**
	 * Applies the same colours to the panel, label and field so the row looks uniform.
	 */
	private void repaintColors(Color background, Color foreground) {
		setBackground(background);
		iconLabel.setBackground(background);
		textField.setBackground(background);
		setForeground(foreground);
		iconLabel.setForeground(foreground);
		textField.setForeground(foreground);
	}

	/**
	 * Key listeners go to the text field, where typing happens; none are registered on the panel
	 * itself.
	 */
	@Override
	public synchronized void addKeyListener(KeyListener l) {
		textField.addKeyListener(l);
	}

	@Override
	public synchronized void removeKeyListener(KeyListener l) {
		textField.removeKeyListener(l);
	}

	/**
	 * Reports the field's focus, not the panel's.
	 */
	@Override
	public boolean hasFocus() {
		return textField.hasFocus();
	}

	public String getText() {
		return textField.getText();
	}

	@Override
	public void requestFocus() {
		textField.requestFocus();
	}

	@Override
	public boolean requestFocusInWindow() {
		return textField.requestFocusInWindow();
	}

	public void selectAll() {
		textField.selectAll();
	}

	public void setText(String text) {
		textField.setText(text);
	}

	/**
	 * Receives the normalised search text on every insert, removal or attribute change of the
	 * field.
	 */
	public interface SearchPopupMenuListener {
		void textChanged(String text);
	}


}
