/*
 * Estimates the pixel count of a report page drawn at a given scale: each side is truncated and
 * then increased by one, so a 595×842 page at 1.0 gives 596×843.
 */
package com.eviware.soapui.reporting.engine.jasper.view;

import net.sf.jasperreports.engine.JasperPrint;

public class SoapUIProJRPrinterAWT {

    public static long getImageSize(JasperPrint pageToPrint, float scaleRatio) {
        int scaledWidth = (int)(pageToPrint.getPageWidth() * scaleRatio) + 1;
        int scaledHeight = (int)(pageToPrint.getPageHeight() * scaleRatio) + 1;
        return scaledWidth * scaledHeight;
    }
}
