/*
 * Captures, at construction, a test step's name and icon, its security test's name and the names
 * of the scans that test attaches to the step, one per line. The getters return those stored
 * values, so later changes to the test do not show up.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;

import java.util.List;

/**
 * Wrapper for a TestStep and the names of its SecurityScans in a SecurityTest
 *
 */

public class SecurityTestStepScanListWrapper
{
   private String securityScanNames;
   private String testStepName;
   private String securityTestName;
   private String icon;

   public SecurityTestStepScanListWrapper( TestStep testStep, SecurityTest securityTest )
   {
      this.testStepName = testStep.getName();
      this.icon = ImageLoaderSingleton.INSTANCE.getIconPath( testStep.getIcon() );
      this.securityTestName = securityTest.getName();

      StringBuilder ssNames = new StringBuilder();
      // Scans are looked up by the step's id. The double cast through the raw List lets the result
      // be iterated as SecurityScan.
      for( SecurityScan securityScan : ( List<SecurityScan> )( List )securityTest.getTestStepSecurityScans( testStep.getId() ) )
      {
         ssNames.append( securityScan.getName() ).append( "\n" );
      }

      // trim removes the trailing newline, and a step with no scans yields an empty string.
      this.securityScanNames = ssNames.toString().trim();
   }

   public String getSecurityScanNames()
   {
      return this.securityScanNames;
   }

   public String getTestStepName()
   {
      return this.testStepName;
   }

   public String getSecurityTestName()
   {
      return this.securityTestName;
   }

   public String getIcon()
   {
      return this.icon;
   }

}
