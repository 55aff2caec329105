/*
 * Swing panel that pairs a hinted text field with an icon browse button. Clicking the button opens
 * a file dialog filtered by the stored title, file type and extension map, and writes the chosen
 * file's canonical path into the text field. The constructor calls the overridable
 * createMainLayout and buildBrowseButton, so subclasses can change the layout and the button
 * before any component is added. Callers read the result with getText or react to edits through
 * addDocumentListener.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class FileTextField extends SBPanel {
	private static final String BASE_PANEL_NAME = "FileFieldPanel";
	private static final String TEXT_PANEL_NAME = "TextFieldPanel";
	private static final String BUTTON_PANEL_NAME = "ButtonFieldPanel";

	private String fileType;
	/**
	 * Handed unchanged to the file dialog on each browse; the no-argument constructor starts it as
	 * an empty HashMap.
	 */
	private Map<String, StringList> extensions;
	private JButton browseButton;

	protected String title;
	protected TextField textField;
	/**
	 * Created lazily by getPasswordField and never added to this panel here.
	 */
	protected PasswordField passwordField;

	public FileTextField(String title, String fileType, String hintText, Map<String, StringList> extensions) {
		this.title = title;
		this.fileType = fileType;
		this.extensions = extensions;
		// The layout must be in place before the add calls below, because their constraint strings
		// are MigLayout syntax.
		setLayout(createMainLayout());
		setName(BASE_PANEL_NAME);

		textField = TextFieldFactory.createTextField().withHint(hintText);
		textField.setName(TEXT_PANEL_NAME);
		browseButton = buildBrowseButton();
		browseButton.setName(BUTTON_PANEL_NAME);
		// The click is routed through the overridable browseButtonAction, so subclasses can open a
		// different dialog without touching the listener.
		browseButton.addActionListener(e -> browseButtonAction());

		// "height 24!" pins the field's height at 24 px; setTextFieldHeight replaces this
		// constraint later.
		add(textField, "height 24!");
		add(browseButton, "wmin 24, hmin 24");
		setOpaque(false);
	}

	protected LayoutManager createMainLayout() {
		// Two columns with zero outer insets: the first grows and fills the width, then an 8 px
		// gap, then the button column; "wrap" moves to a new row after the last column.
		return new MigLayout("wrap", "0[grow,fill]8[]0", "0[]0");
	}

	public FileTextField withTitle(String title) {
		this.title = title;
		return this;
	}

	public FileTextField withFileType(String fileType) {
		this.fileType = fileType;
		return this;
	}

	public FileTextField withHint(String hint) {
		textField.withHint(hint);
		return this;
	}

	/**
	 * Despite the name, this overload sets the extension filter map, not the file type string.
	 */
	public FileTextField withFileType(Map<String, StringList> extensions) {
		this.extensions = extensions;
		return this;
	}

	protected void browseButtonAction() {
		// A null result means nothing was chosen, and the text is left as it was.
		File file = UISupport.getFileDialogs().openFile(null, title, extensions, fileType, null);
		if (file != null) {
			try {
				// The canonical path resolves relative parts such as "..". If it throws
				// IOException, the text stays unchanged.
				textField.setText(file.getCanonicalPath());
			} catch (IOException ignored) {
			}
		}
	}

	public void addDocumentListener(DocumentListener listener) {
		textField.getDocument().addDocumentListener(listener);
	}

	public String getText() {
		return textField.getText();
	}

	protected JButton buildBrowseButton() {
		JButton button = SBButtonBuilder.createIconButton(ImagePath.themed("/folder.svg"), "Browse").build();
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setBorder(null);
		// On both focus gain and focus loss the listener reloads the same themed folder icon.
		button.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				button.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/folder.svg")));
			}

			@Override
			public void focusLost(FocusEvent e) {
				button.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/folder.svg")));
			}
		});
		return button;
	}

	public FileTextField() {
		// Empty title, type and hint, with an empty extension map.
		this("", "", "", new HashMap<>());
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setHintText(String hintText) {
		textField.setHintText(hintText);
	}

	public void setExtensions(Map<String, StringList> extensions) {
		this.extensions = extensions;
	}

	public TextField getTextField() {
		return textField;
	}

	public PasswordField getPasswordField() {
		// Built on the first call; later calls return the same instance.
		if (passwordField == null) {
			passwordField = new PasswordField();
		}
		return passwordField;
	}

	/**
	 * Only the field reference changes; the component added in the constructor stays in the panel.
	 */
	public void setTextField(TextField textField) {
		this.textField = textField;
	}

	/**
	 * Example: height 30 gives "height 30!", which fixes the minimum, preferred and maximum height
	 * at 30. The cast relies on the layout being a MigLayout, which both shown createMainLayout
	 * versions return.
	 */
	public void setTextFieldHeight(int height) {
		((MigLayout) getLayout()).setComponentConstraints(textField, "height " + height + "!");
	}

	public void setTextFieldFont(Font font) {
		textField.setFont(font);
	}

	public void setBrowseButtonSize(Dimension dimension) {
		browseButton.setSize(dimension);
	}

	public void setBrowseButtonFont(Font font) {
		browseButton.setFont(font);
	}
}
