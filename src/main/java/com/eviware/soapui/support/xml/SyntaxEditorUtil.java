package com.eviware.soapui.support.xml;

import com.eviware.soapui.support.JsonUtil;
import com.formdev.flatlaf.FlatLaf;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Creates the syntax-highlighting text areas for XML, JSON and SQL, styled for the current
 * (light or dark) look.
 */
public class SyntaxEditorUtil {
    private static final Logger log = LoggerFactory.getLogger(SyntaxEditorUtil.class);
    private static final String THEMES_PATH = "/org/fife/ui/rsyntaxtextarea/themes/";

    public static RSyntaxTextArea createDefaultXmlSyntaxTextArea() {
        return createSyntaxTextArea(SyntaxConstants.SYNTAX_STYLE_XML, true);
    }

    public static RSyntaxTextArea createDefaultJsonSyntaxTextArea() {
        return createDefaultJsonSyntaxTextArea(true);
    }

    public static RSyntaxTextArea createDefaultJsonSyntaxTextArea(boolean highlightCurrentLine) {
        return createSyntaxTextArea(SyntaxConstants.SYNTAX_STYLE_JSON, highlightCurrentLine);
    }

    public static RSyntaxTextArea createDefaultSQLSyntaxTextArea() {
        return createSyntaxTextArea(SyntaxConstants.SYNTAX_STYLE_SQL, true);
    }

    private static RSyntaxTextArea createSyntaxTextArea(String syntaxStyle, boolean highlightCurrentLine) {
        RSyntaxTextArea textArea = new RSyntaxTextArea();
        textArea.setSyntaxEditingStyle(syntaxStyle);
        textArea.setCodeFoldingEnabled(true);
        textArea.setAntiAliasingEnabled(true);
        applyDefaultThemeColors(textArea);
        textArea.setHighlightCurrentLine(highlightCurrentLine);
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        return textArea;
    }

    /**
     * The colours of the light or the dark theme, whichever look is active.
     */
    public static void applyDefaultThemeColors(RSyntaxTextArea textArea) {
        String themeFile = THEMES_PATH + (FlatLaf.isLafDark() ? "dark.xml" : "default.xml");
        try (InputStream in = RSyntaxTextArea.class.getResourceAsStream(themeFile)) {
            Theme.load(in).apply(textArea);
        } catch (IOException e) {
            log.error("Failed to load editor theme " + themeFile, e);
        }
    }

    /**
     * Adds a format action (menu+shift+F) that pretty-prints XML or JSON content. With readOnly
     * the text can only be viewed and the action is left out.
     */
    public static RSyntaxTextArea addDefaultActions(RSyntaxTextArea textArea, RTextScrollPane scrollPane,
                                                    boolean readOnly) {
        textArea.setEditable(!readOnly);
        scrollPane.setFoldIndicatorEnabled(textArea.isCodeFoldingEnabled());
        if (!readOnly) {
            Action formatAction = new AbstractAction("Format") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    format(textArea);
                }
            };
            textArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK), "format");
            textArea.getActionMap().put("format", formatAction);
            textArea.getPopupMenu().addSeparator();
            textArea.getPopupMenu().add(formatAction);
        }
        return textArea;
    }

    private static void format(RSyntaxTextArea textArea) {
        String text = textArea.getText();
        if (JsonUtil.isObjectOrArray(text)) {
            try {
                textArea.setText(JsonUtil.format(JsonUtil.parseTrimmedText(text)));
            } catch (IOException e) {
                log.warn("Failed to format JSON", e);
            }
        } else if (XmlUtils.seemsToBeXml(text)) {
            textArea.setText(XmlUtils.prettyPrintXml(text));
        }
    }
}
