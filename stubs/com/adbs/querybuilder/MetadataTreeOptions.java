// Stands in for the commercial SQL query builder component's database tree options.
package com.adbs.querybuilder;

import javax.swing.Icon;

/**
 * Only stores each setting by name; refreshMetadata reads ShowSystemTables alone, so the icons,
 * grouping, sorting and the other show flags change nothing here, as this panel draws no database
 * tree.
 */
public class MetadataTreeOptions extends TreeOptions {

    public void setGroupingType(ObjectsGroupingType value) {
        options.put("GroupingType", value);
    }

    public void setSortingType(ObjectsSortingType value) {
        options.put("SortingType", value);
    }

    public void setDatabaseIcon(Icon value) {
        options.put("DatabaseIcon", value);
    }

    public void setSchemaIcon(Icon value) {
        options.put("SchemaIcon", value);
    }

    public void setTablesNodeIcon(Icon value) {
        options.put("TablesNodeIcon", value);
    }

    public void setViewsNodeIcon(Icon value) {
        options.put("ViewsNodeIcon", value);
    }

    public void setProceduresNodeIcon(Icon value) {
        options.put("ProceduresNodeIcon", value);
    }

    public void setSynonymsNodeIcon(Icon value) {
        options.put("SynonymsNodeIcon", value);
    }

    public void setSystemTablesIcon(Icon value) {
        options.put("SystemTablesIcon", value);
    }

    public void setSystemViewsIcon(Icon value) {
        options.put("SystemViewsIcon", value);
    }

    public void setSystemProceduresIcon(Icon value) {
        options.put("SystemProceduresIcon", value);
    }

    public void setSystemSynonymsIcon(Icon value) {
        options.put("SystemSynonymsIcon", value);
    }

    public void setUserTablesIcon(Icon value) {
        options.put("UserTablesIcon", value);
    }

    public void setUserViewsIcon(Icon value) {
        options.put("UserViewsIcon", value);
    }

    public void setUserProceduresIcon(Icon value) {
        options.put("UserProceduresIcon", value);
    }

    public void setUserSynonymsIcon(Icon value) {
        options.put("UserSynonymsIcon", value);
    }

    public void setShowSystemTables(boolean value) {
        options.put("ShowSystemTables", value);
    }

    public void setShowSystemViews(boolean value) {
        options.put("ShowSystemViews", value);
    }

    public void setShowSystemProcedures(boolean value) {
        options.put("ShowSystemProcedures", value);
    }

    public void setShowSystemSynonyms(boolean value) {
        options.put("ShowSystemSynonyms", value);
    }
}
