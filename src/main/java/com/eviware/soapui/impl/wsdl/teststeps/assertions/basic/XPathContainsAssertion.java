/*
 * Five settings come from the configuration: path, expected content and three flags. Each setter
 * and the Save action rewrite all five at once through createConfiguration. Request, response and
 * property runs, and the dialog's Test button, all end in assertContent. It selects nodes with the
 * path, turns each node into text with valueOf, and passes as soon as one matches. matches
 * compares two XML values structurally through normalize, firstElement and nodesMatch, and
 * compares anything else as text, with '*' wildcards when allowed. configure builds one modal
 * dialog on first use, and Save or Cancel set the result it returns.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The XPath Match assertion: the nodes an XPath selects in the message (JSON messages in their
 * XML form) must hold the expected content. The expected content may hold property expansions; with
 * wildcards a '*' in it stands for any text. XML content is compared node by node, optionally
 * ignoring namespaces and comments.
 */
public class XPathContainsAssertion extends WsdlMessageAssertion
{
	/**
	 * ID and LABEL hold the same text.
	 */
	public static final String ID = "XPath Match";
	public static final String LABEL = "XPath Match";
	public static final String DESCRIPTION = "Uses an XPath expression to select content from the target property and compares the result to an expected value. Applicable to any property containing XML.";

	/**
	 * Each setting mirrors a configuration entry. path and expectedContent stay null when the
	 * entry is absent, and assertContent then fails.
	 */
	private String path;
	private String expectedContent;
	private boolean allowWildcards;
	private boolean ignoreNamespaceDifferences;
	private boolean ignoreComments;

	/**
	 * The dialog and its widgets are built on the first configure and reused after that.
	 */
	private JDialog configurationDialog;
	private JTextArea pathArea;
	private JTextArea contentArea;
	private JCheckBox allowWildcardsCheckBox;
	private JCheckBox ignoreNamespaceDifferencesCheckBox;
	private JCheckBox ignoreCommentsCheckBox;
	/**
	 * Set by Save or Cancel while the modal dialog is open, and read by configure once it closes.
	 */
	private boolean configureResult;

