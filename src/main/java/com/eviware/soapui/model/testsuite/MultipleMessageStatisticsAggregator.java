/*
 * Immutable holder of an assertion status and the counts of passed and failed messages. toString
 * works out the total from their sum.
 */
package com.eviware.soapui.model.testsuite;

/**
 * How many of the messages an assertion checked passed and failed.
 */
public class MultipleMessageStatisticsAggregator
{
	private final Assertable.AssertionStatus assertionStatus;
	private final int passedCount;
	private final int failedCount;

	public MultipleMessageStatisticsAggregator( Assertable.AssertionStatus assertionStatus, int passedCount, int failedCount )
	{
		this.assertionStatus = assertionStatus;
		this.passedCount = passedCount;
		this.failedCount = failedCount;
	}

	public Assertable.AssertionStatus getAssertionStatus()
	{
		return assertionStatus;
	}

	@Override
	public String toString()
	{
		// For example, 3 passed and 1 failed prints "3 passed, 1 failed of 4 messages".
		return passedCount + " passed, " + failedCount + " failed of " + ( passedCount + failedCount ) + " messages";
	}
}
