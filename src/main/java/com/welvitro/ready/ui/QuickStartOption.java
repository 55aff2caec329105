package com.welvitro.ready.ui;

import java.util.Objects;

import javax.swing.Icon;

/**
 * Represents a single quick-start option configuration.
 * <p>
 * This class encapsulates the configuration data for a tile in the quick-start interface:
 * its title, description, icon, button label and whether it is a Pro feature.
 */
public class QuickStartOption
{
	/**
	 * All fields are final, so an option cannot change after construction.
	 */
	private final String title;
	private final String description;
	private final boolean proFeature;
	private final String buttonLabel;
	private final Icon icon;

	/**
	 * Creates a quick-start option with the specified configuration and a non-Pro feature.
	 *
	 * @param title the option title
	 * @param description the option description text
	 * @param buttonLabel text for the button, or null to use "Select"
	 */
	public QuickStartOption(String title, String description, String buttonLabel)
	{
		// An option built this way has no icon.
		this(title, description, null, buttonLabel, false);
	}

	/**
	 * Creates a quick-start option with the specified configuration and a non-Pro feature.
	 *
	 * @param title the option title
	 * @param description the option description text
	 * @param icon icon representing the option
	 */
	public QuickStartOption(String title, String description, Icon icon)
	{
		this(title, description, icon, null, false);
	}

	/**
	 * Creates a quick-start option with the specified configuration and a non-Pro feature.
	 *
	 * @param title the option title
	 * @param description the option description text
	 * @param icon icon representing the option
	 * @param buttonLabel text for the button, or null to use "Select"
	 */
	public QuickStartOption(String title, String description, Icon icon, String buttonLabel)
	{
		this(title, description, icon, buttonLabel, false);
	}

	/**
	 * Creates a quick-start option with the specified configuration.
	 *
	 * @param title the option title
	 * @param description the option description text
	 * @param buttonLabel text for the button, or null to use "Select"
	 * @param isPro indicates if this is a pro feature
	 */
	public QuickStartOption(String title, String description, String buttonLabel, boolean isPro)
	{
		this(title, description, null, buttonLabel, isPro);
	}

	/**
	 * Creates a quick-start option with the specified configuration and a non-Pro feature.
	 *
	 * @param title the option title
	 * @param description the option description text
	 */
	public QuickStartOption(String title, String description)
	{
		// Passes "Select" directly, which is the same text a null button label falls back to.
		this(title, description, null, "Select", false);
	}

	/**
	 * Creates a quick-start option with the specified configuration.
	 *
	 * @param title the option title
	 * @param description the option description text
	 * @param icon icon representing the option
	 * @param buttonLabel text for the button, or null to use "Select"
	 * @param proFeature whether this option is a Pro feature
	 */
	public QuickStartOption(String title, String description, Icon icon, String buttonLabel, boolean proFeature)
	{
		// title and description must be non-null. A null makes construction throw
		// NullPointerException.
		this.title = Objects.requireNonNull(title);
		this.description = Objects.requireNonNull(description);
		// The icon may be null and is stored as given.
		this.icon = icon;
		// A null button label becomes "Select", so getButtonLabel never returns null.
		this.buttonLabel = buttonLabel != null ? buttonLabel : "Select";
		this.proFeature = proFeature;
	}

	/**
	 * Gets the option title.
	 *
	 * @return the title text
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Gets the option description.
	 *
	 * @return the description text
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Checks if this is a Pro feature.
	 *
	 * @return true if this is one of the pro features..
	 */
	public boolean isProFeature()
	{
		return proFeature;
	}

	/**
	 * Gets the button label text.
	 *
	 * @return the button label
	 */
	public String getButtonLabel()
	{
		return buttonLabel;
	}

	/**
	 * Gets the icon of the option.
	 *
	 * @return the icon
	 */
	public Icon getIcon()
	{
		return icon;
	}
}
