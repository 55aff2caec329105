/*
 * Converts conditional-match data in both directions between the editor's tree models
 * (ConditionalMatchingEditorDataModel and its trees) and the XML config beans. Saving walks each
 * tree's children and appends one config element per node through the addNew* methods, so existing
 * config children are removed first. Loading builds tree nodes from the config lists, either into
 * fresh trees or into an existing editor model's body and header trees. Values are held in config
 * as a list of strings: array-typed values are parsed as JSON text on save and joined back into
 * bracketed text on load. The shared ObjectMapper is the only instance state.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchPathVariableModelConfig;
import com.eviware.soapui.config.ConditionalMatchQueryParameterModelConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.eviware.soapui.model.conditionalMatching.services.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Singleton;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

@Singleton
public class ConditionalMatchingModelMapper {

	/**
	 * Used only by setValidValue to parse the text of array-typed values as JSON.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Writes the editor model into an existing config. The body element is kept and only its
	 * children are replaced, while the header, query parameter and path variable lists are cleared
	 * here because their mappers only append. The lists those mappers return are discarded; what
	 * matters is the elements they add to the model.
	 */
	public void mapToConditionalMatchModelConfig(ConditionalMatchingEditorDataModel editorModel, ConditionalMatchModelConfig model) {
		model.setName(editorModel.getConditionalMatchName());
		model.setSignatureName(editorModel.getSignatureName());
		model.setResponseName(editorModel.getResponseName());

		// getBody would give nothing to fill on a config that has never held a body, so one is
		// created first.
		if (!model.isSetBody()) {
			model.addNewBody();
		}
		mapMatchingTreeToBodyModel(editorModel.getBodyMatchingTree(), model.getBody());

		// Cleared before mapping because mapNodeToHeaderModel appends through addNewHeader;
		// without this, each save would add another copy of every header.
		model.getHeaderList().clear();
		mapMatchingTreeToHeaderModel(editorModel.getHeadersMatchingTree(), model);

		model.getQueryParameterList().clear();
		mapMatchingTreeToQueryParameterModel(editorModel.getQueryMatchingTree(), model);

		model.getPathVariableList().clear();
		mapMatchingTreeToPathVariableModel(editorModel.getPathMatchingTree(), model);
	}

	/**
	 * Refreshes an existing editor model in place. Only the name, signature name, body tree and
	 * headers tree are updated. Each tree's root children are cleared first, so the config's nodes
	 * replace the current ones rather than being added to them.
	 */
	public void mapToConditionalMatchingEditorDialogModelFromConfig(ConditionalMatchingEditorDataModel editorModel, ConditionalMatchModelConfig config) {
		editorModel.setConditionalMatchName(config.getName());

		editorModel.getBodyMatchingTree().getRoot().getChildren().clear();
		mapBodyToMatchingTreeModel(editorModel.getBodyMatchingTree(), config.getBody());

		editorModel.getHeadersMatchingTree().getRoot().getChildren().clear();
		mapHeadersToMatchingTreeModel(editorModel.getHeadersMatchingTree(), config.getHeaderList());

		editorModel.setSignatureName(config.getSignatureName());
	}

	/**
	 * Maps only the root's direct children; header nodes are treated as a flat list, and nested
	 * children are not visited.
	 */
	private List<ConditionalMatchHeaderModelConfig> mapMatchingTreeToHeaderModel(ConditionalMatchingTreeModel headersTree, ConditionalMatchModelConfig model) {
		return headersTree.getRoot()
				.getChildren()
				.stream()
				.map(headerTreeModel -> mapNodeToHeaderModel(headerTreeModel, model))
				.toList();
	}

	/**
	 * Unlike the body mapping, the node's condition is not null-checked here, so every header node
	 * needs one. The operator is carried across by enum name, which means Operator names must
	 * match the config operator strings.
	 */
	private ConditionalMatchHeaderModelConfig mapNodeToHeaderModel(ConditionalMatchingNodeModel headerTreeModel, ConditionalMatchModelConfig model) {
		ConditionalMatchHeaderModelConfig header = model.addNewHeader();
		header.setName(headerTreeModel.getName());
		header.setOperator(ConditionalMatchOperatorConfig.Enum.forString(headerTreeModel.getCondition().name()));
		header.setIsCaseSensitive(headerTreeModel.isCaseSensitive());
		// The tree node's value type decides how the value is split, even though the type itself
		// is written on the next line.
		setValidValue(header, headerTreeModel.getValidValue(), headerTreeModel.getValueType());
		header.setValueType(headerTreeModel.getValueType());
		return header;
	}

	private List<ConditionalMatchQueryParameterModelConfig> mapMatchingTreeToQueryParameterModel(ConditionalMatchingTreeModel queryParameterTree, ConditionalMatchModelConfig model) {
		return queryParameterTree.getRoot()
				.getChildren()
				.stream()
				.map(queryParameterTreeModel -> mapNodeToQueryParameterModel(queryParameterTreeModel, model))
				.toList();
	}

	/**
	 * Same steps as the header mapping, with the element appended through addNewQueryParameter.
	 */
	private ConditionalMatchQueryParameterModelConfig mapNodeToQueryParameterModel(ConditionalMatchingNodeModel queryParameterTreeModel, ConditionalMatchModelConfig model) {
		ConditionalMatchQueryParameterModelConfig queryParameter = model.addNewQueryParameter();
		queryParameter.setName(queryParameterTreeModel.getName());
		queryParameter.setOperator(ConditionalMatchOperatorConfig.Enum.forString(queryParameterTreeModel.getCondition().name()));
		queryParameter.setIsCaseSensitive(queryParameterTreeModel.isCaseSensitive());
		setValidValue(queryParameter, queryParameterTreeModel.getValidValue(), queryParameterTreeModel.getValueType());
		queryParameter.setValueType(queryParameterTreeModel.getValueType());
		return queryParameter;
	}

	private List<ConditionalMatchPathVariableModelConfig> mapMatchingTreeToPathVariableModel(ConditionalMatchingTreeModel pathVariableTree, ConditionalMatchModelConfig model) {
		return pathVariableTree.getRoot()
				.getChildren()
				.stream()
				.map(pathVariableTreeModel -> mapNodeToPathVariableModel(pathVariableTreeModel, model))
				.toList();
	}

	/**
	 * Same steps as the header mapping, with the element appended through addNewPathVariable.
	 */
	private ConditionalMatchPathVariableModelConfig mapNodeToPathVariableModel(ConditionalMatchingNodeModel pathVariableTreeModel, ConditionalMatchModelConfig model) {
		ConditionalMatchPathVariableModelConfig pathVariable = model.addNewPathVariable();
		pathVariable.setName(pathVariableTreeModel.getName());
		pathVariable.setOperator(ConditionalMatchOperatorConfig.Enum.forString(pathVariableTreeModel.getCondition().name()));
		pathVariable.setIsCaseSensitive(pathVariableTreeModel.isCaseSensitive());
		setValidValue(pathVariable, pathVariableTreeModel.getValidValue(), pathVariableTreeModel.getValueType());
		pathVariable.setValueType(pathVariableTreeModel.getValueType());
		return pathVariable;
	}

	/**
	 * Removes children at index 0 until none are left, then rebuilds the whole subtree from the
	 * tree root.
	 */
	private void mapMatchingTreeToBodyModel(ConditionalMatchingTreeModel bodyMatchingTree, ConditionalMatchBodyModelConfig bodyModel) {
		while(bodyModel.sizeOfChildArray() > 0) {
			bodyModel.removeChild(0);
		}
		buildBodyModel(bodyMatchingTree.getRoot(), bodyModel);
	}

	/**
	 * Walks the tree depth first. Each tree child gets a new config child under the current config
	 * node, and the pair is then used for the recursive call. If the condition is null, the
	 * operator stays unset. If the value is null, no value element is added at all, which differs
	 * from setValidValue writing an empty string.
	 */
	private void buildBodyModel(ConditionalMatchingNodeModel nodeModel, ConditionalMatchBodyModelConfig bodyModel) {
		nodeModel.getChildren().forEach(child -> {
			ConditionalMatchBodyModelConfig childModel = bodyModel.addNewChild();
			childModel.setName(child.getName());
			if (Objects.nonNull(child.getCondition())) {
				childModel.setOperator(ConditionalMatchOperatorConfig.Enum.forString(child.getCondition().name()));
			}
			childModel.setIsCaseSensitive(child.isCaseSensitive());
			if (Objects.nonNull(child.getValidValue())) {
				// Rejects array-typed text that is not bracketed before any JSON parsing is tried.
				// For example, a value of a,b for an array type throws here, while [a,b] passes
				// this check and then goes to the parser.
				if (Objects.nonNull(child.getValueType()) && Util.isArrayType(child.getValueType(), 1)
						&& (!child.getValidValue().startsWith("[") || !child.getValidValue().endsWith("]"))) {
					throw new IllegalArgumentException("Value for array type must be in format: [value1,value2,...]");
				}
				setValidValue(childModel, child.getValidValue(), child.getValueType());
			}
			// The missing type is filled in as TEXT on the editor's own node, so saving also
			// changes the source tree.
			if (Objects.isNull(child.getValueType())) {
				child.setValueType(ConditionalMatchValueTypeConfig.TEXT);
			}
			childModel.setValueType(child.getValueType());
			buildBodyModel(child, childModel);
		});
	}

	/**
	 * Stores a value into any of the four config element types. A null value becomes a single
	 * empty-string value. For array types, the text must parse as a JSON array, and each element
	 * becomes one value. For example, ["a b", 2, true] stores "a b", "2" and "true": text elements
	 * are kept as they are, and other elements use asText trimmed. Any other type stores the whole
	 * string as one value.
	 */
	private void setValidValue(Object childModel, String validValue, ConditionalMatchValueTypeConfig.Enum valueType) {
		if (Objects.isNull(validValue)) {
			addValue(childModel, "");
			return;
		}
		if (Util.isArrayType(valueType, 1)) {
			try {
				JsonNode jsonNode = objectMapper.readTree(validValue);
				if (!jsonNode.isArray()) {
					throw new IllegalArgumentException("Value for array type must be in format: [value1,value2,...]");
				}
				for (JsonNode item : jsonNode) {
					if (item.isTextual()) {
						String value = item.asText();
						addValue(childModel, value);
					} else {
						addValue(childModel, item.asText().trim());
					}
				}
			} catch (JsonProcessingException e) {
				// Malformed JSON is rethrown unchecked, which ends the save partway through.
				// Elements already appended to the config stay there.
				throw new RuntimeException(e);
			}
		} else {
			addValue(childModel, validValue);
		}
	}

	/**
	 * The four config element types share addValue but have no common type in this code, so the
	 * call is chosen by runtime type. Any other object is silently ignored.
	 */
	private void addValue(Object childModel, String value) {
		if (childModel instanceof ConditionalMatchBodyModelConfig) {
			((ConditionalMatchBodyModelConfig)childModel).addValue(value);
		} else if (childModel instanceof ConditionalMatchHeaderModelConfig) {
			((ConditionalMatchHeaderModelConfig)childModel).addValue(value);
		} else if (childModel instanceof ConditionalMatchQueryParameterModelConfig) {
			((ConditionalMatchQueryParameterModelConfig)childModel).addValue(value);
		} else if (childModel instanceof ConditionalMatchPathVariableModelConfig) {
			((ConditionalMatchPathVariableModelConfig)childModel).addValue(value);
		}
	}

	/**
	 * Unlike the in-place refresh above, this builds a complete new editor model, including the
	 * query and path trees, the response name and the verify-header flag.
	 */
	public ConditionalMatchingEditorDataModel mapFromConditionalMatchModelConfig(ConditionalMatchModelConfig model) {
		return new ConditionalMatchingEditorDataModel.Builder().setConditionalMatchName(model.getName())
				.setSignatureName(model.getSignatureName())
				.setResponseName(model.getResponseName())
				.setBodyMatchingTree(mapBodyToMatchingTreeModel(model.getBody()))
				.setHeadersMatchingTree(mapHeadersToMatchingTreeModel(model.getHeaderList()))
				.setQueryMatchingTree(mapQueryParametersToMatchingTreeModel(model.getQueryParameterList()))
				.setPathMatchingTree(mapPathVariablesToMatchingTreeModel(model.getPathVariableList()))
				.setVerifyHeader(model.getVerifyHeader())
				.build();
	}

	private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(List<ConditionalMatchHeaderModelConfig> headerList) {
		ConditionalMatchingTreeModel headersRoot = new ConditionalMatchingTreeModel();
		return mapHeadersToMatchingTreeModel(headersRoot, headerList);
	}

	/**
	 * A null list leaves the tree with only its empty root. Every header needs an operator whose
	 * text is a valid Operator name; otherwise the lookup fails. A missing value type is shown as
	 * TEXT on the node, but resolveArrayValues still receives the raw, possibly null type.
	 */
	private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(ConditionalMatchingTreeModel headersRoot, List<ConditionalMatchHeaderModelConfig> headerList) {
		if (Objects.nonNull(headerList)) {
			ConditionalMatchingNodeModel root = headersRoot.getRoot();
			headerList.forEach(header -> {
				ConditionalMatchingNodeModel headerNode = new ConditionalMatchingNodeModel(header.getName());
				headerNode.setCondition(Operator.valueOf(header.getOperator().toString()));
				headerNode.setValidValue(
						resolveArrayValues(header.getValueList(), header.sizeOfValueArray(), header.sizeOfValueArray() > 0 ? header.getValueArray(0) : "", header.getValueType()));
				headerNode.setCaseSensitive(header.getIsCaseSensitive());
				if (Objects.isNull(header.getValueType())) {
					headerNode.setValueType(ConditionalMatchValueTypeConfig.TEXT);
				} else {
					headerNode.setValueType(header.getValueType());
				}
				root.getChildren().add(headerNode);
			});
		}
		return headersRoot;
	}

	private ConditionalMatchingTreeModel mapQueryParametersToMatchingTreeModel(List<ConditionalMatchQueryParameterModelConfig> queryParameterList) {
		ConditionalMatchingTreeModel queryParameterRoot = new ConditionalMatchingTreeModel();
		return mapQueryParametersToMatchingTreeModel(queryParameterRoot, queryParameterList);
	}

	private ConditionalMatchingTreeModel mapQueryParametersToMatchingTreeModel(ConditionalMatchingTreeModel queryParameterRoot, List<ConditionalMatchQueryParameterModelConfig> queryParameterList) {
		if (Objects.nonNull(queryParameterList)) {
			ConditionalMatchingNodeModel root = queryParameterRoot.getRoot();
			queryParameterList.forEach(param -> {
				ConditionalMatchingNodeModel queryNode = new ConditionalMatchingNodeModel(param.getName());
				queryNode.setCondition(Operator.valueOf(param.getOperator().toString()));
				// The type is defaulted before the value is resolved, but the value is still
				// resolved from param's raw type, not from the defaulted one.
				queryNode.setValueType(Objects.isNull(param.getValueType()) ? ConditionalMatchValueTypeConfig.TEXT: param.getValueType());
				queryNode.setValidValue(
						resolveArrayValues(param.getValueList(), param.sizeOfValueArray(), param.sizeOfValueArray() > 0 ? param.getValueArray(0) : "", param.getValueType()));
				queryNode.setCaseSensitive(param.getIsCaseSensitive());
				root.getChildren().add(queryNode);
			});
		}
		return queryParameterRoot;
	}

	private ConditionalMatchingTreeModel mapPathVariablesToMatchingTreeModel(List<ConditionalMatchPathVariableModelConfig> pathVariableList) {
		ConditionalMatchingTreeModel pathVariableRoot = new ConditionalMatchingTreeModel();
		return mapPathVariablesToMatchingTreeModel(pathVariableRoot, pathVariableList);
	}

	/**
	 * Unlike headers and query parameters, path variables do not use resolveArrayValues. A single
	 * value is taken as it is, and more than one value is rendered with the list's own toString,
	 * so the value type has no effect on the quoting.
	 */
	private ConditionalMatchingTreeModel mapPathVariablesToMatchingTreeModel(ConditionalMatchingTreeModel pathVariableRoot, List<ConditionalMatchPathVariableModelConfig> pathVariableList) {
		if (Objects.nonNull(pathVariableList)) {
			ConditionalMatchingNodeModel root = pathVariableRoot.getRoot();
			pathVariableList.forEach(header -> {
				ConditionalMatchingNodeModel headerNode = new ConditionalMatchingNodeModel(header.getName());
				headerNode.setCondition(Operator.valueOf(header.getOperator().toString()));
				headerNode.setValidValue(
						header.sizeOfValueArray() > 1 ? header.getValueList().toString() : header.getValueArray(0));
				headerNode.setCaseSensitive(header.getIsCaseSensitive());
				if (Objects.isNull(header.getValueType())) {
					headerNode.setValueType(ConditionalMatchValueTypeConfig.TEXT);
				} else {
					headerNode.setValueType(header.getValueType());
				}
				root.getChildren().add(headerNode);
			});
		}
		return pathVariableRoot;
	}

	private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(ConditionalMatchBodyModelConfig bodyModel) {
		ConditionalMatchingTreeModel bodyRoot = new ConditionalMatchingTreeModel();
		return mapBodyToMatchingTreeModel(bodyRoot, bodyModel);
	}

	/**
	 * A null body yields a tree with an empty root.
	 */
	private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(ConditionalMatchingTreeModel bodyRoot, ConditionalMatchBodyModelConfig bodyModel) {
		if (Objects.nonNull(bodyModel)) {
			ConditionalMatchingNodeModel root = bodyRoot.getRoot();
			buildNodeModel(root, bodyModel.getChildList());
		}
		return bodyRoot;
	}

	/**
	 * Rebuilds tree nodes recursively from config body nodes. Case sensitivity is copied only when
	 * an operator is present. Each child's subtree is fully built before the child is attached to
	 * its parent.
	 */
	private void buildNodeModel(ConditionalMatchingNodeModel root, List<ConditionalMatchBodyModelConfig> modelNodeList) {
		modelNodeList.forEach(modelNode -> {
			ConditionalMatchingNodeModel childNode = new ConditionalMatchingNodeModel(modelNode.getName());
			if (modelNode.getOperator() != null) {
				Operator operator = Operator.valueOf(modelNode.getOperator().toString());
				childNode.setCondition(operator);
				childNode.setCaseSensitive(modelNode.getIsCaseSensitive());
			}
			// Writes the recomputed type back into the config node, so loading can change the
			// config. The array check below reads this updated type.
			modelNode.setValueType(Util.buildValueType(modelNode.getValueType(), modelNode.sizeOfValueArray()));
			if (Util.isArrayType(modelNode.getValueType(), modelNode.getValueArray().length) || (Objects.isNull(modelNode.getValueList()) && modelNode.sizeOfValueArray() > 1)) {
				childNode.setValidValue(formatList(modelNode.getValueList(), modelNode.getValueType()));
			} else {
				// Without an array type, only the first stored value is shown, or "" when there is
				// none.
				childNode.setValidValue(modelNode.sizeOfValueArray() > 0 ? modelNode.getValueArray(0) : "");
			}
			if (Objects.isNull(modelNode.getValueType())) {
				childNode.setValueType(ConditionalMatchValueTypeConfig.TEXT);
			} else {
				childNode.setValueType(modelNode.getValueType());
			}
			buildNodeModel(childNode, modelNode.getChildList());
			root.getChildren().add(childNode);
		});
	}

	/**
	 * Joins values into bracketed text. ARRAY_TEXT wraps each value in quotes: for example, a and
	 * b become ["a", "b"]. Any other type gives [a, b]. An empty list gives [] or [""]
	 * respectively.
	 */
	private String formatList(List<String> valueList, ConditionalMatchValueTypeConfig.Enum valueType) {
		String begin = valueType == ConditionalMatchValueTypeConfig.ARRAY_TEXT ? "[\"" :  "[";
		String delimiter = valueType == ConditionalMatchValueTypeConfig.ARRAY_TEXT ? "\", \"" :  ", ";
		String end = valueType == ConditionalMatchValueTypeConfig.ARRAY_TEXT ? "\"]" : "]";
		return begin + String.join(delimiter, valueList) + end;
	}

	/**
	 * Returns plain text unless there are several values or the type counts as an array. For
	 * example, two values x and y with a null type skip the early return, resolve to TEXT and give
	 * [x, y]. One value with a non-array type returns that value unchanged.
	 */
	private String resolveArrayValues(List<String> valueList, int valueArraySize, String firstValue, ConditionalMatchValueTypeConfig.Enum valueType) {
		ConditionalMatchValueTypeConfig.Enum resolvedValueType = Objects.isNull(valueType) ? ConditionalMatchValueTypeConfig.TEXT : valueType;
		boolean hasMultipleValues = valueArraySize > 1;
		boolean isArray = Util.isArrayType(valueType, valueArraySize);
		if(!hasMultipleValues && !isArray) {
			return valueArraySize > 0 ? firstValue : "";
		}
		// A null list is formatted as an empty one, so the result is still a bracketed string.
		return formatList((valueList == null) ? Collections.emptyList() : valueList, resolvedValueType);
	}

}
