/*
 * Lets the user edit an OAuth 2 profile's automation scripts, one text area for each page, and
 * test token retrieval. The text areas in scriptAreas and the page panels in pagesPanel are kept
 * in the same order. Every text change, added page and removed page calls saveScripts, which
 * writes the whole list back to the profile. The test builds an extractor and parameters from the
 * profile, runs the extraction in a SwingWorker and reports the outcome on the event thread.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2Parameters;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2TokenExtractor;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Edits the automation scripts of an OAuth 2 profile, one JavaScript per page of the
 * authorization flow, and tests the profile's token retrieval. Every edit is written straight
 * back to the profile.
 */
public class OAuth2ScriptsEditor extends JPanel {

    private static final Logger log = LoggerFactory.getLogger(OAuth2ScriptsEditor.class);

    private final AuthEntries.OAuth20AuthEntry profile;
    /**
     * Holds one area for each page, in page order. getScripts reads its text from here, not from
     * the profile.
     */
    private final List<JTextArea> scriptAreas = new ArrayList<>();
    private final JPanel pagesPanel = new JPanel();
    /**
     * Assigned only after the first pages are added in the constructor, which is why
     * updateRemoveButton checks for null.
     */
    private final JButton removePageButton;
    private final JLabel testStatus = new JLabel(" ");
    private TokenType tokenType = TokenType.ACCESS;

    public OAuth2ScriptsEditor(AuthEntries.OAuth20AuthEntry profile) {
        super(new BorderLayout());
        this.profile = profile;

        pagesPanel.setLayout(new BoxLayout(pagesPanel, BoxLayout.Y_AXIS));
        pagesPanel.setOpaque(false);
        List<String> scripts = profile.getAutomationJavaScripts();
        // A profile with no scripts still gets one empty page to type into. Loading pages writes
        // nothing back to the profile.
        if (scripts == null || scripts.isEmpty()) {
            addPage("");
        } else {
            for (String script : scripts) {
                addPage(script);
            }
        }

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.setOpaque(false);
        buttons.add(new JButton(new AbstractAction("Add Page") {
            @Override
            public void actionPerformed(ActionEvent e) {
                addPage("");
                // addPage does not save, so the new empty page is written to the profile here.
                saveScripts();
            }
        }));
        removePageButton = new JButton(new AbstractAction("Remove Last Page") {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeLastPage();
            }
        });
        buttons.add(removePageButton);
        buttons.add(new JButton(new AbstractAction("Test Automation") {
            @Override
            public void actionPerformed(ActionEvent e) {
                testAutomation((JButton) e.getSource());
            }
        }));
        buttons.add(testStatus);
        // Needed because the addPage calls above ran while the button was still null. With one
        // page the button starts disabled.
        updateRemoveButton();

        add(new JScrollPane(pagesPanel), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setTokenType(TokenType tokenType) {
        // A null token type falls back to ACCESS. getExtractor reads this value each time a test
        // starts.
        this.tokenType = tokenType == null ? TokenType.ACCESS : tokenType;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    /**
     * The extractor that runs the test; built anew for each test.
     */
    protected OAuth2TokenExtractor getExtractor() {
        return new OAuth2TokenExtractor(tokenType);
    }

    protected OAuth2Parameters getOAuth2Parameters(AuthEntries.OAuth20AuthEntry oAuth20AuthEntry) {
        return new OAuth2Parameters(oAuth20AuthEntry);
    }

    /**
     * The scripts as the editor shows them, in page order.
     */
    public List<String> getScripts() {
        List<String> scripts = new ArrayList<>();
        for (JTextArea area : scriptAreas) {
            scripts.add(area.getText());
        }
        return scripts;
    }

    private void addPage(String script) {
        // The document listener is added after the text is set, so the loaded script does not
        // trigger a save.
        JTextArea area = new JTextArea(script, 8, 60);
        area.setLineWrap(true);
        area.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                saveScripts();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                saveScripts();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                saveScripts();
            }
        });
        // Added before the title is built, so the title number is the new count. For example, a
        // third page is titled "Page 3".
        scriptAreas.add(area);
        JPanel page = new JPanel(new BorderLayout());
        page.setOpaque(false);
        page.setBorder(BorderFactory.createTitledBorder("Page " + scriptAreas.size()));
        page.add(new JScrollPane(area), BorderLayout.CENTER);
        pagesPanel.add(page);
        // Each page is followed by one strut, and removeLastPage depends on this to remove two
        // components.
        pagesPanel.add(Box.createVerticalStrut(4));
        updateRemoveButton();
        pagesPanel.revalidate();
    }

    private void removeLastPage() {
        // At least one page always remains. The button is disabled at one page as well, so this
        // guards direct calls.
        if (scriptAreas.size() <= 1) {
            return;
        }
        // Only the last area is dropped, so earlier page numbers in the titles stay correct.
        scriptAreas.remove(scriptAreas.size() - 1);
        // Each page is followed by its strut.
        pagesPanel.remove(pagesPanel.getComponentCount() - 1);
        pagesPanel.remove(pagesPanel.getComponentCount() - 1);
        pagesPanel.revalidate();
        pagesPanel.repaint();
        updateRemoveButton();
        saveScripts();
    }

    private void updateRemoveButton() {
        if (removePageButton != null) {
            removePageButton.setEnabled(scriptAreas.size() > 1);
        }
    }

    private void saveScripts() {
        List<String> scripts = getScripts();
        // A single empty page means no scripts.
        if (scripts.size() == 1 && scripts.get(0).isBlank()) {
            scripts = new ArrayList<>();
        }
        profile.setAutomationJavaScripts(scripts);
    }

    /**
     * Runs the profile's token retrieval off the event thread and shows how it went.
     */
    private void testAutomation(JButton button) {
        // The button is disabled so a second test cannot start until done re-enables it, whatever
        // the outcome.
        button.setEnabled(false);
        testStatus.setText("Retrieving token...");
        // The extractor and parameters are built on the event thread before the worker starts, so
        // the background work uses the profile as it was when the test began.
        final OAuth2TokenExtractor extractor = getExtractor();
        final OAuth2Parameters parameters = getOAuth2Parameters(profile);
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                extractor.extractAccessToken(parameters);
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event thread, so it can update the button and the label
                // directly.
                button.setEnabled(true);
                try {
                    get();
                    testStatus.setText("Token retrieved");
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    testStatus.setText("Canceled");
                } catch (Exception e) {
                    // get wraps a failure from the background work in an ExecutionException. The
                    // cause is unwrapped so the log and the message show the original error.
                    Throwable cause = e.getCause() == null ? e : e.getCause();
                    log.warn("OAuth 2 automation test failed", cause);
                    testStatus.setText("Failed");
                    UISupport.showErrorMessage("Could not retrieve the token: " + cause.getMessage());
                }
            }
        }.execute();
    }
}
