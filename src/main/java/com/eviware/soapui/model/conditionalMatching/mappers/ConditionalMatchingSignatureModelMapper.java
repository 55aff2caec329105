/*
 * Converts conditional-matching signatures between the stored config form and the editor's tree
 * model, and builds a signature config from a conditional match config. Writing to config clears
 * the header, body item and query lists, then refills them from the root children of each editor
 * tree. Body nodes recurse into child items and carry their operator and value; headers and
 * queries carry only names. Reading from config either builds a new editor model through its
 * builder or clears and refills the trees of an existing editor model. MappingMode decides whether
 * the nodes read back keep signature operators and stored values, or get EQUALS with values
 * derived only for SIZE_OF.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchQueryParameterModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureQueryModelConfig;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingEditorDataModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingTreeModel;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields, so one shared instance keeps no state between calls.
 */
@Singleton
public class ConditionalMatchingSignatureModelMapper {

	/**
	 * Used only to report SIZE_OF values that fail to parse as integers.
	 */
	private final static Logger logger = LoggerFactory.getLogger(ConditionalMatchingSignatureModelMapper.class);

	/**
	 * SIGNATURE_TO_SIGNATURE_MODEL keeps each stored operator and value when reading.
	 * SIGNATURE_TO_MATCH_MODEL gives every header, query and body node EQUALS, and gives body
	 * nodes a value only for SIZE_OF items.
	 */
	public enum MappingMode {
		SIGNATURE_TO_SIGNATURE_MODEL, SIGNATURE_TO_MATCH_MODEL
	}

	/**
	 * The helpers only append, so each list is cleared first; without this, saving the same editor
	 * model twice would duplicate every header, body item and query.
	 */
	public void mapToConditionalMatchSignatureModelConfig(ConditionalMatchingEditorDataModel editorModel,
			ConditionalMatchSignatureModelConfig model) {
		model.setName(editorModel.getSignatureName());
		model.setDefaultResponse(editorModel.getResponseName());

		model.getHeaderList().clear();
		mapMatchingTreeToHeaderModel(editorModel.getHeadersMatchingTree(), model);

		model.getBodyItemList().clear();
		mapMatchingTreeToBodyModel(editorModel.getBodyMatchingTree(), model);

		model.getQueryList().clear();
		mapMatchingTreeToQueryModel(editorModel.getQueryMatchingTree(), model);
	}

	/**
	 * Unlike the editor-model overload, nothing is cleared and no default response is set, so
	 * entries are appended to whatever signatureConfig already holds.
	 */
	public void mapToConditionalMatchSignatureModelConfig(ConditionalMatchModelConfig conditionalMatchConfig,
			ConditionalMatchSignatureModelConfig signatureConfig) {
		signatureConfig.setName(conditionalMatchConfig.getSignatureName());
		mapHeaderListToHeaderModel(conditionalMatchConfig.getHeaderList(), signatureConfig);
		mapQueryListToQueryModel(conditionalMatchConfig.getQueryParameterList(), signatureConfig);
		mapMatchBodyModelToSignatureBodyModel(conditionalMatchConfig.getBody(), signatureConfig);
	}

	private void mapMatchingTreeToHeaderModel(ConditionalMatchingTreeModel headersTree,
			ConditionalMatchSignatureModelConfig model) {
		// Only the root's direct children become headers, and only their names are stored; any
		// deeper nodes under a header are ignored.
		headersTree.getRoot().getChildren()
				.forEach(headerTreeModel -> mapNodeToHeaderModel(headerTreeModel, model));
	}

	private void mapNodeToHeaderModel(
			ConditionalMatchingNodeModel headerTreeModel,
			ConditionalMatchSignatureModelConfig model) {
		ConditionalMatchSignatureHeaderModelConfig header = model.addNewHeader();
		header.setName(headerTreeModel.getName());
	}

	/**
	 * Copies only each header's name; whatever else the match header holds is dropped.
	 */
	private void mapHeaderListToHeaderModel(List<ConditionalMatchHeaderModelConfig> headerList,
			ConditionalMatchSignatureModelConfig signatureConfig) {
		headerList.forEach(header -> {
			ConditionalMatchSignatureHeaderModelConfig configHeader = signatureConfig.addNewHeader();
			configHeader.setName(header.getName());
		});
	}

