/*
 * Builds a fixed set of Swing icons from FontAwesome glyphs once, when the class loads, each with
 * a set glyph, pixel size and colour. The static block comes before the fields because Java runs
 * static initializers in source order, so the font is registered before any buildIcon call uses
 * it.
 */
package com.eviware.soapui.support;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import jiconfont.icons.FontAwesome;
import jiconfont.swing.IconFontSwing;

public class IconSupport {

    static {
        // Makes ImageIO cache streams in memory instead of writing temporary files.
        ImageIO.setUseCache( false );
        IconFontSwing.register( FontAwesome.getIconFont() );
    }

    public static final Icon SORT_ICON = IconFontSwing.buildIcon( FontAwesome.SORT, 16, new Color( 73, 80, 87 ) );

    /**
     * Both status glyphs are white at 16 px, so they show only on a coloured background.
     */
    public static final Icon ICON_PASSED = IconFontSwing.buildIcon( FontAwesome.CHECK, 16, Color.WHITE );
    public static final Icon ICON_FAILED = IconFontSwing.buildIcon( FontAwesome.TIMES, 16, Color.WHITE );

    public static final Icon LINK_REST_REQUEST_ICON = IconFontSwing
            .buildIcon( FontAwesome.LINK, 16, new Color( 112, 112, 112 ) );

    public static final Icon EXPAND_INSPECTOR_ICON = IconFontSwing
            .buildIcon( FontAwesome.ANGLE_DOUBLE_UP, 16, new Color( 112, 112, 112 ) );

    public static final Icon HIDE_INSPECTOR_ICON = IconFontSwing
            .buildIcon( FontAwesome.ANGLE_DOUBLE_DOWN, 16, new Color( 112, 112, 112 ) );

    /**
     * The tree expand/collapse markers are 9 px; each hover variant uses the same glyph and size,
     * with only the colour changed.
     */
    public static final Icon EXPANDED_ICON = IconFontSwing
            .buildIcon( FontAwesome.MINUS_SQUARE_O, 9, new Color( 123, 137, 158 ) );

    public static final Icon COLLAPSED_ICON = IconFontSwing
            .buildIcon( FontAwesome.PLUS_SQUARE, 9, new Color( 123, 137, 158 ) );

    public static final Icon EXPANDED_HOVER_ICON = IconFontSwing
            .buildIcon( FontAwesome.MINUS_SQUARE_O, 9, new Color( 0, 160, 180 ) );

    public static final Icon COLLAPSED_HOVER_ICON = IconFontSwing
            .buildIcon( FontAwesome.PLUS_SQUARE, 9, new Color( 0, 160, 180 ) );

    public static final Icon EDIT_TEXT_ACTION_ICON = IconFontSwing.buildIcon( FontAwesome.PENCIL_SQUARE_O, 16,
            GlobalColors.BLACK_EARTH );
    public static final Icon EDIT_TEXT_ACTION_HIGHLIGHTED_ICON = IconFontSwing.buildIcon( FontAwesome.PENCIL_SQUARE_O,
            16, GlobalColors.PARADISE_BEACH_WATER );

    public static final Icon SLM_LOGIN_ICON = IconFontSwing.buildIcon( FontAwesome.SIGN_IN, 20, Color.BLACK );
    public static final Icon SLM_LOGOUT_ICON = IconFontSwing.buildIcon( FontAwesome.SIGN_OUT, 20, Color.BLACK );


}
