// Stands in for the commercial SQL query builder component's query structure tree options.
package com.adbs.querybuilder;

import javax.swing.Icon;

public class QueryStructureTreeOptions extends TreeOptions {

    public void setFieldIcon(Icon value) {
        options.put("FieldIcon", value);
    }

    public void setFieldsIcon(Icon value) {
        options.put("FieldsIcon", value);
    }

    public void setFromIcon(Icon value) {
        options.put("FromIcon", value);
    }

    public void setFromObjIcon(Icon value) {
        options.put("FromObjIcon", value);
    }

    public void setQueriesIcon(Icon value) {
        options.put("QueriesIcon", value);
    }
}