	private void mapMatchingTreeToQueryModel(ConditionalMatchingTreeModel queryTree,
			ConditionalMatchSignatureModelConfig model) {
		queryTree.getRoot().getChildren()
				.forEach(queryTreeModel -> mapNodeToQueryModel(queryTreeModel, model));

	}

	private void mapNodeToQueryModel(ConditionalMatchingNodeModel queryTreeModel,
			ConditionalMatchSignatureModelConfig model) {
		ConditionalMatchSignatureQueryModelConfig query = model.addNewQuery();
		query.setName(queryTreeModel.getName());
	}

	private void mapQueryListToQueryModel(List<ConditionalMatchQueryParameterModelConfig> queryList,
			ConditionalMatchSignatureModelConfig signatureConfig) {
		queryList.forEach(query -> {
			ConditionalMatchSignatureQueryModelConfig configQuery = signatureConfig.addNewQuery();
			configQuery.setName(query.getName());
		});
	}

	private void mapMatchBodyModelToSignatureBodyModel(ConditionalMatchBodyModelConfig bodyModel,
			ConditionalMatchSignatureModelConfig signatureConfig) {
		// A match config without a body contributes no body items.
		if (bodyModel == null) {
			return;
		}
		// Each top-level body child becomes a signature body item; only names are copied,
		// recursively, with no operator or value.
		bodyModel.getChildList()
				.forEach(bodyItem -> mapBodyItemModelToSignatureBodyModel(bodyItem, signatureConfig.addNewBodyItem()));

	}

	/**
	 * The new item is named first and then receives one added child per source child, so the
	 * signature mirrors the body's full nesting.
	 */
	private void mapBodyItemModelToSignatureBodyModel(ConditionalMatchBodyModelConfig bodyItem,
			ConditionalMatchSignatureBodyItemModelConfig signatureBodyItem) {
		signatureBodyItem.setName(bodyItem.getName());
		bodyItem.getChildList()
				.forEach(child -> mapBodyItemModelToSignatureBodyModel(child, signatureBodyItem.addNewChild()));
	}

	private void mapMatchingTreeToBodyModel(ConditionalMatchingTreeModel bodyMatchingTree,
			ConditionalMatchSignatureModelConfig bodyModel) {
		bodyMatchingTree.getRoot().getChildren()
				.forEach(node -> mapNodeToBodyItemModel(node, bodyModel.addNewBodyItem()));
	}

	private void mapNodeToBodyItemModel(ConditionalMatchingNodeModel node,
			ConditionalMatchSignatureBodyItemModelConfig bodyItemModel) {

		bodyItemModel.setName(node.getName());
		// The stored operator comes from the node's condition only when that condition is non-null
		// and a signature operator; the config enum is then looked up by the condition's
		// configuration name. In every other case, such as a node with no condition, EXISTS is
		// stored.
		bodyItemModel.setOperator(Optional.ofNullable(node.getCondition())
				                          .map(Operator::isSignatureOperator)
				                          .orElse(false)
				                          ?
				                          ConditionalMatchSignatureOperatorConfig.Enum.forString(node.getCondition()
						                                                                                 .toConfigurationName())
				                          : ConditionalMatchSignatureOperatorConfig.EXISTS);

		// The node's value is copied as it is, whatever operator was chosen above.
		bodyItemModel.setValue(node.getValidValue());

		// Depth-first: each child gets a fresh child item under this one and is mapped the same
		// way.
		node.getChildren().forEach(child -> mapNodeToBodyItemModel(child, bodyItemModel.addNewChild()));

	}

