package com.eviware.soapui.impl.wadl.support;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractInterfaceDefinition;
import com.eviware.soapui.impl.support.definition.support.DefinitionUrls;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import javax.xml.namespace.QName;

/**
 * A WADL definition: the application document and the grammars it includes.
 */
public class WadlInterfaceDefinition extends AbstractInterfaceDefinition<AbstractRestService> {

    public static final String WADL_NAMESPACE = "http://wadl.dev.java.net/2009/02";

    private XmlObject wadlDocument;
    private String namespace;

    public WadlInterfaceDefinition(AbstractRestService iface) {
        super(iface);
    }

    @Override
    public WadlInterfaceDefinition load(DefinitionLoader loader) throws Exception {
        String content = loadRootPart(loader);
        XmlObject document = XmlObject.Factory.parse(content);
        XmlCursor cursor = document.newCursor();
        try {
            cursor.toFirstChild();
            QName root = cursor.getName();
            if (root == null || !"application".equals(root.getLocalPart())) {
                throw new InvalidDefinitionException("Definition [" + getUrl() + "] is not a WADL application");
            }
            namespace = root.getNamespaceURI();
        } finally {
            cursor.dispose();
        }
        for (XmlObject include : document.selectPath("declare namespace wadl='" + namespace + "' .//wadl:grammars/wadl:include")) {
            XmlCursor includeCursor = include.newCursor();
            try {
                String href = includeCursor.getAttributeText(new QName("href"));
                if (href != null && !href.isBlank()) {
                    String includeUrl = DefinitionUrls.resolve(getUrl(), href);
                    if (!getParts().containsKey(includeUrl)) {
                        loadPart(loader, includeUrl);
                    }
                }
            } finally {
                includeCursor.dispose();
            }
        }
        wadlDocument = document;
        return this;
    }

    /**
     * The parsed application document.
     */
    public XmlObject getWadlDocument() {
        return wadlDocument;
    }

    /**
     * The WADL namespace of the document, which tells its WADL version.
     */
    @Override
    public String getType() {
        return namespace == null ? WADL_NAMESPACE : namespace;
    }
}
