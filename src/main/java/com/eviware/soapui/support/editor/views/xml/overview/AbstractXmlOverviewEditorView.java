/*
 * Builds a read-only, form-like "Overview" of an XML editor document. Each call to documentUpdated
 * parses the current XML into an XmlObjectTreeModel and renders it as nested collapsible panels of
 * name/value rows. A CardLayout switches between the scrollable overview and a warning card, which
 * is shown when the content is longer than a configurable limit; the warning's button sets
 * forceShow and rebuilds. Subclasses supply a SOAP version so that a non-empty Header and the Body
 * payload get separate panels, while faults render the root's first child directly. Element
 * toolbars jump to the same line and column in the source or outline views, and value fields offer
 * copy, open-as-URL and dragging of a test property carrying an XPath.
 */
package com.eviware.soapui.support.editor.views.xml.overview;

import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.tree.nodes.PropertyTreeNode;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.HyperlinkLabelMouseAdapter;
import com.eviware.soapui.support.components.JCollapsiblePanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.table.TestPropertyTransferHandler;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.namespace.QName;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlOptions;
import org.jdesktop.swingx.VerticalLayout;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractXmlOverviewEditorView<T extends XmlDocument> extends AbstractXmlEditorView<T>
{
    /**
     * Card names key the two children of cardPanel; documentUpdated chooses between them with
     * cardLayout.show.
     */
    private static final String overviewCardName = "OVERVIEW_VIEW";
    private static final String disabledCardName = "DISABLED_OVERVIEW_VIEW";
    private static final String tooLargeWarning = "Warning: The response is too large or complex to show in the Overview editor.";
    private static final String showAnywayLabel = "Show in the Overview editor anyway";
    private static final String notRecommendedNote = "(Not recommended. This can cause performance problems.)";
    private JPanel contentPanel;
    private CommonJScrollPane scrollPane;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Set by the warning card's button; once true, oversized content is rendered instead of the
     * warning. Nothing in this class sets it back to false.
     */
    private boolean forceShow = false;

    /**
     * Only builds the empty scrollable panel and registers both cards. The overview card is added
     * first, so CardLayout shows it until documentUpdated selects the warning card. Rows are
     * filled in only by documentUpdated.
     */
    public AbstractXmlOverviewEditorView( XmlEditor<T> editor )
    {
        super( "Overview", editor, "Overview" );

        contentPanel = new SBPanel( new VerticalLayout() );
        contentPanel.setOpaque( true );
        scrollPane = new CommonJScrollPane( contentPanel );
        // Each scroll-bar arrow click or wheel unit moves 20 pixels instead of the default small
        // increment.
        scrollPane.getVerticalScrollBar().setUnitIncrement( 20 );
        scrollPane.setBorder( BorderFactory.createEmptyBorder() );

        UISupport.addPreviewCorner( scrollPane, true );

        cardLayout = new CardLayout();
        cardPanel = new SBPanel( cardLayout );
        cardPanel.add( scrollPane, overviewCardName );
        cardPanel.add( createTooLargePanel(), disabledCardName );
    }

    /**
     * Rebuilds the whole panel tree from scratch on every call. The null check returns early if
     * this runs before the constructor has assigned the fields.
     */
    public void documentUpdated()
    {
        if( scrollPane == null )
        {
            return;
        }

        // Captured before clearing so the scroll position can be restored once the new content is
        // laid out.
        Rectangle visibleRect = contentPanel.getVisibleRect();

        contentPanel.removeAll();
        contentPanel.revalidate();
        contentPanel.repaint();

        String contentAsString = getDocument().getDocumentContent( EditorDocument.Format.XML ).getContentAsString();

        // For oversized content with forceShow set, the overview card is shown and rendering
        // continues. Otherwise the string is nulled, so the parse block below is skipped and only
        // the warning card is visible.
        if( isTooLarge( contentAsString ) )
        {
            if( forceShow )
            {
                cardLayout.show( cardPanel, overviewCardName );
            }
            else
            {
                contentAsString = null;
                cardLayout.show( cardPanel, disabledCardName );
            }
        }

        // Blank content, and the literal placeholder "<discarded>" compared case-insensitively,
        // leave the panel empty.
        if( StringUtils.isNotBlank( contentAsString ) && !contentAsString.equalsIgnoreCase( "<discarded>" ) )
        {
            try
            {
                // Line numbers are loaded so each tree node can report its source position, which
                // the XML and Tree toolbar buttons need.
                XmlObjectTreeModel model = new XmlObjectTreeModel( getDocument().getTypeSystem(),
                        XmlUtils.createXmlObject( contentAsString, new XmlOptions().setLoadLineNumbers() ) );

                // The fault check needs a SOAP version. Without one, plain XML always goes through
                // buildOverview.
                if( getSoapVersion() != null && SoapUtils.isSoapFault( contentAsString, getSoapVersion() ) )
                {
                    buildFaultOverview( model );
                }
                else
                {
                    buildOverview( model );
                }

                contentPanel.revalidate();

                // Runs on a later event-queue pass, after the revalidated layout has sized the new
                // content; otherwise the old rectangle could not yet be scrolled to.
                SwingUtilities.invokeLater( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        contentPanel.scrollRectToVisible( visibleRect );
                    }
                } );
            }
            catch( Exception e )
            {
                Logging.logError( e );
            }
        }
    }

    /**
     * The limit is read from settings on every call, in characters, with a default of 200000; a
     * limit of 0 or less disables the check. For example, a 250000-character document is too large
     * under the default but not with the limit set to 0. Blank and "<discarded>" content is never
     * too large.
     */
    private boolean isTooLarge( String document )
    {
        long limit = ApplicationEnvironment.getSettings().getLong( SoapUIProSettings.OUTLINE_EDITOR_LIMIT, 200000 );
        if( StringUtils.isNotBlank( document ) && !document.equalsIgnoreCase( "<discarded>" )
                && limit > 0 && document.length() > limit )
        {
            return true;
        }

        return false;
    }

    /**
     * For SOAP, walks tokens from the root's start until it reaches the Body element or the end of
     * the document. A Header with attributes or child nodes gets its own "Header" panel and causes
     * the payload to be wrapped in a "Body" panel; an empty Header is skipped. The cursor then
     * moves to the first child element of wherever it stands, and only that one child gets a
     * panel.
     */
    private void buildOverview( XmlObjectTreeModel model )
    {
        XmlCursor cursor = null;

        try
        {
            XmlTreeNode rootNode = model.getRootNode();
            if( rootNode == null || rootNode.getXmlObject() == null )
            {
                return;
            }

            cursor = rootNode.getXmlObject().newCursor();

            // Stays null unless a non-empty Header was found, which decides whether the payload is
            // wrapped.
            JCollapsiblePanel bodyPanel = null;

            SoapVersion soapVersion = getSoapVersion();
            if( soapVersion != null )
            {
                QName bodyQName = soapVersion.getBodyQName();

                // If Body never appears, the loop stops at the end of the document and the
                // isEnddoc check below adds nothing.
                while( !bodyQName.equals( cursor.getName() ) && !cursor.isEnddoc() )
                {
                    if( soapVersion.getHeaderQName().equals( cursor.getName() ) )
                    {
                        XmlTreeNode treeNode = model.getXmlTreeNode( cursor.getObject() );
                        if( treeNode != null )
                        {
                            Node node = treeNode.getDomNode();

                            if( node.hasAttributes() || node.hasChildNodes() )
                            {
                                contentPanel.add( new JCollapsiblePanel( createNodePanel( treeNode ), "Header" ) );
                                // Placeholder whose content is set once the body's first child has
                                // been built.
                                bodyPanel = new JCollapsiblePanel( new SBPanel(), "Body" );
                            }
                        }
                    }

                    cursor.toNextToken();
                }
            }

            if( !cursor.isEnddoc() && cursor.toFirstChild() )
            {
                XmlTreeNode treeNode = model.getXmlTreeNode( cursor.getObject() );
                if( treeNode != null )
                {
                    JCollapsiblePanel panel = createNodePanel( treeNode );

                    if( bodyPanel != null )
                    {
                        bodyPanel.setContentPanel( panel );
                        panel = bodyPanel;
                    }

                    contentPanel.add( panel );
                }
            }
        }
        finally
        {
            if( cursor != null )
            {
                // Runs on every path, including the early return and exceptions, so the XmlBeans
                // cursor is always disposed.
                cursor.dispose();
            }
        }
    }

    /**
     * Same root lookup as buildOverview but with no search for Header or Body: the root's first
     * child is rendered as one panel.
     */
    private void buildFaultOverview( XmlObjectTreeModel model )
    {
        XmlCursor cursor = null;

        try
        {
            XmlTreeNode rootNode = model.getRootNode();
            if( rootNode == null || rootNode.getXmlObject() == null )
            {
                return;
            }

            cursor = rootNode.getXmlObject().newCursor();

            if( cursor.toFirstChild() )
            {
                XmlTreeNode treeNode = model.getXmlTreeNode( cursor.getObject() );
                if( treeNode != null )
                {
                    JCollapsiblePanel panel = createNodePanel( treeNode );

                    contentPanel.add( panel );
                }
            }
        }
        finally
        {
            if( cursor != null )
            {
                cursor.dispose();
            }
        }
    }

    /**
     * Recursively builds a form for one node. Each non-skippable child that has visible children
     * gets a nested panel, and each child with non-blank text gets a "name:" row with a read-only
     * wrapped text area, so one child can produce both. spaceAfter records that a 2-pixel gap is
     * still owed before the next text row. As a result, consecutive rows sit together, and a gap
     * separates them from nested panels.
     */
    private JCollapsiblePanel createNodePanel( XmlTreeNode treeNode )
    {
        SimpleForm form = new SimpleForm();
        form.setRowAlignment( "top" );
        // Starts true so the first text row gets a top gap.
        boolean spaceAfter = true;

        List<JCollapsiblePanel> childPanels = new ArrayList<JCollapsiblePanel>();

        for( int c = 0; c < treeNode.getChildCount(); c++ )
        {
            XmlTreeNode childNode = treeNode.getChild( c );

            if( isSkippableAttribute( childNode ) )
                continue;

            if( hasVisibleChildren( childNode ) )
            {
                form.addSpace( 3 );
                JCollapsiblePanel panel = createNodePanel( childNode );
                // Nested panels are collected and handed to extendToolbar with this node's
                // toolbar.
                childPanels.add( panel );
                form.addComponent( panel );
                spaceAfter = true;
            }

            String value = childNode.getNodeText();
            if( !StringUtils.isNotBlank( value ) )
            {
                continue;
            }

            if( spaceAfter )
            {
                form.addSpace( 2 );
                spaceAfter = false;
            }

            // Whitespace runs are normalized so multi-line text shows as one wrapped value.
            String normalizedValue = value == null ? "" : com.eviware.soapui.support.StringUtils.normalizeSpace( value );
            JInternalTextArea textArea = new JInternalTextArea( normalizedValue, childNode );

            textArea.setColumns( 80 );
            // Dragging is enabled only when the message has a test property. Pressing the mouse
            // selects all text so that the whole value is dragged; the dragged property comes from
            // JInternalTextArea.getTestProperty.
            if( getMessageProperty() != null )
            {
                textArea.setDragEnabled( true );
                TestPropertyTransferHandler.enable( textArea );
                textArea.addMouseListener( new MouseAdapter()
                {
                    @Override
                    public void mousePressed( MouseEvent e )
                    {
                        ( ( JTextArea )e.getSource() ).setSelectionStart( 0 );
                        ( ( JTextArea )e.getSource() ).setSelectionEnd( ( ( JTextArea )e.getSource() ).getText().length() );
                    }

                } );
            }

            // The whole text is preselected and the caret hidden, so Copy acts on the complete
            // value and the area reads like a label.
            textArea.setSelectionStart( 0 );
            textArea.setSelectionEnd( textArea.getText().length() );
            textArea.setEditable( false );
            textArea.setLineWrap( true );
            textArea.getCaret().setVisible( false );

            JPopupMenu popup = new JPopupMenu();
            popup.add( new CopyAction( textArea ) );

            try
            {
                // Throws MalformedURLException unless the text starts with a protocol the JVM
                // knows, such as http:; only text that parses is styled as a link and gets the
                // open action.
                new URL( textArea.getText() );
                textArea.setForeground( Color.BLUE );
                textArea.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
                textArea.addMouseListener( new HyperlinkLabelMouseAdapter( textArea ) );
                popup.add( new OpenAsUrlAction( textArea ) );
            }
            catch( MalformedURLException e )
            {
                // nothing, not a correct url
            }

            textArea.setComponentPopupMenu( popup );

            textArea.setBorder( BorderFactory.createEmptyBorder( 3, 0, 0, 0 ) );
            textArea.setBackground( GlobalStyles.Common.BACKGROUND_COLOR );

            // Under the native look and feel the form's label font replaces the editor font set in
            // JInternalTextArea.
            if( ApplicationEnvironment.getSettings().getBoolean( UISettings.NATIVE_LAF ) )
            {
                textArea.setFont( form.getLabelFont() );
            }
            form.append( childNode.getNodeName() + ":", textArea );
        }

        // Adds the closing gap when the last item added was a text row.
        if( !spaceAfter )
        {
            form.addSpace( 2 );
        }

        JPanel formPanel = form.getPanel();

        JCollapsiblePanel nodePanel = new JCollapsiblePanel( formPanel, null );

        nodePanel.setOpaque( true );
        // A left and bottom matte border in the toolbar's background colour marks each nested
        // level.
        nodePanel.setBorder( BorderFactory
                .createMatteBorder( 0, 1, 1, 0, nodePanel.getToolbar().getBackground() ) );
        extendToolbar( nodePanel.getToolbar(), treeNode, childPanels );

        return nodePanel;
    }

    /**
     * Returns the test property the message belongs to, or null; null turns off drag support and
     * makes getTestProperty return null.
     */
    protected abstract TestProperty getMessageProperty();

    /**
     * Keeps its tree node so the drag support can build a property item addressing this value by
     * XPath.
     */
    public class JInternalTextArea extends JTextArea
    {
        private PropertyTreeNode.PropertyModelItem testPropertyItem;
        private final XmlTreeNode treeNode;

        public JInternalTextArea( String string, XmlTreeNode childNode )
        {
            super( string );
            setFont( UISupport.getEditorFont() );

            this.treeNode = childNode;
        }

        /**
         * getMessageProperty is checked on every call, before the cache. The item is created once,
         * with an XPath built from the DOM node after its namespace declarations are stripped.
         */
        public PropertyTreeNode.PropertyModelItem getTestProperty()
        {
            if( getMessageProperty() == null )
                return null;
            if( testPropertyItem == null )
            {
                testPropertyItem = new PropertyTreeNode.PropertyModelItem( getMessageProperty(), true );
                String xpath = XmlUtils.createXPath( treeNode.getDomNode() );
                testPropertyItem.setXPath( XmlUtils.removeXPathNamespaceDeclarations( xpath ) );
            }

            return testPropertyItem;
        }
    }

    /**
     * Returns true at the first child that is not a skippable attribute, so a node whose only
     * children are skippable attributes counts as having none and gets no nested panel.
     */
    private boolean hasVisibleChildren( XmlTreeNode childNode )
    {
        for( int c = 0; c < childNode.getChildCount(); c++ )
        {
            XmlTreeNode node = childNode.getChild( c );

            if( isSkippableAttribute( node ) )
            {
                continue;
            }
            else
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only attribute nodes can be skipped. Skipped are those with no namespace, which includes
     * ordinary unprefixed attributes, those in the XMLSchema-instance namespace such as xsi:type,
     * and those in one other fixed encoding namespace. Elements always return false.
     */
    protected boolean isSkippableAttribute( XmlTreeNode childNode )
    {
        String namespaceURI = childNode.getDomNode().getNamespaceURI();
        if( childNode.getDomNode() instanceof org.w3c.dom.Attr )
        {
            if( namespaceURI == null || namespaceURI.equals( "http://www.w3.org/2001/XMLSchema-instance" )
                    || namespaceURI.equals( "http://schemas.miberel.org/soap/encoding/" ) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The title is the node name plus its sibling index. A green "?" carries the schema
     * documentation as a tooltip. When a line number is known, the glue pushes the XML and Tree
     * buttons to the right edge.
     */
    protected void extendToolbar( JXToolBar toolbar, XmlTreeNode treeNode, List<JCollapsiblePanel> childPanels )
    {
        String suffix = getSiblingIndexSuffix( treeNode );
        toolbar.addFixed( SBLabelFactory.createBoldLabel( treeNode.getNodeName() + suffix ).build() );

        String documentation = treeNode.getDocumentation();
        if( documentation != null )
        {
            SBLabel exp = SBLabelFactory.createBoldLabel( "?" ).build();
            exp.setForeground( Color.GREEN.darker() );
            toolbar.addSpace( 5 );
            toolbar.addFixed( exp );
            exp.setToolTipText( documentation );
        }

        if( treeNode.getNodeLineNumber() != null )
        {
            toolbar.addGlue();
            final XmlLineNumber lineNumber = treeNode.getNodeLineNumber();
            toolbar.addFixed(
                    SBButtonBuilder.createSecondaryButton().setAction( new ShowSourceAction( lineNumber ) ).build() );
            toolbar.addFixed(
                    SBButtonBuilder.createSecondaryButton().setAction( new ShowOutlineAction( lineNumber ) ).build() );
        }
    }

    /**
     * Numbers same-named siblings from zero, matching on namespace and local name. For example, of
     * three item elements under one parent the second gets " [1]", while a lone element gets "". A
     * parent that is not an element yields "" without a lookup.
     */
    private String getSiblingIndexSuffix( XmlTreeNode treeNode )
    {
        XmlTreeNode parent = treeNode.getParent();

        if( parent.getDomNode().getNodeType() != Node.ELEMENT_NODE )
            return "";

        NodeList children = XmlUtils.getChildElementsByTagNameNS( ( Element )parent.getDomNode(), treeNode
                .getDomNode().getNamespaceURI(), treeNode.getDomNode().getLocalName() );

        if( children.getLength() > 1 )
        {
            for( int c = 0; c < children.getLength(); c++ )
            {
                if( children.item( c ) == treeNode.getDomNode() )
                {
                    return " [" + c + "]";
                }
            }

            return "";
        }

        return "";
    }

    /**
     * Returns the card panel rather than the scroll pane, so the warning card can replace the
     * overview.
     */
    @Override
    public JComponent getComponent()
    {
        return cardPanel;
    }

    public boolean isInspectable()
    {
        return false;
    }

    /**
     * The view never edits the document, so saving always succeeds without writing anything back,
     * and setEditable is ignored.
     */
    public boolean saveDocument( boolean validate )
    {
        return true;
    }

    public void setEditable( boolean b )
    {
    }

    /**
     * Releases the preview corner added to the scroll pane in the constructor.
     */
    @Override
    public void release()
    {
        super.release();
        UISupport.releasePreviewCorner( scrollPane );
    }

    /**
     * Null means plain XML: no Header/Body split and no fault check.
     */
    protected abstract SoapVersion getSoapVersion();

    /**
     * Switches the editor to the view registered as "XML" and places it at the element's recorded
     * line and column. If no such view exists, nothing happens.
     */
    private class ShowSourceAction extends AbstractAction
    {
        private final XmlLineNumber lineNumber;

        public ShowSourceAction( XmlLineNumber lineNumber )
        {
            super( "XML" );
            putValue( SHORT_DESCRIPTION, "Selects this element in the Source View" );
            this.lineNumber = lineNumber;
        }

        public void actionPerformed( ActionEvent e )
        {
            XmlSourceEditorView sourceView = ( XmlSourceEditorView )getEditor().getView( "XML" );
            if( sourceView != null )
            {
                getEditor().selectView( sourceView.getViewId() );
                sourceView.setLocation( ( EditorLocation )new XmlLocation( lineNumber.getLine(), lineNumber.getColumn() ) );
            }
        }

    }

    /**
     * Same as ShowSourceAction, but it targets the view registered as "Outline".
     */
    private class ShowOutlineAction extends AbstractAction
    {
        private final XmlLineNumber lineNumber;

        public ShowOutlineAction( XmlLineNumber lineNumber )
        {
            super( "Tree" );
            putValue( SHORT_DESCRIPTION, "Selects this element in the Outline View" );
            this.lineNumber = lineNumber;
        }

        public void actionPerformed( ActionEvent e )
        {
            XmlOutlineEditorView outlineView = ( XmlOutlineEditorView )getEditor().getView( "Outline" );
            if( outlineView != null )
            {
                getEditor().selectView( outlineView.getViewId() );
                outlineView.setLocation( ( EditorLocation )new XmlLocation( lineNumber.getLine(), lineNumber.getColumn() ) );
            }
        }
    }

    /**
     * copy() copies the current selection. Since the text area preselects all its text, this
     * normally copies the whole value.
     */
    private class CopyAction extends AbstractAction
    {
        private final JTextComponent component;

        public CopyAction( JTextComponent component )
        {
            super( "Copy" );
            this.component = component;
            putValue( SHORT_DESCRIPTION, "Copies this text to the clipboard" );
        }

        public void actionPerformed( ActionEvent e )
        {
            component.copy();
        }
    }

    /**
     * Added to the popup only when the text parsed as a URL, and opens the text as shown.
     */
    private class OpenAsUrlAction extends AbstractAction
    {
        private final JTextComponent component;

        public OpenAsUrlAction( JTextComponent component )
        {
            super( "Open as URL" );
            this.component = component;
            putValue( SHORT_DESCRIPTION, "Opens this text as a URL" );
        }

        public void actionPerformed( ActionEvent e )
        {
            SoapUITools.openURL( component.getText() );
        }
    }

    /**
     * A centered single-column MigLayout with 5-pixel side insets, 32 pixels above the warning and
     * 16 between the warning and the button.
     */
    private JPanel createTooLargePanel()
    {
        JPanel panel = new SBPanel(
                new MigLayout( "wrap,center", "5[]5", "32[]16[]" ) );

        panel.setBorder( BorderFactory.createLineBorder( GlobalStyles.defaultBorderColor() ) );

        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase( tooLargeWarning ).labelSize( LabelSize.H4 )
                .build();
        panel.add( label, "center" );

        JButton showAnyway = SBButtonBuilder.createSecondaryButton().setText( showAnywayLabel ).build();
        // Rebuilds at once so the overview card appears without waiting for the next document
        // change.
        showAnyway.addActionListener( e -> {
            forceShow = true;
            documentUpdated();
        } );
        panel.add( showAnyway, "center" );

        label = SBLabelFactory.createDefaultLabelNoUppercase( notRecommendedNote ).build();
        label.setForeground( GlobalStyles.getSubtleInformationColor() );
        panel.add( label, "center" );

        return panel;
    }
}
