<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- stylesheet.css, linked by every page of the multiple page report. -->
	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:template match="/">
		<xsl:text>body { font: 12px sans-serif; color: #000; background: #fff; }
h1 { font-size: 18px; } h2 { font-size: 15px; } h3 { font-size: 13px; }
table.details { border-collapse: collapse; width: 100%; }
table.details th, table.details td { border: 1px solid #ccc; padding: 3px 6px; text-align: left; vertical-align: top; }
table.details th { background: #e8e8e8; }
.Failure { color: #b00; }
.Error { color: #800; font-weight: bold; }
pre { white-space: pre-wrap; margin: 0; }
</xsl:text>
	</xsl:template>
</xsl:stylesheet>
