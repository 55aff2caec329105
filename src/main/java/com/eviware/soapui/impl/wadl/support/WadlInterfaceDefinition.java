/*
 * Loads a WADL application document and the grammar documents it includes, and compiles their
 * schemas into a type loader on demand. load checks that the root element is "application" and
 * records its namespace. It then loads each grammars/include href, resolved against the definition
 * URL, as a part and clears any compiled types. getSchemaTypeLoader then gathers the schemas
 * written inside the document plus the included parts whose root is xs:schema, and compiles them
 * once.
 */
package com.eviware.soapui.impl.wadl.support;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractInterfaceDefinition;
import com.eviware.soapui.impl.support.definition.support.DefinitionUrls;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import javax.xml.namespace.QName;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A WADL definition: the application document and the grammars it includes.
 */
public class WadlInterfaceDefinition extends AbstractInterfaceDefinition<AbstractRestService> {

    /**
     * getType returns this value before a document has been loaded.
     */
    public static final String WADL_NAMESPACE = "http://wadl.dev.java.net/2009/02";

    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    private XmlObject wadlDocument;
    private String namespace;
    private SchemaTypeLoader schemaTypeLoader;

    public WadlInterfaceDefinition(AbstractRestService iface) {
        super(iface);
    }

    @Override
    public WadlInterfaceDefinition load(DefinitionLoader loader) throws Exception {
        String content = loadRootPart(loader);
        // Parse errors propagate as XmlException from XmlBeans.
        XmlObject document = XmlObject.Factory.parse(content);
        XmlCursor cursor = document.newCursor();
        try {
            // This moves the cursor to the root element of the document.
            cursor.toFirstChild();
            QName root = cursor.getName();
            // Only the local name is checked, so an application element in any namespace is
            // accepted; the namespace found becomes the prefix binding below.
            if (root == null || !"application".equals(root.getLocalPart())) {
                throw new InvalidDefinitionException("Definition [" + getUrl() + "] is not a WADL application");
            }
            namespace = root.getNamespaceURI();
        } finally {
            cursor.dispose();
        }
        // The query uses the document's own namespace, so includes are found whichever WADL
        // namespace the document uses. Only includes in this document are followed, not includes
        // inside the included files.
        for (XmlObject include : document.selectPath("declare namespace wadl='" + namespace + "' .//wadl:grammars/wadl:include")) {
            XmlCursor includeCursor = include.newCursor();
            try {
                // href is read as an unqualified attribute.
                String href = includeCursor.getAttributeText(new QName("href"));
                // Includes without a usable href are skipped instead of failing the load.
                if (href != null && !href.isBlank()) {
                    String includeUrl = DefinitionUrls.resolve(getUrl(), href);
                    // A grammar included twice is loaded once.
                    if (!getParts().containsKey(includeUrl)) {
                        loadPart(loader, includeUrl);
                    }
                }
            } finally {
                includeCursor.dispose();
            }
        }
        wadlDocument = document;
        // Any types compiled for an earlier load are dropped so the next getSchemaTypeLoader call
        // compiles these grammars.
        schemaTypeLoader = null;
        return this;
    }

    /**
     * The parsed application document.
     */
    public XmlObject getWadlDocument() {
        return wadlDocument;
    }

    /**
     * The types of the WADL's grammars (schemas written in it and schema documents it includes)
     * together with the built-in schema types.
     */
    public synchronized SchemaTypeLoader getSchemaTypeLoader() throws Exception {
        if (schemaTypeLoader == null) {
            // Saving with the outer element and aggressive namespaces turns each inline schema
            // into a standalone document that carries the namespace declarations it inherited.
            XmlOptions saveOptions = new XmlOptions().setSaveOuter().setSaveAggressiveNamespaces();
            List<XmlObject> schemas = new ArrayList<>();
            for (XmlObject schema : wadlDocument.selectPath("declare namespace xs='" + XSD_NAMESPACE + "' .//xs:schema")) {
                // The source name lets relative schema locations and error messages refer to the
                // WADL's URL.
                schemas.add(XmlObject.Factory.parse(schema.xmlText(saveOptions), new XmlOptions().setDocumentSourceName(getUrl())));
            }
            for (Map.Entry<String, String> part : getParts().entrySet()) {
                // The root part is the WADL itself; its inline schemas were taken above.
                if (part.getKey().equals(getUrl())) {
                    continue;
                }
                XmlObject document = XmlObject.Factory.parse(part.getValue(), new XmlOptions().setDocumentSourceName(part.getKey()));
                XmlCursor cursor = document.newCursor();
                try {
                    cursor.toFirstChild();
                    QName root = cursor.getName();
                    // Parts whose root is not xs:schema are left out of the compile.
                    if (root != null && XSD_NAMESPACE.equals(root.getNamespaceURI()) && "schema".equals(root.getLocalPart())) {
                        schemas.add(document);
                    }
                } finally {
                    cursor.dispose();
                }
            }
            if (schemas.isEmpty()) {
                // With no grammars, only the built-in types are known.
                schemaTypeLoader = XmlBeans.getBuiltinTypeSystem();
            } else {
                // The unique particle attribution and particle valid restriction checks are
                // switched off, and imported schemas may be downloaded from their URLs while
                // compiling.
                XmlOptions compileOptions = new XmlOptions().setCompileNoUpaRule().setCompileNoPvrRule().setCompileDownloadUrls();
                // The union lets lookups find both the compiled types and the built-in ones.
                schemaTypeLoader = XmlBeans.typeLoaderUnion(XmlBeans.compileXsd(schemas.toArray(new XmlObject[0]),
                        XmlBeans.getBuiltinTypeSystem(), compileOptions), XmlBeans.getBuiltinTypeSystem());
            }
        }
        return schemaTypeLoader;
    }

    /**
     * The WADL namespace of the document, which tells its WADL version.
     */
    @Override
    public String getType() {
        // The namespace read at load tells the WADL version; before a load the default namespace
        // is returned.
        return namespace == null ? WADL_NAMESPACE : namespace;
    }
}
