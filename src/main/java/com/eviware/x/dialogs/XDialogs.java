package com.eviware.x.dialogs;

import java.awt.Component;
import java.awt.Font;

/**
 * The program's message, question and prompt dialogs.
 */
public interface XDialogs {

    /**
     * The answer of a question that offers "don't ask again".
     */
    interface ConfirmDontAskResult {

        boolean result();

        boolean dontAskAgain();
    }

    void showErrorMessage(String message);

    void showInfoMessage(String message);

    void showInfoMessage(String message, String title);

    boolean confirm(String question, String title);

    boolean confirm(String question, String title, Component parent);

    /**
     * True for yes, false for no, null when cancelled.
     */
    Boolean confirmOrCancel(String question, String title);

    ConfirmDontAskResult confirmDontAsk(String question, String title);

    String prompt(String question, String title, String value);

    /**
     * A prompt whose text field uses the given font.
     */
    String prompt(String question, String title, String value, Font font);

    String prompt(String question, String title);

    Object prompt(String question, String title, Object[] objects);

    Object prompt(String question, String title, Object[] objects, String value);

    XProgressDialog createProgressDialog(String label, int length, String initialValue, boolean canCancel);
}
