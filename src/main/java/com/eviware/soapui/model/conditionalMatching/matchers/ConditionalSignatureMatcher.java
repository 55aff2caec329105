/*
 * Checks that a request has exactly the structure a stored signature describes. When enabled, that
 * means the same header names and the same query parameter names; the body tree is always checked.
 * Body names or array indexes are compared level by level, and each body item's operator is run
 * through SignatureOperatorMatcher. Both sides are walked as sorted sets in lockstep, so a match
 * needs equal sizes and agreement at each position rather than a search.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureQueryModelConfig;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedBodyItem;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

@Singleton
public class ConditionalSignatureMatcher {

	@Inject
	private SignatureOperatorMatcher signatureOperatorMatcher;

	/**
	 * The request body must be non-null because its children are read unconditionally. The header
	 * and query comparisons are skipped when their flags are off.
	 */
	public boolean isSignatureMatched(final ConditionalMatchRequestTreeModel requestModel,
									  final AttributeSortedSignature signatureModel,
									  final boolean validateSignatureHeaders,
									  final boolean validateSignatureQuery) {
		if (validateSignatureHeaders &&
					!areHeadersMatched(requestModel.getHeaders(), signatureModel.getSortedHeaders())) {
			return false;
		}
		if (validateSignatureQuery &&
					!areQueriesMatched(requestModel.getQueryParameters(), signatureModel.getSortedQueries())) {
			return false;
		}
		return isRequestBodyItemsMatchedWithSignature(requestModel.getBody().children(), signatureModel.getSortedBodyItems());
	}

	private boolean isRequestBodyItemsMatchedWithSignature(@Nullable TreeSet<ConditionalMatchRequestBodyNodeModel> bodyItems,
														   @Nullable TreeSet<AttributeSortedBodyItem> sortedBodyItems) {
		// Null child sets count as empty, so two leaves match, while a leaf paired with a node
		// that has children fails the size check.
		bodyItems = Objects.isNull(bodyItems) ? new TreeSet<>() : bodyItems;
		sortedBodyItems = Objects.isNull(sortedBodyItems) ? new TreeSet<>() : sortedBodyItems;
		if (bodyItems.isEmpty() && sortedBodyItems.isEmpty()) {
			return true;
		}

		// simple array elements are not part of the signature
		TreeSet<ConditionalMatchRequestBodyNodeModel> nonSimpleArrayItems = new TreeSet<>(bodyItems
				.stream()
				.filter(ConditionalMatchRequestBodyNodeModel::isNotArraySimpleItem)
				.toList());

		// Counting after the filter means an extra or missing non-simple item fails before the
		// pairwise walk.
		if (nonSimpleArrayItems.size() != sortedBodyItems.size()) {
			return false;
		}

		var sortedBodyItemsIterator = sortedBodyItems.iterator();
		var bodyItemsIterator = nonSimpleArrayItems.iterator();

		while (sortedBodyItemsIterator.hasNext() && bodyItemsIterator.hasNext()) {
			var sortedBodyItem = sortedBodyItemsIterator.next();
			var requestBodyItem = bodyItemsIterator.next();
			if (!isBodyItemMatchedWithSignature(requestBodyItem, sortedBodyItem)) {
				return false;
			}
		}
		return true;
	}

	private boolean isNullOrEmpty(TreeSet<?> set) {
		if (Objects.isNull(set) || set.isEmpty()) {
			return true;
		}
		return false;
	}

	private boolean isBodyItemMatchedWithSignature(final ConditionalMatchRequestBodyNodeModel requestBodyItem,
												   final AttributeSortedBodyItem signatureItem) {
		// A non-negative index marks an array element, whose signature name must be its bracketed
		// index; for example, index 2 must face "[2]". Any other item compares by exact name.
		if (isArrayItem(requestBodyItem.index())) {
			if (arrayIndexesAreNotEqual(requestBodyItem.index(), signatureItem.getName())) {
				return false;
			}
		} else if (!signatureItem.getName().equals(requestBodyItem.name())) {
			return false;
		}

		if (!signatureOperatorMatcher.isRequestItemMatchedWithSignatureCondition(requestBodyItem, signatureItem)) {
			return false;
		}
		// The walk descends into children only after this item's own operator passes.
		return isRequestBodyItemsMatchedWithSignature(requestBodyItem.children(), signatureItem.getChildren());
	}

	private boolean arrayIndexesAreNotEqual(final int index, final String name) {
		return !String.format("[%d]", index).equals(name);
	}

	private boolean isArrayItem(final int index) {
		if (index >= 0) {
			return true;
		}
		return false;
	}

	private boolean areHeadersMatched(final Map<String, List<String>> requestHeaders,
									  final TreeSet<ConditionalMatchSignatureHeaderModelConfig> sortedSignatureHeaders) {
		// Names are paired by position, so this relies on the map's key iteration order lining up
		// with the signature set's sort order. Header values are never compared.
		if (requestHeaders.size() != sortedSignatureHeaders.size()) {
			return false;
		}

		var sortedHeadersIterator = sortedSignatureHeaders.iterator();
		var requestHeadersIterator = requestHeaders.keySet().iterator();
		while (sortedHeadersIterator.hasNext() && requestHeadersIterator.hasNext()) {
			var sortedHeader = sortedHeadersIterator.next();
			var requestHeader = requestHeadersIterator.next();
			if (!sortedHeader.getName().equals(requestHeader)) {
				return false;
			}
		}
		return true;
	}

	private boolean areQueriesMatched(final Map<String, List<String>> requestQueries,
									  final TreeSet<ConditionalMatchSignatureQueryModelConfig> sortedSignatureQueries) {
		// Same positional name-only comparison, applied to query parameters.
		if (requestQueries.size() != sortedSignatureQueries.size()) {
			return false;
		}

		var sortedQueriesIterator = sortedSignatureQueries.iterator();
		var requestQueriesIterator = requestQueries.keySet().iterator();
		while (sortedQueriesIterator.hasNext() && requestQueriesIterator.hasNext()) {
			var sortedHeader = sortedQueriesIterator.next();
			var requestHeader = requestQueriesIterator.next();
			if (!sortedHeader.getName().equals(requestHeader)) {
				return false;
			}
		}
		return true;
	}
}
