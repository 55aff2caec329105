/*
 * Turns a JLabel into a clickable link styled from a LinkSize configuration. The constructor
 * applies the text, focus and enabled state, then styles the font, colours and optional icon. Only
 * when the link is enabled does it install listeners that underline and recolour on hover and open
 * a URL on click or key press. modifyUrl resolves that URL from the given path and the held
 * modifier keys before ReadyTools.openURL receives it.
 */
package com.welvitro.ready.ui.components.designkit.link;

import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.welvitro.ready.util.ReadyTools;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SBLink extends JLabel {
	private static final Logger log = LoggerFactory.getLogger(SBLink.class);
	private static final int Y_OFFSET_SUPERSCRIPT = 4;
	private Font defaultFont;
	private Font underlinedFont;

	private final SuperscriptIcon icon;

	/**
	 * Order matters: the icon and enabled state must be set before initializeStyling and
	 * addEvents, since both read them. A null size falls back to NORMAL.
	 */
	SBLink(String text,
		   @Nonnull LinkStyle style,
		   @Nonnull LinkSize size,
		   String toolTipText,
		   String accessibleName,
		   boolean focusable,
		   String url,
		   FlatSVGIcon baseIcon,
		   boolean enabled
	) {
		super(text);

		getAccessibleContext().setAccessibleName(accessibleName);
		setToolTipText(toolTipText);
		setFocusable(focusable);
		setFocusTraversalKeysEnabled(focusable);
		icon = (baseIcon != null) ? new SuperscriptIcon(baseIcon, Y_OFFSET_SUPERSCRIPT) : null;
		setEnabled(enabled);

		if (ObjectUtils.isEmpty(size)) {
			size = LinkSize.NORMAL;
		}

		initializeStyling(style, size);

		addEvents(url, size.getSizeStyleConfig());
	}

	/**
	 * Listeners are attached only if the link is enabled at this point, and enabling it later adds
	 * none. The hand cursor is set either way.
	 */
	private void addEvents(String url, LinkSize.SizeConfig sizeStyleConfig) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (isEnabled()) {
			final FlatSVGIcon.ColorFilter hoverColorFilter = new FlatSVGIcon.ColorFilter(color -> sizeStyleConfig.hoveredForeground());
			final FlatSVGIcon.ColorFilter defaultColorFilter = new FlatSVGIcon.ColorFilter(color -> sizeStyleConfig.defaultForeground());
			// Any key press while the link is focused opens the URL.
			addKeyListener(getOpenUrlKeyAdapter(url));
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					setFont(underlinedFont);
					setForeground(sizeStyleConfig.hoveredForeground());
					if (icon != null) {
						icon.setColorFilter(hoverColorFilter);
					}
					setIcon(icon);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					setFont(defaultFont);
					setForeground(sizeStyleConfig.defaultForeground());
					if (icon != null) {
						icon.setColorFilter(defaultColorFilter);
					}
					setIcon(icon);
				}

				@Override
				public void mousePressed(MouseEvent e) {
					setForeground(sizeStyleConfig.pressedForeground());
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					setForeground(sizeStyleConfig.hoveredForeground());
				}
			});
			addMouseListener(getOpenUrlMouseAdapter(url));

		}
	}

	@SuppressWarnings("unchecked")
	private static Map<TextAttribute, Object> getFontAttributes(Font font) {
		return (Map<TextAttribute, Object>) font.getAttributes();
	}

	/**
	 * Sets the initial font and colour from the config, using the disabled colour when the link is
	 * disabled, and keeps the underlined variant ready for hover.
	 */
	private void initializeStyling(LinkStyle style, LinkSize size) {
		LinkSize.SizeConfig sizeStyleConfig = size.getSizeStyleConfig();

		if (style == LinkStyle.WITH_ICON) {
			icon.setColorFilter(
					(isEnabled()) ? new FlatSVGIcon.ColorFilter(color -> sizeStyleConfig.defaultForeground()) :
							new FlatSVGIcon.ColorFilter(color -> sizeStyleConfig.disabledForeground())
			);
			setIcon(icon);
		}

		defaultFont = sizeStyleConfig.font();
		setFont(defaultFont);
		underlinedFont = getUnderlinedFont(defaultFont);

		setForeground(isEnabled() ? sizeStyleConfig.defaultForeground() : sizeStyleConfig.disabledForeground());
		setHorizontalTextPosition(SwingConstants.LEFT);
		setIconTextGap(sizeStyleConfig.iconTextGap());
		setSize(getWidth(), sizeStyleConfig.height());
		// Pads the preferred height by the same offset passed to the icon; a preferred height of
		// 20 becomes 24.
		Dimension dimension = getPreferredSize();
		dimension.height += Y_OFFSET_SUPERSCRIPT;
		setPreferredSize(dimension);
	}

	/**
	 * Derives the hover font by adding UNDERLINE_ON to the base font's attributes; a null
	 * attribute map is replaced by an empty one.
	 */
	private static Font getUnderlinedFont(Font defaultFont) {
		Map<TextAttribute, Object> fontAttributes = getFontAttributes(defaultFont);
		if (fontAttributes == null) {
			fontAttributes = new HashMap<>();
		}
		fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		return defaultFont.deriveFont(fontAttributes);
	}

	public static MouseAdapter getOpenUrlMouseAdapter(String url) {
		return new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				performOpenUrlAction(url, e);
			}
		};
	}

	public static KeyAdapter getOpenUrlKeyAdapter(String url) {
		return new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				performOpenUrlAction(url, e);
				e.consume();
			}
		};
	}

	private static void performOpenUrlAction(String url, InputEvent e) {

		Integer mods = e.getModifiersEx();
		String helpUrl = modifyUrl(url, mods);
		ReadyTools.openURL(helpUrl);
	}

	/**
	 * Adapts an int modifier mask to LinkModification by testing the alt, control and shift bits.
	 */
	public static String modifyUrl(String url, Integer mods) {
		return modifyUrl(url, new LinkModification() {
			@Override
			public boolean isAltDown() {
				if ((mods & InputEvent.ALT_MASK) != 0) {
					return true;
				}
				return false;
			}

			@Override
			public boolean isControlDown() {
				if ((mods & InputEvent.CTRL_MASK) != 0) {
					return true;
				}
				return false;
			}

			@Override
			public boolean isShiftDown() {
				if ((mods & InputEvent.SHIFT_MASK) != 0) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Picks the target by precedence. A null url logs an error and points to the missing-URL page,
	 * and a url starting with http is returned unchanged. Shift+Alt or Shift+Ctrl selects the
	 * staging docs base, and anything else selects the production docs base; relative paths are
	 * appended to the chosen base. For example, path /intro with Shift+Ctrl held yields the
	 * staging base followed by /intro, while the same path with only Ctrl held yields the
	 * production base followed by /intro.
	 */
	public static String modifyUrl(String url, LinkModification linkModification){
		String helpUrl = url;
		String modifier = "undefined";
		if (helpUrl == null){
			modifier = "missing";
		}
		else if (url.startsWith("http")) {
			modifier = "external";
		}
		else if (linkModification.isShiftDown() && linkModification.isAltDown()) {
			modifier = "dev";
		} else if (linkModification.isShiftDown() && linkModification.isControlDown()) {
			modifier = "next";
		} else {
			modifier = "prod";
		}
		switch (modifier) {
			case "dev", "next" -> helpUrl = "https://staging-support.welvitro.com/readyapi/docs" + url;
			case "external" -> helpUrl = url;
			case "missing" -> {
				log.error("Missing help URL");
				helpUrl = "https://support.welvitro.com/readyapi/docs/missing_url" + url;
			}
			default -> helpUrl = "https://support.welvitro.com/readyapi/docs" + url;
		}
		return helpUrl;
	}

	/**
	 * Lets callers supply modifier state without an InputEvent, as the int overload does.
	 */
	public interface LinkModification {
		boolean isAltDown();

		boolean isControlDown();

		boolean isShiftDown();
	};
}
