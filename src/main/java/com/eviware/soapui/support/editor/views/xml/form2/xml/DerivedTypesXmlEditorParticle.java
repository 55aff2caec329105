/*
 * Switches an element among its declared type and the types derived from it, and records the
 * choice in xsi:type. The constructor lists the declared type unless it is abstract, then the
 * derived types in the given order. It takes the current type from the element's xsi:type, or else
 * the first listed type. The child particle edits the same node under the item retyped with
 * withType. setCurrent drops the child and this element, builds a node-less child, and recreates
 * the element if one existed; getDomNode writes xsi:type onto a newly created element.
 * createChildNode gives the child this particle's own element.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element whose type has derived types: a choice among the declared type, unless it is
 * abstract, and the types derived from it. The type in use is the element's xsi:type, or else the
 * declared one; choosing another type starts the element afresh and writes the new xsi:type.
 */
public class DerivedTypesXmlEditorParticle extends AbstractXmlEditorParticle<Node> implements ChoiceEditorParticle {
    private final XmlEditorParticleFactory factory;
    /**
     * This order fixes the offered names, the fallback type and which type wins when names repeat.
     */
    private final List<SchemaType> types = new ArrayList<>();
    private SchemaType currentType;
    private XmlFormEditorParticle currentParticle;

    public DerivedTypesXmlEditorParticle(SchemaItem field, SchemaType[] derivedTypes, Node node, XmlFormEditorParticle parent,
                                         XmlEditorParticleFactory factory) {
        super(field, node, parent, Type.CHOICE);
        this.factory = factory;
        // An abstract declared type cannot appear in an instance document, so only the derived
        // types are offered.
        if (!field.getSchemaType().isAbstract()) {
            types.add(field.getSchemaType());
        }
        for (SchemaType derivedType : derivedTypes) {
            types.add(derivedType);
        }

        currentType = typeOf(node);
        // When there is no xsi:type, or it names an unlisted type, the first listed type is used;
        // for an abstract declared type that is the first derived type.
        if (currentType == null && !types.isEmpty()) {
            currentType = types.get(0);
        }
        if (currentType != null) {
            // The child shares this particle's node; its item is a TypedSchemaItem wrapping this
            // particle's item, which isDerived recognises.
            currentParticle = factory.buildEditorParticle(field.withType(currentType), node, this);
        }
    }

    /**
     * The type named by the node's xsi:type, when it is one of the choices.
     */
    private SchemaType typeOf(Node node) {
        if (!(node instanceof Element element)) {
            return null;
        }
        // DOM returns an empty string for a missing attribute, so both null and empty mean no
        // xsi:type.
        String xsiType = element.getAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "type");
        if (xsiType == null || xsiType.isEmpty()) {
            return null;
        }
        // "tns:Car" gives prefix tns and local part Car; "Car" has no colon, so the prefix is
        // null, the default namespace is looked up and substring(0) keeps the whole value.
        int colon = xsiType.indexOf(':');
        String prefix = colon == -1 ? null : xsiType.substring(0, colon);
        String namespace = element.lookupNamespaceURI(prefix);
        // An unresolved prefix gives the empty namespace, which matches only types with no
        // namespace.
        QName name = new QName(namespace == null ? "" : namespace, xsiType.substring(colon + 1));
        // The full QName is compared, so a type with the same local name in another namespace does
        // not match.
        for (SchemaType type : types) {
            if (name.equals(type.getName())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Whether the item is one this particle made for a chosen type.
     */
    public boolean isDerived(SchemaItem field) {
        // Identity comparison: only items wrapping this particle's own item count.
        return field instanceof SchemaItem.TypedSchemaItem typed && typed.getItem() == getSchemaItem();
    }

    @Override
    public String[] getAvailableParticleNames() {
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameOf(types.get(i));
        }
        return names;
    }

    private static String nameOf(SchemaType type) {
        // All anonymous types share the name "anonymous", so setCurrent can reach only the first
        // of them.
        return type.getName() == null ? "anonymous" : type.getName().getLocalPart();
    }

    @Override
    public String getCurrent() {
        return currentType == null ? null : nameOf(currentType);
    }

    @Override
    public FormEditorParticle getCurrentParticle() {
        return currentParticle;
    }

    @Override
    public FormEditorParticle setCurrent(String name) {
        if (name == null || name.equals(getCurrent())) {
            return currentParticle;
        }
        // Types are matched by local name, and the first match in list order wins.
        for (SchemaType type : types) {
            if (nameOf(type).equals(name)) {
                // Recorded before removal so the element is recreated only when the document
                // already had one.
                boolean hadNode = hasDomNode();
                if (currentParticle != null) {
                    currentParticle.release();
                }
                // Removing this whole element drops all content written for the old type.
                removeDomNode();
                currentType = type;
                currentParticle = factory.buildEditorParticle(getSchemaItem().withType(type), null, this);
                if (hadNode) {
                    // The element is missing at this point, so getDomNode recreates it and writes
                    // the new type's xsi:type.
                    getDomNode(true);
                }
                FormEditorModel model = getEditorModel();
                if (model != null) {
                    model.fireParticleChanged(this);
                }
                break;
            }
        }
        return currentParticle;
    }

    /**
     * The chosen type's particle stands for the same element as this one.
     */
    @Override
    public Node createChildNode(XmlFormEditorParticle child) {
        if (child == currentParticle) {
            // When the child asks for a node, this particle's element is created, and with it any
            // needed xsi:type.
            return getDomNode(true);
        }
        return super.createChildNode(child);
    }

    /**
     * A new element gets the xsi:type of the chosen type when that is not the declared one.
     */
    @Override
    public Node getDomNode(boolean createIfMissing) {
        // Checked before the base call, so only an element created by this call gets xsi:type; an
        // existing element is left untouched.
        boolean missing = !hasDomNode();
        Node node = super.getDomNode(createIfMissing);
        // The declared type needs no xsi:type, and an anonymous type has no name to write.
        if (missing && node instanceof Element element && currentType != null
                && currentType != getSchemaItem().getSchemaType() && currentType.getName() != null) {
            String typeName = qualifiedName(element, currentType.getName(), true);
            // Both the type name and the xsi:type attribute name are qualified against the
            // element; the attribute's QName carries the prefix xsi.
            String xsiName = qualifiedName(element, new QName(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "type", "xsi"), true);
            element.setAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, xsiName, typeName);
        }
        return node;
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        // The only child is the particle for the current type.
        return currentParticle == null ? new XmlFormEditorParticle[0] : new XmlFormEditorParticle[]{currentParticle};
    }
}
