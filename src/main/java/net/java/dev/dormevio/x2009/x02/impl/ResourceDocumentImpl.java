/*
 * Binds a resource element in the dormevio 2009/02 namespace to typed Java accessors backed by an
 * XmlBeans store. The outer class holds one resource child. The nested ResourceImpl exposes that
 * element's repeating doc, param, method and resource children and its id, type, queryType and
 * path attributes. Each accessor finds its node through a QName taken from a static table, so a
 * position in that table is what ties a method to the XML name it reads or writes. Most accessors
 * take the instance monitor and call check_orphaned before they touch get_store(), so they run one
 * at a time on the same object. Because nested resource children use the same Resource type, a
 * tree of any depth is built by calling addNewResource or insertNewResource on each child that is
 * returned.
 */
package net.java.dev.dormevio.x2009.x02.impl;

import java.util.List;

import javax.xml.namespace.QName;

import net.java.dev.dormevio.x2009.x02.DocDocument;
import net.java.dev.dormevio.x2009.x02.MethodDocument;
import net.java.dev.dormevio.x2009.x02.ParamDocument;
import net.java.dev.dormevio.x2009.x02.ResourceDocument;
import net.java.dev.dormevio.x2009.x02.ResourceTypeList;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document-level wrapper whose content here is one resource element, reached through entry 0 of
 * its own PROPERTY_QNAME table.
 */
public class ResourceDocumentImpl extends XmlComplexContentImpl implements ResourceDocument {
    private static final long serialVersionUID = 1L;

    public ResourceDocumentImpl(final SchemaType sType) {
        super(sType);
    }

    /**
     * Single-entry table; the three accessors below all address index 0, the namespaced resource
     * element.
     */
    private static final QName[] PROPERTY_QNAME = { new QName("http://dormevio.dev.java.net/2009/02", "resource"), };

    /**
     * Returns the first resource child (position 0), or null when the document holds no such
     * element yet, so callers must test the result before using it.
     */
    public ResourceDocument.Resource getResource() {
        synchronized (monitor()) {
            check_orphaned();
            ResourceDocument.Resource target = null;
            target = (ResourceDocument.Resource) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            return (target == null) ? null : target;
        }
    }

    /**
     * Replaces the resource child through the XmlBeans setter helper instead of working on the
     * store directly; this method opens no monitor block of its own.
     */
    public void setResource(final ResourceDocument.Resource resource) {
        generatedSetterHelperImpl(resource, PROPERTY_QNAME[0], 0, (short) 1);
    }

