/*
 * A Swing checkbox that takes its font, text color, icon gap and state icons from a size config,
 * with the style choosing the icon set. Every constructor delegates to the four-argument one,
 * which defaults to XS, NORMAL and unselected. Styling is applied once, at construction.
 */
package com.welvitro.ready.ui.components.designkit.checkbox;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class SBCheckBox extends JCheckBox {

	private CheckBoxSize.SizeConfig sizeStyleConfig;
	private CheckBoxStyle style;

	public SBCheckBox() {
		this("", CheckBoxSize.XS, CheckBoxStyle.NORMAL, false);
	}

	public SBCheckBox(String text) {
		this(text, CheckBoxSize.XS, CheckBoxStyle.NORMAL,false);
	}

	public SBCheckBox(String text, boolean selected) {
		this(text, CheckBoxSize.XS, CheckBoxStyle.NORMAL, selected);
	}

	public SBCheckBox(String text, @Nonnull CheckBoxSize size) {
		this(text, size, CheckBoxStyle.NORMAL, false);
	}

	public SBCheckBox(String text, @Nonnull CheckBoxSize size, @Nonnull CheckBoxStyle style) {
		this(text, size, style,false);
	}

	/**
	 * Size is dereferenced at once, so it must not be null; a null style is not rejected and falls
	 * through to the normal icon set.
	 */
	public SBCheckBox(String text, @Nonnull CheckBoxSize size, @Nonnull CheckBoxStyle style, boolean selected) {
		super(text, selected);
		this.sizeStyleConfig = size.getSizeStyleConfig();
		this.style = style;
		initializeStyling();
	}

	private void initializeStyling() {
		setFont(sizeStyleConfig.font());
		setForeground(sizeStyleConfig.defaultFontColor());
		setIconTextGap(sizeStyleConfig.iconTextGap());

		// The error style sets only the plain and selected icons, so hover and disabled-checked
		// states get no error-specific icons.
		if (CheckBoxStyle.ERROR.equals(style)) {
			setIcon(icon(sizeStyleConfig.errorIcon()));
			setSelectedIcon(icon(sizeStyleConfig.errorCheckedIcon()));
		} else {
			setIcon(icon(sizeStyleConfig.defaultIcon()));
			setSelectedIcon(icon(sizeStyleConfig.defaultCheckedIcon()));
			setRolloverIcon(icon(sizeStyleConfig.hoverIcon()));
			setRolloverSelectedIcon(icon(sizeStyleConfig.hoverCheckedIcon()));
			setDisabledSelectedIcon(icon(sizeStyleConfig.disabledCheckedIcon()));
		}
	}

	/**
	 * Resolves a resource path through the themed image loader; called once for each icon state
	 * set above.
	 */
	private Icon icon(String path) {
		return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(path));
	}
}
