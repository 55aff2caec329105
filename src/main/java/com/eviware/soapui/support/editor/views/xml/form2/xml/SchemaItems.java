/*
 * Turns a schema type into flat lists of schema items that a form builds its particles from.
 * attributes() reads the type's attribute model. elements() walks the particle tree of a content
 * model through the recursive collect. On the way down, collect carries two flags: whether an
 * enclosing group makes its elements optional, and whether it makes them repeatable. Each call
 * builds and returns a new list, and no state is kept between calls.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaAttributeModel;
import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaLocalAttribute;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;

/**
 * The schema items a complex type holds: its attributes, and the elements of its content model
 * with the model groups flattened. An element inside an optional group or a choice becomes
 * optional, and one inside a repeated group may repeat without bound.
 */
final class SchemaItems {

    private SchemaItems() {
    }

    static List<SchemaItem> attributes(SchemaType type) {
        List<SchemaItem> result = new ArrayList<>();
        // A null type, or a type without an attribute model, gives an empty list rather than null.
        SchemaAttributeModel model = type == null ? null : type.getAttributeModel();
        if (model != null) {
            for (SchemaLocalAttribute attribute : model.getAttributes()) {
                // A prohibited attribute may not appear in an instance, so it gets no item; the
                // others are kept in the model's order.
                if (attribute.getUse() != SchemaLocalAttribute.PROHIBITED) {
                    result.add(new SchemaItem.FieldSchemaItem(attribute));
                }
            }
        }
        return result;
    }

    static List<SchemaItem> elements(SchemaParticle particle) {
        List<SchemaItem> result = new ArrayList<>();
        // The top particle starts with neither flag set, so its own bounds apply unchanged. A null
        // content model gives an empty list.
        collect(particle, false, false, result);
        return result;
    }

    private static void collect(SchemaParticle particle, boolean optional, boolean repeated, List<SchemaItem> result) {
        if (particle == null) {
            return;
        }
        int min = SchemaItem.toInt(particle.getMinOccurs(), 1);
        int max = SchemaItem.toInt(particle.getMaxOccurs(), Integer.MAX_VALUE);
        switch (particle.getParticleType()) {
            case SchemaParticle.ELEMENT: {
                // Example: an element with minOccurs 1 and maxOccurs 1, inside a sequence with
                // minOccurs 0 and maxOccurs unbounded, arrives with both flags set and becomes an
                // item with bounds 0 to Integer.MAX_VALUE.
                int itemMin = optional ? 0 : min;
                int itemMax = repeated ? Integer.MAX_VALUE : max;
                result.add(new SchemaItem.FieldSchemaItem((SchemaField) particle, itemMin, itemMax));
                break;
            }
            case SchemaParticle.SEQUENCE:
            case SchemaParticle.ALL:
                for (SchemaParticle child : particle.getParticleChildren()) {
                    // Flags only turn on going down, never off: a group passes optional when it or
                    // an ancestor may be absent, and repeated when it or an ancestor may occur
                    // more than once.
                    collect(child, optional || min == 0, repeated || max > 1, result);
                }
                break;
            case SchemaParticle.CHOICE:
                for (SchemaParticle child : particle.getParticleChildren()) {
                    // Only one branch of a choice is present, so every child is optional, whatever
                    // its own minOccurs.
                    collect(child, true, repeated || max > 1, result);
                }
                break;
            default:
                // Wildcards hold no declared items.
                break;
        }
    }
}
