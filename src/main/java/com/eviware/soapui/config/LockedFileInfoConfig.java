/*
 * Declares an XmlBeans complex type that holds an owner string and a date. Each can be read or
 * written as a plain Java value or as its XML schema type, XmlString or XmlDate.
 */
package com.eviware.soapui.config;

import java.util.Calendar;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LockedFileInfoConfig extends XmlObject {
    final DocumentFactory<LockedFileInfoConfig> Factory = new DocumentFactory<LockedFileInfoConfig>(
            TypeSystemHolder.typeSystem, "lockedfileinfod85ctype");
    final SchemaType type = Factory.getType();

    String getOwner();

    XmlString xgetOwner();

    void setOwner(String owner);

    void xsetOwner(XmlString owner);

    /**
     * The plain accessors expose the date as a Calendar.
     */
    Calendar getDate();

    XmlDate xgetDate();

    void setDate(Calendar date);

    void xsetDate(XmlDate date);
}