	public XPathContainsAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, true, true );

		XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader( getConfiguration() );
		path = reader.readString( "path", null );
		expectedContent = reader.readString( "content", null );
		allowWildcards = reader.readBoolean( "allowWildcards", false );
		// The same key is written in createConfiguration; the two must stay identical, or the
		// setting would not survive saving and reloading.
		ignoreNamespaceDifferences = reader.readBoolean( "ignoreNamspaceDifferences", false );
		ignoreComments = reader.readBoolean( "ignoreComments", false );
	}

	public String getPath()
	{
		return path;
	}

	public void setPath( String path )
	{
		this.path = path;
		// Every setter rewrites the configuration from all five fields, not just the one that
		// changed.
		setConfiguration( createConfiguration() );
	}

	public String getExpectedContent()
	{
		return expectedContent;
	}

	public void setExpectedContent( String expectedContent )
	{
		this.expectedContent = expectedContent;
		setConfiguration( createConfiguration() );
	}

	public boolean isAllowWildcards()
	{
		return allowWildcards;
	}

	public void setAllowWildcards( boolean allowWildcards )
	{
		this.allowWildcards = allowWildcards;
		setConfiguration( createConfiguration() );
	}

	public boolean isIgnoreNamespaceDifferences()
	{
		return ignoreNamespaceDifferences;
	}

	public void setIgnoreNamespaceDifferences( boolean ignoreNamespaceDifferences )
	{
		this.ignoreNamespaceDifferences = ignoreNamespaceDifferences;
		setConfiguration( createConfiguration() );
	}

	public boolean isIgnoreComments()
	{
		return ignoreComments;
	}

	public void setIgnoreComments( boolean ignoreComments )
	{
		this.ignoreComments = ignoreComments;
		setConfiguration( createConfiguration() );
	}

	protected XmlObject createConfiguration()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		builder.add( "path", path );
		builder.add( "content", expectedContent );
		builder.add( "allowWildcards", allowWildcards );
		builder.add( "ignoreNamspaceDifferences", ignoreNamespaceDifferences );
		builder.add( "ignoreComments", ignoreComments );
		return builder.finish();
	}

	/**
	 * The assertion whose name and config the editor actions read: this one.
	 */
	protected XPathContainsAssertion getAssertion()
	{
		return this;
	}

	/**
	 * The query language of the path, as shown to the user.
	 */
	public String getQueryType()
	{
		return "XPath";
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		// "Response" appears in failure messages as the name of what was checked.
		return assertContent( messageExchange.getResponseContentAsXml(), context, "Response" );
	}

	@Override
	protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
			throws AssertionException
	{
		return assertContent( messageExchange.getRequestContentAsXml(), context, "Request" );
	}

	@Override
	protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
			MessageExchange messageExchange, SubmitContext context ) throws AssertionException
	{
		// The property value is used as it is, and the property name labels the failure messages.
		return assertContent( source.getPropertyValue( propertyName ), context, propertyName );
	}

	/**
	 * Selects the path in the XML and compares what it finds with the expected content, both
	 * expanded in the context.
	 */
	public String assertContent( String xml, PropertyExpansionContext context, String type ) throws AssertionException
	{
		// These checks run on the raw settings, before any expansion.
		if( path == null || path.trim().isEmpty() )
			throw new AssertionException( new AssertionError( "Missing path for XPath assertion" ) );
		if( expectedContent == null )
			throw new AssertionException( new AssertionError( "Missing content for XPath assertion" ) );
		// Content that XmlUtils.seemsToBeXml rejects fails as not XML without being parsed.
		if( xml == null || !XmlUtils.seemsToBeXml( xml ) )
			throw new AssertionException( new AssertionError( type + " is not XML" ) );

		String expandedPath = context == null ? path : context.expand( path );
		String expected = context == null ? expectedContent : context.expand( expectedContent );

		XmlObject[] items;
		try
		{
			// An XmlException means the content did not parse. A RuntimeException from selectPath
			// is reported against the expanded path.
			items = XmlUtils.createXmlObject( xml ).selectPath( expandedPath );
		}
		catch( XmlException e )
		{
			throw new AssertionException( new AssertionError( type + " is not valid XML: " + e.getMessage() ) );
		}
		catch( RuntimeException e )
		{
			throw new AssertionException( new AssertionError( "XPath [" + expandedPath + "] failed: " + e.getMessage() ) );
		}

		// The literal expected text "null" means the path must select nothing. The expanded text
		// is not trimmed here, so " null" does not count.
		if( items.length == 0 )
		{
			if( "null".equals( expected ) )
				return "XPath Match OK";
			throw new AssertionException( new AssertionError( "Missing content for xpath [" + expandedPath + "] in " + type ) );
		}

		// All values are gathered so a failure lists every one of them, but the first match ends
		// the loop: with selected values "a" and "b" and expected "b", the second one passes.
		List<String> found = new ArrayList<>();
		for( XmlObject item : items )
		{
			String value = valueOf( item );
			found.add( value );
			if( matches( item, value, expected ) )
				return "XPath Match OK";
		}

		throw new AssertionException( new AssertionError( "XPathContains comparison failed for path [" + expandedPath
				+ "], expecting [" + expected + "], actual was [" + String.join( ", ", found ) + "]" ) );
	}

	/**
	 * The text of a simple value or attribute, or the XML of an element with child elements.
	 */
	private static String valueOf( XmlObject item )
	{
		// Attributes and simple results that are not elements give their string value; the node
		// may be null for such results.
		Node node = item.getDomNode();
		if( item instanceof XmlAnySimpleType && ( node == null || node.getNodeType() != Node.ELEMENT_NODE ) )
			return ( ( XmlAnySimpleType )item ).getStringValue();
		// An element with child elements is serialized whole, tags included, so it can be compared
		// as XML.
		if( node != null && node.getNodeType() == Node.ELEMENT_NODE && hasChildElements( node ) )
			return item.xmlText( new XmlOptions().setSaveOuter().setSaveAggressiveNamespaces() );
		// A leaf element, or any other node, gives its node value as XmlUtils reads it.
		return XmlUtils.getNodeValue( node );
	}

	private static boolean hasChildElements( Node node )
	{
		NodeList children = node.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item( i ).getNodeType() == Node.ELEMENT_NODE )
				return true;
		}
		return false;
	}

	private boolean matches( XmlObject item, String actual, String expected )
	{
		// A value of null never matches, not even an expected "null".
		if( actual == null )
			return false;
		// The structural comparison is used only when both sides look like XML; if either fails to
		// parse, the two are compared as text.
		if( XmlUtils.seemsToBeXml( expected ) && XmlUtils.seemsToBeXml( actual ) )
		{
			try
			{
				// normalize changes only these freshly parsed copies, never the message.
				Node expectedNode = normalize( XmlUtils.createXmlObject( expected ).getDomNode() );
				Node actualNode = normalize( XmlUtils.createXmlObject( actual ).getDomNode() );
				// Starts at the root elements, so comments or processing instructions outside the
				// root take no part.
				return nodesMatch( firstElement( expectedNode ), firstElement( actualNode ) );
			}
			catch( XmlException e )
			{
				// not both parseable: compared as text below
			}
		}
		// Both sides are trimmed, so leading and trailing whitespace never counts in a text match.
		return textMatches( actual.trim(), expected.trim() );
	}

	private boolean textMatches( String actual, String expected )
	{
		// A '*' is a wildcard only when wildcards are allowed; otherwise it must appear literally.
		if( allowWildcards && expected.contains( "*" ) )
		{
			StringBuilder regex = new StringBuilder();
			// The -1 limit keeps empty parts at either end. "ab*d" becomes the quoted "ab", then
			// ".*", then the quoted "d", which matches "abcd" and "abd". "*b" still gets its
			// leading ".*" because quoting an empty part gives non-empty text.
			for( String part : expected.split( "\\*", -1 ) )
			{
				if( regex.length() > 0 )
					regex.append( ".*" );
				regex.append( Pattern.quote( part ) );
			}
			// Every part is quoted, so any other regex characters are literal; DOTALL lets a '*'
			// span line breaks.
			return Pattern.compile( regex.toString(), Pattern.DOTALL ).matcher( actual ).matches();
		}
		return actual.equals( expected );
	}

	private static Node firstElement( Node node )
	{
		// For a document node, the first element child is returned; a node with no element
		// children is returned unchanged.
		if( node == null || node.getNodeType() == Node.ELEMENT_NODE )
			return node;
		NodeList children = node.getChildNodes();
		for( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item( i ).getNodeType() == Node.ELEMENT_NODE )
				return children.item( i );
		}
		return node;
	}

	/**
	 * Drops whitespace-only text and, when set, comments, so layout does not count.
	 */
	private Node normalize( Node node )
	{
		// The loop runs backwards because removeChild shrinks the live NodeList; going forwards
		// would skip the node after each removal.
		NodeList children = node.getChildNodes();
		for( int i = children.getLength() - 1; i >= 0; i-- )
		{
			Node child = children.item( i );
			// Whitespace-only text such as indentation is dropped, so "<a>\n <b/>\n</a>" equals
			// "<a><b/></a>". Text with content keeps its spaces here and is trimmed when compared.
			if( ( child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty() )
					|| ( ignoreComments && child.getNodeType() == Node.COMMENT_NODE ) )
				node.removeChild( child );
			else
				normalize( child );
		}
		return node;
	}

	private boolean nodesMatch( Node expected, Node actual )
	{
		// Two nulls match; exactly one null does not.
		if( expected == null || actual == null )
			return expected == actual;
		// Types must agree, so a CDATA section never matches plain text with the same content.
		if( expected.getNodeType() != actual.getNodeType() )
			return false;
		// Text, CDATA and comment nodes are compared trimmed, with wildcards when allowed.
		if( expected.getNodeType() == Node.TEXT_NODE || expected.getNodeType() == Node.CDATA_SECTION_NODE
				|| expected.getNodeType() == Node.COMMENT_NODE )
			return textMatches( actual.getNodeValue().trim(), expected.getNodeValue().trim() );
		// Only local names are compared, so prefixes never matter.
		if( !localName( expected ).equals( localName( actual ) ) )
			return false;
		// String.valueOf makes two missing namespaces compare equal, as "null".
		if( !ignoreNamespaceDifferences && !String.valueOf( expected.getNamespaceURI() ).equals( String.valueOf( actual.getNamespaceURI() ) ) )
			return false;

		if( expected.getAttributes() != null )
		{
			// The counts leave out xmlns declarations and must be equal, so the actual element can
			// have neither more nor fewer attributes.
			if( countAttributes( expected ) != countAttributes( actual ) )
				return false;
			for( int i = 0; i < expected.getAttributes().getLength(); i++ )
			{
				Node attribute = expected.getAttributes().item( i );
				if( isNamespaceDeclaration( attribute ) )
					continue;
				// When namespace differences are ignored, an attribute is found by local name
				// alone; otherwise by namespace URI and local name together.
				Node other = ignoreNamespaceDifferences ? findAttributeByLocalName( actual, localName( attribute ) )
						: actual.getAttributes().getNamedItemNS( attribute.getNamespaceURI(), localName( attribute ) );
				// Attribute values are compared untrimmed, with wildcards when allowed.
				if( other == null || !textMatches( other.getNodeValue(), attribute.getNodeValue() ) )
					return false;
			}
		}

		NodeList expectedChildren = expected.getChildNodes();
		NodeList actualChildren = actual.getChildNodes();
		// Children are paired by position, so child elements in a different order do not match.
		if( expectedChildren.getLength() != actualChildren.getLength() )
			return false;
		for( int i = 0; i < expectedChildren.getLength(); i++ )
		{
			if( !nodesMatch( expectedChildren.item( i ), actualChildren.item( i ) ) )
				return false;
		}
		return true;
	}

	private static String localName( Node node )
	{
		// Nodes built without namespace support have no local name, so their node name is used.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static boolean isNamespaceDeclaration( Node attribute )
	{
		return "xmlns".equals( attribute.getNodeName() ) || attribute.getNodeName().startsWith( "xmlns:" );
	}

	private static int countAttributes( Node node )
	{
		int count = 0;
		for( int i = 0; i < node.getAttributes().getLength(); i++ )
		{
			if( !isNamespaceDeclaration( node.getAttributes().item( i ) ) )
				count++ ;
		}
		return count;
	}

	private static Node findAttributeByLocalName( Node node, String name )
	{
		for( int i = 0; i < node.getAttributes().getLength(); i++ )
		{
			Node attribute = node.getAttributes().item( i );
			if( !isNamespaceDeclaration( attribute ) && localName( attribute ).equals( name ) )
				return attribute;
		}
		return null;
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<>();
		// Expansions from both the path and the expected content are listed together, the path's
		// first.
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getAssertable().getModelItem(), this, "path" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getAssertable().getModelItem(), this, "expectedContent" ) );
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	@Override
	public boolean configure()
	{
		// Built only once; later calls reuse the same dialog and widgets.
		if( configurationDialog == null )
			buildConfigurationDialog();

		// The widgets are refilled from the saved settings on every call, so edits from a
		// cancelled session are discarded.
		pathArea.setText( path );
		contentArea.setText( expectedContent );
		allowWildcardsCheckBox.setSelected( allowWildcards );
		ignoreNamespaceDifferencesCheckBox.setSelected( ignoreNamespaceDifferences );
		ignoreCommentsCheckBox.setSelected( ignoreComments );

		// Reset before showing, so closing the window without Save returns false. The dialog is
		// modal, so showDialog returns only after Save or Cancel hides it, or the window is
		// closed.
		configureResult = false;
		UISupport.showDialog( configurationDialog );
		return configureResult;
	}

	/**
	 * Null until the dialog has been built by the first configure.
	 */
	public JTextComponent getPathArea()
	{
		return pathArea;
	}

	public JTextComponent getContentArea()
	{
		return contentArea;
	}

	/**
	 * Adds the actions above the path editor; subclasses add their own before these.
	 */
	public void addPathEditorActions( JXToolBar toolbar )
	{
		toolbar.addFixed( new JButton( new DeclareNamespacesAction() ) );
	}

	/**
	 * Adds the actions above the expected content editor; subclasses add their own before these.
	 */
	public void addMatchEditorActions( JXToolBar toolbar )
	{
		toolbar.addFixed( new JButton( new SelectFromCurrentAction() ) );
		toolbar.addRelatedGap();
		toolbar.addFixed( new JButton( new TestPathAction() ) );
	}

	/**
	 * Fills the expected content with what the path selects in the current message.
	 */
	public void selectFromCurrent()
	{
		// Reads the assertable's current content, not the result of a new run.
		String xml = getAssertable().getAssertableContentAsXml();
		if( xml == null || !XmlUtils.seemsToBeXml( xml ) )
		{
			UISupport.showErrorMessage( "Missing content to select from" );
			return;
		}
		try
		{
			// Expanded against the model item's properties and trimmed, as Save does, but the path
			// is not saved.
			String expandedPath = PropertyExpansionUtils.expandProperties( getAssertable().getModelItem(), pathArea.getText().trim() );
			XmlObject[] items = XmlUtils.createXmlObject( xml ).selectPath( expandedPath );
			// An empty result writes "null", the text assertContent treats as "nothing selected";
			// otherwise only the first selected item is used.
			if( items.length == 0 )
				contentArea.setText( "null" );
			else
				contentArea.setText( valueOf( items[0] ) );
		}
		catch( XmlException | RuntimeException e )
		{
			UISupport.showErrorMessage( e.getMessage() );
		}
	}

	private void buildConfigurationDialog()
	{
		// Modal, which is what makes configure wait for the user's choice.
		configurationDialog = new JDialog( UISupport.getMainFrame(), "XPath Match Configuration", true );

		pathArea = new JTextArea( 5, 60 );
		pathArea.setFont( UISupport.getEditorFont() );
		contentArea = new JTextArea( 8, 60 );
		contentArea.setFont( UISupport.getEditorFont() );

		JPanel pathPanel = new JPanel( new BorderLayout() );
		pathPanel.setBorder( BorderFactory.createTitledBorder( "Specify " + getQueryType() + " expression" ) );
		JXToolBar pathToolbar = new JXToolBar();
		addPathEditorActions( pathToolbar );
		pathPanel.add( pathToolbar, BorderLayout.NORTH );
		pathPanel.add( new JScrollPane( pathArea ), BorderLayout.CENTER );

		JPanel contentPanel = new JPanel( new BorderLayout() );
		contentPanel.setBorder( BorderFactory.createTitledBorder( "Expected Result" ) );
		JXToolBar matchToolbar = new JXToolBar();
		addMatchEditorActions( matchToolbar );
		contentPanel.add( matchToolbar, BorderLayout.NORTH );
		contentPanel.add( new JScrollPane( contentArea ), BorderLayout.CENTER );

		allowWildcardsCheckBox = new JCheckBox( "Allow Wildcards" );
		ignoreNamespaceDifferencesCheckBox = new JCheckBox( "Ignore namespace prefixes" );
		ignoreCommentsCheckBox = new JCheckBox( "Ignore XML Comments" );
		JPanel optionsPanel = new JPanel( new GridLayout( 1, 3 ) );
		optionsPanel.add( allowWildcardsCheckBox );
		optionsPanel.add( ignoreNamespaceDifferencesCheckBox );
		optionsPanel.add( ignoreCommentsCheckBox );
		contentPanel.add( optionsPanel, BorderLayout.SOUTH );

		JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, pathPanel, contentPanel );
		// Gives the path panel 40% of any extra height.
		splitPane.setResizeWeight( 0.4 );

		JPanel buttons = new JPanel();
		buttons.add( new JButton( new OkAction() ) );
		buttons.add( new JButton( new CancelAction() ) );

		JPanel mainPanel = new JPanel( new BorderLayout() );
		mainPanel.add( splitPane, BorderLayout.CENTER );
		mainPanel.add( buttons, BorderLayout.SOUTH );
		mainPanel.setPreferredSize( new Dimension( 700, 500 ) );
		configurationDialog.setContentPane( mainPanel );
		configurationDialog.pack();
	}

	private class OkAction extends AbstractAction
	{
		OkAction()
		{
			super( "Save" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// The path is trimmed; the expected content is kept exactly as typed.
			path = pathArea.getText().trim();
			expectedContent = contentArea.getText();
			allowWildcards = allowWildcardsCheckBox.isSelected();
			ignoreNamespaceDifferences = ignoreNamespaceDifferencesCheckBox.isSelected();
			ignoreComments = ignoreCommentsCheckBox.isSelected();
			// One configuration write covers all five fields.
			setConfiguration( createConfiguration() );
			configureResult = true;
			// Hiding the modal dialog hands control back to configure, which returns
			// configureResult.
			configurationDialog.setVisible( false );
		}
	}

	private class CancelAction extends AbstractAction
	{
		CancelAction()
		{
			super( "Cancel" );
		}

		public void actionPerformed( ActionEvent e )
		{
			configureResult = false;
			configurationDialog.setVisible( false );
		}
	}

	/**
	 * Puts declarations of the namespaces of the current message before the path.
	 */
	private class DeclareNamespacesAction extends AbstractAction
	{
		DeclareNamespacesAction()
		{
			super( "Declare" );
			putValue( SHORT_DESCRIPTION, "Declare namespaces from the current message" );
		}

		public void actionPerformed( ActionEvent e )
		{
			String xml = getAssertable().getAssertableContentAsXml();
			if( xml == null || !XmlUtils.seemsToBeXml( xml ) )
			{
				UISupport.showErrorMessage( "Missing content to declare namespaces from" );
				return;
			}
			try
			{
				StringBuilder declarations = new StringBuilder();
				collectNamespaces( XmlUtils.createXmlObject( xml ).getDomNode(), declarations, new ArrayList<>() );
				// Old declarations are stripped from the path before the new ones are put in
				// front, so repeated use does not stack them.
				pathArea.setText( declarations + XmlUtils.removeXPathNamespaceDeclarations( pathArea.getText() ) );
			}
			catch( XmlException ex )
			{
				UISupport.showErrorMessage( ex.getMessage() );
			}
		}

		private void collectNamespaces( Node node, StringBuilder declarations, List<String> seen )
		{
			// Only element namespaces are collected, each once, in document order. With a root in
			// "urn:a" and a child in "urn:b", this writes ns1 for "urn:a" and then ns2 for
			// "urn:b".
			if( node.getNodeType() == Node.ELEMENT_NODE && node.getNamespaceURI() != null && !seen.contains( node.getNamespaceURI() ) )
			{
				seen.add( node.getNamespaceURI() );
				declarations.append( "declare namespace ns" ).append( seen.size() ).append( "='" ).append( node.getNamespaceURI() )
						.append( "';\n" );
			}
			NodeList children = node.getChildNodes();
			for( int i = 0; i < children.getLength(); i++ )
				collectNamespaces( children.item( i ), declarations, seen );
		}
	}

	private class SelectFromCurrentAction extends AbstractAction
	{
		SelectFromCurrentAction()
		{
			super( "Select from current" );
			putValue( SHORT_DESCRIPTION, "Selects the " + getQueryType() + " result from the current message" );
		}

		public void actionPerformed( ActionEvent e )
		{
			selectFromCurrent();
		}
	}

	/**
	 * Runs the assertion as it stands in the dialog against the current message.
	 */
	private class TestPathAction extends AbstractAction
	{
		TestPathAction()
		{
			super( "Test" );
			putValue( SHORT_DESCRIPTION, "Tests the " + getQueryType() + " expression against the current message" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// The saved settings are swapped for the dialog's values only for this test and
			// restored in finally, even if the assertion throws.
			String oldPath = path;
			String oldContent = expectedContent;
			boolean oldWildcards = allowWildcards;
			boolean oldNamespaces = ignoreNamespaceDifferences;
			boolean oldComments = ignoreComments;
			path = pathArea.getText().trim();
			expectedContent = contentArea.getText();
			allowWildcards = allowWildcardsCheckBox.isSelected();
			ignoreNamespaceDifferences = ignoreNamespaceDifferencesCheckBox.isSelected();
			ignoreComments = ignoreCommentsCheckBox.isSelected();
			try
			{
				// With no context, expansions in the path and content are not resolved, and
				// "Response" labels the result whatever the content is. Null content fails as not
				// XML.
				String result = assertContent( getAssertable().getAssertableContentAsXml(), null, "Response" );
				UISupport.showInfoMessage( result );
			}
			catch( AssertionException ex )
			{
				UISupport.showErrorMessage( ex.getMessage() );
			}
			finally
			{
				path = oldPath;
				expectedContent = oldContent;
				allowWildcards = oldWildcards;
				ignoreNamespaceDifferences = oldNamespaces;
				ignoreComments = oldComments;
			}
		}
	}
}
