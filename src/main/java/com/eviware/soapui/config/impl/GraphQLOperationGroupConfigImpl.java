/*
 * Stores a GraphQL operation group as XML: a repeated graphQLOperation child list, an optional
 * single environmentSpec child and an optional type attribute holding an enumeration value. Every
 * accessor reads or writes the XML through get_store(), keyed by one of the names in
 * PROPERTY_QNAME, so no values sit in fields and each call sees the current document. Most methods
 * lock monitor() and call check_orphaned() first, so they fail once this object has been detached
 * from its document. The list returned by getGraphQLOperationList sends all its edits back through
 * the indexed array methods below.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.GraphQLOperationGroupConfig;
import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

public class GraphQLOperationGroupConfigImpl extends ModelItemConfigImpl implements GraphQLOperationGroupConfig {
    private static final long serialVersionUID = 1L;

    public GraphQLOperationGroupConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Names are addressed by index: 0 is the repeated graphQLOperation element and 1 the single
     * environmentSpec element, both in the soapui config namespace, and 2 is the type attribute
     * with no namespace; reordering the array retargets every accessor.
     */
    private static final QName[] PROPERTY_QNAME = {
        new QName("http://eviware.com/soapui/config", "graphQLOperation"),
        new QName("http://eviware.com/soapui/config", "environmentSpec"),
        new QName("", "type"),
    };


    /**
     * Gets a List of "graphQLOperation" elements
     */
    @Override
    public List<GraphQLOperationConfig> getGraphQLOperationList() {
        synchronized (monitor()) {
            check_orphaned();
            // The list holds no copy: each get, set, add, remove or size call on it is forwarded
            // to the matching method reference, so changes reach the XML at once; the references
            // resolve to the int-index overloads because of the functional types expected.
            return new JavaListXmlObject<>(
                this::getGraphQLOperationArray,
                this::setGraphQLOperationArray,
                this::insertNewGraphQLOperation,
                this::removeGraphQLOperation,
                this::sizeOfGraphQLOperationArray
            );
        }
    }

    /**
     * Gets array of all "graphQLOperation" elements
     */
    @Override
    public GraphQLOperationConfig[] getGraphQLOperationArray() {
        // Collects the current graphQLOperation children in document order; the zero-length array
        // only fixes the runtime element type, so a group with no operations yields an empty
        // array.
        return getXmlObjectArray(PROPERTY_QNAME[0], new GraphQLOperationConfig[0]);
    }

    /**
     * Gets ith "graphQLOperation" element
     */
    @Override
    public GraphQLOperationConfig getGraphQLOperationArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLOperationConfig target = null;
            target = (GraphQLOperationConfig)get_store().find_element_user(PROPERTY_QNAME[0], i);
            // find_element_user gives null when there are fewer than i+1 matching children, e.g. i
            // = 3 with three operations, and that is reported as an out-of-range index instead of
            // being returned.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "graphQLOperation" element
     */
    @Override
    public int sizeOfGraphQLOperationArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    /**
     * Sets array of all "graphQLOperation" element
     */
    @Override
    public void setGraphQLOperationArray(GraphQLOperationConfig[] graphQLOperationArray) {
        check_orphaned();
        // Makes the graphQLOperation children match the given array, in order, replacing the whole
        // sequence in one call.
        arraySetterHelper(graphQLOperationArray, PROPERTY_QNAME[0]);
    }

    /**
     * Sets ith "graphQLOperation" element
     */
    @Override
    public void setGraphQLOperationArray(int i, GraphQLOperationConfig graphQLOperation) {
        // Array-item mode writes into the existing child at index i and does not append, so i must
        // refer to a child that already exists.
        generatedSetterHelperImpl(graphQLOperation, PROPERTY_QNAME[0], i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "graphQLOperation" element
     */
    @Override
    public GraphQLOperationConfig insertNewGraphQLOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLOperationConfig target = null;
            // The new empty child takes position i, so the children previously at i and after move
            // up by one.
            target = (GraphQLOperationConfig)get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "graphQLOperation" element
     */
    @Override
    public GraphQLOperationConfig addNewGraphQLOperation() {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLOperationConfig target = null;
            // The new child goes after all existing graphQLOperation children, at index
            // sizeOfGraphQLOperationArray() minus one.
            target = (GraphQLOperationConfig)get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Removes the ith "graphQLOperation" element
     */
    @Override
    public void removeGraphQLOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later children shift down by one, so removing by ascending index in a loop skips the
            // child that followed the removed one.
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }

    /**
     * Gets the "environmentSpec" element
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Only the first environmentSpec child is read; null means the element is absent, the
            // same case in which isSetEnvironmentSpec returns false.
            target = (AuthProfileHolderEnvironmentSpecConfig)get_store().find_element_user(PROPERTY_QNAME[1], 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "environmentSpec" element
     */
    @Override
    public boolean isSetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[1]) != 0;
        }
    }

    /**
     * Sets the "environmentSpec" element
     */
    @Override
    public void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec) {
        // Singleton mode overwrites the environmentSpec that exists or creates one if none does,
        // so repeated calls never produce a second child.
        generatedSetterHelperImpl(environmentSpec, PROPERTY_QNAME[1], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    @Override
    public AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            AuthProfileHolderEnvironmentSpecConfig target = null;
            // Appends unconditionally, so call it only when isSetEnvironmentSpec is false;
            // getEnvironmentSpec and unsetEnvironmentSpec act only on the first child.
            target = (AuthProfileHolderEnvironmentSpecConfig)get_store().add_element_user(PROPERTY_QNAME[1]);
            return target;
        }
    }

    /**
     * Unsets the "environmentSpec" element
     */
    @Override
    public void unsetEnvironmentSpec() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the child at index 0, after which getEnvironmentSpec returns null if there
            // was only one.
            get_store().remove_element(PROPERTY_QNAME[1], 0);
        }
    }

    /**
     * Gets the "type" attribute
     */
    @Override
    public GraphQLOperationGroupEnumConfig.Enum getType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // The attribute is kept as a simple value; null means it is absent, so callers get
            // null rather than any default enumeration entry.
            target = (SimpleValue)get_store().find_attribute_user(PROPERTY_QNAME[2]);
            if (target == null) {
                return null;
            }
            // getEnumValue maps the stored attribute string to the matching constant of the group
            // enumeration type.
            return (GraphQLOperationGroupEnumConfig.Enum)target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "type" attribute
     */
    @Override
    public GraphQLOperationGroupEnumConfig xgetType() {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLOperationGroupEnumConfig target = null;
            // Returns the schema-typed holder of the attribute, or null when it is absent; values
            // written through the holder change the attribute itself.
            target = (GraphQLOperationGroupEnumConfig)get_store().find_attribute_user(PROPERTY_QNAME[2]);
            return target;
        }
    }

    /**
     * True if has "type" attribute
     */
    @Override
    public boolean isSetType() {
        synchronized (monitor()) {
            check_orphaned();
            // The attribute occurs at most once, so a single lookup decides presence instead of a
            // count.
            return get_store().find_attribute_user(PROPERTY_QNAME[2]) != null;
        }
    }

    /**
     * Sets the "type" attribute
     */
    @Override
    public void setType(GraphQLOperationGroupEnumConfig.Enum type) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PROPERTY_QNAME[2]);
            // Looking up before adding keeps one type attribute: the first call creates it and
            // later calls overwrite its value.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(PROPERTY_QNAME[2]);
            }
            target.setEnumValue(type);
        }
    }

    /**
     * Sets (as xml) the "type" attribute
     */
    @Override
    public void xsetType(GraphQLOperationGroupEnumConfig type) {
        synchronized (monitor()) {
            check_orphaned();
            GraphQLOperationGroupEnumConfig target = null;
            target = (GraphQLOperationGroupEnumConfig)get_store().find_attribute_user(PROPERTY_QNAME[2]);
            if (target == null) {
                target = (GraphQLOperationGroupEnumConfig)get_store().add_attribute_user(PROPERTY_QNAME[2]);
            }
            // The attribute takes its value from the given holder instead of the holder being
            // attached to the document.
            target.set(type);
        }
    }

    /**
     * Unsets the "type" attribute
     */
    @Override
    public void unsetType() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getType and xgetType return null and isSetType returns false until the
            // attribute is set again.
            get_store().remove_attribute(PROPERTY_QNAME[2]);
        }
    }
}
