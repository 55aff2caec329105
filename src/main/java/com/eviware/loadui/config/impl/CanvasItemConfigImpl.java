/*
 * Extends the model item config with two independent, ordered, repeatable child element lists:
 * components and connections. Each list has the same set of operations: whole-array get and set,
 * indexed get and set, insert, append, remove, count, and a live List view. Indexed and mutating
 * methods lock monitor() and check for an orphaned node before working on the XML store. Each
 * operation affects only elements with its own name, so component indexes do not count
 * connections.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.CanvasItemConfig;
import com.eviware.loadui.config.ComponentItemConfig;
import com.eviware.loadui.config.ConnectionConfig;

import org.apache.xmlbeans.impl.values.JavaListXmlObject;

public class CanvasItemConfigImpl extends ModelItemConfigImpl implements CanvasItemConfig {
	private static final long serialVersionUID = 1L;

	public CanvasItemConfigImpl(org.apache.xmlbeans.SchemaType sType) {
		super(sType);
	}

	/**
	 * This private array shadows nothing in the superclass chain by name lookup; index 0 selects
	 * components and index 1 selects connections in every method below.
	 */
	private static final javax.xml.namespace.QName[] PROPERTY_QNAME = {
			new javax.xml.namespace.QName("http://eviware.com/loadui/config", "component"),
			new javax.xml.namespace.QName("http://eviware.com/loadui/config", "connection") };

	@Override
	public java.util.List<ComponentItemConfig> getComponentList() {
		synchronized (monitor()) {
			check_orphaned();
			return new JavaListXmlObject<ComponentItemConfig>(this::getComponentArray, this::setComponentArray,
					this::insertNewComponent, this::removeComponent, this::sizeOfComponentArray);
		}
	}

	@Override
	public ComponentItemConfig[] getComponentArray() {
		return (ComponentItemConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new ComponentItemConfig[0]);
	}

	@Override
	public ComponentItemConfig getComponentArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			ComponentItemConfig target = null;
			target = (ComponentItemConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	@Override
	public int sizeOfComponentArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[0]);
		}
	}

	@Override
	public void setComponentArray(ComponentItemConfig[] array) {
		check_orphaned();
		arraySetterHelper(array, PROPERTY_QNAME[0]);
	}

	@Override
	public void setComponentArray(int i, ComponentItemConfig component) {
		generatedSetterHelperImpl(component, PROPERTY_QNAME[0], i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	@Override
	public ComponentItemConfig insertNewComponent(int i) {
		synchronized (monitor()) {
			check_orphaned();
			ComponentItemConfig target = null;
			target = (ComponentItemConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
			return target;
		}
	}

	@Override
	public ComponentItemConfig addNewComponent() {
		synchronized (monitor()) {
			check_orphaned();
			ComponentItemConfig target = null;
			target = (ComponentItemConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	@Override
	public void removeComponent(int i) {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(PROPERTY_QNAME[0], i);
		}
	}

	@Override
	public java.util.List<ConnectionConfig> getConnectionList() {
		synchronized (monitor()) {
			check_orphaned();
			return new JavaListXmlObject<ConnectionConfig>(this::getConnectionArray, this::setConnectionArray,
					this::insertNewConnection, this::removeConnection, this::sizeOfConnectionArray);
		}
	}

	@Override
	public ConnectionConfig[] getConnectionArray() {
		return (ConnectionConfig[]) getXmlObjectArray(PROPERTY_QNAME[1], new ConnectionConfig[0]);
	}

	@Override
	public ConnectionConfig getConnectionArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			ConnectionConfig target = null;
			target = (ConnectionConfig) get_store().find_element_user(PROPERTY_QNAME[1], i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	@Override
	public int sizeOfConnectionArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[1]);
		}
	}

	@Override
	public void setConnectionArray(ConnectionConfig[] array) {
		check_orphaned();
		arraySetterHelper(array, PROPERTY_QNAME[1]);
	}

	@Override
	public void setConnectionArray(int i, ConnectionConfig connection) {
		generatedSetterHelperImpl(connection, PROPERTY_QNAME[1], i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	@Override
	public ConnectionConfig insertNewConnection(int i) {
		synchronized (monitor()) {
			check_orphaned();
			ConnectionConfig target = null;
			target = (ConnectionConfig) get_store().insert_element_user(PROPERTY_QNAME[1], i);
			return target;
		}
	}

	@Override
	public ConnectionConfig addNewConnection() {
		synchronized (monitor()) {
			check_orphaned();
			ConnectionConfig target = null;
			target = (ConnectionConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
			return target;
		}
	}

	@Override
	public void removeConnection(int i) {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(PROPERTY_QNAME[1], i);
		}
	}
}
