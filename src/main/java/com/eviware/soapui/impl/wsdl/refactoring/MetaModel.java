/*
 * Models an XML message as a tree of element and attribute nodes keyed by QName, and records a
 * mapping from this tree onto a second tree so that XPath expressions written for one can be
 * rewritten for the other. Each node holds display flags, a schema type, an ordered map of
 * children and a two-way source/destination link that setDestination keeps consistent at both
 * ends. setTransformation walks a tree and links each non-wildcard child to the best-matching
 * child of the destination. transformXPath removes namespace declarations, tokenizes the
 * expression with the Saxon tokenizer, and replaces each name with the local name of its mapped
 * destination node, declaring fresh prefixes as needed. Every mutator that notifies calls
 * notifyChanged, which informs this node's listeners and then those of each ancestor up to the
 * root.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XPathComponent;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.xml.namespace.QName;

import net.sf.saxon.expr.parser.Tokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.SchemaType;

/**
 * A model of an XML structure (element or attribute) that can be manipulated in the GUI. Matches Schema Type.
 */
public class MetaModel {

    /**
     * Used by transformXPath and rewriteXPath to report why an expression could not be rewritten
     * before they return null.
     */
    private static final Logger logger = LogManager.getLogger(MetaModel.class);
    // Context (only needed if no parent)
    private WsdlContext context = null;
    // Meta information.
    private final SoapVersion soapVersion;

    /**
     * toString, getTagName and getLocalName all allow this to be null.
     */
    private QName qname;
    /**
     * True for nodes created by addAttribute, or by addAnyAttribute through addWildcard; isElement
     * is simply its negation.
     */
    private boolean attribute = false;
    /**
     * Set only by addWildcard. findElement, setTransformation and isSourceComplete skip nodes with
     * this flag, and isCopyTransformation is false for them.
     */
    private boolean any = false;
    /**
     * Set on this node by addElementWildcard, and set together with attributeWildcard on every
     * node made by addWildcard; appendTree prints one extra line for each flag.
     */
    private boolean elementWildcard = false;
    private boolean attributeWildcard = false;
    private SchemaType schemaType;

    // Flags
    private boolean visible = true;
    private boolean readOnly = false;

    // Tree
    private MetaModel parent;
    /**
     * Insertion order is kept, so getChildren, buildTree and the first-match searches visit
     * children in the order they were added; putting an existing QName replaces the node but keeps
     * its original position.
     */
    private LinkedHashMap<QName, MetaModel> children = new LinkedHashMap<>();
    private MetaModel recursiveParent; // for recursive data structures (an element that copies its ancester's structure)

    // Tranformation
    private MetaModel source;
    /**
     * setDestination keeps the pair symmetric: when a.destination is b, b.source is a.
     */
    private MetaModel destination;
    /**
     * Set on both ends by setTransformation; isCopyTransformation also requires the flag on the
     * whole subtree.
     */
    private boolean copyTransformation = false;
    private boolean discardValues = false;
    /**
     * Null means no value; isSourceComplete accepts a non-null value in place of a source.
     */
    private String valueForNewElements = null;

    // Listner
    private HashSet<MetaModelListener> listeners;

    /**
     * Root model with a namespace-less QName, using the SOAP version of the given context.
     */
    public MetaModel(WsdlContext context, String localname) {
        // The delegating constructor must run first, so the context is stored afterwards; its SOAP
        // version is read before that, so the context must be non-null.
        this(context.getSoapVersion(), null, new QName(localname));
        this.context = context;
    }

    /**
     * Root model with a namespace-less QName.
     */
    public MetaModel(SoapVersion soapVersion, String localname) {
        this(soapVersion, null, new QName(localname));
    }

    private MetaModel(MetaModel parent, QName qname) {
        // Children inherit the SOAP version but leave context null; getContext finds it by walking
        // up to the root.
        this(parent.soapVersion, parent, qname);
    }

    private MetaModel(SoapVersion soapVersion, MetaModel parent, QName qname) {
        this.soapVersion = soapVersion;
        this.parent = parent;
        this.qname = qname;
    }

