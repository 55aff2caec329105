package com.eviware.soapui.impl.wsdl.refactoring;

/**
 * One kind of message of an operation being refactored (its request or its response): the meta
 * model of the message in the old definition, the one in the new definition that it is mapped
 * onto, and the refactoring it belongs to.
 */
public class RefactorMessagesData {

    private final RefactoringData refactoringData;
    private final MetaModel sourceMetaModel;
    private final MetaModel destinationMetaModel;

    public RefactorMessagesData(RefactoringData refactoringData, MetaModel sourceMetaModel,
                                MetaModel destinationMetaModel) {
        this.refactoringData = refactoringData;
        this.sourceMetaModel = sourceMetaModel;
        this.destinationMetaModel = destinationMetaModel;
    }

    public RefactoringData getRefactoringData() {
        return refactoringData;
    }

    public MetaModel getSourceMetaModel() {
        return sourceMetaModel;
    }

    public MetaModel getDestinationMetaModel() {
        return destinationMetaModel;
    }
}
