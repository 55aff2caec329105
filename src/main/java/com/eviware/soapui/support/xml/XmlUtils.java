/*
 * Static XML helpers over XmlBeans objects and DOM nodes: parsing, pretty printing, reading and
 * writing node values, trimming namespace declarations and building XPath expressions.
 * getNodeValue and setNodeValue treat an element's value as its direct text and CDATA children.
 * createXPathData climbs from a node through its ancestor elements. It names each step with
 * generated prefixes ns1, ns2 and so on, and adds a position wherever same-named siblings exist.
 * transferValues builds on it: it records a path for every attribute and leaf element of one
 * document, then writes those values into the same paths of another.
 */
package com.eviware.soapui.support.xml;

import com.eviware.soapui.support.StringUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XML helpers: parsing, pretty printing, node values and XPath generation.
 */
public class XmlUtils {
    private static final String DECLARE_NAMESPACE = "declare namespace ";
    /**
     * Matches one xmlns attribute together with its leading whitespace. Group 1 is the prefix,
     * absent for the default namespace, and the value may be in double or single quotes; for
     * example, ' xmlns:soap="u"' gives soap.
     */
    private static final Pattern NAMESPACE_DECLARATION = Pattern.compile("\\s+xmlns(?::([\\w.-]+))?=(\"[^\"]*\"|'[^']*')");

    public static boolean seemsToBeXml(String str) {
        // This quick check rejects null, or text that does not start with < after trimming, before
        // any parse is tried.
        if (str == null || !str.trim().startsWith("<")) {
            return false;
        }
        try {
            XmlObject.Factory.parse(str);
            return true;
        } catch (XmlException e) {
            return false;
        }
    }

    public static XmlObject createXmlObject(String xml) throws XmlException {
        return XmlObject.Factory.parse(xml, new XmlOptions().setLoadLineNumbers());
    }

    /**
     * Parses the text with the given options; line numbers are always kept.
     */
    public static XmlObject createXmlObject(String xml, XmlOptions options) throws XmlException {
        // The given options are copied before line numbers are added, so the caller's options
        // object is left as it was.
        return XmlObject.Factory.parse(xml, new XmlOptions(options).setLoadLineNumbers());
    }

    public static XmlObject createXmlObject(File file) throws XmlException, IOException {
        return XmlObject.Factory.parse(file, new XmlOptions().setLoadLineNumbers());
    }

    private static XmlOptions prettyOptions() {
        // Indents by three spaces. The aggressive-namespaces option makes the saver declare
        // namespaces as few times as it can, instead of once on each element that uses them.
        return new XmlOptions().setSavePrettyPrint().setSavePrettyPrintIndent(3).setSaveAggressiveNamespaces();
    }

    /**
     * The text indented; text that is not XML is returned unchanged.
     */
    public static String prettyPrintXml(String xml) {
        try {
            // Text that fails the check or does not parse is returned exactly as given.
            return seemsToBeXml(xml) ? prettyPrintXml(XmlObject.Factory.parse(xml)) : xml;
        } catch (XmlException e) {
            return xml;
        }
    }

    public static String prettyPrintXml(XmlObject xmlObject) {
        return xmlObject == null ? null : xmlObject.xmlText(prettyOptions());
    }

    public static void serializePretty(XmlObject xmlObject, Writer writer) throws IOException {
        xmlObject.save(writer, prettyOptions());
    }

    public static String serialize(Node node, boolean prettyPrint) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The output starts at the node itself, with no XML declaration. A transformer failure
            // surfaces as an IllegalStateException.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, prettyPrint ? "yes" : "no");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }

    private static DocumentBuilder newDocumentBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Namespace awareness is needed so that getLocalName and getNamespaceURI give values
            // on the parsed nodes. Secure processing makes the parser apply its processing limits.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The DOM of the XML text; text that is not well-formed XML fails as an IOException.
     */
    public static Document parseXml(String xml) throws IOException {
        try {
            return newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (SAXException e) {
            // Keeps the parser's message and passes the SAXException on as the cause.
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * A new document whose only content is an empty root element of the given name.
     */
    public static Document createDocument(QName rootName) {
        Document document = newDocumentBuilder().newDocument();
        String prefix = rootName.getPrefix();
        // An empty namespace yields a name without a namespace, and an empty prefix yields the
        // bare local part. For example, prefix s with local part Envelope gives s:Envelope in its
        // namespace.
        document.appendChild(document.createElementNS(StringUtils.hasContent(rootName.getNamespaceURI())
                ? rootName.getNamespaceURI() : null, StringUtils.hasContent(prefix) ? prefix + ":"
                + rootName.getLocalPart() : rootName.getLocalPart()));
        return document;
    }

    public static QName createQName(Node node) {
        // Nodes made without namespace support have no local name, so the node name stands in. A
        // null namespace becomes the empty string.
        String localName = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        return new QName(node.getNamespaceURI() == null ? "" : node.getNamespaceURI(), localName);
    }

    /**
     * The value of an attribute, or the joined text and CDATA children of an element.
     */
    public static String getNodeValue(Node node) {
        if (node == null) {
            return null;
        }
        // Attributes, text and other non-element nodes give their own DOM value. For elements and
        // fragments, only direct children count, so <a>x<b>y</b>z</a> gives xz.
        if (node.getNodeType() != Node.ELEMENT_NODE && node.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE) {
            return node.getNodeValue();
        }
        StringBuilder value = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                value.append(child.getNodeValue());
            }
        }
        return value.toString();
    }

    /**
     * Replaces the text of an element (its text children) or the value of any other node.
     * Returns true when the value changed; an equal value leaves the node untouched.
     */
    public static boolean setNodeValue(Node node, String value) {
        String oldValue = getNodeValue(node);
        // A null value counts as no change when the old value is null, or when the node is an
        // element whose text is empty. Otherwise the strings are compared. An element's old value
        // is never null, so passing null for an element with text clears that text.
        if (value == null ? oldValue == null || (node.getNodeType() == Node.ELEMENT_NODE && oldValue.isEmpty())
                : value.equals(oldValue)) {
            return false;
        }
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            // Attributes and text nodes take the new value directly.
            node.setNodeValue(value);
            return true;
        }
        NodeList children = node.getChildNodes();
        // Walks backwards because the child list is live and each removal shifts the later
        // indexes. Child elements stay, and the new text is appended after them.
        for (int i = children.getLength() - 1; i >= 0; i--) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                node.removeChild(child);
            }
        }
        if (value != null) {
            node.appendChild(node.getOwnerDocument().createTextNode(value));
        }
        return true;
    }

    /**
     * Only direct element children with the given local name and namespace match, and a null
     * namespace counts the same as an empty one. The returned list is a fixed snapshot, not a live
     * DOM list, and item gives null for an index out of range.
     */
    public static NodeList getChildElementsByTagNameNS(Element parent, String namespaceUri, String localName) {
        List<Node> result = new ArrayList<>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && localName.equals(child.getLocalName())
                    && sameNamespace(namespaceUri, child.getNamespaceURI())) {
                result.add(child);
            }
        }
        return new NodeList() {
            @Override
            public Node item(int index) {
                return index >= 0 && index < result.size() ? result.get(index) : null;
            }

            @Override
            public int getLength() {
                return result.size();
            }
        };
    }

    private static boolean sameNamespace(String ns1, String ns2) {
        return StringUtils.emptyIfNull(ns1).equals(StringUtils.emptyIfNull(ns2));
    }

    public static String entitize(String str) {
        if (str == null) {
            return null;
        }
        // The ampersand is replaced first so that the entities added afterwards are not escaped
        // again. For example, a<b gives a&lt;b, not a&amp;lt;b.
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Drops the characters that XML 1.0 does not allow. The map receives each dropped character
     * with how often it occurred.
     */
    public static String stripNonValidXMLCharacters(String str, Map<Character, Integer> removed) {
        StringBuilder result = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Keeps the characters XML 1.0 allows. Surrogate chars are kept one at a time, so a
            // pair stays whole. What gets dropped is control characters below 0x20 other than tab,
            // newline and carriage return, plus U+FFFE and U+FFFF.
            if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)
                    || Character.isSurrogate(c)) {
                result.append(c);
            } else {
                // Counts each dropped character; for example, two NUL characters give the entry
                // NUL with count 2.
                removed.merge(c, 1, Integer::sum);
            }
        }
        return result.toString();
    }

    /**
     * Removes namespace declarations whose prefix (or, for the default namespace, unprefixed
     * names) is not used in the document.
     */
    public static String removeUnnecessaryNamespaces(String xml) {
        Set<String> usedPrefixes = new HashSet<>();
        // Collects the prefixes used in element names, as <p: or </p:, and in attribute names, as
        // p:x=.
        Matcher nameMatcher = Pattern.compile("</?([\\w.-]+):|\\s([\\w.-]+):[\\w.-]+=").matcher(xml);
        while (nameMatcher.find()) {
            usedPrefixes.add(nameMatcher.group(1) != null ? nameMatcher.group(1) : nameMatcher.group(2));
        }
        // The default namespace counts as used when any start or end tag has a name without a
        // prefix, as <a> or </a>.
        boolean defaultUsed = Pattern.compile("</?[\\w.-]+[\\s/>]").matcher(xml).find();
        StringBuilder result = new StringBuilder();
        Matcher matcher = NAMESPACE_DECLARATION.matcher(xml);
        while (matcher.find()) {
            String prefix = matcher.group(1);
            boolean used = prefix == null ? defaultUsed : usedPrefixes.contains(prefix);
            // An unused declaration is replaced by nothing, its leading whitespace included, so <a
            // xmlns:x="u"/> becomes <a/>. Used declarations are put back through quoteReplacement
            // so that $ or \ in the value are not read as group references.
            matcher.appendReplacement(result, used ? Matcher.quoteReplacement(matcher.group()) : "");
        }
        matcher.appendTail(result);
        return result.toString();
    }

    // --- XPath ---------------------------------------------------------------------------------

    /**
     * The "declare namespace ...;" statements at the start of the XPath, each ended with ";".
     */
    public static String extractNamespaces(String xpath) {
        StringBuilder declarations = new StringBuilder();
        // Picks up a declaration wherever it stands among the statements. For example, "declare
        // namespace a='u'; //a:x" gives "declare namespace a='u';" followed by a newline.
        for (String statement : xpath.split(";")) {
            if (statement.trim().startsWith(DECLARE_NAMESPACE)) {
                declarations.append(statement.trim()).append(";\n");
            }
        }
        return declarations.toString();
    }

    /**
     * The XPath without its "declare namespace ...;" statements.
     */
    public static String removeXPathNamespaceDeclarations(String xpath) {
        StringBuilder result = new StringBuilder();
        for (String statement : xpath.split(";")) {
            // Blank pieces are dropped and the rest are rejoined with ;, each one trimmed. The
            // example above gives //a:x.
            if (!statement.trim().startsWith(DECLARE_NAMESPACE) && statement.trim().length() > 0) {
                if (result.length() > 0) {
                    result.append(';');
                }
                result.append(statement.trim());
            }
        }
        return result.toString();
    }

    public static String selectFirstNodeValue(XmlObject xmlObject, String xpath) {
        XmlObject[] nodes = xmlObject.selectPath(xpath);
        // Only the first selected node counts, and its value is read as getNodeValue reads it. No
        // match gives null.
        return nodes.length == 0 ? null : getNodeValue(nodes[0].getDomNode());
    }

    /**
     * The value of the first node the XPath selects in the XML text, or null.
     */
    public static String getXPathValue(String xml, String xpath) throws XmlException {
        return selectFirstNodeValue(XmlObject.Factory.parse(xml), xpath);
    }

    /**
     * An XPath to the node, with position predicates where siblings share its name.
     */
    public static String createXPath(Node node) {
        return createXPath(node, false, false, null);
    }

    /**
     * An XPath to the node, not wrapped by any modifier.
     */
    public static String createXPath(Node node, boolean ignoreIndexes, boolean selectText) {
        return createXPath(node, ignoreIndexes, selectText, null);
    }

    /**
     * An XPath to the node. With ignoreIndexes no position predicates are added, with
     * selectText "/text()" is appended; the modifier wraps the path.
     */
    public static String createXPath(Node node, boolean ignoreIndexes, boolean selectText, XPathModifier modifier) {
        return createXPathData(node, ignoreIndexes, selectText, false).getFullPath(modifier);
    }

    /**
     * The namespaces and path steps to the node; with anonymous, names are matched in any
     * namespace ("*:name") and no namespaces are declared.
     */
    public static XPathData createXPathData(Node node, boolean ignoreIndexes, boolean selectText, boolean anonymous) {
        Map<String, String> namespaces = new LinkedHashMap<>();
        Map<String, String> prefixes = new LinkedHashMap<>();
        List<String> components = new ArrayList<>();
        boolean text = selectText;
        // A text or CDATA node is addressed through its parent element, and text() is then
        // selected whatever selectText says.
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
            node = node.getParentNode();
            text = true;
        }
        Node current = node;
        if (current.getNodeType() == Node.ATTRIBUTE_NODE) {
            // An attribute becomes the last step, @name, and text() is never appended after it.
            components.add("@" + qualifiedName(current, namespaces, prefixes, anonymous));
            current = ((Attr) current).getOwnerElement();
            text = false;
        }
        // Each step is put in front while climbing, so the root element comes first; the loop
        // stops at the document node. For example, the second b under a gives the steps a, b[2].
        while (current != null && current.getNodeType() == Node.ELEMENT_NODE) {
            String step = qualifiedName(current, namespaces, prefixes, anonymous);
            if (!ignoreIndexes) {
                step += indexPredicate((Element) current);
            }
            components.add(0, step);
            current = current.getParentNode();
        }
        return new XPathData(namespaces, components, text);
    }

    /**
     * Positions count only element siblings with the same local name and namespace, starting at 1.
     * An element that is the only one of its name gets no predicate, and neither does the root,
     * whose parent is the document.
     */
    private static String indexPredicate(Element element) {
        Node parent = element.getParentNode();
        if (!(parent instanceof Element)) {
            return "";
        }
        NodeList siblings = getChildElementsByTagNameNS((Element) parent, element.getNamespaceURI(), element.getLocalName());
        if (siblings.getLength() < 2) {
            return "";
        }
        for (int i = 0; i < siblings.getLength(); i++) {
            if (siblings.item(i) == element) {
                return "[" + (i + 1) + "]";
            }
        }
        return "";
    }

    private static String qualifiedName(Node node, Map<String, String> namespaces, Map<String, String> prefixes,
                                        boolean anonymous) {
        String localName = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        String namespace = node.getNamespaceURI();
        // A name without a namespace is used bare, also when anonymous is set.
        if (!StringUtils.hasContent(namespace)) {
            return localName;
        }
        if (anonymous) {
            return "*:" + localName;
        }
        String prefix = prefixes.get(namespace);
        if (prefix == null) {
            // Prefixes are numbered in the order the namespaces are first met while climbing from
            // the node, and a namespace met again reuses its prefix. The two maps are kept in
            // step: one is keyed by namespace, the other by prefix.
            prefix = "ns" + (prefixes.size() + 1);
            prefixes.put(namespace, prefix);
            namespaces.put(prefix, namespace);
        }
        return prefix + ":" + localName;
    }

    /**
     * The target XML with the value of each of its elements and attributes replaced by the
     * value at the same path in the source, where the source has one.
     */
    public static String transferValues(String source, String target) {
        try {
            XmlObject sourceXml = XmlObject.Factory.parse(source);
            XmlObject targetXml = XmlObject.Factory.parse(target);
            Map<String, String> sourceValues = new LinkedHashMap<>();
            // The first pass records the source values by path, and the second pass reuses that
            // map to write them into the target. Both passes build their paths the same way, with
            // generated prefixes, so matching depends on names, namespaces and sibling positions,
            // not on the documents' own prefixes.
            collectLeafValues(sourceXml, sourceValues, false);
            collectLeafValues(targetXml, sourceValues, true);
            return targetXml.xmlText();
        } catch (XmlException e) {
            // If either text fails to parse, the target is returned unchanged.
            return target;
        }
    }

    private static void collectLeafValues(XmlObject xml, Map<String, String> values, boolean apply) {
        try (XmlCursor cursor = xml.newCursor()) {
            while (cursor.toNextToken() != XmlCursor.TokenType.ENDDOC) {
                // Attributes and elements with no child elements are the leaves. An element that
                // has child elements is passed over and its children are visited instead.
                if (cursor.isAttr() || (cursor.isStart() && !hasChildElements(cursor))) {
                    String path = createXPathData(cursor.getDomNode(), false, false, false).getFullPath();
                    if (!apply) {
                        values.put(path, cursor.getTextValue());
                    } else if (values.containsKey(path)) {
                        // setTextValue replaces the leaf's content. Target leaves whose path does
                        // not occur in the source keep their value.
                        cursor.setTextValue(values.get(path));
                    }
                }
            }
        }
    }

    private static boolean hasChildElements(XmlCursor cursor) {
        try (XmlCursor child = cursor.newCursor()) {
            // toFirstChild moves only to element children, so an element holding just text counts
            // as a leaf.
            return child.toFirstChild();
        }
    }
}
