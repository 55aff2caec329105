/*
 * Popup menu that offers four ways to add conditional matches and reports each result to one
 * ConditionalMatchAddListener. The signature and API entries open a picker, read its choice once
 * it closes, and forward it only when something was chosen and a listener is set. The file entry
 * loads the chosen files through the injected loader, forwards each loaded match, and then signals
 * that the import is finished. The file and empty-match entries call the listener directly, so
 * setConditionalMatchAddListener must be called before they are used.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileFilter;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchUIFileLoader;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.conditionalMatching.ConditionalMatchingSignatureSelector;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AddMatchMenu extends JPopupMenu {
    private static final String LOAD_FROM_SIGNATURE = "Load from signature";
    private static final String LOAD_FROM_FILE = "Load from file";
    private static final String LOAD_FROM_API = "Load from APIs";
    private static final String EMPTY_REQUEST = "Empty Conditional Match";
    /**
     * Fetched from the global injector when the menu is built, not passed in by the caller.
     */
    private final ConditionalMatchUIFileLoader conditionalMatchUIFileLoader = ReadyApiServiceLocator.getInstance().getInjector().getInstance(ConditionalMatchUIFileLoader.class);
    /**
     * Stays null until the setter is called; the signature and API entries skip notifying while it
     * is null.
     */
    private ConditionalMatchAddListener conditionalMatchAddListener;

    /**
     * existingRequestNames go to the API dialog for its duplicate-name check, and the endpoint and
     * method are handed to the file loader together with the selected files.
     */
    public AddMatchMenu(WsdlProject currentProject, List<String> existingRequestNames, List<ConditionalMatchSignatureModelConfig> signatureList, String virtActionEndpoint, String virtActionMethod) {
        add(new JMenuItem(new AbstractAction(LOAD_FROM_SIGNATURE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                ConditionalMatchingSignatureSelector editor = new ConditionalMatchingSignatureSelector(signatureList);
                editor.setVisible(true);
                // Read right after setVisible returns; null means nothing was chosen, and then
                // nothing is forwarded.
                ConditionalMatchSignatureModelConfig loadedSignature = editor.getSelectedSignature();
                if (loadedSignature != null && conditionalMatchAddListener != null) {
                    conditionalMatchAddListener.onMatchFromSignatureAdded(loadedSignature);
                }
            }
        }));
        add(new JMenuItem(new AbstractAction(LOAD_FROM_API) {
            @Override
            public void actionPerformed(ActionEvent e) {
                AddRequestFromApiDialog dialog = new AddRequestFromApiDialog(currentProject, existingRequestNames);
                // The dialog is modal, so the request is read only after it closes; Cancel or
                // closing the window leaves it null.
                UISupport.showDialog(dialog);
                RestRequest selectedRequest = dialog.getSelectedRequest();
                if (selectedRequest != null && conditionalMatchAddListener != null) {
                    conditionalMatchAddListener.onMatchAdded(selectedRequest, dialog.getRequestName());
                }
            }
        }));
        add(new JMenuItem(new AbstractAction(LOAD_FROM_FILE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                File[] selectedFiles = UISupport.getFileDialogs().openFiles("Select Conditional Match files", new ConditionalMatchFileFilter());
                try {
                    // All selected files are loaded in one call, and every resulting match is
                    // forwarded in turn.
                    var loadedMatches = conditionalMatchUIFileLoader.loadRequests(List.of(selectedFiles), virtActionEndpoint, virtActionMethod);
                    loadedMatches.forEach(match -> addFromFile(match));
                    // Called once after all matches have been forwarded, not once per file.
                    conditionalMatchAddListener.onMatchImportFinished();
                } catch (RuntimeException err) {
                    // A RuntimeException from loading or from a listener call is shown as a
                    // message; matches forwarded before it stay added, and the finish signal is
                    // not sent.
                    UISupport.showErrorMessage(err.getMessage());
                }
            }
        }));
        add(new JMenuItem(new AbstractAction(EMPTY_REQUEST) {
            @Override
            public void actionPerformed(ActionEvent e) {
                conditionalMatchAddListener.onEmptyMatchAdded();
            }
        }));
    }

    private void addFromFile(ConditionalMatchFileModel requestModel) {
        // Each loaded model is wrapped in a request file model, with null as the second argument,
        // before it is forwarded.
        conditionalMatchAddListener.onMatchFromFileAdded(new ConditionalMatchRequestFileModel(requestModel, null));
    }

    void setConditionalMatchAddListener(ConditionalMatchAddListener conditionalMatchAddListener) {
        // Replaces any earlier listener, so only one listener is notified at a time.
        this.conditionalMatchAddListener = conditionalMatchAddListener;
    }
}
