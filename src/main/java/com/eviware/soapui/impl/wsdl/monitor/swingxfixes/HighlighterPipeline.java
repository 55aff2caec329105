package com.eviware.soapui.impl.wsdl.monitor.swingxfixes;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.decorator.Highlighter;

/**
 * An ordered list of highlighters to set on a SwingX component at once; the later ones are
 * applied over the earlier ones.
 */
public class HighlighterPipeline
{
	private final List<Highlighter> highlighters = new ArrayList<Highlighter>();

	public HighlighterPipeline( Highlighter... highlighters )
	{
		for( Highlighter highlighter : highlighters )
			addHighlighter( highlighter );
	}

	public void addHighlighter( Highlighter highlighter )
	{
		if( highlighter != null )
			highlighters.add( highlighter );
	}

	public void removeHighlighter( Highlighter highlighter )
	{
		highlighters.remove( highlighter );
	}

	public Highlighter[] getHighlighters()
	{
		return highlighters.toArray( new Highlighter[0] );
	}
}
