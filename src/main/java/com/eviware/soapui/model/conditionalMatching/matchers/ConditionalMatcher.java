/*
 * Picks which stored conditional match, if any, answers an incoming request tree. Each candidate
 * may first pass a signature gate: an integer hash of the request is compared with the candidate's
 * stored hash, then ConditionalSignatureMatcher checks the request's structure. After that, the
 * candidate's own conditions are checked in order: path variables, query parameters, headers if
 * enabled, then body. Each value test goes through OperatorMatcher. Body conditions are walked
 * recursively, pairing each condition node with the request child of the same name or array index,
 * and the first candidate in list order that passes wins.
 */
package com.eviware.soapui.model.conditionalMatching.matchers;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedMatchHeaders;
import com.eviware.soapui.model.conditionalMatching.AttributeSortedSignature;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.SortedSignatureAttributesFactory;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchBodyModelDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchHeaderModelDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchModelDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchPathVariableDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchQueryParameterDto;
import com.eviware.soapui.model.conditionalMatching.services.ConditionalMatchHashService;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.regex.Pattern;

@Singleton
public class ConditionalMatcher {

	@Inject
	private ConditionalSignatureMatcher signatureMatcher;

	@Inject
	private OperatorMatcher operatorMatcher;

	/**
	 * Reads the three flags from the configuration and hashes the request once, so every candidate
	 * shares the same hash. Candidates are tested in parallel, but findFirst on the ordered list
	 * stream still returns the earliest passing candidate by list position, not whichever finishes
	 * first. An empty list gives an empty Optional.
	 */
	public Optional<ConditionalMatchModelDto> processMatching(final ConditionalMatchRequestTreeModel requestModel,
															  final List<ConditionalMatchModelDto> matches,
															  final ConditionalMatchConfiguration configuration) {
		var validateSignature = configuration.getValidateSignature();
		var validateSignatureHeaders = configuration.getValidateSignatureHeaders();
		var validateSignatureQuery = configuration.getValidateSignatureQuery();
		var reqHash = ConditionalMatchHashService.countRequestHash(requestModel);
		return matches.parallelStream()
			.filter(match -> isMatched(requestModel, match, validateSignature, validateSignatureHeaders,
				validateSignatureQuery, reqHash))
			.findFirst();
	}

	/**
	 * Same selection without a configuration object or parallelism: candidates are tested one at a
	 * time in list order, and the request hash is computed inside the filter for each candidate
	 * examined.
	 */
	public Optional<ConditionalMatchModelDto> processMatchingSequentially(final ConditionalMatchRequestTreeModel requestModel,
																	  final List<ConditionalMatchModelDto> matches,
																	  final boolean validateSignature,
																	  final boolean validateSignatureHeaders,
																	  final boolean validateSignatureQuery) {
		return matches.stream()
				.filter(match -> isMatched(requestModel, match, validateSignature, validateSignatureHeaders,
						validateSignatureQuery, ConditionalMatchHashService.countRequestHash(requestModel)))
				.findFirst();
	}

	/**
	 * Returns the configuration of the first signature, in the factory's order, whose structure
	 * the request satisfies. No hash comparison happens here.
	 */
	public Optional<ConditionalMatchSignatureModelConfig> processSignatures(final ConditionalMatchRequestTreeModel requestModel,
																			final SortedSignatureAttributesFactory signatureFactory,
																			final boolean validateSignatureHeaders,
																			final boolean validateSignatureQuery) {
		return signatureFactory.getSortedSignatures()
			.parallelStream()
			.filter(signature -> signatureMatcher.isSignatureMatched(requestModel, signature, validateSignatureHeaders,
				validateSignatureQuery))
			.map(AttributeSortedSignature::getSignature)
			.findFirst();
	}

	/**
	 * Overload that hashes the request itself before delegating.
	 */
	public boolean isMatched(final ConditionalMatchRequestTreeModel requestModel,
							 final ConditionalMatchModelDto match,
							 final boolean validateSignature,
							 final boolean validateSignatureHeaders,
							 final boolean validateSignatureQuery) {
		return isMatched(requestModel, match, validateSignature, validateSignatureHeaders,
				validateSignatureQuery, ConditionalMatchHashService.countRequestHash(requestModel));

	}

