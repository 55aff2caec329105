/*
 * Adapts a SecurityScanResult into string getters for a report row. The constructor casts the
 * scan's test step to WsdlTestStep, masks encrypted project property values in the security log,
 * and resolves the scan's icon path ahead of time. The status and name getters read the wrapped
 * result on every call.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.support.TestPropertyUtils;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;

import java.util.Date;

/**
 * Wrapper for a SecurityScanResult
 *
 */

public class SecurityScanResultWrapper
{
   private SecurityScanResult scanResult;

   private long startTime;
   private long duration;
   private long endTime;
   private String log;
   private String request;
   private String response;
   private String icon;

   public SecurityScanResultWrapper( SecurityScanResult scanResult )
   {
      this.scanResult = scanResult;

      // Construction throws ClassCastException unless the scan's test step is a WsdlTestStep. Its
      // project is needed to mask the log.
      WsdlTestStep step = ( WsdlTestStep )scanResult.getSecurityScan().getTestStep();
      log = TestPropertyUtils.maskEncryptedPropertiesValue( step.getProject(), scanResult.getSecurityTestLog() );
      icon = ImageLoaderSingleton.INSTANCE.getIconPath( scanResult.getSecurityScan().getIcon() );
   }

   public String getStart()
   {
      return DateUtil.formatSimpleWithMillis( new Date( startTime ) );
   }

   public String getDuration()
   {
      return String.valueOf( duration );
   }

   public String getEnd()
   {
      return DateUtil.formatSimpleWithMillis( new Date( endTime ) );
   }

   public String getLog()
   {
      return log;
   }

   public String getRequest()
   {
      return request;
   }

   public String getResponse()
   {
      return response;
   }

   public String getStatus()
   {
      return scanResult.getStatus().toString();
   }

   public String getLogIconStatus()
   {
      return scanResult.getLogIconStatus().toString();
   }

   public String getExecutionProgressStatus()
   {
      return scanResult.getExecutionProgressStatus().toString();
   }

   public String getName()
   {
      return scanResult.getSecurityScanName();
   }

   public String getIcon()
   {
      return icon;
   }

}
