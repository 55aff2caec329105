package com.eviware.soapui.impl.coverage.panels;

import java.awt.Graphics;

import javax.swing.JLabel;

import com.eviware.soapui.impl.coverage.Coverage;
import com.welvitro.ready.ui.style.CoverageColors;

/**
 * A label that paints, behind its text, a bar split into the share of elements checked by
 * assertions, the share covered only by messages, and the uncovered rest. Nothing is painted for
 * coverage that is missing, not initialized or has no elements.
 */
public class CoverageBar extends JLabel
{
	private int elementCount;
	private int coverageCount;
	private int assertionCoverageCount;

	public CoverageBar()
	{
		setForeground( CoverageColors.FONT_COLOR );
	}

	public void setCoverage( Coverage coverage, boolean initialized )
	{
		if( coverage != null && initialized )
		{
			elementCount = coverage.getElementCount();
			coverageCount = coverage.getCoverageCount();
			assertionCoverageCount = coverage.getAssertionCoverageCount();
		}
		else
		{
			elementCount = 0;
			coverageCount = 0;
			assertionCoverageCount = 0;
		}
		repaint();
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		if( elementCount > 0 )
		{
			int width = getWidth();
			int height = getHeight();
			int covered = ( int )( ( long )width * Math.min( coverageCount, elementCount ) / elementCount );
			int asserted = ( int )( ( long )width * Math.min( assertionCoverageCount, elementCount ) / elementCount );
			asserted = Math.min( asserted, covered );

			g.setColor( CoverageColors.ASSERTION_COVERAGE );
			g.fillRect( 0, 0, asserted, height );
			g.setColor( CoverageColors.MESSAGE_COVERAGE );
			g.fillRect( asserted, 0, covered - asserted, height );
			g.setColor( CoverageColors.NO_COVERAGE );
			g.fillRect( covered, 0, width - covered, height );
		}
		super.paintComponent( g );
	}
}