    /**
     * Appends a new, empty resource element and returns its binding, which the caller then fills
     * through the ResourceImpl setters.
     */
    public ResourceDocument.Resource addNewResource() {
        synchronized (monitor()) {
            check_orphaned();
            ResourceDocument.Resource target = null;
            target = (ResourceDocument.Resource) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    /**
     * Binding for the resource element itself: four repeating child elements and four attributes,
     * all addressed through this class's own PROPERTY_QNAME table, which hides the outer table of
     * the same name.
     */
    public static class ResourceImpl extends XmlComplexContentImpl implements ResourceDocument.Resource {
        private static final long serialVersionUID = 1L;

        public ResourceImpl(final SchemaType sType) {
            super(sType);
        }

        /**
         * Indices 0 to 3 are child elements in the dormevio namespace and 4 to 7 are attributes
         * with an empty namespace. Every accessor group hard-codes its index, so reordering this
         * array sends each later method to a different name. For example, unsetPath removes index
         * 7, the attribute ("", "path").
         */
        private static final QName[] PROPERTY_QNAME = {
                new QName("http://dormevio.dev.java.net/2009/02", "doc"),
                new QName("http://dormevio.dev.java.net/2009/02", "param"),
                new QName("http://dormevio.dev.java.net/2009/02", "method"),
                new QName("http://dormevio.dev.java.net/2009/02", "resource"), new QName("", "id"),
                new QName("", "type"), new QName("", "queryType"), new QName("", "path"), };

        /**
         * Builds a List view whose get, set, insert, remove and size operations call back into the
         * five method references passed in, so edits made through the list reach the XML store
         * rather than a copy. Each call creates a new view object.
         */
        public List<DocDocument.Doc> getDocList() {
            synchronized (monitor()) {
                check_orphaned();
                return new JavaListXmlObject<>(ResourceImpl.this::getDocArray,
                        ResourceImpl.this::setDocArray, ResourceImpl.this::insertNewDoc,
                        ResourceImpl.this::removeDoc, ResourceImpl.this::sizeOfDocArray);
            }
        }

        /**
         * Array of all doc children in document order. The empty typed array passed in only fixes
         * the runtime element type of the result.
         */
        public DocDocument.Doc[] getDocArray() {
            return (DocDocument.Doc[]) getXmlObjectArray(PROPERTY_QNAME[0],
                    new DocDocument.Doc[0]);
        }

        public DocDocument.Doc getDocArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                DocDocument.Doc target = null;
                // find_element_user returns null for an index outside 0 to size-1, and that null
                // becomes IndexOutOfBoundsException. With two doc children, getDocArray(2) throws.
                target = (DocDocument.Doc) get_store().find_element_user(PROPERTY_QNAME[0], i);
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        /**
         * Counts the doc children now in the store; the list view from getDocList reports its size
         * through this method.
         */
        public int sizeOfDocArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PROPERTY_QNAME[0]);
            }
        }

        /**
         * Replaces every doc child with the array contents through arraySetterHelper. Here
         * check_orphaned runs without taking the monitor.
         */
        public void setDocArray(final DocDocument.Doc[] xsrc) {
            check_orphaned();
            arraySetterHelper(xsrc, PROPERTY_QNAME[0]);
        }

        public void setDocArray(final int i, final DocDocument.Doc v) {
            // Writes the doc at position i through the shared setter helper that the
            // single-resource setter also uses.
            generatedSetterHelperImpl(v, PROPERTY_QNAME[0], i, (short) 2);
        }