    private WsdlContext getContext() {
        // Only the root's context is ever consulted, whatever a child's own field holds.
        if (parent != null) {
            return parent.getContext();
        } else {
            return context;
        }
    }

    private SchemaType findSchemaType(QName qname) throws Exception {
        // Returns null when no context is reachable or the context has no schema types loaded;
        // otherwise the lookup goes to the context's schema type loader.
        WsdlContext context = getContext();
        if (context == null) {
            return null;
        }
        if (!context.hasSchemaTypes()) {
            return null;
        }

        return context.getSchemaTypeLoader().findType(qname);
    }

    // ---------- Flags

    /**
     * Visibility. Showing/Hiding a node has no impact on it's children.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * ReadOnly. Preventing a node from being modified has no impact on it's children.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getValueForNewElements() {
        return valueForNewElements;
    }

    public void setValueForNewElements(String newValue) {
        this.valueForNewElements = newValue;
        // notifyChanged also reaches every ancestor, so a listener on the root hears this change.
        this.notifyChanged();
    }

    public boolean canSetValueForNewElements() {
        // A default value is only allowed on a writable, non-wildcard node that is not discarding
        // values and is not yet fed by a source.
        return !isReadOnly() && !isDiscardValues() && !isAny() && getSource() == null;
    }

    // ---------- Tools

    @Override
    public String toString() {
        // For an element {urn:a}b mapped to an element c with default x this gives <{urn:a}b> -->
        // <c>='x'; an attribute is wrapped in double quotes, and a wildcard gets an asterisk
        // before its name.
        StringBuffer result = new StringBuffer();
        result.append(attribute ? "\"" : "<"); // Start
        if (any) {
            result.append("*"); // Wildcard
        }
        if (qname != null) {
            result.append(qname);
        }
        result.append(attribute ? "\"" : ">"); // End
        if (destination != null) {
            result.append(" --> ").append(destination);
        }
        if (valueForNewElements != null) {
            result.append("='").append(valueForNewElements).append("'");
        }
        return result.toString();
    }

    public String getStartTag() {
        if (attribute) {
            // Uses the local part only, so prefixes are dropped: an attribute id gives id=" and an
            // element id gives <id>.
            return getTagName() + "=\"";
        } else {
            return "<" + getTagName() + ">";
        }
    }

    public String getEndTag() {
        if (attribute) {
            return "\"";
        } else {
            return "</" + getTagName() + ">";
        }
    }

    private String getTagName() {
        if (qname != null) {
            return qname.getLocalPart();
        } else if (any) {
            return "*";
        } else {
            return "";
        }
    }

    public void setSchemaType(SchemaType schemaType) {
        this.schemaType = schemaType;
        this.notifyChanged();
    }

    public SchemaType getSchemaType() {
        return schemaType;
    }

    public QName getQName() {
        return qname;
    }

    public String getLocalName() {
        return qname != null ? qname.getLocalPart() : "";
    }

    // Build an indented textual dump of the tree for debugging.
    public String buildTree() {
        // Each level is indented three spaces more than its parent, with one line per node.
        StringBuffer result = new StringBuffer();
        appendTree(result, "");
        return result.toString();
    }

    private void appendTree(StringBuffer result, String indent) {
        result.append(indent).append(this.toString()).append("\n");
        String newIndent = indent + "   ";
        for (MetaModel child : getChildren()) {
            child.appendTree(result, newIndent);
        }
        // Wildcard markers are printed after the real children, at the children's indentation.
        if (elementWildcard) {
            result.append(newIndent).append("<*>").append("\n");
        }
        if (attributeWildcard) {
            result.append(newIndent).append("\"*\"").append("\n");
        }
    }

    // ---------- Tree Structure

    /**
     * Add an element. If an element with the same name already exists it is replaced.
     */
    public MetaModel addElement(QName nameQName) {
        if (nameQName == null) {
            throw new IllegalArgumentException("name is null");
        }

        // A node already stored under this name is replaced with a fresh, empty one, so its
        // subtree and mapping links are dropped from this tree.
        MetaModel existingNode = children.get(nameQName);

        // Adding a child does not call notifyChanged.
        MetaModel child = new MetaModel(this, nameQName);
        children.put(nameQName, child);

        return child;
    }

