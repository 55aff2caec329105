/*
 * Holds the colours a text field uses for its normal, disabled, error, hint and required states,
 * including borders. initColors fills all of them; the enabled and disabled backgrounds come from
 * UIManager when the current theme defines those keys and from GlobalStyles otherwise. Each
 * instance registers with ThemeUtils when constructed and reloads every colour on themeChanged.
 */
package com.welvitro.soapui.ui.components.textfield;

import com.eviware.soapui.ui.common.ThemeUtils;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

import javax.swing.UIManager;

public class TextFieldStyle implements ThemeUtils.ThemeChangeNotification {
    private static final String BACKGROUND_COLOR_KEY = "textField.def.backgroundColor";
    private static final String DISABLED_BACKGROUND_COLOR_KEY = "textField.disabled.backgroundColor";
    /**
     * When true, the normal and active border getters return red; disabled and hovered borders
     * stay unchanged.
     */
    private boolean required = false;
    protected Color backgroundColor;
    protected Color errorModeBackgroundColor;
    protected Color backgroundDisabledColor;
    protected Color foregroundColor;
    protected Color errorModeForegroundColor;
    protected Color foregroundDisabledColor;
    protected Color foregroundHintColor;
    protected Color borderColor;
    protected Color borderActiveColor;
    protected Color borderDisabledColor;
    protected Color borderHoveredColor;
    protected Color borderRequiredColor;

    public TextFieldStyle() {
        // initColors is overridable and runs from this constructor, so a subclass override runs
        // before that subclass's own fields are initialised.
        initColors();
        ThemeUtils.registerThemeChangeNotifier(this);
    }

    protected void initColors() {
        backgroundColor = getColorFromUIManager(BACKGROUND_COLOR_KEY, GlobalStyles.TextField.ENABLED_COLOR);
        errorModeBackgroundColor = GlobalStyles.Common.ERROR_BACKGROUND_COLOR;
        backgroundDisabledColor = getColorFromUIManager(DISABLED_BACKGROUND_COLOR_KEY, GlobalStyles.TextField.DISABLED_COLOR);

        foregroundColor = GlobalStyles.Fonts.REGULAR_COLOR;
        errorModeForegroundColor = GlobalStyles.Common.ERROR_TEXT_COLOR;
        foregroundDisabledColor = GlobalStyles.Fonts.LIGHT_COLOR;
        foregroundHintColor = GlobalStyles.Fonts.LIGHT_COLOR;

        borderColor = GlobalStyles.TextField.BORDER_COLOR;
        borderActiveColor = GlobalStyles.TextField.BORDER_COLOR_ACTIVE;
        borderDisabledColor = GlobalStyles.TextField.BORDER_COLOR;
        borderHoveredColor = GlobalStyles.TextField.BORDER_COLOR_ACTIVE;
        borderRequiredColor = Color.RED;
    }

    private Color getColorFromUIManager(String key, Color fallback) {
        // UIManager.getColor gives null when the key is absent or not a Color, which selects the
        // fallback.
        Color color = UIManager.getColor(key);
        return color != null ? color : fallback;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Color getErrorModeBackgroundColor() {
        return errorModeBackgroundColor;
    }

    public Color getBackgroundDisabledColor() {
        return backgroundDisabledColor;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public Color getErrorModeForegroundColor() {
        return errorModeForegroundColor;
    }

    public Color getForegroundDisabledColor() {
        return foregroundDisabledColor;
    }

    public Color getForegroundHintColor() {
        return foregroundHintColor;
    }

    public Color getBorderColor() {
        // With required set, this and the active border both return Color.RED, whatever the theme.
        return required ? borderRequiredColor :borderColor;
    }

    public Color getBorderActiveColor() {
        return required ? borderRequiredColor :borderActiveColor;
    }

    public Color getBorderDisabledColor() {
        return borderDisabledColor;
    }

    public Color getBorderHoveredColor() {
        return borderHoveredColor;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public void themeChanged() {
        // Reloads all colours, so new UIManager values for the two background keys take effect.
        initColors();
    }
}
