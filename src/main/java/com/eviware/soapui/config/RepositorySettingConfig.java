/*
 * Pairs a repository URL with a credential id, both optional XML strings with typed and plain
 * accessors. The setting refers to its credential only by id, so finding the matching
 * RepositoryCredentialsConfig entry is left to callers.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RepositorySettingConfig extends XmlObject {
    public static final DocumentFactory<RepositorySettingConfig> Factory =
            new DocumentFactory(TypeSystemHolder.typeSystem, "repositorysettingc85ctype");
    public static final SchemaType type = Factory.getType();

    String getRepoUrl();

    XmlString xgetRepoUrl();

    boolean isSetRepoUrl();

    void setRepoUrl(String repoUrl);

    void xsetRepoUrl(XmlString xmlString);

    void unsetRepoUrl();

    /**
     * Only the id string is stored here, with no embedded credential object.
     */
    String getCredentialId();

    XmlString xgetCredentialId();

    boolean isSetCredentialId();

    void setCredentialId(String credentialId);

    void xsetCredentialId(XmlString xmlString);

    void unsetCredentialId();
}