    public MetaModel addElement(String localpart) {
        if (localpart == null) {
            throw new IllegalArgumentException("localpart is null");
        }
        return addElement(new QName(localpart));
    }

    public void addElementWildcard() {
        elementWildcard = true;
    }

    public boolean hasElementWildcard() {
        return elementWildcard;
    }

    public void addAttributeWildcard() {
        attributeWildcard = true;
    }

    public boolean hasAttributeWildcard() {
        return attributeWildcard;
    }

    /**
     * Add an any element with the given name.
     */
    public MetaModel addAnyElement(QName nameQName) {
        return addWildcard(nameQName, false);
    }

    /**
     * Add an any attribute with the given name.
     */
    public MetaModel addAnyAttribute(QName nameQName) {
        return addWildcard(nameQName, true);
    }

    /**
     * Marks the new node as a wildcard of both kinds regardless of isAttribute; the QName is not
     * checked, and LinkedHashMap accepts a null key.
     */
    private MetaModel addWildcard(QName nameQName, boolean isAttribute) {
        MetaModel existingNode = children.get(nameQName);

        MetaModel child = new MetaModel(this, nameQName);
        child.any = true;
        child.attribute = isAttribute;
        child.attributeWildcard = true;
        child.elementWildcard = true;
        children.put(nameQName, child);
        return child;
    }

    public void setRecursiveParent(MetaModel parent) {
        this.recursiveParent = parent;
    }

    /**
     * The child is marked as an attribute and replaces any child with the same QName, element or
     * attribute.
     */
    public MetaModel addAttribute(QName attributeQName, SchemaType schemaType) {
        MetaModel existingNode = children.get(attributeQName);

        MetaModel child = new MetaModel(this, attributeQName);
        child.attribute = true;
        children.put(attributeQName, child);
        return child;
    }

    /**
     * Matches on local name only, ignoring namespace; a null localname instead returns the first
     * attribute wildcard, such as one added by addAnyAttribute.
     */
    public MetaModel findAttribute(String localname) {
        for (MetaModel child : getChildren()) {
            if (localname != null) {
                if (child.attribute && localname.equals(child.qname.getLocalPart())) {
                    return child;
                }
            } else {
                if (child.attribute && child.isAny()) {
                    return child;
                }
            }
        }
        return null;
    }

    public MetaModel findElement(String namespace, String localname) {
        // Recursive nodes search the ancestor they copy instead of their own children.
        if (recursiveParent != null) {
            return recursiveParent.findElement(namespace, localname);
        }
        // Wildcards and attributes are skipped; a null namespace matches any namespace, while
        // localname must be non-null because equals is called on it.
        for (MetaModel child : getChildren()) {
            if (child.isAny()) {
                continue; // Don't search into wildcards
            }
            String childLocalname = child.qname.getLocalPart();
            if (child.attribute) {
                continue;
            } else if (!localname.equals(childLocalname)) {
                continue;
            } else if (namespace != null && !namespace.equals(child.qname.getNamespaceURI())) {
                continue;
            } else {
                return child;
            }
        }
        return null;
    }

    public MetaModel findChild(QName name) {

        return children.get(name);
    }

    public MetaModel findBestChild(QName name) {
        // Exact QName first, then local name alone, so a lookup of {urn:new}Name can return a
        // child {urn:old}Name, element or attribute.
        MetaModel result = findChild(name); // Exact Match
        if (result != null) {
            return result;
        }
        return findLocalname(name.getLocalPart()); // Partial Match
    }

    public MetaModel findLocalname(String localname) {
        // Returns the first child in insertion order whose local part matches, in any namespace
        // and of either kind.
        for (MetaModel child : getChildren()) {
            if (localname.equals(child.qname.getLocalPart())) {
                return child;
            }
        }
        return null;
    }

