/*
 * An unchanging record of one assertion type: its id, display name, description, sort order,
 * recommended flag and marker. The shorter constructors chain to the full one with order -1,
 * marker NONE and not recommended. Entries sort by name ignoring case, and only deprecated entries
 * give a tooltip.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

public class AssertionListEntry implements Comparable<AssertionListEntry> {
	private static final String DEPRECATED_ASSERTION_TOOLTIP = "This assertion will be replaced with the new \"Smart Assertion\"";

    public enum MarkerType {
        NONE, DEPRECATED, NEW
    }

    private final String typeId;
    private final String name;
    private final String description;
    private final int order;
	private final boolean isRecommended;
    private final MarkerType markerType;

    /**
     * An order of -1 is used when none is given.
     */
    public AssertionListEntry( String typeId, String name, String description ) {
        this( typeId, name, description, -1 );
    }

    public AssertionListEntry( String typeId, String name, String description, int order ) {
        this( typeId, name, description, order, MarkerType.NONE );
    }

    public AssertionListEntry( String typeId, String name, String description, int order, MarkerType markerType ) {
        this(typeId,name,description,order,markerType, false);
    }

    public AssertionListEntry( String typeId, String name, String description, int order, MarkerType markerType, boolean isRecommended) {
        this.typeId = typeId;
        this.name = name;
        this.description = description;
        this.order = order;
        this.markerType = markerType;
		this.isRecommended = isRecommended;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String toString() {
        return name + " " + description;
    }

    /**
     * Sums the two lengths, so name and description must not be null. For example, a name of 8
     * characters and a description of 20 give 28.
     */
    public int hashCode() {
        return name.length() + description.length();
    }

    @Override
    public int compareTo( AssertionListEntry o ) {
        return name.compareToIgnoreCase( o.getName() );
    }

    public String getTypeId() {
        return typeId;
    }

    public int getOrder() {
        return order;
    }

	public boolean isRecommended() {
		return isRecommended;
	}

	public boolean isDeprecated() {
        if(markerType == MarkerType.DEPRECATED) {
            return true;
        }
        return false;
    }

    public boolean isNew() {
        if(markerType == MarkerType.NEW) {
            return true;
        }
        return false;
    }

	/**
	 * For entries that are not deprecated this returns null, and setToolTipText(null) in
	 * AssertionPanel leaves the panel with no tooltip.
	 */
	public String getTooltipText() {
		if(isDeprecated()) {
			return DEPRECATED_ASSERTION_TOOLTIP;
		}
		return null;
	}
}