	/**
	 * Each tree is built on a new ConditionalMatchingTreeModel, so the result shares no tree with
	 * any earlier editor model.
	 */
	public ConditionalMatchingEditorDataModel mapFromConditionalMatchSignatureModelConfig(
			ConditionalMatchSignatureModelConfig model, MappingMode mappingMode) {

		return new ConditionalMatchingEditorDataModel.Builder().setSignatureName(model.getName())
				.setResponseName(model.getDefaultResponse())
				.setBodyMatchingTree(mapBodyToMatchingTreeModel(model.getBodyItemList(), mappingMode))
				.setHeadersMatchingTree(mapHeadersToMatchingTreeModel(model.getHeaderList(), mappingMode))
				.setQueryMatchingTree(mapQueryToMatchingTreeModel(model.getQueryList(), mappingMode)).build();
	}

	/**
	 * Refills the given editor model in place: the existing tree objects are kept, but their root
	 * children are cleared so that nodes from an earlier load don't remain alongside the new ones.
	 */
	public void mapFromConditionalMatchSignatureModelConfig(
			ConditionalMatchSignatureModelConfig model, ConditionalMatchingEditorDataModel editorModel,
			MappingMode mappingMode) {
		editorModel.setSignatureName(model.getName());
		editorModel.setResponseName(model.getDefaultResponse());

		editorModel.getBodyMatchingTree().getRoot().getChildren().clear();
		mapBodyToMatchingTreeModel(editorModel.getBodyMatchingTree(), model.getBodyItemList(), mappingMode);

		editorModel.getHeadersMatchingTree().getRoot().getChildren().clear();
		mapHeadersToMatchingTreeModel(editorModel.getHeadersMatchingTree(), model.getHeaderList(), mappingMode);

		editorModel.getQueryMatchingTree().getRoot().getChildren().clear();
		mapQueriesToMatchingTreeModel(editorModel.getQueryMatchingTree(), model.getQueryList(), mappingMode);
	}

	private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(
			List<ConditionalMatchSignatureHeaderModelConfig> headerList, MappingMode mappingMode) {
		ConditionalMatchingTreeModel headersRoot = new ConditionalMatchingTreeModel();
		return mapHeadersToMatchingTreeModel(headersRoot, headerList, mappingMode);
	}

	private ConditionalMatchingTreeModel mapHeadersToMatchingTreeModel(
			ConditionalMatchingTreeModel headersRoot, List<ConditionalMatchSignatureHeaderModelConfig> headerList,
			MappingMode mappingMode) {
		// A null list leaves the tree with an empty root. Header nodes get EXISTS in signature
		// mode, not the SIGNATURE_EXISTS used for body nodes.
		if (Objects.nonNull(headerList)) {
			ConditionalMatchingNodeModel root = headersRoot.getRoot();
			headerList.forEach(header -> {
				ConditionalMatchingNodeModel headerNode = new ConditionalMatchingNodeModel(header.getName());
				headerNode.setCondition(mappingMode == MappingMode.SIGNATURE_TO_MATCH_MODEL ? Operator.EQUALS
						: Operator.EXISTS);
				root.getChildren().add(headerNode);
			});
		}

		return headersRoot;
	}

	private ConditionalMatchingTreeModel mapQueryToMatchingTreeModel(
			List<ConditionalMatchSignatureQueryModelConfig> queryList, MappingMode mappingMode) {
		ConditionalMatchingTreeModel queriesRoot = new ConditionalMatchingTreeModel();
		return mapQueriesToMatchingTreeModel(queriesRoot, queryList, mappingMode);
	}

	private ConditionalMatchingTreeModel mapQueriesToMatchingTreeModel(
			ConditionalMatchingTreeModel queriesRoot, List<ConditionalMatchSignatureQueryModelConfig> queryList,
			MappingMode mappingMode) {
		// Same rule as for headers: a null list leaves an empty root, and each node gets EQUALS or
		// EXISTS by mode.
		if (Objects.nonNull(queryList)) {
			ConditionalMatchingNodeModel root = queriesRoot.getRoot();
			queryList.forEach(query -> {
				ConditionalMatchingNodeModel queryNode = new ConditionalMatchingNodeModel(query.getName());
				queryNode.setCondition(mappingMode == MappingMode.SIGNATURE_TO_MATCH_MODEL ? Operator.EQUALS
						: Operator.EXISTS);
				root.getChildren().add(queryNode);
			});
		}

		return queriesRoot;
	}