    public MetaModel findChild(String namespace, String localname) {
        // Unlike findElement, a null namespace is treated as the empty one here, so it matches
        // only children without a namespace.
        if (namespace == null) {
            namespace = "";
        }
        for (MetaModel child : getChildren()) {
            String childNamespace = child.qname.getNamespaceURI();
            if (childNamespace == null) {
                childNamespace = "";
            }
            if (!localname.equals(child.qname.getLocalPart())) {
                continue;
            } else if (!namespace.equals(childNamespace)) {
                continue;
            } else {
                return child;
            }
        }
        return null;
    }

    public MetaModel getBody() {
        // Looks only at direct children, so this finds the Body only when called on the envelope
        // node.
        return findChild(soapVersion.getBodyQName());
    }

    public MetaModel getHeader() {
        return findChild(soapVersion.getHeaderQName());
    }

    public MetaModel getParent() {
        return parent;
    }

    public Collection<MetaModel> getChildren() {
        return children.values();
    }

    public Collection<MetaModel> getChildrenWithRecursion() {
        // Recursive nodes expose their ancestor's children so the repeated structure can be
        // browsed without copying it.
        if (recursiveParent != null) {
            return recursiveParent.getChildren();
        }
        return getChildren();
    }

    public boolean isAttribute() {
        return attribute;
    }

    public boolean isElement() {
        return !attribute;
    }

    public boolean isAny() {
        return any;
    }

    public boolean isHeader() {
        // True when this node or any ancestor carries the SOAP header QName of the tree's SOAP
        // version.
        if (qnameIsHeader(qname) || parent != null && parent.isHeader()) {
            return true;
        }
        return false;
    }

    public boolean qnameIsHeader(QName qname) {
        return qname.equals(soapVersion.getHeaderQName());
    }

    /**
     * Standard nodes are the header, xsi attributes and xmlns declarations; isDestinationComplete
     * does not require them to be mapped.
     */
    public boolean isStandardNode() {
        if (qname != null) {
            if (qnameIsHeader(qname)) {
                return true;
            } else if ("http://www.w3.org/2001/XMLSchema-instance".equals(qname.getNamespaceURI())) {
                // nil attribute and all xsi attributes
                return true;
            } else if ("xmlns".equals(qname.getPrefix())) {
                // namespace declaration attribute
                return true;
            }
        }
        return false;
    }

    // ---------- Transformation (source and destination)

    public boolean canSetSource(MetaModel source) {
        // Neither end may be read-only, and a null source or the current source is refused.
        if (isReadOnly()) {
            return false;
        }
        if ((source != null) && source.isReadOnly()) {
            return false;
        }
        MetaModel destination = this;
        if (source == null || destination == null || destination.getSource() == source) {
            return false;
        }

        MetaModel sourceParent = source.getParent();
        MetaModel destinationParent = destination.getParent();

        // Roots may only be paired with roots; otherwise the source's parent must already map to
        // this node's parent, e.g. after Body maps to Body2, children of Body can only feed
        // children of Body2.
        if (sourceParent == null) {
            return destinationParent == null;
        } else {
            return sourceParent.getDestination() == destinationParent;
        }
    }

    public boolean canSetDestination(Object DestinationOrNull) {
        if (isReadOnly()) {
            return false;
        }
        if (getDestination() == null) {
            return false;
        }
        return true;
    }

    public void setDestination(MetaModel destination) {
        // Keeps the mapping one-to-one: for A→X and B→Y, A.setDestination(Y) clears X.source and
        // B.destination, then sets A→Y and Y.source to A.
        if (destination == this) {
            throw new IllegalArgumentException("Cannot have this as destination");
        }
        if (this.destination != null) {
            this.destination.source = null;
            this.destination.notifyChanged();
        }
        if (destination != null && destination.source != null) {
            destination.source.destination = null; // Old source
            destination.notifyChanged();
        }
        this.destination = destination;
        if (destination != null) {
            this.discardValues = false; // Setting a destination removes the discard values.
            destination.source = this; // New source.
            destination.notifyChanged();
        }
        this.discardValues = false; // Setting a destination removes the discard values.
        this.notifyChanged();
    }

