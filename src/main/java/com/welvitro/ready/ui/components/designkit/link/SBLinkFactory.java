/*
 * Returns preconfigured builders for enabled NORMAL-size links, with or without an icon. Callers
 * may still adjust settings before calling build, and focusability stays off unless set.
 */
package com.welvitro.ready.ui.components.designkit.link;

import com.formdev.flatlaf.extras.FlatSVGIcon;

import javax.annotation.Nonnull;

public class SBLinkFactory {
	public static SBLinkBuilder createRegularLinkWithIcon(
			String text,
			String url,
			@Nonnull FlatSVGIcon icon) {
		return new SBLinkBuilder()
				.text(text)
				.labelStyle(LinkStyle.WITH_ICON)
				.labelSize(LinkSize.NORMAL)
				.url(url)
				.icon(icon)
				.enabled(true);
	}

	public static SBLinkBuilder createRegularLink(
			String text,
			String url) {
		return new SBLinkBuilder()
				.text(text)
				.labelStyle(LinkStyle.SIMPLE)
				.labelSize(LinkSize.NORMAL)
				.url(url)
				.enabled(true);
	}
}
