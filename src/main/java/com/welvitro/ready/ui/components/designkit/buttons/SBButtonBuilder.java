package com.welvitro.ready.ui.components.designkit.buttons;

import com.eviware.soapui.support.icons.ImagePath;

import java.awt.Cursor;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

public class SBButtonBuilder {

	/**
	 * Defaults: enabled, text to the right of the icon, and content centered. Style, size and
	 * cursor stay null until set.
	 */
	String text;
	Action action;
	boolean enabled = true;
	String tooltipText;
	String accessibleName;
	Icon icon;
	int textPosition = SwingConstants.RIGHT;
	int horizontalAlignment = SwingConstants.CENTER;

	Cursor cursor;
	ButtonSize buttonSize;
	ButtonStyle buttonStyle;

	public SBButtonBuilder setText(String text) {
		this.text = text;
		return this;
	}

	public SBButtonBuilder setAction(Action action) {
		this.action = action;
		return this;
	}

	public SBButtonBuilder setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public SBButtonBuilder setSize(ButtonSize buttonSize) {
		this.buttonSize = buttonSize;
		return this;
	}

	public SBButtonBuilder setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
		return this;
	}

	public SBButtonBuilder setAccessibleName(String accessibleName) {
		this.accessibleName = accessibleName;
		return this;
	}

	public SBButtonBuilder setIcon(Icon icon) {
		this.icon = icon;
		return this;
	}

	public SBButtonBuilder setIcon(ImagePath imagePath) {
		if (Objects.nonNull(imagePath)) {
			// The icon is resolved with whatever style is set at this moment, so call setStyle
			// before this overload; the factory methods do so. A null path keeps any icon set
			// earlier.
			this.icon = SBButton.resolveIconFromImagePath(imagePath, buttonStyle);
		}
		return this;
	}

	public SBButtonBuilder setStyle(ButtonStyle style) {
		this.buttonStyle = style;
		return this;
	}

	public SBButtonBuilder setTextPosition(int textPosition) {
		this.textPosition = textPosition;
		return this;
	}

	public SBButtonBuilder setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		return this;
	}

	public SBButtonBuilder setCursor(int cursorType) {
		this.cursor = Cursor.getPredefinedCursor(cursorType);
		return this;
	}

	// Factory methods

	/**
	 * See {@link #createSecondaryButton(ButtonSize)}.
	 * The component will be defaulted to {@link ButtonSize#SMALL} and
	 * {@link ButtonStyle#SECONDARY}.
	 *
	 * @return a builder configured with {@link ButtonStyle#SECONDARY} styling; a new instance is
	 * created for each invocation.
	 */
	public static SBButtonBuilder createSecondaryButton() {
		// Same as the sized variant with SMALL; each call returns a new builder.
		return SBButtonBuilder.createSecondaryButton(ButtonSize.SMALL);
	}

	/**
	 * Creates a builder for a secondary button.
	 *
	 * @param size the size for this configuration
	 * @return a new builder configured with {@link ButtonStyle#SECONDARY} styling
	 */
	public static SBButtonBuilder createSecondaryButton(ButtonSize size) {
		return new SBButtonBuilder().setStyle(ButtonStyle.SECONDARY).setSize(size);
	}

	/**
	 * See {@link #createPrimaryButton(ButtonSize)}.
	 * The component will be defaulted to {@link ButtonSize#SMALL} and
	 * {@link ButtonStyle#PRIMARY}.
	 *
	 * @return A new builder configured with {@link ButtonStyle#PRIMARY} styling
	 */
	public static SBButtonBuilder createPrimaryButton() {
		return SBButtonBuilder.createPrimaryButton(ButtonSize.SMALL);
	}

	/**
	 * Creates a builder for a primary button.
	 *
	 * @param size the size for this configuration
	 * @return A new builder configured with {@link ButtonStyle#PRIMARY} styling
	 */
	public static SBButtonBuilder createPrimaryButton(ButtonSize size) {
		return new SBButtonBuilder().setStyle(ButtonStyle.PRIMARY).setSize(size);
	}

	/**
	 * See {@link #createTextButton(String, int)}.
	 * The horizontal alignment will default to {@link SwingConstants#CENTER}
	 *
	 * @param text The button text
	 * @return a new builder configured with {@link ButtonStyle#TEXT} styling
	 */
	public static SBButtonBuilder createTextButton(final String text) {
		return new SBButtonBuilder().setStyle(ButtonStyle.TEXT).setSize(ButtonSize.SMALL).setText(text);
	}

	/**
	 * A text button is a button with no background — only text.
	 *
	 * @param text The button text
	 * @param horizontalAlignment the horizontal text alignment, e.g. {@link SwingConstants#LEADING},
	 * {@link SwingConstants#CENTER} or {@link SwingConstants#TRAILING}.
	 * @return a new builder configured with {@link ButtonStyle#TEXT} styling
	 */
	public static SBButtonBuilder createTextButton(final String text, final int horizontalAlignment) {
		return new SBButtonBuilder().setStyle(ButtonStyle.TEXT).setSize(ButtonSize.SMALL).setText(text).setHorizontalAlignment(horizontalAlignment);
	}

	/**
	 * Creates a builder for a simple square icon button.
	 *
	 * @param icon the icon for the button
	 * @param tooltip the tooltip text for the button
	 * @return a new builder configured with {@link ButtonStyle#ICON} styling
	 */
	public static SBButtonBuilder createIconButton(ImagePath icon, String tooltip) {
		return new SBButtonBuilder().setStyle(ButtonStyle.ICON).setSize(ButtonSize.MEDIUM).setIcon(icon).setTooltipText(tooltip);
	}

	/**
	 * Creates a builder for an outlined icon button.
	 *
	 * @param icon the icon for the button
	 * @param tooltip the tooltip text for the button
	 * @return a new builder configured with {@link ButtonStyle#OUTLINE_ICON} styling
	 */
	public static SBButtonBuilder createOutlineIconButton(ImagePath icon, String tooltip) {
		return new SBButtonBuilder().setStyle(ButtonStyle.OUTLINE_ICON).setSize(ButtonSize.MEDIUM).setIcon(icon).setTooltipText(tooltip);
	}

	/**
	 * Creates a builder for a simple square icon button.
	 *
	 * @param action the action which has matching {@link Action#SMALL_ICON} and {@link Action#SHORT_DESCRIPTION} values
	 * for the desired icon and tooltip text
	 * @return a new builder configured with {@link ButtonStyle#ICON} styling
	 */
	public static SBButtonBuilder createIconButton(Action action) {
		validateIconButtonAction(action);
		return new SBButtonBuilder().setStyle(ButtonStyle.ICON).setSize(ButtonSize.MEDIUM).setAction(action);
	}

	/**
	 * Creates a builder for an outlined icon button.
	 *
	 * @param action the action which has matching {@link Action#SMALL_ICON} and {@link Action#SHORT_DESCRIPTION} values
	 * for the desired icon and tooltip text
	 * @return a new builder configured with {@link ButtonStyle#OUTLINE_ICON} styling
	 */
	public static SBButtonBuilder createOutlineIconButton(Action action) {
		validateIconButtonAction(action);
		return new SBButtonBuilder().setStyle(ButtonStyle.OUTLINE_ICON).setSize(ButtonSize.MEDIUM).setAction(action);
	}

	// Build logic

	public SBButton build() {
		return buildAs(SBButton::new);
	}

	public <B extends SBButton> B buildAs(SBButtonSubclassConstructor<B> c) {
		// Fills missing tooltip and text into this builder's own fields, so a second build from
		// the same builder reuses them.
		preInitialization();

		// firstNonBlank with one argument turns blank or empty text into null. The accessible name
		// falls back to the action's NAME, then to its SHORT_DESCRIPTION.
		B button = c.construct(StringUtils.firstNonBlank(text),
				buttonStyle, buttonSize, icon, tooltipText,
				StringUtils.firstNonBlank(accessibleName, getAccessibleNameFromAction(action)));

		postInitialization(button);

		return button;
	}

	void preInitialization() {
		ensureTooltipForIconButtons();
		ensureTextForPrimaryOrSecondaryButtons();
	}

	void postInitialization(SBButton button) {
		if (isIconButton()) {
			// Icon buttons keep the action's name for accessibility but do not show it as text.
			button.setHideActionText(true);
		}
		button.setEnabled(enabled);

		if (Objects.nonNull(action)) {
			Object value;
			// An ImagePath stored as SMALL_ICON is swapped in the action itself for an icon
			// resolved with this button's style. The shared action is changed, so later builds
			// from it see an Icon and do not resolve it again for their own style.
			if (Objects.nonNull(action.getValue(Action.SMALL_ICON)) &&
					(value = action.getValue(Action.SMALL_ICON)) instanceof ImagePath) {
				ImagePath imgPath = (ImagePath) value;
				action.putValue(Action.SMALL_ICON, SBButton.resolveIconFromImagePath(imgPath, buttonStyle));
			}

			button.setAction(action);
			// With an action, the action's enabled state overrides the value from setEnabled.
			button.setEnabled(action.isEnabled());
		}

		button.setHorizontalTextPosition(textPosition);
		button.setHorizontalAlignment(horizontalAlignment);

		if (cursor != null) {
			button.setCursor(cursor);
		}
	}

	private boolean isIconButton() {
		if (buttonStyle == ButtonStyle.ICON || buttonStyle == ButtonStyle.OUTLINE_ICON) {
			return true;
		}
		return false;
	}

	@FunctionalInterface
	public interface SBButtonSubclassConstructor<T extends SBButton> {
		public T construct(String text, @Nonnull ButtonStyle buttonStyle,
				@Nonnull ButtonSize buttonSize, Icon icon, String tooltip, String accessibleName);
	}

	String getAccessibleNameFromAction(Action action) {
		if (action == null) return null;

		var name = action.getValue(Action.NAME);
		// A blank NAME falls back to SHORT_DESCRIPTION, so an unlabeled action can still supply an
		// accessible name.
		if (name != null && !com.eviware.soapui.support.StringUtils.isBlank(name.toString())) {
			return name.toString();
		} else {
			return getDescriptionFromAction(action);
		}
	}

	String getDescriptionFromAction(Action action) {
		if (action == null) return null;
		if (action.getValue(Action.SHORT_DESCRIPTION) == null) return null;
		return String.valueOf(action.getValue(Action.SHORT_DESCRIPTION));
	}

	// Validation

	// Icon buttons must have tooltip text
	private void ensureTooltipForIconButtons() {
		// Only a null tooltip triggers the fallback; the error is thrown at build time, not when
		// the builder is created.
		if (isIconButton() && tooltipText == null) {
			tooltipText = getDescriptionFromAction(action);
			if (tooltipText == null) {
				throw new IllegalArgumentException("tooltipText is required for icon-only buttons");
			}
		}
	}

	// Primary / secondary buttons without text take it from the action name
	private void ensureTextForPrimaryOrSecondaryButtons() {
		// Runs only when text is null, so an empty string set explicitly is kept here, and is
		// later passed as null by firstNonBlank.
		if ((buttonStyle == ButtonStyle.PRIMARY || buttonStyle == ButtonStyle.SECONDARY) &&
				text == null && action != null) {
			var name = action.getValue(Action.NAME);
			if (name != null) {
				text = String.valueOf(name);
			}
		}
	}

	// When creating an icon button from an action, the action must have a SMALL_ICON or SWING_LARGE_ICON_KEY
	// and a SHORT_DESCRIPTION
	private static void validateIconButtonAction(Action action) {
		// An icon counts as present if SMALL_ICON is non-null or LARGE_ICON_KEY is a non-empty
		// string. The description must be a non-empty string. The check runs before any builder is
		// created.
		boolean isMissingIcon = Objects.isNull(action.getValue(Action.SMALL_ICON)) &&
				StringUtils.isEmpty((String) action.getValue(Action.LARGE_ICON_KEY));
		boolean isMissingDescription = StringUtils.isEmpty((String) action.getValue(Action.SHORT_DESCRIPTION));

		if (isMissingIcon || isMissingDescription) {
			throw new IllegalArgumentException("Action must have both icon and description for icon button");
		}
	}
}
