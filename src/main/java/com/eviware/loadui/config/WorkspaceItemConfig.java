/*
 * Defines the XMLBeans-typed view of a workspace: a model item config holding an ordered list of
 * project references and an optional loadUI version string. Projects are created in place by
 * insertNewProject or addNewProject and then filled by the caller. Factory ties the interface to
 * its schema type.
 */
package com.eviware.loadui.config;

import java.util.List;

import org.apache.xmlbeans.XmlString;

public interface WorkspaceItemConfig extends ModelItemConfig {
	List<ProjectReferenceConfig> getProjectList();

	ProjectReferenceConfig[] getProjectArray();

	ProjectReferenceConfig getProjectArray(int i);

	int sizeOfProjectArray();

	void setProjectArray(ProjectReferenceConfig[] projectArray);

	void setProjectArray(int i, ProjectReferenceConfig project);

	ProjectReferenceConfig insertNewProject(int i);

	ProjectReferenceConfig addNewProject();

	void removeProject(int i);

	/**
	 * The version is optional, so check isSetLoaduiVersion before relying on the value, and call
	 * unsetLoaduiVersion to drop it.
	 */
	String getLoaduiVersion();

	XmlString xgetLoaduiVersion();

	boolean isSetLoaduiVersion();

	void setLoaduiVersion(String loaduiVersion);

	void xsetLoaduiVersion(XmlString loaduiVersion);

	void unsetLoaduiVersion();

	org.apache.xmlbeans.impl.schema.DocumentFactory<WorkspaceItemConfig> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<WorkspaceItemConfig>(
			org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "workspaceitem707ftype");

	org.apache.xmlbeans.SchemaType type = Factory.getType();
}
