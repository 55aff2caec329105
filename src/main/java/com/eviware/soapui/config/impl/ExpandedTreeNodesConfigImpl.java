/*
 * Maps the expandedTreeNodes XML element onto Java objects: the outer object holds a repeating
 * project child, and each ProjectImpl holds a repeating nodeId string element plus an optional
 * path attribute. Every accessor reads or writes through the XmlBeans store returned by
 * get_store(), keyed by a QName constant, so the XML tree keeps the only copy of the data. Most
 * methods lock monitor() and call check_orphaned() before touching the store. The list views from
 * the get...List methods hold no state of their own and route each read, write, insert, remove and
 * size call back to the indexed methods of the same object.
 */
package com.eviware.soapui.config.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML expandedTreeNodes(@http://eviware.com/soapui/config).
 *
 * This is a complex type.
 */
public class ExpandedTreeNodesConfigImpl extends XmlComplexContentImpl implements com.eviware.soapui.config.ExpandedTreeNodesConfig {
    private static final long serialVersionUID = 1L;

    public ExpandedTreeNodesConfigImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * An XML project(@http://eviware.com/soapui/config).
     * <p>
     * This is a complex type.
     */
    public static class ProjectImpl extends XmlComplexContentImpl implements Project {
        private static final long serialVersionUID = 1L;

        public ProjectImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * nodeId is namespace-qualified because it is a child element, while path uses the empty
         * namespace because it is an attribute; a lookup with the wrong namespace finds nothing.
         */
        private static final QName NODEID$0 = new QName("http://eviware.com/soapui/config", "nodeId");
        private static final QName PATH$1 = new QName("", "path");

        /**
         * The returned list is a live view: get, set, add, remove and size on it call
         * getNodeIdArray(int), setNodeIdArray(int, String), insertNodeId, removeNodeId and
         * sizeOfNodeIdArray, so editing the list edits the XML at once.
         */
        @Override
        public java.util.List<String> getNodeIdList() {
            synchronized (monitor()) {
                check_orphaned();
                return new org.apache.xmlbeans.impl.values.JavaListObject<>(this::getNodeIdArray, this::setNodeIdArray,
                        this::insertNodeId, this::removeNodeId, this::sizeOfNodeIdArray
                );
            }
        }

        /**
         * Builds a fresh String array from the text of each nodeId child in document order; the
         * strings are values, so changing the array leaves the XML as it was.
         */
        @Override
        public String[] getNodeIdArray() {
            return getObjectArray(NODEID$0, org.apache.xmlbeans.SimpleValue::getStringValue, String[]::new);
        }

        @Override
        public String getNodeIdArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // find_element_user yields null when there is no nodeId at index i, e.g. i = 3
                // with three children (indexes 0 to 2), and that null becomes an
                // IndexOutOfBoundsException.
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(NODEID$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target.getStringValue();
            }
        }

        /**
         * Same live view as getNodeIdList but over XmlString nodes; inserting through it goes to
         * insertNewNodeId, which creates an empty element at the index.
         */
        @Override
        public java.util.List<org.apache.xmlbeans.XmlString> xgetNodeIdList() {
            synchronized (monitor()) {
                check_orphaned();
                return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::xgetNodeIdArray, this::xsetNodeIdArray,
                        this::insertNewNodeId, this::removeNodeId, this::sizeOfNodeIdArray
                );
            }
        }

        /**
         * Returns the stored XmlString nodes rather than their string values.
         */
        @Override
        public org.apache.xmlbeans.XmlString[] xgetNodeIdArray() {
            return xgetArray(NODEID$0, org.apache.xmlbeans.XmlString[]::new);
        }

        @Override
        public org.apache.xmlbeans.XmlString xgetNodeIdArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(NODEID$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Counts only nodeId children; both list views take their size from here.
         */
        @Override
        public int sizeOfNodeIdArray() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(NODEID$0);
            }
        }

        /**
         * Replaces the whole nodeId sequence: arraySetterHelper makes the child count match the
         * array length, so passing three strings where five children existed leaves three.
         */
        @Override
        public void setNodeIdArray(String[] nodeIdArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(nodeIdArray, NODEID$0);
            }
        }

        /**
         * Only overwrites an element that already exists; it never grows the sequence, which is
         * the job of insertNodeId or addNodeId.
         */
        @Override
        public void setNodeIdArray(int i, String nodeId) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(NODEID$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.setStringValue(nodeId);
            }
        }

        @Override
        public void xsetNodeIdArray(org.apache.xmlbeans.XmlString[] nodeIdArray) {
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(nodeIdArray, NODEID$0);
            }
        }

        @Override
        public void xsetNodeIdArray(int i, org.apache.xmlbeans.XmlString nodeId) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(NODEID$0, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // set copies the value of the given XmlString into the node already in the tree,
                // so the node keeps its position.
                target.set(nodeId);
            }
        }

        /**
         * Inserts at position i and shifts later children up by one, e.g. inserting at 1 into [a,
         * b] gives [a, new, b]; the text is then written into the new element.
         */
        @Override
        public void insertNodeId(int i, String nodeId) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = (org.apache.xmlbeans.SimpleValue) get_store().insert_element_user(NODEID$0, i);
                target.setStringValue(nodeId);
            }
        }

        /**
         * Appends after the last nodeId child and fills in its text.
         */
        @Override
        public void addNodeId(String nodeId) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(NODEID$0);
                target.setStringValue(nodeId);
            }
        }

        /**
         * Returns the new, still empty node at position i for the caller to fill.
         */
        @Override
        public org.apache.xmlbeans.XmlString insertNewNodeId(int i) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().insert_element_user(NODEID$0, i);
                return target;
            }
        }

        @Override
        public org.apache.xmlbeans.XmlString addNewNodeId() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().add_element_user(NODEID$0);
                return target;
            }
        }

        /**
         * Later children shift down by one, so index i then refers to what was at i + 1.
         */
        @Override
        public void removeNodeId(int i) {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(NODEID$0, i);
            }
        }

        /**
         * A null result means the path attribute is absent, the same test as isSetPath() returning
         * false.
         */
        @Override
        public String getPath() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PATH$1);
                return (target == null) ? null : target.getStringValue();
            }
        }

        @Override
        public org.apache.xmlbeans.XmlString xgetPath() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PATH$1);
                return target;
            }
        }

        @Override
        public boolean isSetPath() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(PATH$1) != null;
            }
        }

        /**
         * Creates the attribute on first use and reuses it afterwards, so calling this twice
         * leaves one path attribute holding the second value.
         */
        @Override
        public void setPath(String path) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PATH$1);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(PATH$1);
                }
                target.setStringValue(path);
            }
        }

        @Override
        public void xsetPath(org.apache.xmlbeans.XmlString path) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PATH$1);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(PATH$1);
                }
                target.set(path);
            }
        }

        /**
         * After this, getPath returns null and isSetPath returns false.
         */
        @Override
        public void unsetPath() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_attribute(PATH$1);
            }
        }
    }

    /**
     * QName of the repeated project child; each such element is read back as a Project.
     */
    private static final QName PROJECT$0 = new QName("http://eviware.com/soapui/config", "project");

    /**
     * Live view over the project children; list calls go to getProjectArray(int),
     * setProjectArray(int, Project), insertNewProject, removeProject and sizeOfProjectArray.
     */
    @Override
    public java.util.List<Project> getProjectList() {
        synchronized (monitor()) {
            check_orphaned();
            return new org.apache.xmlbeans.impl.values.JavaListXmlObject<>(this::getProjectArray, this::setProjectArray,
                    this::insertNewProject, this::removeProject, this::sizeOfProjectArray
            );
        }
    }

    /**
     * The empty Project[0] only supplies the element type for the array that getXmlObjectArray
     * builds from the stored project children.
     */
    @Override
    public Project[] getProjectArray() {
        return getXmlObjectArray(PROJECT$0, new Project[0]);
    }

    @Override
    public Project getProjectArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            Project target = null;
            // A missing project at index i surfaces as IndexOutOfBoundsException rather than a
            // null return.
            target = (Project) get_store().find_element_user(PROJECT$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfProjectArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROJECT$0);
        }
    }

    /**
     * Replaces all project children with the given ones, matching the child count to the array
     * length.
     */
    @Override
    public void setProjectArray(Project[] projectArray) {
        check_orphaned();
        arraySetterHelper(projectArray, PROJECT$0);
    }

    @Override
    public void setProjectArray(int i, Project project) {
        // KIND_SETTERHELPER_ARRAYITEM makes the helper copy the given project into the existing
        // child at index i rather than adding a new one.
        generatedSetterHelperImpl(project, PROJECT$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    @Override
    public Project insertNewProject(int i) {
        synchronized (monitor()) {
            check_orphaned();
            Project target = null;
            target = (Project) get_store().insert_element_user(PROJECT$0, i);
            return target;
        }
    }

    /**
     * Appends an empty project after the last one and returns it to be filled.
     */
    @Override
    public Project addNewProject() {
        synchronized (monitor()) {
            check_orphaned();
            Project target = null;
            target = (Project) get_store().add_element_user(PROJECT$0);
            return target;
        }
    }

    @Override
    public void removeProject(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(PROJECT$0, i);
        }
    }
}
