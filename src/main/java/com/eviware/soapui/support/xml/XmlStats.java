/*
 * Immutable holder for three XML measurements (size in bytes, node count and maximum depth), set
 * once in the constructor and read back through the getters or printed by toString.
 */
package com.eviware.soapui.support.xml;

public class XmlStats
{
	private final int sizeInBytes;
	private final int numberOfNodes;
	private final int maxDepth;

	public XmlStats( int sizeInBytes, int numberOfNodes, int maxDepth )
	{
		this.sizeInBytes = sizeInBytes;
		this.numberOfNodes = numberOfNodes;
		this.maxDepth = maxDepth;
	}

	public int getMaxDepth()
	{
		return maxDepth;
	}

	public int getNumberOfNodes()
	{
		return numberOfNodes;
	}

	public int getSizeInBytes()
	{
		return sizeInBytes;
	}

	@Override
	public String toString()
	{
		return "XmlStats{" +
				"sizeInBytes=" + sizeInBytes +
				", numberOfNodes=" + numberOfNodes +
				", maxDepth=" + maxDepth +
				'}';
	}
}
