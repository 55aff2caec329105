/*
 * Presents an XmlBeans element or attribute declaration as an item with a name, a type, occurrence
 * bounds and documentation. FieldSchemaItem fixes its bounds once, at construction, from the kind
 * of declaration. TypedSchemaItem takes everything from a wrapped item except the type, and reads
 * its type's documentation first. withType builds a TypedSchemaItem; documentationOf and toInt are
 * the shared helpers for documentation text and bounds.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaAnnotation;
import org.apache.xmlbeans.SchemaAnnotated;
import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaLocalAttribute;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

/**
 * A named item of a schema that a form particle edits: an element or an attribute, with its type
 * and how often it may occur. An unbounded maximum is Integer.MAX_VALUE.
 */
public abstract class SchemaItem {

    public abstract QName getQName();

    public abstract SchemaType getSchemaType();

    public abstract int getMinOccurs();

    /**
     * Integer.MAX_VALUE for an unbounded element; 0 for a prohibited attribute.
     */
    public abstract int getMaxOccurs();

    public abstract boolean isAttribute();

    /**
     * The documentation of the item, or of its type when the item has none; null when neither
     * has any.
     */
    public abstract String getDocumentation();

    public String getName() {
        // Only the local part is returned, so items from different namespaces can share a name.
        return getQName().getLocalPart();
    }

    /**
     * The same item with another type, such as a type derived from the declared one.
     */
    public SchemaItem withType(SchemaType type) {
        // The item is wrapped, not copied; calling this on a TypedSchemaItem wraps it once more.
        return new TypedSchemaItem(this, type);
    }

    @Override
    public String toString() {
        return getName();
    }

    static String documentationOf(Object annotated) {
        // Any object is accepted; one that carries no annotation yields null.
        if (!(annotated instanceof SchemaAnnotated)) {
            return null;
        }
        SchemaAnnotation annotation = ((SchemaAnnotated) annotated).getAnnotation();
        if (annotation == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Each user-information entry's text is trimmed and blank entries are skipped; the rest
        // are joined with newlines, so "  Order id " and " " give "Order id".
        for (XmlObject documentation : annotation.getUserInformation()) {
            Node node = documentation.getDomNode();
            String text = node.getTextContent();
            if (text != null && !text.isBlank()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(text.trim());
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    static int toInt(BigInteger value, int whenNull) {
        if (value == null) {
            return whenNull;
        }
        // Values needing more than 31 bits are capped: 2147483647 passes through, while 2147483648
        // (bitLength 32) becomes Integer.MAX_VALUE. A null value becomes whenNull.
        return value.bitLength() > 31 ? Integer.MAX_VALUE : value.intValue();
    }

    /**
     * An element or attribute declaration. For a local element its occurrence comes from its
     * particle, for an attribute from its use; a global element occurs once.
     */
    public static class FieldSchemaItem extends SchemaItem {
        private final SchemaField field;
        private final int minOccurs;
        private final int maxOccurs;

        public FieldSchemaItem(SchemaField field) {
            this.field = field;
            if (field instanceof SchemaGlobalElement) {
                minOccurs = 1;
                maxOccurs = 1;
            } else if (field instanceof SchemaParticle particle) {
                // A missing minimum means 1; XmlBeans gives a null maximum for unbounded, which
                // becomes Integer.MAX_VALUE.
                minOccurs = toInt(particle.getMinOccurs(), 1);
                maxOccurs = toInt(particle.getMaxOccurs(), Integer.MAX_VALUE);
            } else if (field instanceof SchemaLocalAttribute attribute) {
                // A required attribute occurs exactly once, a prohibited one never, and any other
                // use zero or once.
                minOccurs = attribute.getUse() == SchemaLocalAttribute.REQUIRED ? 1 : 0;
                maxOccurs = attribute.getUse() == SchemaLocalAttribute.PROHIBITED ? 0 : 1;
            } else {
                // Any other kind of field occurs exactly once.
                minOccurs = 1;
                maxOccurs = 1;
            }
        }

        /**
         * The bounds are stored as given, without checks.
         */
        public FieldSchemaItem(SchemaField field, int minOccurs, int maxOccurs) {
            this.field = field;
            this.minOccurs = minOccurs;
            this.maxOccurs = maxOccurs;
        }

        public SchemaField getField() {
            return field;
        }

        @Override
        public QName getQName() {
            return field.getName();
        }

        @Override
        public SchemaType getSchemaType() {
            return field.getType();
        }

        @Override
        public int getMinOccurs() {
            return minOccurs;
        }

        @Override
        public int getMaxOccurs() {
            return maxOccurs;
        }

        @Override
        public boolean isAttribute() {
            return field.isAttribute();
        }

        @Override
        public String getDocumentation() {
            String documentation = documentationOf(field);
            // The declaration's own documentation wins over its type's.
            return documentation != null ? documentation : documentationOf(field.getType());
        }
    }

    /**
     * An item standing for another one with a different type.
     */
    public static class TypedSchemaItem extends SchemaItem {
        /**
         * The wrapped item, which isDerived compares by identity.
         */
        private final SchemaItem item;
        private final SchemaType type;

        public TypedSchemaItem(SchemaItem item, SchemaType type) {
            this.item = item;
            this.type = type;
        }

        public SchemaItem getItem() {
            return item;
        }

        @Override
        public QName getQName() {
            return item.getQName();
        }

        @Override
        public SchemaType getSchemaType() {
            return type;
        }

        @Override
        public int getMinOccurs() {
            return item.getMinOccurs();
        }

        @Override
        public int getMaxOccurs() {
            return item.getMaxOccurs();
        }

        @Override
        public boolean isAttribute() {
            return item.isAttribute();
        }

        @Override
        public String getDocumentation() {
            // The chosen type's documentation wins over the wrapped item's.
            String documentation = documentationOf(type);
            return documentation != null ? documentation : item.getDocumentation();
        }
    }
}
