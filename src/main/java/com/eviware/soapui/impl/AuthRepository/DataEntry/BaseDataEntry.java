package com.eviware.soapui.impl.AuthRepository.DataEntry;

import com.eviware.soapui.model.ModelItem;

/**
 * A named entry kept in the project (such as an authorization profile), whose name and
 * description the user can change.
 */
public interface BaseDataEntry extends ModelItem {

    void setName(String name);

    void setDescription(String description);
}
