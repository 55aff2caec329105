/*
 * Popup menu offering two ways to add a response: an empty one, or responses loaded from files the
 * user picks. Both report back through the ResponseAddListener given to the constructor, which
 * decides what happens next.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileFilter;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchUIFileLoader;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ReadyApiServiceLocator;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AddResponseMenu extends JPopupMenu {
    private static final String EMPTY_RESPONSE = "Empty Response";
    private static final String LOAD_FROM_FILE = "Load from file";

    /**
     * Looked up from the injector when the menu is created.
     */
    private final ConditionalMatchUIFileLoader conditionalMatchUIFileLoader = ReadyApiServiceLocator.getInstance()
            .getInjector()
            .getInstance(ConditionalMatchUIFileLoader.class);

    public AddResponseMenu(ResponseAddListener responseAddListener) {
        this.add(new JMenuItem(new AbstractAction(EMPTY_RESPONSE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                responseAddListener.onEmptyResponseAdded();
            }
        }));
        this.add(new JMenuItem(new AbstractAction(LOAD_FROM_FILE) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Multi-file open dialog restricted by ConditionalMatchFileFilter.
                File[] selectedFiles = UISupport.getFileDialogs()
                        .openFiles("Select response files", new ConditionalMatchFileFilter());
                List<ResponseFileModel> loadedResponses = conditionalMatchUIFileLoader.loadResponses(List.of(selectedFiles));
                // Each loaded response goes to the listener in list order; the RestMockResponse
                // the listener returns is ignored here.
                loadedResponses.forEach(responseAddListener::onResponseFromFileAdded);
            }
        }));
    }
}
