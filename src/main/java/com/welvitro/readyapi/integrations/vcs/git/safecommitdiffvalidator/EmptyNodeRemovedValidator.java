/*
 * Forms a link in a validator chain: a lone added or removed line that is just an empty element is
 * accepted here. Any other single line, and every removed/added pair, is passed on to the injected
 * versionChangeValidator.
 */
package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.List;

public class EmptyNodeRemovedValidator implements VcsUpdateSafeDiffValidator {
    private final VcsUpdateSafeDiffValidator versionChangeValidator;

    @Inject
    public EmptyNodeRemovedValidator(@Named("versionChangeValidator") VcsUpdateSafeDiffValidator versionChangeValidator) {
        this.versionChangeValidator = versionChangeValidator;
    }

    @Override
    public boolean isSafe( String singleChange, List<String> changes, int singleChangeIndex) {
        // matches() needs the whole content to be the empty tag. For example,
        // "<propertiesSendList/>" passes, but "<a/>" and "<x y=\"1\"/>" do not, because the name
        // needs two or more word characters and no attributes are allowed.
        var removedEmptyNode = VcsUpdateSafeDiffValidatorOrchestrator.EMPTY_NODE_OPERATOR.matcher(singleChange).matches();

        return removedEmptyNode || versionChangeValidator.isSafe(singleChange, changes, singleChangeIndex);
    }

    @Override
    public boolean isSafe(String removedChange, String addedChange) {
        return versionChangeValidator.isSafe(removedChange, addedChange);
    }
}