        /**
         * Creates an empty doc element at position i, in front of the doc that was there; the list
         * view receives this method as its insert callback.
         */
        public DocDocument.Doc insertNewDoc(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                DocDocument.Doc target = null;
                target = (DocDocument.Doc) get_store().insert_element_user(PROPERTY_QNAME[0], i);
                return target;
            }
        }

        /**
         * Appends an empty doc after the existing ones, so its index equals the sizeOfDocArray
         * value from before the call.
         */
        public DocDocument.Doc addNewDoc() {
            synchronized (monitor()) {
                check_orphaned();
                DocDocument.Doc target = null;
                target = (DocDocument.Doc) get_store().add_element_user(PROPERTY_QNAME[0]);
                return target;
            }
        }

        /**
         * Deletes the doc at index i; each later doc's index drops by one.
         */
        public void removeDoc(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PROPERTY_QNAME[0], i);
            }
        }

        /**
         * Builds the same kind of live list as getDocList, bound to the param accessors at index
         * 1.
         */
        public List<ParamDocument.Param> getParamList() {
            synchronized (monitor()) {
                check_orphaned();
                return new JavaListXmlObject<>(ResourceImpl.this::getParamArray,
                        ResourceImpl.this::setParamArray, ResourceImpl.this::insertNewParam,
                        ResourceImpl.this::removeParam, ResourceImpl.this::sizeOfParamArray);
            }
        }

        public ParamDocument.Param[] getParamArray() {
            return (ParamDocument.Param[]) getXmlObjectArray(PROPERTY_QNAME[1],
                    new ParamDocument.Param[0]);
        }

        public ParamDocument.Param getParamArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                ParamDocument.Param target = null;
                // A missing index throws IndexOutOfBoundsException rather than returning null, as
                // with docs.
                target = (ParamDocument.Param) get_store().find_element_user(PROPERTY_QNAME[1], i);
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        public int sizeOfParamArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PROPERTY_QNAME[1]);
            }
        }

        /**
         * Replaces every param child in bulk; like setDocArray, it checks for orphaning outside
         * the monitor.
         */
        public void setParamArray(final ParamDocument.Param[] xsrc) {
            check_orphaned();
            arraySetterHelper(xsrc, PROPERTY_QNAME[1]);
        }

        public void setParamArray(final int i, final ParamDocument.Param v) {
            generatedSetterHelperImpl(v, PROPERTY_QNAME[1], i, (short) 2);
        }

        /**
         * Inserts an empty param at position i, ahead of the param that was there.
         */
        public ParamDocument.Param insertNewParam(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                ParamDocument.Param target = null;
                target = (ParamDocument.Param) get_store().insert_element_user(PROPERTY_QNAME[1],
                        i);
                return target;
            }
        }

        public ParamDocument.Param addNewParam() {
            synchronized (monitor()) {
                check_orphaned();
                ParamDocument.Param target = null;
                target = (ParamDocument.Param) get_store().add_element_user(PROPERTY_QNAME[1]);
                return target;
            }
        }

        /**
         * Removes the param at index i, which shifts later params down by one.
         */
        public void removeParam(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PROPERTY_QNAME[1], i);
            }
        }

        /**
         * List view over the method children at index 2, wired the same way as the doc and param
         * lists.
         */
        public List<MethodDocument.Method> getMethodList() {
            synchronized (monitor()) {
                check_orphaned();
                return new JavaListXmlObject<>(ResourceImpl.this::getMethodArray,
                        ResourceImpl.this::setMethodArray, ResourceImpl.this::insertNewMethod,
                        ResourceImpl.this::removeMethod, ResourceImpl.this::sizeOfMethodArray);
            }
        }

        public MethodDocument.Method[] getMethodArray() {
            return (MethodDocument.Method[]) getXmlObjectArray(PROPERTY_QNAME[2],
                    new MethodDocument.Method[0]);
        }

        public MethodDocument.Method getMethodArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                MethodDocument.Method target = null;
                // Throws IndexOutOfBoundsException for any index not below sizeOfMethodArray.
                target = (MethodDocument.Method) get_store().find_element_user(PROPERTY_QNAME[2],
                        i);
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        public int sizeOfMethodArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PROPERTY_QNAME[2]);
            }
        }

        public void setMethodArray(final MethodDocument.Method[] xsrc) {
            check_orphaned();
            arraySetterHelper(xsrc, PROPERTY_QNAME[2]);
        }

        public void setMethodArray(final int i, final MethodDocument.Method v) {
            generatedSetterHelperImpl(v, PROPERTY_QNAME[2], i, (short) 2);
        }

        /**
         * New method elements start empty; the caller fills in their content through the returned
         * binding.
         */
        public MethodDocument.Method insertNewMethod(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                MethodDocument.Method target = null;
                target = (MethodDocument.Method) get_store().insert_element_user(PROPERTY_QNAME[2],
                        i);
                return target;
            }
        }

        public MethodDocument.Method addNewMethod() {
            synchronized (monitor()) {
                check_orphaned();
                MethodDocument.Method target = null;
                target = (MethodDocument.Method) get_store().add_element_user(PROPERTY_QNAME[2]);
                return target;
            }
        }

        public void removeMethod(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PROPERTY_QNAME[2], i);
            }
        }

        /**
         * Nested resource children share the Resource type, so each item in this list has its own
         * getResourceList and the tree can be walked recursively.
         */
        public List<ResourceDocument.Resource> getResourceList() {
            synchronized (monitor()) {
                check_orphaned();
                return new JavaListXmlObject<>(ResourceImpl.this::getResourceArray,
                        ResourceImpl.this::setResourceArray, ResourceImpl.this::insertNewResource,
                        ResourceImpl.this::removeResource, ResourceImpl.this::sizeOfResourceArray);
            }
        }

        /**
         * Returns only the direct resource children; deeper levels are reached through each
         * child's own accessors.
         */
        public ResourceDocument.Resource[] getResourceArray() {
            return (ResourceDocument.Resource[]) getXmlObjectArray(PROPERTY_QNAME[3],
                    new ResourceDocument.Resource[0]);
        }

        public ResourceDocument.Resource getResourceArray(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                ResourceDocument.Resource target = null;
                // Looks up the nested resource element, index 3, at position i and throws when the
                // index is past the end.
                target = (ResourceDocument.Resource) get_store().find_element_user(PROPERTY_QNAME[3],
                        i);
                if (target == null)
                    throw new IndexOutOfBoundsException();
                return target;
            }
        }

        public int sizeOfResourceArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PROPERTY_QNAME[3]);
            }
        }

        /**
         * Replaces all direct resource children at once, including every subtree below them.
         */
        public void setResourceArray(final ResourceDocument.Resource[] xsrc) {
            check_orphaned();
            arraySetterHelper(xsrc, PROPERTY_QNAME[3]);
        }

        public void setResourceArray(final int i, final ResourceDocument.Resource v) {
            generatedSetterHelperImpl(v, PROPERTY_QNAME[3], i, (short) 2);
        }

        /**
         * Returns the new child as a Resource, ready for its own attributes and children whether
         * or not more siblings are added.
         */
        public ResourceDocument.Resource insertNewResource(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                ResourceDocument.Resource target = null;
                target = (ResourceDocument.Resource) get_store().insert_element_user(
                        PROPERTY_QNAME[3], i);
                return target;
            }
        }

        public ResourceDocument.Resource addNewResource() {
            synchronized (monitor()) {
                check_orphaned();
                ResourceDocument.Resource target = null;
                target = (ResourceDocument.Resource) get_store().add_element_user(PROPERTY_QNAME[3]);
                return target;
            }
        }

        /**
         * Removing a nested resource also removes every element below it, since they are its
         * children in the store.
         */
        public void removeResource(final int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PROPERTY_QNAME[3], i);
            }
        }

        /**
         * Reads the id attribute as text. The result is null when the attribute is absent, because
         * no schema default is consulted.
         */
        public String getId() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[4]);
                return (target == null) ? null : target.getStringValue();
            }
        }

        /**
         * Typed XmlID form of id; null when the attribute is absent, so isSetId is the way to test
         * for presence.
         */
        public XmlID xgetId() {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID) get_store().find_attribute_user(PROPERTY_QNAME[4]);
                return target;
            }
        }

        /**
         * True only when the id attribute is present in the store.
         */
        public boolean isSetId() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PROPERTY_QNAME[4]) != null;
            }
        }

        /**
         * Find-or-create: the attribute is added only when it is missing, so repeated calls
         * overwrite the one id attribute instead of adding more.
         */
        public void setId(final String id) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[4]);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[4]);
                }
                target.setStringValue(id);
            }
        }

        /**
         * Copies the value of the given XmlID into the existing or newly added attribute; the
         * argument object is not attached to the tree.
         */
        public void xsetId(final XmlID id) {
            synchronized (monitor()) {
                check_orphaned();
                XmlID target = null;
                target = (XmlID) get_store().find_attribute_user(PROPERTY_QNAME[4]);
                if (target == null) {
                    target = (XmlID) get_store().add_attribute_user(PROPERTY_QNAME[4]);
                }
                target.set(id);
            }
        }

        /**
         * After removal, getId and xgetId return null and isSetId returns false.
         */
        public void unsetId() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PROPERTY_QNAME[4]);
            }
        }

        /**
         * type is a list-valued attribute, so the raw List from getListValue is returned, or null
         * when the attribute is absent.
         */
        public List getType() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[5]);
                return (target == null) ? null : target.getListValue();
            }
        }

        /**
         * Returns the attribute as a ResourceTypeList, or null when it is absent; no default
         * applies.
         */
        public ResourceTypeList xgetType() {
            synchronized (monitor()) {
                check_orphaned();
                ResourceTypeList target = null;
                target = (ResourceTypeList) get_store().find_attribute_user(PROPERTY_QNAME[5]);
                return target;
            }
        }

        /**
         * Tests only for presence of the type attribute, not whether its list is empty.
         */
        public boolean isSetType() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PROPERTY_QNAME[5]) != null;
            }
        }

        /**
         * Find-or-create, then setListValue writes the items of the given list into the single
         * type attribute.
         */
        public void setType(final List type) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[5]);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[5]);
                }
                target.setListValue(type);
            }
        }

        /**
         * Copies the whole typed list value into the attribute, creating the attribute first if it
         * is missing.
         */
        public void xsetType(final ResourceTypeList type) {
            synchronized (monitor()) {
                check_orphaned();
                ResourceTypeList target = null;
                target = (ResourceTypeList) get_store().find_attribute_user(PROPERTY_QNAME[5]);
                if (target == null) {
                    target = (ResourceTypeList) get_store().add_attribute_user(PROPERTY_QNAME[5]);
                }
                target.set(type);
            }
        }

        /**
         * Drops the type attribute, so getType returns null afterwards.
         */
        public void unsetType() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PROPERTY_QNAME[5]);
            }
        }

        /**
         * When the attribute is absent, falls back to the schema default for queryType, so this
         * can return a non-null string while isSetQueryType is false. It returns null only when
         * there is neither an attribute nor a default.
         */
        public String getQueryType() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[6]);
                if (target == null) {
                    target = (SimpleValue) get_default_attribute_value(PROPERTY_QNAME[6]);
                }
                return (target == null) ? null : target.getStringValue();
            }
        }

        /**
         * Typed variant with the same default fallback as getQueryType.
         */
        public XmlString xgetQueryType() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[6]);
                if (target == null) {
                    target = (XmlString) get_default_attribute_value(PROPERTY_QNAME[6]);
                }
                return target;
            }
        }

        /**
         * Reports only an attribute that is actually present; a schema default does not count as
         * set.
         */
        public boolean isSetQueryType() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PROPERTY_QNAME[6]) != null;
            }
        }

        /**
         * Writes an explicit value, after which isSetQueryType is true even if the value equals
         * the default.
         */
        public void setQueryType(final String queryType) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[6]);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[6]);
                }
                target.setStringValue(queryType);
            }
        }

        /**
         * Copies the given XmlString into the existing or newly created queryType attribute.
         */
        public void xsetQueryType(final XmlString queryType) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[6]);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(PROPERTY_QNAME[6]);
                }
                target.set(queryType);
            }
        }

        /**
         * After removal, getQueryType returns the schema default again if the schema declares one,
         * rather than null.
         */
        public void unsetQueryType() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PROPERTY_QNAME[6]);
            }
        }

        /**
         * Unlike queryType, path has no default lookup, so an absent attribute reads as null.
         */
        public String getPath() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[7]);
                return (target == null) ? null : target.getStringValue();
            }
        }

        /**
         * Typed path value, or null when the attribute is absent.
         */
        public XmlString xgetPath() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[7]);
                return target;
            }
        }

        public boolean isSetPath() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PROPERTY_QNAME[7]) != null;
            }
        }

        /**
         * Find-or-create, then overwrite the text of the single path attribute.
         */
        public void setPath(final String path) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[7]);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[7]);
                }
                target.setStringValue(path);
            }
        }

        /**
         * Copies the value of the given XmlString into the path attribute, adding the attribute
         * first if it is absent.
         */
        public void xsetPath(final XmlString path) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[7]);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(PROPERTY_QNAME[7]);
                }
                target.set(path);
            }
        }

        /**
         * Removes the path attribute; isSetPath is false afterwards.
         */
        public void unsetPath() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PROPERTY_QNAME[7]);
            }
        }
    }
}
