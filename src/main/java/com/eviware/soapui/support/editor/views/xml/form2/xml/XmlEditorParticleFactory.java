/*
 * Chooses which editor particle class represents a schema item in the XML form, based on its
 * schema type, its occurrence bounds and the particle it sits under. buildEditorParticle only
 * wraps internalBuildEditorParticle with debug logging, indented by nesting depth. The tests run
 * in a fixed order: excluded types, repeating containers, types with non-abstract derived types,
 * empty types, the kind of content particle, attributes, and finally occurrence count for simple
 * content. Particles for complex content are given this factory, and isContainer inspects the
 * parent so that an item already wrapped by a container is not wrapped again.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Node;

/**
 * Creates editor particles for corresponding SchemaTypes
 */

public class XmlEditorParticleFactory {
    private final static Logger log = LogManager.getLogger(XmlEditorParticleFactory.class);

    /**
     * Build the editor particle according to the provided schema item
     */
    public XmlFormEditorParticle buildEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent) {
        // One space of indent per ancestor, so a particle two levels below the root logs with two
        // spaces.
        String indent = "";
        XmlFormEditorParticle currentParent = parent;
        while (currentParent != null) {
            indent += " ";

            currentParent = currentParent.getParent();
        }

        if (log.isDebugEnabled() && field != null) {
            log.debug(indent + "Building editor for field [" + field.getName() + "]");
        }

        XmlFormEditorParticle result = internalBuildEditorParticle(field, node, parent);
        if (log.isDebugEnabled() && result != null) {
            log.debug(indent + "Built [" + result.getClass().getSimpleName() + "] for field [" + field.getName() + "]");
        }

        return result;

    }

    private XmlFormEditorParticle internalBuildEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent) {

        SchemaType schemaType = field.getSchemaType();
        // A schema item without a type yields no particle, so callers must handle null.
        if (schemaType == null)
            return null;

        if (isExcluded(schemaType))
            return new ExcludedTypeLabelEditorParticle(field, parent);

        SchemaParticle schemaParticle = schemaType.getContentModel();

        // variable occurrence with content or attributes?
        if (isContainer(field, parent, schemaParticle))
            return new ContainerXmlEditorParticle(field, node, parent, this);

        // Under a DerivedTypesXmlEditorParticle the type is already the chosen one, so it is not
        // wrapped in another derived-type chooser.
        if (!(parent instanceof DerivedTypesXmlEditorParticle)) {
            // has derived types?
            SchemaType[] derivedTypes = getDerivedTypes(schemaType);
            if (derivedTypes.length > 0) {
                return new DerivedTypesXmlEditorParticle(field, derivedTypes, node, parent, this);
            } else if (schemaType.isAbstract() || (isEmpty(schemaType))) {
                // Abstract or empty types without derived types only print a notice; an empty one
                // then returns null below, while an abstract one continues to the content checks.
                System.out.println("Skipping abstract/empty type without derived types:" + field.getName());
            }
        }

        if (isEmpty(schemaType))
            return null;

        if (schemaParticle != null) {
            switch (schemaParticle.getParticleType()) {
                case SchemaParticle.ALL:
                case SchemaParticle.ELEMENT:
                    // ALL and ELEMENT content that does not derive from Array falls through to the
                    // sequence editor.
                    if (isTypeDerivedFrom(schemaType, "Array", "http://schemas.miberel.org/soap/encoding/"))
                        return new SoapEncArrayXmlEditorParticle(field, node, parent, this);
                case SchemaParticle.SEQUENCE:
                    return new SequenceXmlEditorParticle(field, node, parent, this);
                case SchemaParticle.CHOICE:
                    // A choice whose type also declares attributes needs an editor that shows
                    // both.
                    if (schemaType.getAttributeProperties().length > 0)
                        return new ChoiceWithAttributesXmlEditorParticle(field, node, parent, this);
                    return new ChoiceXmlEditorParticle(field, node, parent, this);
                case SchemaParticle.WILDCARD:
                    return new ExcludedTypeLabelEditorParticle(field, parent);
                default:
                    // Any other particle kind yields no editor.
                    return null;
            }
        }

        // With no content model, the type has simple or empty content, and attributes alone decide
        // whether a composite editor is needed.
        if (schemaType.getAttributeProperties().length > 0) {
            if (isTypeDerivedFrom(schemaType, "Array", "http://schemas.miberel.org/soap/encoding/"))
                return new SoapEncArrayXmlEditorParticle(field, node, parent, this);

            return new ElementWithAttributesXmlEditorParticle(field, node, parent, this);
        }

        // For plain simple content, a maxOccurs above 1 gets a multi-value editor and anything
        // else gets a single-value editor.
        if (field.getMaxOccurs() > 1)
            return new MultipleContentXmlEditorParticle<Node>(field, node, parent);
        else
            return new SingleContentXmlEditorParticle<Node>(field, node, parent);
    }

    public static boolean isEmpty(SchemaType schemaType) {
        // A type counts as empty only with neither content nor attributes, so an attribute-only
        // type is not empty.
        return schemaType.getContentType() == SchemaType.EMPTY_CONTENT && schemaType.getAttributeProperties().length == 0;
    }

    public static boolean isContainer(SchemaItem field, XmlFormEditorParticle particle, SchemaParticle schemaParticle) {
        // When the parent container already wraps this very item (same instance), the item is the
        // content inside that container and must not become a container again, which would recurse
        // without end.
        if (particle instanceof ContainerXmlEditorParticle && particle.getSchemaItem() == field) {
            return false;
        }

        if (particle instanceof DerivedTypesXmlEditorParticle) {
            DerivedTypesXmlEditorParticle typesXmlEditorParticle = (DerivedTypesXmlEditorParticle) particle;

            // The same holds for a type chosen inside a derived-type particle that itself sits in
            // a container.
            if (typesXmlEditorParticle.isDerived(field) && particle.getParent() instanceof ContainerXmlEditorParticle) {
                return false;
            }
        }

        // Otherwise an item is a container when it has content or attributes and variable
        // occurrence: minOccurs 0, maxOccurs 1 gives a container, while 1..1 does not.
        return ((schemaParticle != null) || (field.getSchemaType().getAttributeProperties().length > 0))
                && !(field.getMinOccurs() == field.getMaxOccurs());
    }

    public static boolean isExcluded(SchemaType schemaType) {
        // Type names in the SchemaUtils exclusion list are excluded whatever their content model
        // is.
        if (SchemaUtils.getExcludedTypes().contains(schemaType.getName())) {
            return true;
        }

        SchemaParticle schemaParticle = schemaType.getContentModel();
        return schemaParticle != null && schemaParticle.getParticleType() == SchemaParticle.WILDCARD;
    }

    public static SchemaType[] getDerivedTypes(SchemaType type) {
        List<SchemaType> foundTypes = new ArrayList<SchemaType>();
        // Simple types never get derived-type choices; complex ones scan every global type in the
        // same type system, skipping the type itself and abstract types.
        if (!type.isSimpleType()) {
            for (SchemaType t : type.getTypeSystem().globalTypes()) {
                if (t.equals(type))
                    continue;
                if (t.isAbstract())
                    continue;
                if (SchemaUtils.isInstanceOf(t, type))
                    foundTypes.add(t);
            }
        }

        return foundTypes.toArray(new SchemaType[foundTypes.size()]);
    }

    public static boolean isTypeDerivedFrom(SchemaType type, String name, String namespace) {
        // Recurses up the base-type chain comparing qualified names, and returns false once a type
        // has no base.
        SchemaType baseType = type.getBaseType();
        if (baseType == null) {
            return false;
        } else if (baseType.getName().equals(new QName(namespace, name))) {
            return true;
        } else {
            return isTypeDerivedFrom(baseType, name, namespace);
        }
    }
}