    public void setDiscardValues() {
        // Passing null clears this node's link and also resets discardValues, so the flag must be
        // set after this call.
        setDestination(null);
        discardValues = true;

        // Recurses through the whole subtree; each level notifies its ancestors, so the root hears
        // one notification per node.
        for (MetaModel mm : getChildren()) {
            mm.setDiscardValues();
        }
        this.notifyChanged();
    }

    public boolean canDiscardValues() {
        // Allowed only on writable nodes not already discarding.
        if (isReadOnly()) {
            return false;
        }
        if (isDiscardValues()) {
            return false;
        }
        return true;
    }

    public boolean isDiscardValues() {
        return discardValues;
    }

    public MetaModel getSource() {
        return source;
    }

    public MetaModel getDestination() {
        return destination;
    }

    public boolean isCopyTransformation() {
        // Requires the flag here, no wildcard on this node or either end of its link, and the same
        // for every child recursively.
        if (!copyTransformation) {
            return false;
        }
        if (any) {
            return false;
        }
        if (source != null && source.any) {
            return false;
        }
        if (destination != null && destination.any) {
            return false;
        }
        for (MetaModel child : getChildren()) {
            if (!child.isCopyTransformation()) {
                return false;
            }
        }
        return true;
    }

    // Set a transformation on this node and all children.
    public void setDestinationTreeDefaultTransformation(MetaModel destination) {
        setTransformation(destination, true);
    }

    // Set a non-default transformation on this node and all children. This is the way to say, "I know what I am doing."
    public void setDestinationTree(MetaModel destination) {
        setTransformation(destination, false);
    }

    private void setTransformation(MetaModel destination, boolean copyTransformation) {
        // Links this node first; the children below are then paired through findBestChild on that
        // destination.
        setDestination(destination); // Set my own destination
        if (destination != null) {
            // The flag is only written when a destination is given, so clearing a mapping leaves
            // the old flag in place.
            this.copyTransformation = copyTransformation;
            destination.copyTransformation = copyTransformation;
        }
        // Recurse down into my children, using the same transform
        for (MetaModel child : getChildren()) {
            if (destination != null) {
                // Wildcard children keep their existing mapping; a child with no match in the
                // destination gets null, which clears its own subtree too.
                if (!child.isAny()) {
                    MetaModel alternateDestinationChild = destination.findBestChild(child.getQName());
                    child.setTransformation(alternateDestinationChild, copyTransformation);
                }
            } else {
                // With no destination the whole subtree is unlinked.
                child.setTransformation((MetaModel) null, copyTransformation);
            }
        }
        this.notifyChanged();
    }

    // Add a child matching the given model, but don't copy any structure.
    private MetaModel addMatchingChild(MetaModel matchingModel) {
        // Copies only the QName and the element or attribute kind, not children, flags or
        // mappings.
        if (matchingModel.isElement()) {
            return addElement(matchingModel.getQName());
        } else if (matchingModel.isAttribute()) {
            return addAttribute(matchingModel.getQName(), null);
        } else {
            throw new RuntimeException(matchingModel + " is neither element nor attribute");
        }
    }

    // Does this node, and all subnodes have a minimum needed destination definition?
    public boolean isDestinationComplete() {
        // A node passes if it is standard, is discarding values, or maps to a destination that is
        // not a wildcard; every child must pass as well.
        if (!this.isStandardNode() && (destination == null || destination.isAny()) && !this.discardValues) {
            return false;
        }
        for (MetaModel child : getChildren()) {
            if (!child.isDestinationComplete()) {
                return false;
            }
        }
        return true;
    }

