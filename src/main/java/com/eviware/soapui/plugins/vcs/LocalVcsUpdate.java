/*
 * Describes a change to one file in a local Git working copy and uses JGit to render that file's
 * diff as text. A MODIFIED change becomes SAFE when the injected validator accepts the diff. The
 * superclass constructor calls validateAndUpdateType, which calls getFileDiff and so
 * computeFileDiff, so for modified files the diff is produced during construction.
 */
package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator.VcsUpdateSafeDiffValidatorOrchestrator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;

/**
 * {@link VcsUpdate} with extra logic for directly running DVCS (local) integrations.
 */
public class LocalVcsUpdate extends VcsUpdate {
    private static final VcsUpdateSafeDiffValidatorOrchestrator safeDiffValidator2 =
            ReadyApiServiceLocator.getInstance().getInjector().getInstance(VcsUpdateSafeDiffValidatorOrchestrator.class);

    public LocalVcsUpdate(WsdlProject project, VcsUpdateType type, String relativePath, Repository repository) {
        // The same path is passed as both the current and the old path, so this constructor
        // records no rename source.
        super(project, type, relativePath, relativePath, repository);
    }

    @Override
    protected VcsUpdateType validateAndUpdateType(VcsUpdateType type) {
        VcsUpdateType t=type;
        // Only a MODIFIED type triggers diff computation here. getFileDiff caches a non-null
        // result, so later callers reuse it.
        if(t==VcsUpdateType.MODIFIED && safeDiffValidator2.isSafe(getFileDiff())) {
            return VcsUpdateType.SAFE;
        }
        return t;
    }

    @Override
    protected String computeFileDiff() throws IOException {
        try(ByteArrayOutputStream fileDiffStream = new ByteArrayOutputStream() ) {
                try(DiffFormatter diffFormatter = new DiffFormatter(fileDiffStream)) {
                    try(ObjectReader objectReader = repository.newObjectReader()) {
                        diffFormatter.setRepository(repository);
                        List<DiffEntry> entries = GitCommandHelper.getLocalFileChanges(diffFormatter, objectReader, repository, getRelativePath());
                        // Only the first entry is formatted. When there is no local change for the
                        // path, the method returns null.
                        if (entries.size() > 0) {
                            diffFormatter.format(entries.get(0));
                            return fileDiffStream.toString();
                        }
                        else return null;
                    }
                }
        }
    }
}
