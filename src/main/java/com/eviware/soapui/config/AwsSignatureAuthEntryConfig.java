/*
 * Binds the AWS signature auth entry. It adds the following to BaseAuthEntryConfig's name,
 * description and type: an access key and secret access key, a region, a service name, a security
 * token, a flag for putting the auth into the request, and a repeating list of header names to
 * sign.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface AwsSignatureAuthEntryConfig extends BaseAuthEntryConfig
{
   public static final DocumentFactory<AwsSignatureAuthEntryConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "awssignatureauthentry18f3type");
   public static final SchemaType type = Factory.getType();

   /**
    * Unlike the optional fields elsewhere in this package, these string fields have no isSet or
    * unset methods.
    */
   public String getAccessKey();

   public XmlString xgetAccessKey();

   public void setAccessKey(String accessKey);

   public void xsetAccessKey(XmlString accessKey);

   public String getSecretAccessKey();

   public XmlString xgetSecretAccessKey();

   public void setSecretAccessKey(String secretAccessKey);

   public void xsetSecretAccessKey(XmlString secretAccessKey);

   public String getRegion();

   public XmlString xgetRegion();

   public void setRegion(String region);

   public void xsetRegion(XmlString region);

   public String getServiceName();

   public XmlString xgetServiceName();

   public void setServiceName(String serviceName);

   public void xsetServiceName(XmlString serviceName);

   public String getSecurityToken();

   public XmlString xgetSecurityToken();

   public void setSecurityToken(String securityToken);

   public void xsetSecurityToken(XmlString securityToken);

   /**
    * Read as a primitive boolean; the x-variants expose the flag as an XmlBoolean node.
    */
   public boolean getPutAuthToRequest();

   public XmlBoolean xgetPutAuthToRequest();

   public void setPutAuthToRequest(boolean putAuthToRequest);

   public void xsetPutAuthToRequest(XmlBoolean putAuthToRequest);

   /**
    * Header names to sign form a repeating string list. The plain accessors use String and the
    * x-accessors use the XmlString nodes. Index arguments are positions in this list.
    */
   public List<String> getHeadersToSignList();

   public String[] getHeadersToSignArray();

   public String getHeadersToSignArray(int i);

   public List<XmlString> xgetHeadersToSignList();

   public XmlString[] xgetHeadersToSignArray();

   public XmlString xgetHeadersToSignArray(int i);

   public int sizeOfHeadersToSignArray();

   public void setHeadersToSignArray(String[] headersToSign);

   public void setHeadersToSignArray(int i, String headersToSign);

   public void xsetHeadersToSignArray(XmlString[] headersToSign);

   public void xsetHeadersToSignArray(int i, XmlString headersToSign);

   /**
    * insertHeadersToSign and addHeadersToSign take the header string directly.
    * insertNewHeadersToSign and addNewHeadersToSign instead return an empty XmlString node to fill
    * in.
    */
   public void insertHeadersToSign(int i, String headersToSign);

   public void addHeadersToSign(String headersToSign);

   public XmlString insertNewHeadersToSign(int i);

   public XmlString addNewHeadersToSign();

   public void removeHeadersToSign(int i);
}