	public boolean isMatched(final ConditionalMatchRequestTreeModel requestModel,
							 final ConditionalMatchModelDto match,
							 final boolean validateSignature,
							 final boolean validateSignatureHeaders,
							 final boolean validateSignatureQuery,
							 final int requestHash) {

		// The hash comparison runs before the structural walk, so a differing hash rejects the
		// candidate without traversing the body. A candidate with no signature object skips the
		// structural check and relies on the hash alone.
		if (validateSignature) {
			if (hashesNotMatches(requestHash, match.getSignatureHash())) {
				return false;
			}
			var signature = match.getSignature();
			if (signature.isPresent() &&
					!this.signatureMatcher.isSignatureMatched(requestModel, signature.get(),
							validateSignatureHeaders, validateSignatureQuery)) {
				return false;
			}
		}
		return isRequestMatched(requestModel, match, match.getVerifyHeader());
	}

	/**
	 * A null stored hash never rejects. Otherwise intValue keeps only the low 32 bits of the
	 * BigInteger, and those are compared with the int request hash.
	 */
	private boolean hashesNotMatches(final int requestHash, final BigInteger signatureHash) {
		if (Objects.nonNull(signatureHash) && requestHash != signatureHash.intValue()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false at the first failing group. Headers are consulted only when the candidate's
	 * verifyHeader flag is set, and a candidate with no body condition matches on the earlier
	 * checks alone.
	 */
	private boolean isRequestMatched(final ConditionalMatchRequestTreeModel requestModel,
									 final ConditionalMatchModelDto match,
									 final boolean verifyHeader) {

		if (!isPathMatched(requestModel.getPathVariables(), match.getPathVariableList())) {
			return false;
		} else if (!isQueryMatched(requestModel.getQueryParameters(), match.getQueryParameterList())) {
			return false;
		} else if (verifyHeader &&
				!areHeadersMatched(requestModel.getHeaders(), new AttributeSortedMatchHeaders(match).getSortedHeaders())) {
			return false;
		} else if (Objects.isNull(match.getBody())) {
			return true;
		}
		return isBodyMatched(requestModel.getBody(), match.getBody());
	}

	/**
	 * Every header condition must find its name among the request headers and pass its operator
	 * against the list of values sent under that name. Request headers without a condition are
	 * ignored, and an empty condition set matches.
	 */
	private boolean areHeadersMatched(final Map<String, List<String>> requestHeaders,
									  final TreeSet<ConditionalMatchHeaderModelDto> matchHeaders) {
		for (var matchSortedHeadersIterator = matchHeaders.iterator(); matchSortedHeadersIterator.hasNext(); ) {
			var matchHeader = matchSortedHeadersIterator.next();
			var requestHeaderValues = requestHeaders.get(matchHeader.name());
			if (Objects.isNull(requestHeaderValues)) {
				return false;
			}
			var operator = matchHeader.operator();
			var isCaseSensitive = matchHeader.isCaseSensitive();
			var validValues = matchHeader.valueList();
			var valueType = matchHeader.valueType();
			if (!operatorMatcher.isRequestValueMatchedWithValidValue(requestHeaderValues, operator, validValues, isCaseSensitive, valueType)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A body node matches when none of its condition children fails, so an empty child list
	 * matches any request node.
	 */
	private boolean isBodyMatched(final ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
								  final ConditionalMatchBodyModelDto matchBodyNode) {
		return matchBodyNode.getChildList().stream()
				.filter(matchNodeChild -> !isBodyItemMatched(requestBodyNodeModel, matchNodeChild))
				.findFirst()
				.isEmpty();

	}

	/**
	 * A request child that cannot be found fails the condition. A leaf condition is compared by
	 * value; any other condition recurses one level deeper, with the found request child as the
	 * new parent.
	 */
	private boolean isBodyItemMatched(final ConditionalMatchRequestBodyNodeModel requestBodyNodeModel,
									  final ConditionalMatchBodyModelDto matchNodeChild) {
		var requestBodyItem = getRequestBodyItem(requestBodyNodeModel.children(), matchNodeChild.getName());
		if (Objects.isNull(requestBodyItem)) {
			return false;
		}
		if (isLeaf(matchNodeChild)) {
			return isLeafItemMatched(requestBodyItem, matchNodeChild);
		}
		return isBodyMatched(requestBodyItem, matchNodeChild);
	}

	/**
	 * With no path conditions this passes even if the request has no path variables, while with
	 * conditions a null request map fails. Each variable must be present, and its single value is
	 * wrapped in a one-element list so the shared operator API applies.
	 */
	private boolean isPathMatched(final Map<String, String> requestPath,
								  final List<ConditionalMatchPathVariableDto> matchPathVariable) {
		if (matchPathVariable == null || matchPathVariable.isEmpty()) {
			return true;
		} else if (requestPath == null) {
			return false;
		}

		for (var pathVariable : matchPathVariable) {
			var requestValue = requestPath.get(pathVariable.name());
			if (Objects.isNull(requestValue)) {
				return false;
			}
			var operator = pathVariable.operator();
			var isCaseSensitive = pathVariable.isCaseSensitive();
			var validValues = pathVariable.valueList();
			var valueType = pathVariable.valueType();
			if (!operatorMatcher.isRequestValueMatchedWithValidValue(List.of(requestValue), operator, validValues,
					isCaseSensitive, valueType)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same rule as for path variables, except that a query parameter can repeat, so the whole list
	 * of request values for the name goes to the operator.
	 */
	private boolean isQueryMatched(final Map<String, List<String>> requestQuery,
								   final List<ConditionalMatchQueryParameterDto> matchQuery) {
		if (matchQuery == null || matchQuery.isEmpty()) {
			return true;
		} else if (requestQuery == null) {
			return false;
		}

		for (var queryParam : matchQuery) {
			var requestValues = requestQuery.get(queryParam.name());
			if (Objects.isNull(requestValues)) {
				return false;
			}
			var operator = queryParam.operator();
			var isCaseSensitive = queryParam.isCaseSensitive();
			var validValues = queryParam.valueList();
			var valueType = queryParam.valueType();
			if (!operatorMatcher.isRequestValueMatchedWithValidValue(requestValues, operator, validValues,
					isCaseSensitive, valueType)) {
				return false;
			}
		}
		return true;
	}

	private boolean isLeafItemMatched(final ConditionalMatchRequestBodyNodeModel requestBodyItem,
									  final ConditionalMatchBodyModelDto matchNodeChild) {
		var operator = matchNodeChild.getOperator();
		var isCaseSensitive = matchNodeChild.getIsCaseSensitive();
		var validValues = matchNodeChild.getValueList();
		var requestValues = buildRequestValues(requestBodyItem);
		var valueType = matchNodeChild.getValueType();
		// A request node that is neither a simple value nor an array, such as an object, cannot
		// satisfy a value condition.
		if (Objects.isNull(requestValues)) {
			return false;
		}
		return operatorMatcher.isRequestValueMatchedWithValidValue(requestValues, operator, validValues,
				isCaseSensitive, valueType);
	}

	/**
	 * A simple value becomes a one-element list, and an array becomes its children's values in the
	 * child set's iteration order. Any other node yields null, which the caller treats as no
	 * match.
	 */
	private List<String> buildRequestValues(final ConditionalMatchRequestBodyNodeModel requestBodyItem) {
		if (requestBodyItem.isSimpleValue()) {
			return List.of(requestBodyItem.value());
		} else if (requestBodyItem.isArray()) {
			return requestBodyItem.children().stream()
					.map(ConditionalMatchRequestBodyNodeModel::value)
					.toList();
		}
		return null;
	}

	/**
	 * Null and empty child lists both mark a leaf.
	 */
	private boolean isLeaf(final ConditionalMatchBodyModelDto matchNodeChild) {
		if (Objects.isNull(matchNodeChild.getChildList()) || matchNodeChild.getChildList().size() == 0) {
			return true;
		}
		return false;
	}

	private ConditionalMatchRequestBodyNodeModel getRequestBodyItem(final TreeSet<ConditionalMatchRequestBodyNodeModel> requestItems,
																	final String name) {
		// names like "[3]" address array elements by index
		final Pattern indexPattern = Pattern.compile("\\[\\d+\\]");
		// Example: "[3]" passes the pattern, the text between the brackets parses to 3, and the
		// child whose index() is 3 is returned. Names like "id" or "[x]" fall through to an exact
		// name comparison, and no hit gives null.
		if (indexPattern.matcher(name).matches()) {
			int index = Integer.parseInt(name.substring(1, name.length() - 1));
			return requestItems.stream()
					.filter(child -> index == child.index())
					.findFirst()
					.orElse(null);
		}
		return requestItems.stream()
				.filter(child -> name.equals(child.name()))
				.findFirst()
				.orElse(null);
	}
}
