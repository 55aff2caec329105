package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML attachment.
 * 
 * This is a complex type.
 */
public interface AttachmentConfig extends XmlObject
{
   /**
    * The type name must match an entry in the soapui type system. Only tempFilename, contentId,
    * url and data have isSet and unset methods, so only they may be absent. Name, contentType,
    * size and part have none and can only be overwritten. Check the matching isSet method before
    * reading an optional element to tell absence from an empty value. id is an XML attribute, not
    * an element, so it sits on the attachment element itself rather than among its children. data
    * is a byte array carried in XML as base64 text, reachable as xgetData. size is a separate
    * long, and nothing here ties it to the length of data.
    */
   public static final DocumentFactory<AttachmentConfig> Factory = new DocumentFactory<AttachmentConfig>( TypeSystemHolder
         .typeSystem, "attachment520dtype" );
   /**
    * Resolved once from Factory when the interface initializes. It is shared by every instance.
    */
   public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

   /**
    * Gets the "name" element
    */
   java.lang.String getName();

   /**
    * Gets (as xml) the "name" element
    */
   org.apache.xmlbeans.XmlString xgetName();

   /**
    * Sets the "name" element
    */
   void setName( java.lang.String name );

   /**
    * Sets (as xml) the "name" element
    */
   void xsetName( org.apache.xmlbeans.XmlString name );

   /**
    * Gets the "contentType" element
    */
   java.lang.String getContentType();

   /**
    * Gets (as xml) the "contentType" element
    */
   org.apache.xmlbeans.XmlString xgetContentType();

   /**
    * Sets the "contentType" element
    */
   void setContentType( java.lang.String contentType );

   /**
    * Sets (as xml) the "contentType" element
    */
   void xsetContentType( org.apache.xmlbeans.XmlString contentType );

   /**
    * Gets the "size" element
    */
   long getSize();

   /**
    * Gets (as xml) the "size" element
    */
   org.apache.xmlbeans.XmlLong xgetSize();

   /**
    * Sets the "size" element
    */
   void setSize( long size );

   /**
    * Sets (as xml) the "size" element
    */
   void xsetSize( org.apache.xmlbeans.XmlLong size );

   /**
    * Gets the "tempFilename" element
    */
   java.lang.String getTempFilename();

   /**
    * Gets (as xml) the "tempFilename" element
    */
   org.apache.xmlbeans.XmlString xgetTempFilename();

   /**
    * True if has "tempFilename" element
    */
   boolean isSetTempFilename();

   /**
    * Sets the "tempFilename" element
    */
   void setTempFilename( java.lang.String tempFilename );

   /**
    * Sets (as xml) the "tempFilename" element
    */
   void xsetTempFilename( org.apache.xmlbeans.XmlString tempFilename );

   /**
    * Unsets the "tempFilename" element
    */
   void unsetTempFilename();

   /**
    * Gets the "contentId" element
    */
   java.lang.String getContentId();

   /**
    * Gets (as xml) the "contentId" element
    */
   org.apache.xmlbeans.XmlString xgetContentId();

   /**
    * True if has "contentId" element
    */
   boolean isSetContentId();

   /**
    * Sets the "contentId" element
    */
   void setContentId( java.lang.String contentId );

   /**
    * Sets (as xml) the "contentId" element
    */
   void xsetContentId( org.apache.xmlbeans.XmlString contentId );

   /**
    * Unsets the "contentId" element
    */
   void unsetContentId();

   /**
    * Gets the "part" element
    */
   java.lang.String getPart();

   /**
    * Gets (as xml) the "part" element
    */
   org.apache.xmlbeans.XmlString xgetPart();

   /**
    * Sets the "part" element
    */
   void setPart( java.lang.String part );

   /**
    * Sets (as xml) the "part" element
    */
   void xsetPart( org.apache.xmlbeans.XmlString part );

   /**
    * Gets the "url" element
    */
   java.lang.String getUrl();

   /**
    * Gets (as xml) the "url" element
    */
   org.apache.xmlbeans.XmlString xgetUrl();

   /**
    * True if has "url" element
    */
   boolean isSetUrl();

   /**
    * Sets the "url" element
    */
   void setUrl( java.lang.String url );

   /**
    * Sets (as xml) the "url" element
    */
   void xsetUrl( org.apache.xmlbeans.XmlString url );

   /**
    * Unsets the "url" element
    */
   void unsetUrl();

   /**
    * Gets the "data" element
    */
   byte[] getData();

   /**
    * Gets (as xml) the "data" element
    */
   org.apache.xmlbeans.XmlBase64Binary xgetData();

   /**
    * True if has "data" element
    */
   boolean isSetData();

   /**
    * Sets the "data" element
    */
   void setData( byte[] data );

   /**
    * Sets (as xml) the "data" element
    */
   void xsetData( org.apache.xmlbeans.XmlBase64Binary data );

   /**
    * Unsets the "data" element
    */
   void unsetData();

   /**
    * Gets the "id" attribute
    */
   java.lang.String getId();

   /**
    * Gets (as xml) the "id" attribute
    */
   org.apache.xmlbeans.XmlString xgetId();

   /**
    * Sets the "id" attribute
    */
   void setId( java.lang.String id );

   /**
    * Sets (as xml) the "id" attribute
    */
   void xsetId( org.apache.xmlbeans.XmlString id );
}
