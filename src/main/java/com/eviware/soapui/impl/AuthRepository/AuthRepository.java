package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;

import java.util.List;

/**
 * The authorization profiles of a project, by name.
 */
public interface AuthRepository extends PropertyExpansionContainer {

    /**
     * The checks the repository's own panels use.
     */
    interface Internal {

        /**
         * Whether the name may be given to a profile: not empty, not a built-in kind and not taken.
         * With showErrors the reason is shown to the user.
         */
        boolean isValidProfileName(String name, boolean showErrors);

        /**
         * The project the repository belongs to.
         */
        Project getProject();
    }

    List<AuthEntries.BaseAuthEntry> getEntryList();

    /**
     * Adds a new, empty profile of the kind under the name and tells the listeners; null when
     * profiles of that kind cannot be made here.
     */
    AuthEntries.BaseAuthEntry createEntry(com.eviware.soapui.config.AuthEntryTypeConfig.Enum type, String name);

    AuthEntries.BaseAuthEntry getEntry(String name);

    /**
     * Removes the profile; the items that used it are set to no authorization.
     */
    void deleteEntry(String name);

    /**
     * Renames the profile; the items that used the old name follow it.
     */
    void renameEntry(String oldName, String newName);

    /**
     * The names of the profiles a service of the given kind can use.
     */
    List<String> getSupportedEntryNames(ServiceConfig.Type.Enum serviceType);

    List<String> getProfileNamesForModelItem(ModelItem modelItem, boolean onlySupported);

    /**
     * The items of the project that use the named profile.
     */
    List<AuthProfileHolder> getAuthProfileHolderListByEntryName(String name);

    void addListener(AuthRepositoryListener listener);

    void removeListener(AuthRepositoryListener listener);
}
