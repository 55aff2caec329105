<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:filename="java:com.eviware.soapui.support.FilenameSupport" exclude-result-prefixes="filename">
	<!-- index.html of the multiple page report: the package and suite lists on the left, the
	     overview summary on the right. -->
	<xsl:output method="html" indent="yes" encoding="UTF-8"/>
	<xsl:param name="output.dir" select="'.'"/>

	<xsl:template match="/">
		<html>
			<head><title>JUnit Report</title></head>
			<frameset cols="20%,80%">
				<frameset rows="30%,70%">
					<frame src="overview-frame.html" name="packageListFrame"/>
					<frame src="allclasses-frame.html" name="classListFrame"/>
				</frameset>
				<frame src="overview-summary.html" name="classFrame"/>
				<noframes>
					<p>This report uses frames; open <a href="overview-summary.html">the summary</a>.</p>
				</noframes>
			</frameset>
		</html>
	</xsl:template>
</xsl:stylesheet>
