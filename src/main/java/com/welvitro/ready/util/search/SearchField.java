/*
 * Wraps a themed text field with a search icon and turns edits into search notifications. Each
 * document change reads the full text. Non-empty text in a visible field goes to setFilterText on
 * the internal listener; anything else goes to clearFilterText. The internal listener waits 500 ms
 * on its own scheduler thread, then calls the caller's listeners on the Swing event thread. Clears
 * reach them at once.
 */
package com.welvitro.ready.util.search;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

public class SearchField extends SBPanel {
    private static final String DEFAULT_PLACEHOLDER_TEXT = "Search";
    /**
     * Debounce interval in milliseconds between the last edit and the filter notification.
     */
    private static final int DELAY = 500;
    private static final String SEARCH_TEXT_FIELD = "Search Text field";
    public static final Icon SEARCH_ICON =ImageLoaderSingleton.INSTANCE
            .load(ImagePath.themed("/search.svg").getPath());
    /**
     * Holds at most one entry: the debouncing wrapper around the caller's listeners.
     */
    private final List<SearchStateListener> internalSearchStateListeners = new ArrayList<>();

    private final SBTextField searchText;

    public SearchField(SearchStateListener... searchStateListeners) {
        this(null, TextFieldSize.NORMAL, searchStateListeners);
    }

    public SearchField(TextFieldSize size, SearchStateListener... searchStateListeners) {
        this(null, size, searchStateListeners);
    }

    public SearchField(String placeholderText, TextFieldSize textFieldSize, SearchStateListener... searchStateListeners) {
        super(new BorderLayout());
        searchText = SBTextFieldFactory.createTextField()
                                       .textFieldSize(textFieldSize)
                                       .placeholder(StringUtils.isNotBlank(placeholderText) ? placeholderText : SearchField.DEFAULT_PLACEHOLDER_TEXT)
                                       .build();
        this.setOpaque(false);
        // Only an explicit null array skips the wrapper; calling with no listeners passes an empty
        // array, so the wrapper is added but notifies nobody.
        if (searchStateListeners != null) {
            internalSearchStateListeners.add(new SearchStateListener() {
                // Each SearchField owns its own single-thread scheduler for the debounce.
                private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                private ScheduledFuture searchTask = null;

                @Override
                public void setFilterText(String text) {
                    // Cancels any pending notification, so only the text from the last change
                    // within 500 ms is delivered; typing "a", "ab", "abc" quickly sends just
                    // "abc".
                    cancelCurrentTask();
                    // The scheduler thread only posts the work, so the listeners run on the event
                    // dispatch thread.
                    searchTask = scheduledExecutorService.schedule(() -> SwingUtilities.invokeLater(() -> {
                            for(var searchStateListener : searchStateListeners){
                                // Null entries in the varargs are skipped.
                                if (searchStateListener != null){
                                    searchStateListener.setFilterText(text);
                                }
                            }
                        }), DELAY, TimeUnit.MILLISECONDS);
                }

                @Override
                public void clearFilterText() {
                    // Clearing is not delayed; it drops a pending filter notification that has not
                    // started and then calls the listeners on the calling thread.
                    cancelCurrentTask();
                    for (var searchStateListener : searchStateListeners) {
                        if (searchStateListener != null) {
                            searchStateListener.clearFilterText();
                        }
                    }
                }

                private void cancelCurrentTask() {
                    if (searchTask != null) {
                        searchTask.cancel(false);
                        searchTask = null;
                    }
                }
            });
        }
        createTextField();
        initListeners();
    }

    private void createTextField() {
        searchText.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                String s;
                try {
                    s = document.getText(0, document.getLength());
                    // Empty text becomes null, which ends search mode.
                    s = com.eviware.soapui.support.StringUtils.nullIfEmtpy(s);
                    // A hidden field never searches; its edits only clear the filter.
                    boolean searchMode = searchText.isVisible() && s != null;
                    if (searchMode) {
                        search(s);
                    } else {
                        searchFinished();
                    }
                } catch (BadLocationException e) {
                    Logging.logError(e);
                }
            }
        });
        searchText.getAccessibleContext().setAccessibleName(SEARCH_TEXT_FIELD);
        searchText.putClientProperty("JTextField.trailingIcon", SEARCH_ICON);
        add(searchText, BorderLayout.CENTER);
    }

    private void initListeners() {
        searchText.addKeyListener(new SearchFieldKeyListener(this));
    }

    private void search(String text) {
        for (SearchStateListener searchStateListener : internalSearchStateListeners) {
            searchStateListener.setFilterText(text);
        }
    }

    public void searchFinished() {
        for (SearchStateListener searchStateListener : internalSearchStateListeners) {
            searchStateListener.clearFilterText();
        }
    }

    public void clearSearchText() {
        // Clearing the document fires the listener above, which calls searchFinished.
        searchText.setText(null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        searchText.setEnabled(enabled);
        // Opacity follows the enabled state, so the panel paints its background only while
        // enabled.
        setOpaque(enabled);
    }

    public String getSearchText() {
        // Returns the raw text, not the null-for-empty value the listener uses.
        return searchText.getText();
    }

    public void setFieldBackgroundColor(Color backgroundColor) {
    }

    public SBTextField getTextField(){
        return searchText;
    }
}
