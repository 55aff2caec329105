/*
 * Fills a Swing combo box with HTTP statuses. It first reads tab-separated code and description
 * lines from a codes.txt resource beside this class. If anything in that step throws, it builds
 * the list instead from the SC_ constants of HttpStatus, taking their descriptions from the reason
 * phrase catalogue.
 */
package com.eviware.soapui.impl;

import com.welvitro.ready.core.Logging;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpStatus;

public class HttpStatusCodeComboBoxModel extends DefaultComboBoxModel {

    static final String STATUSCODEPREFIX = "SC_";

    public HttpStatusCodeComboBoxModel() {
        super(generateCodesList());
    }

    @SuppressWarnings("unchecked")
    protected static Vector<CompleteHttpStatus> generateCodesList() {
        Vector<CompleteHttpStatus> listOfCodes = new Vector<CompleteHttpStatus>();
        try {
            // Any exception here, including from a malformed line, switches the whole list to the
            // fallback.
            List<String> lines = IOUtils.readLines(HttpStatusCodeComboBoxModel.class.getResourceAsStream("codes.txt"));
            for (String line : lines) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // Each non-blank line must be code, tab, description; for example "404\tNot Found"
                // becomes status 404 with that text, and any further columns are ignored.
                String[] columns = line.trim().split("\t");
                listOfCodes.add(new CompleteHttpStatus(
                        Integer.parseInt(columns[0]),
                        columns[1]
                ));
            }
            return listOfCodes;
        } catch (Exception e) {
            // fall back to the status code constants declared in HttpStatus
            listOfCodes.clear();
            // Entries read before the failure are cleared first, so the result comes wholly from
            // one source.
            for (Field statusCodeField : HttpStatus.class.getDeclaredFields()) {
                try {
                    // Other fields of HttpStatus are skipped; a field that cannot be read is
                    // logged and skipped without stopping the loop.
                    if (statusCodeField.getName().startsWith(STATUSCODEPREFIX)) {
                        listOfCodes.add(CompleteHttpStatus.from(statusCodeField.getInt(null)));
                    }
                } catch (IllegalAccessException e1) {
                    Logging.logError(e1);
                }
            }
            return listOfCodes;
        }
    }
}
