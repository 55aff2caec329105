/*
 * Collects link settings through chained setters and creates the SBLink in build. Unset booleans
 * stay false, so enabled and focusable must be requested explicitly. An unset size later falls
 * back to NORMAL.
 */
package com.welvitro.ready.ui.components.designkit.link;

import com.formdev.flatlaf.extras.FlatSVGIcon;

import org.apache.commons.lang3.StringUtils;

public class SBLinkBuilder {
	private String text;
	private boolean enabled;
	private LinkSize linkSize;
	private LinkStyle linkStyle;
	private String tooltipText;
	private String accessibleName;
	private boolean focusable;
	private String url;
	/**
	 * Passed on as the base icon; WITH_ICON styling uses it directly, so it must be set for that
	 * style.
	 */
	private FlatSVGIcon icon;

	public SBLinkBuilder() {
	}

	public SBLinkBuilder text(String val) {
		text = val;
		return this;
	}

	public SBLinkBuilder enabled(boolean val) {
		enabled = val;
		return this;
	}

	public SBLinkBuilder labelSize(LinkSize val) {
		linkSize = val;
		return this;
	}

	public SBLinkBuilder labelStyle(LinkStyle val) {
		linkStyle = val;
		return this;
	}

	public SBLinkBuilder tooltipText(String val) {
		tooltipText = val;
		return this;
	}

	public SBLinkBuilder accessibleName(String val) {
		accessibleName = val;
		return this;
	}

	public SBLinkBuilder focusable(boolean val) {
		focusable = val;
		return this;
	}

	public SBLinkBuilder url(String url) {
		this.url = url;
		return this;
	}

	public SBLinkBuilder icon(FlatSVGIcon icon) {
		this.icon = icon;
		return this;
	}

	/**
	 * Blank text becomes empty, and a blank tooltip or accessible name falls back to that text;
	 * for example, text Docs with a tooltip of only spaces gives tooltip Docs.
	 */
	public SBLink build() {
		String safeText = (String) StringUtils.defaultIfBlank(text, "");
		String safeTooltipText = (String) StringUtils.defaultIfBlank(tooltipText, safeText);
		String safeAccessibleName = (String) StringUtils.defaultIfBlank(accessibleName, safeText);
		return new SBLink(safeText,
				linkStyle,
				linkSize,
				safeTooltipText,
				safeAccessibleName,
				focusable,
				url,
				icon,
				enabled
		);
	}
}