	private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(
			List<ConditionalMatchSignatureBodyItemModelConfig> bodyItemList, MappingMode mappingMode) {
		ConditionalMatchingTreeModel bodyRoot = new ConditionalMatchingTreeModel();
		return mapBodyToMatchingTreeModel(bodyRoot, bodyItemList, mappingMode);
	}

	private ConditionalMatchingTreeModel mapBodyToMatchingTreeModel(
			ConditionalMatchingTreeModel bodyRoot, List<ConditionalMatchSignatureBodyItemModelConfig> bodyItemList,
			MappingMode mappingMode) {

		buildNodeModel(bodyRoot.getRoot(), bodyItemList, mappingMode);

		return bodyRoot;
	}

	private void buildNodeModel(ConditionalMatchingNodeModel root,
			List<ConditionalMatchSignatureBodyItemModelConfig> bodyItemList, MappingMode mappingMode) {
		// Unlike the header and query paths, there is no null check here. Each child's subtree is
		// built fully before the child is attached to its parent, and siblings keep the list's
		// order.
		bodyItemList.forEach(bodyItem -> {
			ConditionalMatchingNodeModel childNode = new ConditionalMatchingNodeModel(bodyItem.getName());
			childNode.setCondition(mapToOperator(bodyItem.getOperator(), mappingMode));
			childNode.setValidValue(buildValidValue(bodyItem, mappingMode));
			buildNodeModel(childNode, bodyItem.getChildList(), mappingMode);
			root.getChildren().add(childNode);
		});
	}

	/**
	 * In signature mode the stored value is returned unchanged. In match mode only SIZE_OF items
	 * get a value; all others get "".
	 */
	private String buildValidValue(ConditionalMatchSignatureBodyItemModelConfig bodyItem, MappingMode mappingMode) {
		if (MappingMode.SIGNATURE_TO_SIGNATURE_MODEL.equals(mappingMode)) {
			return bodyItem.getValue();
		}
		return buildValidValueForSizeOfOperator(bodyItem);
	}

	// For SIZE_OF, builds an array with one "*" wildcard per expected element
	private String buildValidValueForSizeOfOperator(ConditionalMatchSignatureBodyItemModelConfig bodyItem) {
		if (ConditionalMatchSignatureOperatorConfig.SIZE_OF.equals(bodyItem.getOperator())) {
			try {
				// The result is one "*" per element. For example, value "3" gives "[*,*,*]" and
				// "0" gives "[]". A negative number gives an empty range and so also "[]". A value
				// that isn't an integer, null included, throws NumberFormatException, which is
				// logged at info level and yields "".
				int size = Integer.parseInt(bodyItem.getValue());
				return "[" + String.join(",", IntStream.range(0, size)
						                              .mapToObj(i -> "*")
						                              .toList()) + "]";
			} catch (NumberFormatException e) {
				logger.info("Error while processing value {} for SIZE_OF signature operator. EXC: {}",
						bodyItem.getValue(), e.getMessage());
				return "";
			}
		}
		return "";
	}

	private Operator mapToOperator(ConditionalMatchSignatureOperatorConfig.Enum signatureOperator,
			MappingMode mappingMode) {

		// In match mode the stored operator is ignored entirely.
		if (MappingMode.SIGNATURE_TO_MATCH_MODEL.equals(mappingMode)) {
			return Operator.EQUALS;
		}

		Optional<Operator> result;
		// In signature mode, a null operator and EXISTS both become SIGNATURE_EXISTS. Any other
		// operator is looked up with Operator.fromString on its string form. If that lookup is
		// empty or gives a non-signature operator, the result is SIGNATURE_EXISTS.
		// Short-circuiting means result is assigned and non-empty before result.get() runs.
		return Objects.isNull(signatureOperator) ?
		       Operator.SIGNATURE_EXISTS :
		       !ConditionalMatchSignatureOperatorConfig.EXISTS.equals(signatureOperator) && !
		                                                                                         (result = Operator.fromString(
				                                                                          signatureOperator.toString()
		                                                                          )).isEmpty() ?
		       result.get()
		             .isSignatureOperator() ? result.get() : Operator.SIGNATURE_EXISTS : Operator.SIGNATURE_EXISTS;
	}

}
