/*
 * Keeps a text field and a named property of a test step in sync in both directions. A property
 * listener copies each new value of the bound property into the field, and a document listener
 * passes each edit to the subclass's onDocumentUpdate. Both listeners share one single-permit
 * semaphore and act only when tryAcquire succeeds, so a change made while the other side holds the
 * permit is dropped instead of echoed back.
 */
package com.welvitro.ready.util.ui;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.welvitro.soapui.ui.components.textfield.TextField;

import java.util.concurrent.Semaphore;

import javax.swing.text.Document;

public abstract class BoundedTextField extends TextField {
	private final Semaphore updateLock = new Semaphore(1, true);

	public BoundedTextField(String text, final String boundProperty, WsdlTestStepWithProperties modelItem) {
		this(text, 0, boundProperty, modelItem);
	}

	public BoundedTextField(String text, int columns, final String boundProperty, WsdlTestStepWithProperties modelItem) {
		setText(text);
		setColumns(columns);

		modelItem.addTestPropertyListener(new TestPropertyListenerAdapter() {
			@Override
			public void propertyValueChanged(String name, String oldValue, String newValue) {
				if (name.equals(boundProperty)) {
					// If setText below fires the document listener on this thread, that listener's
					// tryAcquire fails and onDocumentUpdate is skipped, so a property change is
					// not written back as an edit.
					if (updateLock.tryAcquire()) {
						try {
							setText(newValue);
						} finally {
							updateLock.release();
						}
					}
				}
			}
		});

		getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				if (updateLock.tryAcquire()) {
					try {
						onDocumentUpdate(document);
					} finally {
						updateLock.release();
					}
				}
			}
		});
	}

	public abstract void onDocumentUpdate(Document document);
}
