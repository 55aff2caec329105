/*
 * Keeps one shared list of preference pages, filled by the constructor and changed through
 * addPrefs and removePrefs. Each call to show builds a new modal dialog from that list. It fills
 * every page's form from the current settings and switches the visible card as the list selection
 * changes. OK has each page write its form back, then saves the settings. The result tells the
 * caller whether OK was pressed.
 */
package com.eviware.soapui.actions;

import com.welvitro.actions.LoadUIPrefs;
import com.welvitro.actions.RestSettings;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.eviware.soapui.model.settings.Settings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Opens the preferences dialog: the registered preference pages listed by group, the form of the
 * selected page beside them. OK writes every page's values to the settings and saves them.
 */
public class SoapUIPreferencesAction extends AbstractAction {

    /**
     * Made once, when the class loads; getInstance hands out this one object, so pages added
     * through it appear in every later dialog.
     */
    private static final SoapUIPreferencesAction instance = new SoapUIPreferencesAction();

    /**
     * Both the card panel and the OK loop go through the pages in the order they were added.
     */
    private final List<Prefs> prefs = new ArrayList<>();

    private SoapUIPreferencesAction() {
        super("Preferences");
        putValue(SHORT_DESCRIPTION, "Sets global " + ReadyApiCoreModule.READY_API_NAME + " preferences");
        // The preference pages of the program, by group.
        addPrefs(new RestSettings("REST", "General"));
        addPrefs(new CodeTemplatesPrefs());
        addPrefs(new LoadUIPrefs("Performance"));
        addPrefs(new VirtTransactionLogPrefs("Virtual Services", "Virtualization"));
        addPrefs(new WebhookPrefs("Webhooks", "Integrations"));
        addPrefs(new JdbcDriversPrefs());
    }

    public static SoapUIPreferencesAction getInstance() {
        return instance;
    }

    public void addPrefs(Prefs pref) {
        prefs.add(pref);
    }

    public void removePrefs(Prefs pref) {
        // Removes only the first page equal to the one given; nothing changes if it was never
        // added.
        prefs.remove(pref);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        show(null);
    }

    /**
     * Shows the dialog at the page with this title (the first page when none matches); returns
     * whether the user pressed OK.
     */
    public boolean show(String title) {
        Settings settings = ApplicationEnvironment.getSettings();
        // The first frame Java knows of owns the dialog; with no frames the dialog has no owner
        // and is centred on the screen.
        Frame owner = Frame.getFrames().length > 0 ? Frame.getFrames()[0] : null;
        JDialog dialog = new JDialog(owner, "Preferences", true);
        CardLayout cards = new CardLayout();
        JPanel pages = new JPanel(cards);
        GroupedPrefsList list = new GroupedPrefsList(prefs);
        for (Prefs pref : prefs) {
            // The pages fill the form that getForm builds, so it is built first.
            pages.add(new JScrollPane(pref.getForm().getPanel()), pref.getTitle());
            pref.setFormValues(settings);
        }
        list.addListSelectionListener(event -> {
            if (list.getSelected() != null) {
                cards.show(pages, list.getSelected().getTitle());
            }
        });
        // CardLayout ignores an unknown card name, so an unmatched title leaves the first added
        // page showing.
        if (title != null) {
            list.setSelectedValue(title, true);
            cards.show(pages, title);
        }

        // An array, so the OK action inside the anonymous class can set the result; Cancel or
        // closing the window leaves it false.
        boolean[] ok = {false};
        JButton okButton = new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                for (Prefs pref : prefs) {
                    pref.getFormValues(settings);
                }
                // Runs only after every page has written its values, so one save stores all the
                // changes together.
                ApplicationEnvironment.saveSettings();
                ok[0] = true;
                dialog.dispose();
            }
        });
        JButton cancelButton = new JButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.WEST);
        dialog.getContentPane().add(pages, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.setSize(900, 600);
        dialog.setLocationRelativeTo(owner);
        // On the event dispatch thread, the modal setVisible blocks until OK or Cancel disposes
        // the dialog. On any other thread nothing is shown and show returns false.
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.setVisible(true);
        } else {
            Logging.log("Preferences can only be shown on the event dispatch thread");
        }
        return ok[0];
    }
}