    // Does this node, and all non-wildcard subnodes, have a source or a value for new elements?
    public boolean isSourceComplete() {
        // A node needs a source or a default value; wildcard children are not checked, so their
        // subtrees are skipped entirely.
        if (source == null && valueForNewElements == null) {
            return false;
        }
        for (MetaModel child : getChildren()) {
            if (!child.isAny() && !child.isSourceComplete()) {
                return false;
            }
        }
        return true;
    }

    // ---------- XPath Transformation

    public String transformXPath(String oldXPath) {
        try {
            StringToStringMap finalNamespaces = new StringToStringMap();
            // Step one moves declare namespace statements into a prefix map and keeps the bare
            // expression.
            String oldXPathExpression = extractNamespaces(oldXPath, finalNamespaces);

            StringToStringMap newNamespaces = new StringToStringMap();
            // Step two rewrites names through the mapping and collects the prefixes the new
            // expression uses; null means some name could not be mapped.
            String newXPathExpression = rewriteXPath(finalNamespaces, oldXPathExpression, newNamespaces);

            if (newXPathExpression == null) {
                return null;
            }

            StringBuffer result = new StringBuffer();
            // The new declarations are emitted before the expression, one per line; any exception
            // along the way is logged and turned into a null result.
            for (String prefix : newNamespaces.keySet()) {
                if (StringUtils.isBlank(prefix)) {
                    continue; // Can't define unprefixed namespaces in declare namespace statements
                }
                String namespace = newNamespaces.get(prefix);
                result.append("declare namespace ");
                result.append(prefix).append("='").append(namespace).append("';");
                result.append(com.eviware.soapui.support.StringUtils.NEWLINE);
            }
            result.append(newXPathExpression);
            return result.toString();
        } catch (Exception ex) {
            logger.warn("Could not transform xpath: " + oldXPath, ex);
            return null;
        }
    }

    private String extractNamespaces(String xpath, StringToStringMap namesapces) throws IOException {
        StringBuffer result = new StringBuffer();
        // Splits each line on semicolons; for "declare namespace ns='urn:x'; //ns:a" the map gets
        // ns to urn:x and the returned expression is //ns:a.
        LineNumberReader in = new LineNumberReader(new StringReader(xpath.trim()));
        String line = null;
        while ((line = in.readLine()) != null) {
            String[] statements = line.split(";");
            for (String statement : statements) {
                statement = statement.trim();
                if (statement.startsWith("declare namespace ")) {
                    String namespaceExpression = statement.substring("declare namespace ".length());
                    String[] parts = namespaceExpression.split("=");
                    String prefix = parts[0];
                    int firstApostrophe = parts[1].indexOf('\'');
                    int lastApostrophe = parts[1].lastIndexOf('\'');
                    String namespace = parts[1].substring(firstApostrophe + 1, lastApostrophe - firstApostrophe);
                    namesapces.put(prefix, namespace);
                    continue;
                }
                // Non-declaration statements are kept, joined by newlines, with empty ones
                // dropped.
                if (statement.length() > 0) {
                    if (result.length() > 0) {
                        result.append(com.eviware.soapui.support.StringUtils.NEWLINE);
                    }
                    result.append(statement);
                }
            }
        }
        return result.toString();
    }

