/*
 * Checks that every operator in a conditional match carries values its validator accepts. It
 * handles three model shapes: stored signature configs, stored match configs and the editor's tree
 * model. Each verify checks headers first and returns false at the first failure, then walks the
 * body recursively. Config operators are turned into an Operator through
 * ConditionalMatchOperatorMapper, and their value lists are flattened into one string, while
 * editor nodes already hold an Operator and a value. Empty header lists and bodies without
 * children pass, because allMatch on an empty stream is true.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.eviware.soapui.model.conditionalMatching.services.Util;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import jakarta.validation.constraints.NotNull;

import java.util.List;

@Singleton
public class OperatorVerifierImpl implements OperatorVerifier {

    private final ConditionalMatchOperatorMapper operatorMapper;

    @Inject
    public OperatorVerifierImpl(ConditionalMatchOperatorMapper operatorMapper) {
        this.operatorMapper = operatorMapper;
    }

    @Override
    public boolean verify(@NotNull ConditionalMatchSignatureModelConfig signatureModel) {
        if (!verifySignatureHeaders(signatureModel.getHeaderList())) {
            return false;
        }
        return verifySignatureBody(signatureModel.getBodyItemList());
    }

    @Override
    public boolean verify(@NotNull ConditionalMatchModelConfig conditionalMatchModel) {
        if (!verifyConditionalMatchHeaders(conditionalMatchModel.getHeaderList())) {
            return false;
        }
        return verifyConditionalMatchBody(conditionalMatchModel.getBody());
    }

    /**
     * Follows the same order as the config overload, but works on the editor's header and body
     * trees, whose nodes are checked without the mapper.
     */
    @Override
    public boolean verify(@NotNull ConditionalMatchingEditorDataModel dataModel) {
        if (!verifyConditionalMatchHeaders(dataModel.getHeadersMatchingTree())) {
            return false;
        }
        return verifyConditionalMatchBody(dataModel.getBodyMatchingTree());
    }

    private boolean verifyConditionalMatchHeaders(List<ConditionalMatchHeaderModelConfig> headers) {
        return headers.stream().allMatch(this::verifyConditionalMatchHeader);
    }

    private boolean verifyConditionalMatchHeaders(ConditionalMatchingTreeModel headers) {
        // Only the root's direct children are checked as headers; deeper nodes in the header tree
        // are not visited here.
        return headers.getRoot().getChildren().stream().allMatch(this::verifyConditionalMatchHeader);
    }

    /**
     * The value type decides both how the value list is flattened and how the validator reads the
     * result.
     */
    private boolean verifyConditionalMatchHeader(ConditionalMatchHeaderModelConfig header) {
        Operator operator = operatorMapper.map(header.getOperator());
        OperatorValidator validator = operator.getValidator();
        return validator.isValid(buildValueFromValueList(header.getValueList(), header.getValueType()), header.getValueType());
    }

    private boolean verifyConditionalMatchHeader(ConditionalMatchingNodeModel header) {
        Operator operator = header.getCondition();
        OperatorValidator validator = operator.getValidator();
        // getValidValue is passed as it is, unlike config headers, whose value list is first
        // joined.
        return validator.isValid(header.getValidValue(), header.getValueType());
    }

    private boolean verifySignatureHeaders(List<ConditionalMatchSignatureHeaderModelConfig> headers) {
        return true;
    }

    /**
     * A null body means there is nothing to verify, so it passes.
     */
    private boolean verifyConditionalMatchBody(ConditionalMatchBodyModelConfig conditionalMatchBody) {
        if (conditionalMatchBody == null) {
            return true;
        }
        // Only leaf nodes with an operator are validated; inner nodes and leaves without an
        // operator are only descended into. For a leaf that passes, the child stream below is
        // empty and yields true.
        if (conditionalMatchBody.getOperator() != null && conditionalMatchBody.sizeOfChildArray() == 0) {
            Operator operator = operatorMapper.map(conditionalMatchBody.getOperator());
            if (!operator.getValidator().isValid(buildValueFromValueList(conditionalMatchBody.getValueList(),
                    conditionalMatchBody.getValueType()), conditionalMatchBody.getValueType())) {
                return false;
            }
        }
        return conditionalMatchBody.getChildList().stream().allMatch(this::verifyConditionalMatchBody);
    }

    /**
     * A missing tree or root counts as valid, matching the null-body rule of the config overload.
     */
    private boolean verifyConditionalMatchBody(ConditionalMatchingTreeModel conditionalMatchBody) {
        if (conditionalMatchBody == null || conditionalMatchBody.getRoot() == null) {
            return true;
        }
        return conditionalMatchBody.getRoot().getChildren().stream().allMatch(this::verifyConditionalMatchingNodeModel);
    }

    private boolean verifyConditionalMatchingNodeModel(ConditionalMatchingNodeModel nodeModel) {
        // Uses the same leaf rule as the config body: inner nodes and nodes without a condition
        // only recurse.
        if (nodeModel.getCondition() != null && nodeModel.isLeaf()) {
            Operator operator = nodeModel.getCondition();
            if (!operator.getValidator().isValid(nodeModel.getValidValue(), nodeModel.getValueType())) {
                return false;
            }
        }
        return nodeModel.getChildren().stream().allMatch(this::verifyConditionalMatchingNodeModel);
    }


    private boolean verifySignatureBody(List<ConditionalMatchSignatureBodyItemModelConfig> signatureBodyItems) {
        return signatureBodyItems.stream().allMatch(this::verifySignatureBodyItem);
    }

    private boolean verifySignatureBodyItem(ConditionalMatchSignatureBodyItemModelConfig signatureBodyItem) {
        // Signature items hold a single value, which is always validated as TEXT whatever the
        // operator.
        if (signatureBodyItem.getOperator() != null && signatureBodyItem.sizeOfChildArray() == 0) {
            Operator operator = operatorMapper.map(signatureBodyItem.getOperator());
            if (!operator.getValidator().isValid(signatureBodyItem.getValue(), ConditionalMatchValueTypeConfig.TEXT)) {
                return false;
            }
        }
        return signatureBodyItem.getChildList().stream().allMatch(this::verifySignatureBodyItem);
    }


    /**
     * Util.isArrayType decides from the type and list size whether the value is an array. For an
     * array type, ["a","b"] gives "[a, b]" and an empty list gives "[]". A non-array type gives
     * only the first value, or "" when the list is empty.
     */
    private String buildValueFromValueList(List<String> valueList, ConditionalMatchValueTypeConfig.Enum valueType) {
        if (Util.isArrayType(valueType, valueList.size())) {
            if (valueList.isEmpty()) {
                return "[]";
            }
            return "[" + String.join(", ", valueList) + "]";
        }

        if (valueList.isEmpty()) {
            return "";
        }
        return valueList.get(0);
    }
}
