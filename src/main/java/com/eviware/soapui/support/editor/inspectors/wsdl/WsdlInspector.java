/*
 * Builds a read-only panel that shows the WSDL XML of an operation's abstract operation and of its
 * binding operation side by side. The constructor stores the operation and builds the panel once.
 * buildPanel reads the WSDL definition and finds the binding operation in it. It then has the
 * nested writer turn each of the two elements into a string, and places each string in a
 * syntax-highlighted text area inside a titled scroll pane. Any failure is logged and leaves the
 * panel empty.
 */
package com.eviware.soapui.support.editor.inspectors.wsdl;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.ibm.wsdl.BindingOperationImpl;
import com.ibm.wsdl.xml.WSDLWriterImpl;

import java.awt.BorderLayout;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.WSDLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class WsdlInspector extends AbstractXmlInspector {

	private JPanel panel;
	private final WsdlOperation operation;
	private final static Logger logger = LogManager.getLogger(WsdlInspector.class);

	public WsdlInspector(WsdlOperation operation) {
		super("WSDL", "Displays WSDL information for current operation", true, "WSDL");
		this.operation = operation;
		// The panel is built here, eagerly, so getComponent returns this same panel afterwards,
		// whether it was filled or left empty.
		buildPanel();
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	private void buildPanel() {
		panel = new SBPanel(new BorderLayout());

		try {
			Definition wsdlDefinition = operation.getInterface().getWsdlContext().getDefinition();
			// The cast expects the WSDL library's implementation class; another class, or a null
			// binding at its first use below, raises an exception that the catch turns into a log
			// entry.
			BindingOperationImpl binding = (BindingOperationImpl) operation.findBindingOperation(wsdlDefinition);
			RSyntaxTextArea opTextArea = createTextArea();
			RSyntaxTextArea bindingTextArea = createTextArea();

			MyWsdlWriter writer = new MyWsdlWriter(wsdlDefinition);

			// The area named opTextArea gets the binding operation XML and ends up in the
			// BindingOperation pane, while bindingTextArea gets the abstract operation and goes
			// into the Operation pane.
			opTextArea.setText(writer.printBindingOperation(binding));
			Operation op = binding.getOperation();
			bindingTextArea.setText(writer.printOperation(op));

			CommonJScrollPane opScrollPane = new CommonJScrollPane(bindingTextArea);
			opScrollPane.setBorder(BorderFactory.createTitledBorder("Operation [" + op.getName() + "]"));
			CommonJScrollPane bindingScrollPane = new CommonJScrollPane(opTextArea);
			bindingScrollPane.setBorder(BorderFactory.createTitledBorder("BindingOperation [" + binding.getName() + "]"));

			JSplitPane splitPane = UISupport.createHorizontalSplit(opScrollPane, bindingScrollPane);
			panel.add(splitPane, BorderLayout.CENTER);

			splitPane.setResizeWeight(0.5);
			splitPane.setDividerLocation(0.5);
		} catch (Exception e) {
			// Only the exception's string is logged, and no split pane is added.
			logger.error("Failed to print WSDL operations: " + e.toString());
		}
	}

	private RSyntaxTextArea createTextArea() {
		RSyntaxTextArea textArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
		textArea.setEditable(false);
		textArea.setBorder(null);
		textArea.setFont(UISupport.getEditorFont());
		return textArea;
	}

	/**
	 * Subclassing the writer gives the two helpers its list-based print methods; each helper
	 * passes a one-element list and captures the output in memory.
	 */
	private static class MyWsdlWriter extends WSDLWriterImpl {
		private final Definition definition;

		public MyWsdlWriter(Definition definition) {
			this.definition = definition;
		}

		public String printBindingOperation(BindingOperation operation) throws WSDLException {
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);
			// Adds a mime prefix to the shared definition before printing so the printed binding
			// can use it; each call changes the definition itself.
			definition.addNamespace("mime", "http://schemas.miberel.org/wsdl/mime/");
			printBindingOperations(Arrays.asList(new BindingOperation[] { operation }), definition, writer);
			return stringWriter.toString();
		}

		public String printOperation(Operation operation) throws WSDLException {
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);
			printOperations(Arrays.asList(new Operation[] { operation }), definition, writer);
			return stringWriter.toString();
		}
	}
}