    private String rewriteXPath(StringToStringMap namespaces, String xpathExpression, StringToStringMap result)
            throws Exception {

        // Names are looked up under this node, so it must be the root of the old tree for absolute
        // paths to resolve.
        Tokenizer t = new Tokenizer();
        t.tokenize(xpathExpression, 0, -1);
        StringBuffer sb = new StringBuffer();
        int offset = 0;
        // token 0 marks the end of the input, token 201 is a name
        while (t.currentToken != 0) {
            if (t.currentToken == 201) {
                // Resolves the token's prefix through the declared namespaces to find the node it
                // refers to.
                XPathComponent component = new XPathComponent(t.currentTokenValue, namespaces);
                MetaModel mm = findDescendant(component.getNamespace(), component.getLocalName());
                if (mm == null) {
                    logger.warn("Element [" + t.currentTokenValue + "] not found; Could not transform xpath: "
                            + xpathExpression);
                    return null;
                }
                MetaModel destinationModel = mm.getDestination();
                if (destinationModel == null) {
                    logger.warn("Element [" + t.currentTokenValue + "] has no destination; Could not transform xpath: "
                            + xpathExpression);
                    return null;
                }
                QName destinationQName = destinationModel.getQName();
                String namespaceURI = destinationQName.getNamespaceURI();
                String newPrefix = component.getPrefix();
                // A fresh or renumbered prefix is only sought when the name had a prefix and the
                // destination has a namespace; otherwise the original prefix, if any, is written
                // unchanged.
                if (newPrefix != null && !StringUtils.isBlank(namespaceURI)) {
                    newPrefix = uniquePrefix(namespaceURI, newPrefix, result);
                }

                // Copies the text between the previous name and this one unchanged, such as
                // slashes and axes.
                sb.append(xpathExpression.substring(offset, t.currentTokenStartOffset));
                if (!StringUtils.isBlank(newPrefix)) {
                    sb.append(newPrefix).append(":");
                }
                sb.append(destinationQName.getLocalPart());
                sb.append(component.getBraces()); // conditionals like '[1]'
                // The next copy starts right after this name token.
                offset = t.currentTokenStartOffset + t.currentTokenValue.length();
            }
            t.next();
        }
        // Any text after the last name is appended as is.
        if (offset < xpathExpression.length()) {
            sb.append(xpathExpression.substring(offset));
        }
        return sb.toString();
    }

    private String uniquePrefix(String namespace, String newPrefix, StringToStringMap result) throws Exception {
        // Reuses the prefix when it is free or already bound to the same namespace; otherwise
        // tries prefix2, prefix3 and so on, e.g. ns bound to urn:a and asked for urn:b yields ns2
        // if that key is free.
        String existingNamespace = result.get(newPrefix);
        if (existingNamespace == null) {
            result.put(newPrefix, namespace);
            return newPrefix;
        } else if (existingNamespace.equals(namespace)) {
            return newPrefix;
        } else {
            for (int i = 2; i < 1000; i++) {
                String incrementalPrefix = newPrefix + i;
                if (!result.containsKey(incrementalPrefix)) {
                    result.put(incrementalPrefix, namespace);
                    return incrementalPrefix;
                }
            }
            // After ns999 is taken the exception is caught in transformXPath, which then returns
            // null.
            throw new Exception("Could not create unique prefix instead of " + newPrefix);
        }
    }

    private MetaModel findDescendant(String namespace, String localname) {
        MetaModel result;
        // Checks all direct children before descending, then searches each child's subtree in
        // insertion order and returns the first hit; a null namespace matches on local name alone.
        if (namespace != null) {
            result = findChild(namespace, localname); // Exact Match
        } else {
            result = findLocalname(localname); // Partial Match
        }
        if (result != null) {
            return result;
        }
        for (MetaModel mm : getChildren()) {
            result = mm.findDescendant(namespace, localname);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public String getPath() {
        // Built from the root down, e.g. /Envelope/Body/order; a null QName contributes an empty
        // segment.
        String parentPath = parent != null ? parent.getPath() : "";
        return parentPath + "/" + getLocalName();
    }

    // ---------- Notifies

    public void addMetaModelListener(MetaModelListener listener) {
        // Created lazily; being a HashSet, a listener added twice is kept once and notification
        // order is unspecified.
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    public void removeMetaModelListener(MetaModelListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            // The set is dropped when empty, so notifyChanged skips the loop for nodes with no
            // listeners.
            if (listeners.isEmpty()) {
                listeners = null;
            }
        }
    }

    void notifyChanged() {
        // Each node's own listeners are called first, then the call bubbles to the parent, so
        // every change reaches all ancestors.
        if (listeners != null) {
            for (MetaModelListener listener : listeners) {
                listener.metaModelChanged(this);
            }
        }
        if (parent != null) {
            parent.notifyChanged();
        }
    }
}
