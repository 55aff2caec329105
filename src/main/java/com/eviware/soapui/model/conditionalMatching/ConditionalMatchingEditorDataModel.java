/*
 * Holds everything the conditional-match editor shows: the names of the match, signature and
 * response, four condition trees for body, headers, query and path, and a header-verification
 * flag. Instances are made only through the Builder. The builder starts each tree as a new empty
 * ConditionalMatchingTreeModel, so the getters return an empty tree unless a setter passed
 * something else. The three names can still be changed later through setters. The trees and the
 * flag are fixed at build time, although the tree objects themselves stay mutable.
 */
package com.eviware.soapui.model.conditionalMatching;

public class ConditionalMatchingEditorDataModel {
    private String conditionalMatchName;
    private String signatureName;
    private String responseName;
    private ConditionalMatchingTreeModel bodyMatchingTree;
    private ConditionalMatchingTreeModel headersMatchingTree;
    private ConditionalMatchingTreeModel queryMatchingTree;
    private ConditionalMatchingTreeModel pathMatchingTree;
    /**
     * Set only through Builder.setVerifyHeader; the model has no setter for it.
     */
    private boolean verifyHeader;

    /**
     * Copies references only, so the model and the builder share the same tree objects.
     */
    private ConditionalMatchingEditorDataModel(Builder builder) {
        conditionalMatchName = builder.conditionalMatchName;
        signatureName = builder.signatureName;
        responseName = builder.responseName;
        bodyMatchingTree = builder.bodyMatchingTree;
        headersMatchingTree = builder.headersMatchingTree;
        queryMatchingTree = builder.queryMatchingTree;
        pathMatchingTree = builder.pathMatchingTree;
        verifyHeader = builder.verifyHeader;
    }

    public String getConditionalMatchName() {
        return conditionalMatchName;
    }

    public void setConditionalMatchName(String conditionalMatchName) {
        this.conditionalMatchName = conditionalMatchName;
    }

    public String getSignatureName() {
        return signatureName;
    }

    public void setSignatureName(String signatureName) {
        this.signatureName = signatureName;
    }

    public String getResponseName() {
        return responseName;
    }

    public void setResponseName(String responseName) {
        this.responseName = responseName;
    }

    public ConditionalMatchingTreeModel getBodyMatchingTree() {
        return bodyMatchingTree;
    }

    public ConditionalMatchingTreeModel getHeadersMatchingTree() {
        return headersMatchingTree;
    }

    public ConditionalMatchingTreeModel getQueryMatchingTree() {
        return queryMatchingTree;
    }

    public ConditionalMatchingTreeModel getPathMatchingTree() {
        return pathMatchingTree;
    }

    /**
     * Each setter returns the builder so calls can be chained, and setters may be called in any
     * order before build.
     */
    public static class Builder {
        private String conditionalMatchName;
        private String signatureName;
        private String responseName;
        /**
         * Each tree default is created once per builder, so two build calls on one builder share
         * the same tree instances.
         */
        private ConditionalMatchingTreeModel bodyMatchingTree = new ConditionalMatchingTreeModel();
        private ConditionalMatchingTreeModel headersMatchingTree = new ConditionalMatchingTreeModel();
        private ConditionalMatchingTreeModel queryMatchingTree = new ConditionalMatchingTreeModel();
        private ConditionalMatchingTreeModel pathMatchingTree = new ConditionalMatchingTreeModel();
        private boolean verifyHeader;

        public Builder setConditionalMatchName(String conditionalMatchName) {
            this.conditionalMatchName = conditionalMatchName;
            return this;
        }

        public Builder setSignatureName(String signatureName) {
            this.signatureName = signatureName;
            return this;
        }

        public Builder setResponseName(String responseName) {
            this.responseName = responseName;
            return this;
        }

        public Builder setBodyMatchingTree(ConditionalMatchingTreeModel bodyMatchingTree) {
            this.bodyMatchingTree = bodyMatchingTree;
            return this;
        }

        public Builder setHeadersMatchingTree(ConditionalMatchingTreeModel headersMatchingTree) {
            this.headersMatchingTree = headersMatchingTree;
            return this;
        }

        public Builder setQueryMatchingTree(ConditionalMatchingTreeModel queryMatchingTree) {
            this.queryMatchingTree = queryMatchingTree;
            return this;
        }

        public Builder setPathMatchingTree(ConditionalMatchingTreeModel pathMatchingTree) {
            this.pathMatchingTree = pathMatchingTree;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new model from the builder's current
         * fields.
         */
        public ConditionalMatchingEditorDataModel build() {
            return new ConditionalMatchingEditorDataModel(this);
        }

        public Builder setVerifyHeader(boolean verifyHeader) {
            this.verifyHeader = verifyHeader;
            return this;
        }
    }

    public boolean isVerifyHeader() {
        return verifyHeader;
    }
}
