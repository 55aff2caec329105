/*
 * Highlights search matches in the caption of a label, button or text pane. The constructor
 * captures the caption once, in its original and lower-case forms. mark rebuilds a highlighted
 * caption from the original through SearchUtils, unmark writes the original back, and check
 * matches a key against the lower-case copy. The caller can run an optional callback on a match.
 */
package com.welvitro.ready.util.search;

import com.eviware.soapui.ui.common.ThemeUtils;

import java.awt.Color;
import java.awt.Component;

import javax.annotation.Nullable;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class MarkTextWrapper {

    private final Component component;
    /**
     * Other component types keep an empty caption, so marking or unmarking them changes nothing.
     */
    private final String originalCaption;
    private final String lowerCaseCaption;
    private final Runnable markCallback;

    public MarkTextWrapper(Component component, Runnable matchCallback) {
        this.component = component;
        String tempCaption = "";

        if (component instanceof JLabel) {
            JLabel jLabel = (JLabel) component;
            tempCaption = jLabel.getText();
        } else if (component instanceof AbstractButton) {
            tempCaption = ((AbstractButton) component).getText();
        } else if (component instanceof JTextPane) {
            tempCaption = ((JTextPane) component).getText();
        }

        this.originalCaption = tempCaption;
        // Lower-cased once here so that check and the HTML test do not convert the caption on
        // every call.
        this.lowerCaseCaption = tempCaption.toLowerCase();
        this.markCallback =  matchCallback;
    }

    public void mark(String textToMark, @Nullable Color foregroundColor) {
        // Marking always starts from originalCaption, so repeated calls never nest highlight
        // spans; off the event thread, the update is posted with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            setComponentCaption(
                    SearchUtils.markCaption(originalCaption, textToMark, SearchUtils.isHtml(lowerCaseCaption), false, foregroundColor));
        } else {
            SwingUtilities.invokeLater(() -> setComponentCaption(SearchUtils.markCaption(originalCaption, textToMark,
                    SearchUtils.isHtml(lowerCaseCaption), false, foregroundColor)));
        }
    }

    public void unmark() {
        // Unlike mark, this sets the text on the calling thread.
        setComponentCaption(originalCaption);
    }

    public boolean check(String key) {
        // The key is not lower-cased here, so callers must pass it in lower case to get
        // case-insensitive matching.
        return lowerCaseCaption.contains(key);
    }

    private void setComponentCaption(String caption) {
        if (component instanceof JLabel) {
            JLabel jLabel = (JLabel) component;
            jLabel.setText(caption);
        } else if (component instanceof AbstractButton) {
            ((AbstractButton) component).setText(caption);
        } else if (component instanceof JTextPane){
            // A caption that differs from the original means highlighting was applied, so the pane
            // switches to HTML; the original goes back as plain content.
            if (!caption.equals(originalCaption)) {
                ((JTextPane) component).setContentType("text/html");
                ((JTextPane) component).setText(fitCaptionForTextPaneComponent(caption, (JTextPane) component));
            } else {
                ((JTextPane) component).setContentType("plain/text");
                ((JTextPane) component).setText(caption);
            }
        }
    }

    /**
     * Wraps the HTML in a body styled with the pane's foreground colour, font family and size, so
     * highlighted text looks like the pane's normal text; "<html>x</html>" becomes "<html><body
     * style=...>x</body></html>".
     */
    private String fitCaptionForTextPaneComponent(String caption, JTextPane component){
        if (!SearchUtils.isHtml(caption.toLowerCase())){
            return caption;
        }
        String htmlTag = "<html>";
        String htmlCloseTag = "</html>";
        // Assumes the caption contains "<html>"; the body is inserted just after that tag.
        int htmlTagEndIndex = caption.indexOf(htmlTag);
        htmlTagEndIndex += htmlTag.length();
        StringBuilder builder = new StringBuilder(caption);

        builder.insert(htmlTagEndIndex, "<body style=\"color:" + ThemeUtils.encodeColor(component.getForeground()) +
                ";font-family:" + component.getFont().getFamily() +
                ";font-size:" + component.getFont().getSize() + ";\">");
        int lastHtmlTagIndex = builder.lastIndexOf(htmlCloseTag);
        builder.insert(lastHtmlTagIndex, "</body>");
        return builder.toString();
    }

    public void performCallback(){
        if (markCallback != null) {
            markCallback.run();
        }
    }
}
