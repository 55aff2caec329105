/*
 * Binds the auth repository schema type: one container with a separate repeating list for each of
 * eight auth entry kinds, plus optional encrypted content and the name of its algorithm. Every
 * list offers the same set of members: List, array and indexed getters, a size method, whole-array
 * and indexed setters, and insertNew, addNew and indexed remove. Entries of different kinds live
 * in different lists, so a search over all stored entries has to walk each list in turn.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface AuthRepositoryConfig extends XmlObject
{
   /**
    * Factory builds or parses repository documents against this schema type; type is read from it
    * at class load.
    */
   public static final DocumentFactory<AuthRepositoryConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "authrepository7e7etype");
   public static final SchemaType type = Factory.getType();

   /**
    * Basic entries come first. Index arguments in this group refer to positions in the basic list
    * only, not to positions across all kinds.
    */
   public List<BasicAuthEntryConfig> getBasicAuthEntryList();

   public BasicAuthEntryConfig[] getBasicAuthEntryArray();

   public BasicAuthEntryConfig getBasicAuthEntryArray(int i);

   public int sizeOfBasicAuthEntryArray();

   /**
    * The whole-array setter replaces every basic entry at once, whereas the indexed setter
    * replaces only the entry at position i.
    */
   public void setBasicAuthEntryArray(BasicAuthEntryConfig[] basicAuthEntry);

   public void setBasicAuthEntryArray(int i, BasicAuthEntryConfig basicAuthEntry);

   /**
    * insertNew and addNew return a new empty entry already placed in the list, ready for the
    * caller to fill.
    */
   public BasicAuthEntryConfig insertNewBasicAuthEntry(int i);

   public BasicAuthEntryConfig addNewBasicAuthEntry();

   public void removeBasicAuthEntry(int i);

   /**
    * Digest entries have their own list, with indices separate from the basic list.
    */
   public List<DigestAuthEntryConfig> getDigestAuthEntryList();

   public DigestAuthEntryConfig[] getDigestAuthEntryArray();

   public DigestAuthEntryConfig getDigestAuthEntryArray(int i);

   public int sizeOfDigestAuthEntryArray();

   public void setDigestAuthEntryArray(DigestAuthEntryConfig[] digestAuthEntry);

   public void setDigestAuthEntryArray(int i, DigestAuthEntryConfig digestAuthEntry);

   public DigestAuthEntryConfig insertNewDigestAuthEntry(int i);

   public DigestAuthEntryConfig addNewDigestAuthEntry();

   public void removeDigestAuthEntry(int i);

   /**
    * The NTLM list uses the accessor prefix Ntlm, while its element type is NTLMAuthEntryConfig.
    */
   public List<NTLMAuthEntryConfig> getNtlmAuthEntryList();

   public NTLMAuthEntryConfig[] getNtlmAuthEntryArray();

   public NTLMAuthEntryConfig getNtlmAuthEntryArray(int i);

   public int sizeOfNtlmAuthEntryArray();

   public void setNtlmAuthEntryArray(NTLMAuthEntryConfig[] ntlmAuthEntry);

   public void setNtlmAuthEntryArray(int i, NTLMAuthEntryConfig ntlmAuthEntry);

   public NTLMAuthEntryConfig insertNewNtlmAuthEntry(int i);

   public NTLMAuthEntryConfig addNewNtlmAuthEntry();

   public void removeNtlmAuthEntry(int i);

   /**
    * Kerberos entries are kept in their own list, separate from the other kinds.
    */
   public List<KerberosAuthEntryConfig> getKerberosAuthEntryList();

   public KerberosAuthEntryConfig[] getKerberosAuthEntryArray();

   public KerberosAuthEntryConfig getKerberosAuthEntryArray(int i);

   public int sizeOfKerberosAuthEntryArray();

   public void setKerberosAuthEntryArray(KerberosAuthEntryConfig[] kerberosAuthEntry);

   public void setKerberosAuthEntryArray(int i, KerberosAuthEntryConfig kerberosAuthEntry);

   public KerberosAuthEntryConfig insertNewKerberosAuthEntry(int i);

   public KerberosAuthEntryConfig addNewKerberosAuthEntry();

   public void removeKerberosAuthEntry(int i);

   /**
    * OAuth 2.0 entries have their own list. Its indices are separate from those of the list of
    * OAuth 2.0 (Azure) entries that follows.
    */
   public List<OAuth20AuthEntryConfig> getOAuth20AuthEntryList();

   public OAuth20AuthEntryConfig[] getOAuth20AuthEntryArray();

   public OAuth20AuthEntryConfig getOAuth20AuthEntryArray(int i);

   public int sizeOfOAuth20AuthEntryArray();

   public void setOAuth20AuthEntryArray(OAuth20AuthEntryConfig[] oAuth20AuthEntry);

   public void setOAuth20AuthEntryArray(int i, OAuth20AuthEntryConfig oAuth20AuthEntry);

   public OAuth20AuthEntryConfig insertNewOAuth20AuthEntry(int i);

   public OAuth20AuthEntryConfig addNewOAuth20AuthEntry();

   public void removeOAuth20AuthEntry(int i);

   /**
    * OAuth 2.0 (Azure) entries have a list apart from the plain OAuth 2.0 list, each with its own
    * element type.
    */
   public List<OAuth20AzureAuthEntryConfig> getOAuth20AzureAuthEntryList();

   public OAuth20AzureAuthEntryConfig[] getOAuth20AzureAuthEntryArray();

   public OAuth20AzureAuthEntryConfig getOAuth20AzureAuthEntryArray(int i);

   public int sizeOfOAuth20AzureAuthEntryArray();

   public void setOAuth20AzureAuthEntryArray(OAuth20AzureAuthEntryConfig[] oAuth20AzureAuthEntry);

   public void setOAuth20AzureAuthEntryArray(int i, OAuth20AzureAuthEntryConfig oAuth20AzureAuthEntry);

   public OAuth20AzureAuthEntryConfig insertNewOAuth20AzureAuthEntry(int i);

   public OAuth20AzureAuthEntryConfig addNewOAuth20AzureAuthEntry();

   public void removeOAuth20AzureAuthEntry(int i);

   /**
    * OAuth 1.0 entries have a list with its own indices.
    */
   public List<OAuth10AuthEntryConfig> getOAuth10AuthEntryList();

   public OAuth10AuthEntryConfig[] getOAuth10AuthEntryArray();

   public OAuth10AuthEntryConfig getOAuth10AuthEntryArray(int i);

   public int sizeOfOAuth10AuthEntryArray();

   public void setOAuth10AuthEntryArray(OAuth10AuthEntryConfig[] oAuth10AuthEntry);

   public void setOAuth10AuthEntryArray(int i, OAuth10AuthEntryConfig oAuth10AuthEntry);

   public OAuth10AuthEntryConfig insertNewOAuth10AuthEntry(int i);

   public OAuth10AuthEntryConfig addNewOAuth10AuthEntry();

   public void removeOAuth10AuthEntry(int i);

   /**
    * AWS signature entries make up the last of the eight entry lists.
    */
   public List<AwsSignatureAuthEntryConfig> getAwsSignatureAuthEntryList();

   public AwsSignatureAuthEntryConfig[] getAwsSignatureAuthEntryArray();

   public AwsSignatureAuthEntryConfig getAwsSignatureAuthEntryArray(int i);

   public int sizeOfAwsSignatureAuthEntryArray();

   public void setAwsSignatureAuthEntryArray(AwsSignatureAuthEntryConfig[] awsSignatureAuthEntry);

   public void setAwsSignatureAuthEntryArray(int i, AwsSignatureAuthEntryConfig awsSignatureAuthEntry);

   public AwsSignatureAuthEntryConfig insertNewAwsSignatureAuthEntry(int i);

   public AwsSignatureAuthEntryConfig addNewAwsSignatureAuthEntry();

   public void removeAwsSignatureAuthEntry(int i);

   /**
    * Optional raw bytes of encrypted content. isSetEncryptedContent tells whether the element is
    * present at all, and the x-variants expose the base64 schema value.
    */
   public byte[] getEncryptedContent();

   public XmlBase64Binary xgetEncryptedContent();

   public boolean isSetEncryptedContent();

   public void setEncryptedContent(byte[] encryptedContent);

   public void xsetEncryptedContent(XmlBase64Binary encryptedContent);

   public void unsetEncryptedContent();

   /**
    * Optional name of the algorithm stored beside the encrypted content. Nothing in this interface
    * ties its presence to that of the content, so each has its own isSet and unset.
    */
   public String getEncryptedContentAlgorithm();

   public XmlString xgetEncryptedContentAlgorithm();

   public boolean isSetEncryptedContentAlgorithm();

   public void setEncryptedContentAlgorithm(String encryptedContentAlgorithm);

   public void xsetEncryptedContentAlgorithm(XmlString encryptedContentAlgorithm);

   public void unsetEncryptedContentAlgorithm();
}
