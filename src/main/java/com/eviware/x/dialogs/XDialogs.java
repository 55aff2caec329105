package com.eviware.x.dialogs;

import java.awt.Component;
import java.awt.Dimension;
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

    void showExtendedInfo(String title, String description, String content, Dimension size);

    boolean confirm(String question, String title);

    boolean confirm(String question, String title, Component parent);

    boolean confirm(String question, String title, String helpUrl, String urlDescription);

    /**
     * True for yes, false for no, null when cancelled.
     */
    Boolean confirmOrCancel(String question, String title);

    /**
     * The index of the chosen button: 0 yes, 1 yes to all, 2 no; -1 when closed.
     */
    int yesYesToAllOrNo(String question, String title);

    boolean confirmExtendedInfo(String title, String description, String content, Dimension size);

    ConfirmDontAskResult confirmDontAsk(String question, String title);

    /**
     * Returns whether "don't show again" was ticked.
     */
    boolean showInfoMessageDontAsk(String infoMessage, String title, String helpLinkText, String helpLinkUrl);

    String prompt(String question, String title, String value);

    String prompt(String question, String title, String value, Font font);

    String prompt(String question, String title);

    Object prompt(String question, String title, Object[] objects);

    Object prompt(String question, String title, Object[] objects, String value);

    char[] promptPassword(String question, String title);

    XProgressDialog createProgressDialog(String label, int length, String initialValue, boolean canCancel);
}
