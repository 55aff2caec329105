package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML endpoint type.
 *
 * This is a complex type with simple string content.
 */
public interface EndpointConfig extends org.apache.xmlbeans.XmlString {
    /**
     * Extends XmlString, so the element's text is the endpoint value itself. Every member below is
     * an optional attribute with isSet and unset methods, so an absent attribute can be told apart
     * from one that is present but empty.
     */
    DocumentFactory<EndpointConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "endpointed9btype");
    /**
     * Taken from Factory, so it is the same SchemaType. Factory must stay declared first.
     */
    org.apache.xmlbeans.SchemaType type = EndpointConfig.Factory.getType();

    /**
     * Gets the "username" attribute
     */
    String getUsername();

    /**
     * Gets (as xml) the "username" attribute
     */
    org.apache.xmlbeans.XmlString xgetUsername();

    /**
     * True if has "username" attribute
     */
    boolean isSetUsername();

    /**
     * Sets the "username" attribute
     */
    void setUsername(String username);

    /**
     * Sets (as xml) the "username" attribute
     */
    void xsetUsername(org.apache.xmlbeans.XmlString username);

    /**
     * Unsets the "username" attribute
     */
    void unsetUsername();

    /**
     * Gets the "password" attribute
     */
    String getPassword();

    /**
     * Gets (as xml) the "password" attribute
     */
    org.apache.xmlbeans.XmlString xgetPassword();

    /**
     * True if has "password" attribute
     */
    boolean isSetPassword();

    /**
     * Sets the "password" attribute
     */
    void setPassword(String password);

    /**
     * Sets (as xml) the "password" attribute
     */
    void xsetPassword(org.apache.xmlbeans.XmlString password);

    /**
     * Unsets the "password" attribute
     */
    void unsetPassword();

    /**
     * Gets the "domain" attribute
     */
    String getDomain();

    /**
     * Gets (as xml) the "domain" attribute
     */
    org.apache.xmlbeans.XmlString xgetDomain();

    /**
     * True if has "domain" attribute
     */
    boolean isSetDomain();

    /**
     * Sets the "domain" attribute
     */
    void setDomain(String domain);

    /**
     * Sets (as xml) the "domain" attribute
     */
    void xsetDomain(org.apache.xmlbeans.XmlString domain);

    /**
     * Unsets the "domain" attribute
     */
    void unsetDomain();

    /**
     * Gets the "wss-type" attribute
     */
    String getWssType();

    /**
     * Gets (as xml) the "wss-type" attribute
     */
    org.apache.xmlbeans.XmlString xgetWssType();

    /**
     * True if has "wss-type" attribute
     */
    boolean isSetWssType();

    /**
     * Sets the "wss-type" attribute
     */
    void setWssType(String wssType);

    /**
     * Sets (as xml) the "wss-type" attribute
     */
    void xsetWssType(org.apache.xmlbeans.XmlString wssType);

    /**
     * Unsets the "wss-type" attribute
     */
    void unsetWssType();

    /**
     * Gets the "wss-timeToLive" attribute
     */
    String getWssTimeToLive();

    /**
     * Gets (as xml) the "wss-timeToLive" attribute
     */
    org.apache.xmlbeans.XmlString xgetWssTimeToLive();

    /**
     * True if has "wss-timeToLive" attribute
     */
    boolean isSetWssTimeToLive();

    /**
     * Sets the "wss-timeToLive" attribute
     */
    void setWssTimeToLive(String wssTimeToLive);

    /**
     * Sets (as xml) the "wss-timeToLive" attribute
     */
    void xsetWssTimeToLive(org.apache.xmlbeans.XmlString wssTimeToLive);

    /**
     * Unsets the "wss-timeToLive" attribute
     */
    void unsetWssTimeToLive();

    /**
     * Gets the "mode" attribute
     */
    Mode.Enum getMode();

    /**
     * Gets (as xml) the "mode" attribute
     */
    Mode xgetMode();

    /**
     * True if has "mode" attribute
     */
    boolean isSetMode();

    /**
     * Sets the "mode" attribute
     */
    void setMode(Mode.Enum mode);

    /**
     * Sets (as xml) the "mode" attribute
     */
    void xsetMode(Mode mode);

    /**
     * Unsets the "mode" attribute
     */
    void unsetMode();

    /**
     * Gets the "label" attribute
     */
    String getLabel();

    /**
     * Gets (as xml) the "label" attribute
     */
    org.apache.xmlbeans.XmlString xgetLabel();

    /**
     * True if has "label" attribute
     */
    boolean isSetLabel();

    /**
     * Sets the "label" attribute
     */
    void setLabel(String label);

    /**
     * Sets (as xml) the "label" attribute
     */
    void xsetLabel(org.apache.xmlbeans.XmlString label);

    /**
     * Unsets the "label" attribute
     */
    void unsetLabel();

    /**
     * Gets the "outgoingWss" attribute
     */
    String getOutgoingWss();

    /**
     * Gets (as xml) the "outgoingWss" attribute
     */
    org.apache.xmlbeans.XmlString xgetOutgoingWss();

    /**
     * True if has "outgoingWss" attribute
     */
    boolean isSetOutgoingWss();

    /**
     * Sets the "outgoingWss" attribute
     */
    void setOutgoingWss(String outgoingWss);

    /**
     * Sets (as xml) the "outgoingWss" attribute
     */
    void xsetOutgoingWss(org.apache.xmlbeans.XmlString outgoingWss);

    /**
     * Unsets the "outgoingWss" attribute
     */
    void unsetOutgoingWss();

    /**
     * Gets the "incomingWss" attribute
     */
    String getIncomingWss();

    /**
     * Gets (as xml) the "incomingWss" attribute
     */
    org.apache.xmlbeans.XmlString xgetIncomingWss();

    /**
     * True if has "incomingWss" attribute
     */
    boolean isSetIncomingWss();

    /**
     * Sets the "incomingWss" attribute
     */
    void setIncomingWss(String incomingWss);

    /**
     * Sets (as xml) the "incomingWss" attribute
     */
    void xsetIncomingWss(org.apache.xmlbeans.XmlString incomingWss);

    /**
     * Unsets the "incomingWss" attribute
     */
    void unsetIncomingWss();

    /**
     * Gets the "authProfile" attribute
     */
    String getAuthProfile();

    /**
     * Gets (as xml) the "authProfile" attribute
     */
    org.apache.xmlbeans.XmlString xgetAuthProfile();

    /**
     * True if has "authProfile" attribute
     */
    boolean isSetAuthProfile();

    /**
     * Sets the "authProfile" attribute
     */
    void setAuthProfile(String authProfile);

    /**
     * Sets (as xml) the "authProfile" attribute
     */
    void xsetAuthProfile(org.apache.xmlbeans.XmlString authProfile);

    /**
     * Unsets the "authProfile" attribute
     */
    void unsetAuthProfile();

    /**
     * Gets the "connectionSettingsId" attribute
     */
    String getConnectionSettingsId();

    /**
     * Gets (as xml) the "connectionSettingsId" attribute
     */
    org.apache.xmlbeans.XmlString xgetConnectionSettingsId();

    /**
     * True if has "connectionSettingsId" attribute
     */
    boolean isSetConnectionSettingsId();

    /**
     * Sets the "connectionSettingsId" attribute
     */
    void setConnectionSettingsId(String connectionSettingsId);

    /**
     * Sets (as xml) the "connectionSettingsId" attribute
     */
    void xsetConnectionSettingsId(org.apache.xmlbeans.XmlString connectionSettingsId);

    /**
     * Unsets the "connectionSettingsId" attribute
     */
    void unsetConnectionSettingsId();

    /**
     * An XML mode attribute type.
     *
     * This is an atomic string type restricted to an enumeration of values.
     */
    public interface Mode extends org.apache.xmlbeans.XmlString {
        /**
         * ElementFactory keyed to the type of the "mode" attribute. This type is nested in
         * EndpointConfig because it has no name of its own in the schema.
         */
        ElementFactory<Mode> Factory = new ElementFactory(TypeSystemHolder.typeSystem, "mode68deattrtype");
        /**
         * Same SchemaType that Mode.Factory yields.
         */
        org.apache.xmlbeans.SchemaType type = Mode.Factory.getType();

        /**
         * Returns one of the three shared Enum instances below, not a new object.
         */
        org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

        /**
         * Accepts the abstract base type. A value that is not one of COPY, OVERRIDE or COMPLEMENT
         * does not belong to this restricted string type.
         */
        void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * Looked up in Enum.table, so these are the same objects that forString and forInt return
         * and can be compared with ==.
         */
        static final Enum COPY = Enum.forString("COPY");
        static final Enum OVERRIDE = Enum.forString("OVERRIDE");
        static final Enum COMPLEMENT = Enum.forString("COMPLEMENT");
        /**
         * Compile-time constants copied from Enum, so they work as switch case labels on
         * intValue().
         */
        static final int INT_COPY = Enum.INT_COPY;
        static final int INT_OVERRIDE = Enum.INT_OVERRIDE;
        static final int INT_COMPLEMENT = Enum.INT_COMPLEMENT;

        /**
         * Enumeration value class for EndpointConfig.Mode. These
         * enum values can be used as follows:
         *
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_COPY
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         *
         * Enumeration objects are immutable singleton objects that can be
         * compared using == object equality. They have no public constructor.
         */
        static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
            /**
             * Returns the enum value for a string, or null if none.
             */
            public static Enum forString(String s) {
                // The cast holds because the table contains only Enum instances created in this
                // class. An unknown string gives null.
                return (Enum)table.forString(s);
            }

            /**
             * Returns the enum value corresponding to an int, or null if none.
             */
            public static Enum forInt(int i) {
                // Codes outside 1 to 3 give null.
                return (Enum)table.forInt(i);
            }

            /**
             * Private, so the three instances in table are the only ones.
             */
            private Enum(String s, int i) {
                super(s, i);
            }

            /**
             * COPY is 1, OVERRIDE is 2 and COMPLEMENT is 3. These codes are what readResolve and
             * forInt map back to instances.
             */
            static final int INT_COPY = 1;
            static final int INT_OVERRIDE = 2;
            static final int INT_COMPLEMENT = 3;

            /**
             * Each name and code is listed once. forString and forInt find an instance only if it
             * is in this array.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
                    new Enum[]{new Enum("COPY", INT_COPY), new Enum("OVERRIDE", INT_OVERRIDE),
                            new Enum("COMPLEMENT", INT_COMPLEMENT),});
            private static final long serialVersionUID = 1L;

            /**
             * Swaps a deserialised copy for the singleton with the same code, so == comparison
             * stays valid.
             */
            private Object readResolve() {
                return forInt(intValue());
            }
        }
    }
}
