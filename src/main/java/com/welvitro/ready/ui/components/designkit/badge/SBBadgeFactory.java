package com.welvitro.ready.ui.components.designkit.badge;

/**
 * Factory for creating SBBadge instances with specific styles.
 */
public class SBBadgeFactory {

	/**
	 * Creates a low-emphasis box badge.
	 */
	public static SBBadgeBuilder createLowBoxBadge(String badgeLabel, BadgeState badgeState) {
		// Every preset uses medium size; callers can still change size and icons on the returned
		// builder before build().
		return new SBBadgeBuilder()
				.label(badgeLabel)
				.state(badgeState)
				.style(BadgeStyle.LOW)
				.shape(BadgeShape.BOX)
				.size(BadgeSize.MEDIUM);

	}

	/**
	 * Creates a high-emphasis box badge.
	 */
	public static SBBadgeBuilder createHighBoxBadge(String badgeLabel, BadgeState badgeState) {
		// Same as the low box preset, except for the high style.
		return new SBBadgeBuilder()
				.label(badgeLabel)
				.state(badgeState)
				.style(BadgeStyle.HIGH)
				.shape(BadgeShape.BOX)
				.size(BadgeSize.MEDIUM);
	}

	/**
	 * Creates a low-emphasis pill badge.
	 */
	public static SBBadgeBuilder createLowPillBadge(String badgeLabel, BadgeState badgeState) {
		return new SBBadgeBuilder()
				.label(badgeLabel)
				.state(badgeState)
				.style(BadgeStyle.LOW)
				.shape(BadgeShape.PILL)
				.size(BadgeSize.MEDIUM);
	}

	/**
	 * Creates a high-emphasis pill badge.
	 */
	public static SBBadgeBuilder createHighPillBadge(String badgeLabel, BadgeState badgeState) {
		return new SBBadgeBuilder()
				.label(badgeLabel)
				.state(badgeState)
				.style(BadgeStyle.HIGH)
				.shape(BadgeShape.PILL)
				.size(BadgeSize.MEDIUM);
	}

}
