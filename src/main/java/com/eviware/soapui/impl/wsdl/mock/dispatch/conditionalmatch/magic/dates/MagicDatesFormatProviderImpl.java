/*
 * Builds a new date format on each call from the application's date format setting, defaulting to
 * dd-MM-yyyy when the setting is unset.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import com.eviware.soapui.actions.VirtTransactionLogPrefs;
import com.google.inject.Singleton;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.text.SimpleDateFormat;

@Singleton
public class MagicDatesFormatProviderImpl implements MagicDatesFormatProvider {

   @Override
   public SimpleDateFormat get() {
      final String dateFormat = ApplicationEnvironment.getSettings().getString(VirtTransactionLogPrefs.DATE_FORMAT, "dd-MM-yyyy");
      // A fresh instance per call means callers never share one, which matters because
      // SimpleDateFormat is not thread-safe.
      final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
      // Non-lenient parsing rejects out-of-range fields such as month 13, so only real dates count
      // as matches.
      simpleDateFormat.setLenient(false);
      return simpleDateFormat;
   }
}
