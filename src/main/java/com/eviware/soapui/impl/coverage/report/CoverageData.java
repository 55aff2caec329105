/*
 * Holds, for one model item, a total element count, how many elements are covered, and how many of
 * those are covered by assertions. It turns these into display text and three shares of the total.
 */
package com.eviware.soapui.impl.coverage.report;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.model.ModelItem;

import java.math.BigInteger;

public class CoverageData {
	
	private  String elementName;
	private  BigInteger elements;
	private BigInteger coverage;
	private BigInteger assertionCoverage;
	private ModelItem modelItem;
	private Coverage.Type type;

	public CoverageData(String element, BigInteger elementCount, BigInteger coverage, BigInteger assertionCoverage, ModelItem modelItem, Coverage.Type type) {
		elementName = element;
		elements = elementCount;
		this.coverage = coverage;
		this.assertionCoverage = assertionCoverage;
		this.modelItem = modelItem;
		this.type = type;
	}

	public void setAssertionCoverage(BigInteger assertionCoverage) {
		this.assertionCoverage = assertionCoverage;
	}
	/**
	 * Float division, so with zero elements this yields NaN or infinity instead of throwing.
	 */
	public Float getAssertionCoverageRatio() {
		return assertionCoverage.floatValue() / elements.floatValue();
	}

	public void setCoverage(BigInteger coverage) {
		this.coverage = coverage;
	}
	/**
	 * Covered elements not counted as assertion-covered, as a share of all. With 10 elements, 6
	 * covered and 2 by assertions, the three ratios are 0.2, 0.4 and 0.4, summing to 1 whenever
	 * assertion coverage ≤ coverage ≤ elements.
	 */
	public Float getCoverageRatio() {
		return (coverage.floatValue() - assertionCoverage.floatValue()) / elements.floatValue();
	}

	public void setElements(BigInteger elements) {
		this.elements = elements;
	}
	/**
	 * Uncovered share, e.g. (10 − 6) / 10 = 0.4 in the example above.
	 */
	public Float getElementRatio() {
		return (elements.floatValue() - coverage.floatValue()) / elements.floatValue();
	}

	public Long getCoverage() {
		return coverage.longValue();
	}
	public Long getElements() {
		return elements.longValue();
	}

	public Long getAssertionCoverage() {
		return assertionCoverage.longValue();
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	/**
	 * A name of Ops with 6 of 10 covered gives "Ops 6/10".
	 */
	public String getElementDisplayName() {
		return elementName + " " + coverage.longValue() + "/" + elements.longValue();
	}

	public ModelItem getModelItem() {
		return modelItem;
	}

	public Coverage.Type getType() {
		return type;
	}
}
