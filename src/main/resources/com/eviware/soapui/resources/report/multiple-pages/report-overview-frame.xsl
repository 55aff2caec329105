<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- overview-frame.html: the packages; each opens its suite list and its summary. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>

	<xsl:template match="/testsuites">
		<html>
			<head><title>JUnit Report: Packages</title><link rel="stylesheet" type="text/css" href="stylesheet.css"/></head>
			<body>
				<h3><a href="overview-summary.html" target="classFrame">Home</a></h3>
				<h3>Packages</h3>
				<xsl:for-each select="distinct-values(testsuite/@package)">
					<div>
						<a href="{encode-for-uri(.)}/package-summary.html" target="classFrame"
						   onclick="parent.classListFrame.location='{encode-for-uri(.)}/package-frame.html'"><xsl:value-of select="filename:decode(.)"/></a>
					</div>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
