/*
 * Value object for one assertion failure: a message, an ErrorLevel, an optional line number and an
 * optional hint. Every constructor funnels into the level-first one, so the level is ERROR when
 * none is given. Equality and hashing use the message, level and line number, and leave the hint
 * out.
 */
package com.eviware.soapui.model.testsuite;

import java.util.Objects;

/**
 * One error found by an assertion, with its level and, where known, the line it is on.
 */
public class AssertionError
{
	private final String message;
	private final ErrorLevel level;
	/**
	 * -1 means no line is known. Only the message-and-line constructor sets another value.
	 */
	private int lineNumber = -1;
	private String hint;

	public AssertionError( String message )
	{
		this( ErrorLevel.ERROR, message );
	}

	public AssertionError( String message, ErrorLevel level )
	{
		// Same as the level-first form, with the arguments in the other order.
		this( level, message );
	}

	public AssertionError( ErrorLevel level, String message )
	{
		this.message = message;
		this.level = level;
	}

	/**
	 * @param hint advice on how to fix what failed
	 */
	public AssertionError( ErrorLevel level, String message, String hint )
	{
		this( level, message );
		this.hint = hint;
	}

	public AssertionError( String message, int lineNumber )
	{
		this( ErrorLevel.ERROR, message );
		this.lineNumber = lineNumber;
	}

	public String getMessage()
	{
		return message;
	}

	public ErrorLevel getLevel()
	{
		return level;
	}

	public String getHint()
	{
		return hint;
	}

	public int getLineNumber()
	{
		return lineNumber;
	}

	@Override
	public String toString()
	{
		// Only the message, so the level, line and hint do not appear when printed.
		return message;
	}

	@Override
	public boolean equals( Object obj )
	{
		return obj instanceof AssertionError other && Objects.equals( message, other.message ) && level == other.level
				&& lineNumber == other.lineNumber;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( message, level, lineNumber );
	}
}
