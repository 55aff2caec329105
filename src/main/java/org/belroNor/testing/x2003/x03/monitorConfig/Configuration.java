package org.belroNor.testing.x2003.x03.monitorConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML configurationd0dbtype.
 *
 * This is a complex type.
 */
public interface Configuration extends XmlObject {
    /**
     * Binds this interface to the compiled type with this name, which must match an entry in
     * TypeSystemHolder.typeSystem. Only Comment and ManInTheMiddle have isSet and unset accessors.
     * LogFile, LogDuration and CleanupTimeoutSeconds have no presence check, and the int getters
     * return a plain int that cannot signal absence.
     */
    DocumentFactory<Configuration> Factory = new DocumentFactory<Configuration>(TypeSystemHolder.typeSystem, "configurationd0dbtype");
    /**
     * Reads Factory, so it must stay below that declaration. Interface constants initialize in
     * textual order, and swapping them would read Factory before it is assigned.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "Comment" element
     */
    String getComment();

    /**
     * Gets (as xml) the "Comment" element
     */
    Comment xgetComment();

    /**
     * True if has "Comment" element
     */
    boolean isSetComment();

    /**
     * Sets the "Comment" element
     */
    void setComment(String comment);

    /**
     * Sets (as xml) the "Comment" element
     */
    void xsetComment(Comment comment);

    /**
     * Unsets the "Comment" element
     */
    void unsetComment();

    /**
     * Gets the "LogFile" element
     */
    LogFile getLogFile();

    /**
     * Sets the "LogFile" element
     */
    void setLogFile(LogFile logFile);

    /**
     * Appends and returns a new empty "LogFile" element
     */
    LogFile addNewLogFile();

    /**
     * Gets the "LogDuration" element
     */
    int getLogDuration();

    /**
     * Gets (as xml) the "LogDuration" element
     */
    XmlInt xgetLogDuration();

    /**
     * Sets the "LogDuration" element
     */
    void setLogDuration(int logDuration);

    /**
     * Sets (as xml) the "LogDuration" element
     */
    void xsetLogDuration(org.apache.xmlbeans.XmlInt logDuration);

    /**
     * Gets the "CleanupTimeoutSeconds" element
     */
    int getCleanupTimeoutSeconds();

    /**
     * Gets (as xml) the "CleanupTimeoutSeconds" element
     */
    XmlInt xgetCleanupTimeoutSeconds();

    /**
     * Sets the "CleanupTimeoutSeconds" element
     */
    void setCleanupTimeoutSeconds(int cleanupTimeoutSeconds);

    /**
     * Sets (as xml) the "CleanupTimeoutSeconds" element
     */
    void xsetCleanupTimeoutSeconds(org.apache.xmlbeans.XmlInt cleanupTimeoutSeconds);

    /**
     * Gets the "ManInTheMiddle" element
     */
    ArrayOfRedirect getManInTheMiddle();

    /**
     * True if has "ManInTheMiddle" element
     */
    boolean isSetManInTheMiddle();

    /**
     * Sets the "ManInTheMiddle" element
     */
    void setManInTheMiddle(ArrayOfRedirect manInTheMiddle);

    /**
     * Appends and returns a new empty "ManInTheMiddle" element
     */
    ArrayOfRedirect addNewManInTheMiddle();

    /**
     * Unsets the "ManInTheMiddle" element
     */
    void unsetManInTheMiddle();
}
