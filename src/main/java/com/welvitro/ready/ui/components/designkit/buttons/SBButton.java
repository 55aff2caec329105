/*
 * Provides a themed Swing button whose colours come from UIManager keys built from a style prefix
 * plus a state prefix. Mouse, focus and enable changes add or remove states in a priority-ordered
 * set held by the inner model, and each change calls updateStyle, which recolours the button for
 * the highest-priority state. A per-button FlatLaf UI and border read the same keys once at
 * construction for their own state colours. Icons can be given as ImagePath values, which are
 * resolved to loaded icons, with widget images for the primary style swapped to a "_primary"
 * variant.
 */
package com.welvitro.ready.ui.components.designkit.buttons;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.formdev.flatlaf.ui.FlatButtonBorder;
import com.formdev.flatlaf.ui.FlatButtonUI;
import com.welvitro.ready.util.KeyBoardInputTracker;
import com.welvitro.soapui.ui.components.scrollpane.CustomButtonFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class SBButton extends JButton {

	private final int borderThickness;
	private final int borderRadius;

	private final ButtonStyle style;

	private final ReadyApiButtonModel buttonModel;

	/**
	 * Constructs a SBButton with the specified text, style, size, and icon.
	 * At least one of the text, toolTipText, or accessibleName must be provided.
	 *
	 * @param text            The text to display on the button.
	 * @param style           The style of the button (primary, secondary, text, icon or outline icon).
	 * @param size            The size of the button (small, medium, large or extra small).
	 * @param icon            The icon to display on the button (optional).
	 * @param toolTipText     The tooltip text for the button (optional).
	 * @param accessibleName  The accessible name for the button (optional).
	 */
	public SBButton(String text, @Nonnull ButtonStyle style, @Nonnull ButtonSize size, Icon icon, String toolTipText, String accessibleName) {
		// isAllBlank is true only when all three are null, empty or whitespace, so any one
		// non-blank value is enough.
		if (StringUtils.isAllBlank(text, toolTipText, accessibleName)) {
			throw new IllegalArgumentException("Button must have either of text, toolTipText or accessibleName for accessibility purposes.");
		}
		if (ObjectUtils.anyNull(style, size)) {
			throw new IllegalArgumentException("Style and size parameters are mandatory.");
		}
		// Read once here, so the border keeps these values even if the theme changes later.
		borderThickness = UIManager.getInt("Button.borderThickness");
		borderRadius = UIManager.getInt("Button.borderRadius");

		if (StringUtils.isNotBlank(text))
			setText(text);
		if (StringUtils.isNotBlank(toolTipText))
			setToolTipText(toolTipText);
		// setText above has already set the accessible name to the text, so an explicit
		// accessibleName overrides it, and otherwise the text or then the tooltip is used.
		if (StringUtils.isNotBlank(accessibleName))
			getAccessibleContext().setAccessibleName(accessibleName);
		else if (StringUtils.isNotBlank(text))
			getAccessibleContext().setAccessibleName(text);
		else if (StringUtils.isNotBlank(toolTipText))
			getAccessibleContext().setAccessibleName(toolTipText);

		if (Objects.nonNull(icon)) {
			setIcon(icon);
		}

		if (ObjectUtils.isEmpty(style)) {
			style = ButtonStyle.SECONDARY;
		}
		// Must be assigned before setUI, because ReadyApiButtonUI.installDefaults reads this style
		// through readStyle.
		this.style = style;
		setUI(new ReadyApiButtonUI());

		if (ObjectUtils.isEmpty(size)) {
			size = ButtonSize.MEDIUM;
		}
		buttonModel = new ReadyApiButtonModel();
		setModel(buttonModel);
		initializeStyling(style, size);
	}

	@Override
	public void setText(String text) {
		// Blank text is ignored, so this cannot clear the existing label.
		if (StringUtils.isNotBlank(text)) {
			super.setText(text);
			super.getAccessibleContext().setAccessibleName(text);
		}
	}

	@Override
	public void setToolTipText(String text) {
		if (StringUtils.isNotBlank(text)) {
			super.setToolTipText(text);
			// The tooltip replaces the accessible name only when the current name equals
			// CustomButtonFactory.TEXT, ignoring case.
			if (getAccessibleContext().getAccessibleName().equalsIgnoreCase(CustomButtonFactory.TEXT)) {
				super.getAccessibleContext().setAccessibleName(text);
			}
		}
	}

	public void setIconPath(ImagePath imagePath) {
		if (ObjectUtils.isEmpty(imagePath)) {
			return;
		}
		Icon newIcon = resolveIconFromImagePath(imagePath, style);
		setIcon(newIcon);
	}

	/**
	 * Returns null for any ImagePath that is neither themed nor widget, and a null buttonStyle
	 * leaves widget paths unchanged.
	 */
	public static Icon resolveIconFromImagePath(ImagePath imagePath, ButtonStyle buttonStyle) {
		var path = imagePath.getPath();
		Icon icon = null;
		if (imagePath instanceof ImagePath.ThemedImagePath) {
			// For themed images, just load the icon directly.
			icon = ImageLoaderSingleton.INSTANCE.load(path);
		}
		if (imagePath instanceof ImagePath.WidgetImagePath) {
			// Handle button styles for widget images.
			icon = ImageLoaderSingleton.INSTANCE.load(getWidgetImagePath(path, buttonStyle));
		}
		return icon;
	}

	public static String getWidgetImagePath(String imagePath, ButtonStyle buttonStyle) {
		if (buttonStyle == ButtonStyle.PRIMARY) {
			int extensionIndex = imagePath.lastIndexOf('.');
			// A dot at index 0 or no dot at all leaves the path as is; for example,
			// "icons/run.png" becomes "icons/run_primary.png".
			if (extensionIndex > 0) {
				String basePath = imagePath.substring(0, extensionIndex);
				String extension = imagePath.substring(extensionIndex);
				return basePath + "_primary" + extension;
			}
		}
		return imagePath;
	}

	private void initializeStyling(ButtonStyle style, ButtonSize size) {
		ButtonSize.SizeConfig sizeStyleConfig = size.getSizeStyleConfig();
		setFont(sizeStyleConfig.font());
		setIconTextGap(sizeStyleConfig.iconTextGap());
		setMargin(sizeStyleConfig.margin());
		setSize(this.getWidth(), sizeStyleConfig.height());
		setBorder(new ReadyApiFlatButtonBorder());

		// Set initial state
		buttonModel.addState(ButtonState.DEFAULT);
		addListeners();
	}

	private void updateStyle() {
		StyleConfig variantStyleConfig = readStyle(style, buttonModel.getCurrentState());

		setBackground(variantStyleConfig.backgroundColor());
		setForeground(variantStyleConfig.textColor());
	}

	private void addListeners() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				buttonModel.addState(ButtonState.HOVERED);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// PRESSED is also cleared on exit, so dragging out with the mouse held no longer
				// shows the pressed look.
				buttonModel.removeState(ButtonState.HOVERED);
				buttonModel.removeState(ButtonState.PRESSED);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				buttonModel.addState(ButtonState.PRESSED);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				buttonModel.removeState(ButtonState.PRESSED);
			}
		});

		addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// Temporary focus changes, such as switching windows, leave the focus state as it
				// was.
				if (e.isTemporary()) {
					return;
				}

				// The focus ring is shown only when focus arrived through keyboard input, not
				// after a mouse click.
				if (KeyBoardInputTracker.wasLastInputKeyboard()) {
					buttonModel.addState(ButtonState.FOCUSED);
				} else {
					buttonModel.removeState(ButtonState.FOCUSED);
				}

			}

			@Override
			public void focusLost(FocusEvent e) {
				buttonModel.removeState(ButtonState.FOCUSED);
			}
		});
	}

	@Override
	public void setAction(Action action) {
		if (action == null) {
			return;
		}

		// Set the button's name, if empty
		if (StringUtils.isEmpty((String) action.getValue(Action.NAME))) {
			action.putValue(Action.NAME, this.getText());
		}

		// Fall back to the button's icon, if the action has none
		if (Objects.isNull(action.getValue(Action.SMALL_ICON))) {
			action.putValue(Action.SMALL_ICON, this.getIcon());
		}

		Object value;
		// An ImagePath stored as the icon is replaced by the loaded Icon before super.setAction
		// installs it.
		if ((value = action.getValue(Action.SMALL_ICON)) instanceof ImagePath imagePath) {
			action.putValue(Action.SMALL_ICON, resolveIconFromImagePath(imagePath, null));
		}

		super.setAction(action);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// addState or removeState already triggers updateStyle, so the call below repeats the
		// recolouring.
		super.setEnabled(enabled);

		if (!enabled) {
			buttonModel.addState(ButtonState.DISABLED);
		} else {
			buttonModel.removeState(ButtonState.DISABLED);
		}
		updateStyle();
	}

	@Override
	public boolean isFocusPainted() {
		// ReadyApiFlatButtonBorder.isFocused delegates here, so the border's focus ring follows
		// the keyboard-only FOCUSED state.
		return buttonModel.hasState(ButtonState.FOCUSED);
	}

	public record StyleConfig(Color textColor, Color backgroundColor, Color borderColor) {}

	private StyleConfig readStyle(ButtonStyle style, ButtonState state) {
		// With style prefix P and state prefix S, the keys are P+S+"foreground", P+S+"background"
		// and P+S+"borderColor"; a missing key gives a null colour.
		String combinedPrefix = style.prefix + state.prefix;
		return new StyleConfig(
				UIManager.getColor(combinedPrefix + "foreground"),
				UIManager.getColor(combinedPrefix + "background"),
				UIManager.getColor(combinedPrefix + "borderColor")
		);
	}

	/**
	 * Each state's border colour is read once when the border is created, and FlatButtonBorder
	 * picks among them as the button changes.
	 */
	private class ReadyApiFlatButtonBorder extends FlatButtonBorder {
		public ReadyApiFlatButtonBorder() {
			this.borderColor = readStyle(style, ButtonState.DEFAULT).borderColor();
			this.focusedBorderColor = readStyle(style, ButtonState.FOCUSED).borderColor();
			this.disabledBorderColor = readStyle(style, ButtonState.DISABLED).borderColor();
			this.pressedBorderColor = readStyle(style, ButtonState.PRESSED).borderColor();
			this.hoverBorderColor = readStyle(style, ButtonState.HOVERED).borderColor();
			this.borderWidth = borderThickness;
			this.arc = borderRadius;
			this.focusColor = UIManager.getColor(style.prefix + "focused.outerBorderColor");
			this.innerFocusWidth = UIManager.getInt( style.prefix + "focused.innerFocusWidth");

			// Zero insets remove the extra spacing FlatButtonBorder would otherwise add when the
			// button sits in a toolbar.
			this.toolbarSpacingInsets = new Insets(0, 0, 0, 0);
		}

		@Override
		public boolean isFocused(Component c) {
			return isFocusPainted();
		}
	}

	private class ReadyApiButtonUI extends FlatButtonUI {

		public ReadyApiButtonUI() {
			// Passing false makes this a per-button UI instance rather than a shared one, which it
			// needs because it reads this button's style.
			super(false);
		}

		@Override
		protected void installDefaults(AbstractButton b) {
			super.installDefaults(b);

			//disabled
			disabledBackground = readStyle(style, ButtonState.DISABLED).backgroundColor();
			disabledText = readStyle(style, ButtonState.DISABLED).textColor();
			//enabled
			StyleConfig styleConfig = readStyle(style, ButtonState.DEFAULT);
			defaultBackground = styleConfig.backgroundColor();
			defaultForeground = styleConfig.textColor();
			styleConfig = readStyle(style, ButtonState.FOCUSED);
			defaultFocusedBackground = styleConfig.backgroundColor();
			defaultFocusedForeground = styleConfig.textColor();
			styleConfig = readStyle(style, ButtonState.HOVERED);
			defaultHoverBackground = styleConfig.backgroundColor();
			defaultHoverForeground = styleConfig.textColor();
		}
	}

	private class ReadyApiButtonModel extends DefaultButtonModel {
		/**
		 * Later entries win, and the comparator orders states by their index in this list, so
		 * states.last() is the highest-priority state present.
		 */
		private static final List<ButtonState> STATES_PRIORITY = List.of(ButtonState.DEFAULT, ButtonState.FOCUSED, ButtonState.HOVERED, ButtonState.PRESSED, ButtonState.DISABLED);

		/**
		 * Adding a state already present changes nothing, though updateStyle still runs; for
		 * example, {DEFAULT, FOCUSED, HOVERED} resolves to HOVERED.
		 */
		private final SortedSet<ButtonState> states = new TreeSet<>(Comparator.comparingInt(STATES_PRIORITY::indexOf));

		void addState(ButtonState state) {
			states.add(state);
			updateStyle();
		}

		void removeState(ButtonState state) {
			states.remove(state);
			updateStyle();
		}

		ButtonState getCurrentState() {
			if (states.contains(ButtonState.DISABLED)) {
				return ButtonState.DISABLED;
			}
			return states.last();
		}

		boolean hasState(ButtonState state) {
			return states.contains(state);
		}
	}

	/**
	 * An action may name its icon by an ImagePath also when it changes the icon later; the button
	 * swaps it in the action for the icon itself, which then reaches the button as a change of its
	 * own.
	 */
	@Override
	protected void actionPropertyChanged(Action action, String propertyName) {
		if (Action.SMALL_ICON.equals(propertyName) && action.getValue(Action.SMALL_ICON) instanceof ImagePath imagePath) {
			action.putValue(Action.SMALL_ICON, resolveIconFromImagePath(imagePath, style));
			// Returning here skips the super call for the ImagePath value, since the putValue
			// above fires another change that carries the resolved Icon.
			return;
		}
		super.actionPropertyChanged(action, propertyName);
	}
}
