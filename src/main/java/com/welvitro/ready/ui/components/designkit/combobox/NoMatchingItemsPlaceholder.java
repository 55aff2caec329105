/*
 * A list row telling the user that the filter text matched nothing; its toString supplies the text
 * that is shown.
 */
package com.welvitro.ready.ui.components.designkit.combobox;

public record NoMatchingItemsPlaceholder(String filterText, String customMessage) {
	private static final String DEFAULT_MESSAGE_TEMPLATE = "No matching items found for \"%s\"";

	public NoMatchingItemsPlaceholder(String filterText) {
		this(filterText, null);
	}

	public NoMatchingItemsPlaceholder(String filterText, String customMessage) {
		// A null filter text becomes empty. A custom message is used as a String.format template,
		// so %s marks where the text goes.
		this.filterText = filterText != null ? filterText : "";
		this.customMessage = customMessage;

	}

	public String getDisplayText() {
		String template = customMessage != null ? customMessage : DEFAULT_MESSAGE_TEMPLATE;
		// With the default template, filter text foo gives: No matching items found for "foo".
		return String.format(template, filterText);
	}

	@Override
	public String toString() {
		return getDisplayText();
	}

	// Static utility for consistent detection
	public static boolean isPlaceholder(Object obj) {
		return obj instanceof NoMatchingItemsPlaceholder;
	}
}
