/*
 * Describes one file affected by a pull: its change type, current and previous paths, a conflict
 * flag, and a diff text that is computed lazily by subclasses through computeFileDiff. The
 * constructor stores every field and then lets subclasses adjust the type through
 * validateAndUpdateType, which may already read the diff. Equality and hashing cover the type,
 * both paths and the conflict flag, but not the project.
 */
package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator.VcsUpdateSafeDiffValidatorOrchestrator;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jgit.lib.Repository;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Files affected in a remote repository pull and their changes relative to the local repository.
 */
public abstract class VcsUpdate {
    /**
     * SAFE is the type LocalVcsUpdate substitutes for MODIFIED when its validator accepts the
     * diff.
     */
    public enum VcsUpdateType {ADDED, DELETED, MODIFIED, MOVED, SAFE}

    private final static Logger logger = LoggerFactory.getLogger(VcsUpdate.class);
    private static final MessageSupport messages = MessageSupport.getMessages(VcsUpdate.class);

    private final VcsUpdateSafeDiffValidatorOrchestrator safeDiffValidator;
    private WsdlProject project;
    private final VcsUpdateType type;
    private final String relativePath;
    private final String oldRelativePath;
    /**
     * Starts false and can be changed later. Because it feeds equals and hashCode, set it before
     * storing the update in a hash-based collection.
     */
    private boolean conflictingUpdate;

    protected final Repository repository;
    /**
     * Null means the diff has not been computed yet; getFileDiff fills it on first demand.
     */
    private String fileDiff = null;

    public VcsUpdate(WsdlProject project, VcsUpdateType type, String relativePath, String oldRelativePath,
                     Repository repository) {
        this.project = project;
        this.relativePath = relativePath;
        this.oldRelativePath = oldRelativePath;
        this.conflictingUpdate = false;
        this.repository = repository;
        safeDiffValidator = ReadyApiServiceLocator.getInstance().getInjector().getInstance(VcsUpdateSafeDiffValidatorOrchestrator.class);

        // This call stays last so that an override calling getFileDiff sees repository and
        // relativePath already assigned. The final type field takes whatever the hook returns.
        this.type = validateAndUpdateType(type);
    }

    /**
     * Called from the constructor to allow subclasses to react to the creation, and/or reassign the type.
     */
    protected VcsUpdateType validateAndUpdateType(VcsUpdateType type) {
        return type;
    }

    public WsdlProject getProject() {
        return project;
    }

    public VcsUpdateType getType() {
        return type;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getOldRelativePath() {
        return oldRelativePath;
    }

    public boolean isConflictingUpdate() {
        return conflictingUpdate;
    }

    public void setConflictingUpdate(boolean conflictingUpdate) {
        this.conflictingUpdate = conflictingUpdate;
    }

    public String getFileDiff() {
        // A null result from computeFileDiff is not cached, so each call retries the computation.
        if(fileDiff == null) {
            try {
                fileDiff = computeFileDiff();
            } catch (IOException e) {
                logger.error(messages.get("VcsUpdate.ComputeDiff.Error", relativePath), e);
                // On failure, the error is logged with the path and a localized placeholder is
                // cached in place of the diff, so the computation is not retried.
                fileDiff = messages.get("VcsUpdate.EmptyDiffPlaceholder");
            }
        }
        return fileDiff;
    }

    /**
     * Re-reads the file diff, if any.
     * @return text for the diff, or null if none is present.
     * @throws IOException if an error occurs computing the diff
     */
    protected abstract String computeFileDiff() throws IOException;

    @Override
    public boolean equals(Object o) {
        // Because classes are compared with getClass, updates of different subclasses never
        // compare equal, even when all their fields match.
        if (o == null || getClass() != o.getClass()) return false;

        VcsUpdate that = (VcsUpdate) o;

        if (!type.equals(that.type)) return false;
        if (!StringUtils.equals(relativePath, that.relativePath)) return false;
        if (!StringUtils.equals(oldRelativePath, that.oldRelativePath)) return false;
        return conflictingUpdate == that.conflictingUpdate;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (relativePath != null ? relativePath.hashCode() : 0);
        result = 31 * result + (oldRelativePath != null ? oldRelativePath.hashCode() : 0);
        result = 31 * result + (conflictingUpdate ? 1 : 0);
        return result;
    }
}
