/*
 * Builds a read-only MetaModel tree that describes the SOAP envelope of one operation's request or
 * response, using the WSDL bindings and XMLBeans schema types of a WsdlContext. analyzeRequest and
 * analyzeResponse create a root holding an optional Header element and a Body element. For RPC
 * style they fill the body with an operation wrapper element, and for document style they put the
 * message parts directly in it. Each part's schema type is expanded by addType, which walks
 * attributes and content particles and hands element particles back to addType. The soapEncoded
 * flag and the typeModels map are instance state shared by this walk, and the flag from the latest
 * analyze call governs every addType step.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils.SoapHeader;
import com.eviware.soapui.impl.wsdl.support.xsd.SampleXmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaLocalElement;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.soap.SchemaWSDLArrayType;

public class WsdlAnalyzer
{
    private static final Logger log = LogManager.getLogger( WsdlAnalyzer.class );
    /**
     * Source of the WSDL definition, the SOAP version (body, header and envelope names) and the
     * schema type loader.
     */
    private WsdlContext context;
    /**
     * Supplies derived types whose attributes and content addComplexType merges into the base
     * type's model node.
     */
    private SubTypeMap subTypeMap;
    /**
     * Set at the start of each analyze call. When true, xsi:type attributes are added, child
     * element names lose their namespace, and SOAP-encoding attributes are filtered.
     */
    private boolean soapEncoded;
    /**
     * Type names, or names of the field that holds an anonymous type, that get element and
     * attribute wildcards instead of being expanded.
     */
    private Set<QName> elementNames = new HashSet<>();
    /**
     * Maps each type that addType is currently expanding to its model node. Entries exist only
     * while the descent is inside that type, so the map holds the ancestor chain and not every
     * type seen.
     */
    private HashMap<SchemaType, MetaModel> typeModels = new HashMap<>();

    /**
     * addAll copies the names into this instance's own set, so later changes to the caller's
     * collection do not reach it.
     */
    WsdlAnalyzer( WsdlContext context, SubTypeMap subTypeMap, Collection<? extends QName> elementNames )
            throws Exception
    {
        this.context = context;
        this.elementNames.addAll( elementNames );
        this.subTypeMap = subTypeMap;
    }

    /**
     * Returns a root named after the operation plus "-Request", so operation GetQuote gives
     * "GetQuote-Request". Beneath it are an optional Header element and then the Body element.
     */
    public MetaModel analyzeRequest( BindingOperation bindingOperation ) throws Exception
    {
        // Must be set before any part is added, because addXsiType, addAttributes and
        // addElementParticle all read it during the walk.
        soapEncoded = WsdlUtils.isInputSoapEncoded( bindingOperation );

        BindingInput bindingInput = bindingOperation.getBindingInput();
        // An operation with no binding input gets an empty header list, so no Header element is
        // created.
        @SuppressWarnings( "unchecked" )
        List<SoapHeader> inputHeaders = bindingInput == null ? new ArrayList<SoapHeader>() : WsdlUtils
                .getSoapHeaders( bindingInput.getExtensibilityElements() );

        MetaModel topModel = new MetaModel( context, bindingOperation.getName() + "-Request" );
        topModel.setReadOnly( true );

        if( !inputHeaders.isEmpty() )
        {
            addSoapHeaders( inputHeaders, topModel );
        }

        MetaModel bodyModel = topModel.addElement( context.getSoapVersion().getBodyQName() );
        bodyModel.setReadOnly( true );

        // RPC style wraps the parts in an element named after the operation. Document style places
        // each part directly under Body.
        if( WsdlUtils.isRpc( context.getDefinition(), bindingOperation ) )
        {
            addRpcRequestParts( bindingOperation, bodyModel );
        }
        else
        {
            addInputParts( bindingOperation, bodyModel );
        }

        return topModel;
    }

    /**
     * Returns null when the operation has no binding output, for example a one-way operation, so
     * callers must check for null. Otherwise the root is named after the operation plus
     * "-Response".
     */
    public MetaModel analyzeResponse( BindingOperation bindingOperation ) throws Exception
    {
        soapEncoded = WsdlUtils.isInputSoapEncoded( bindingOperation );

        BindingOutput bindingOutput = bindingOperation.getBindingOutput();
        if( bindingOutput == null )
        {
            return null;
        }

        @SuppressWarnings( "unchecked" )
        List<SoapHeader> responseHeaders = WsdlUtils.getSoapHeaders( bindingOutput.getExtensibilityElements() );

        MetaModel topModel = new MetaModel( context, bindingOperation.getName() + "-Response" );
        topModel.setReadOnly( true );

        if( !responseHeaders.isEmpty() )
        {
            addSoapHeaders( responseHeaders, topModel );
        }

        MetaModel bodyModel = topModel.addElement( context.getSoapVersion().getBodyQName() );
        bodyModel.setReadOnly( true );

        if( WsdlUtils.isRpc( context.getDefinition(), bindingOperation ) )
        {
            addRpcResponseParts( bindingOperation, bodyModel );
        }
        else
        {
            addOutputParts( bindingOperation, bodyModel );
        }

        return topModel;
    }

    /**
     * Creates one Header element under the root and resolves each SoapHeader through its message
     * and part name. A missing message or part is logged and skipped, so the remaining headers
     * still appear.
     */
    private void addSoapHeaders( List<SoapHeader> soapHeaders, MetaModel topModel ) throws Exception
    {
        MetaModel headersModel = topModel.addElement( context.getSoapVersion().getHeaderQName() );
        headersModel.setReadOnly( true );

        for( SoapHeader header : soapHeaders )
        {
            Message message = context.getDefinition().getMessage( header.getMessage() );
            if( message == null )
            {
                log.error( ("Missing message for header: " + header.getMessage()) );
                continue;
            }

            Part part = message.getPart( header.getPart() );
            if( part != null )
            {
                addPart( part, headersModel );
            }
            else
            {
                log.error( ("Missing part for header; " + header.getPart()) );
            }
        }
    }

    /**
     * An element-based part adds a child with the element's own QName. A type-based part adds a
     * child named after the part in the WSDL target namespace. The child is expanded only when
     * schema types are loaded and the element or type is found; otherwise it stays without
     * children.
     */
    private void addPart( Part part, MetaModel model ) throws Exception
    {
        QName elementName = part.getElementName();
        QName typeName = part.getTypeName();

        if( elementName != null )
        {
            MetaModel elementModel = model.addElement( elementName );
            if( context.hasSchemaTypes() )
            {
                SchemaGlobalElement element = context.getSchemaTypeLoader().findElement( elementName );
                if( element != null )
                {
                    addType( element.getType(), elementModel );
                }
                else
                {
                    log.error( ("Could not find element [" + elementName + "] specified in part [" + part.getName()
                            + "]") );
                }
            }
        }
        else
        {
            MetaModel partModel = model.addElement( new QName( WsdlUtils.getTargetNamespace( context.getDefinition() ),
                    part.getName() ) );

            if( typeName != null && context.hasSchemaTypes() )
            {
                SchemaType type = context.getSchemaTypeLoader().findType( typeName );
                if( type != null )
                {
                    addType( type, partModel );
                }
                else
                {
                    log.error( (
                            "Could not find type [" + typeName + "] specified in part [" + part.getName() + "]") );
                }
            }
        }
    }

    /**
     * Attachment parts are skipped, so only non-attachment input parts are added to the body.
     */
    private void addInputParts( BindingOperation bindingOperation, MetaModel bodyModel ) throws Exception
    {
        Part[] inputParts = WsdlUtils.getInputParts( bindingOperation );
        for( Part part : inputParts )
        {
            if( !WsdlUtils.isAttachmentInputPart( part, bindingOperation ) )
            {
                addPart( part, bodyModel );
            }
        }
    }

    /**
     * Adds the non-attachment output parts to the body. After that, every binding fault
     * contributes content to one shared Fault element.
     */
    private void addOutputParts( BindingOperation bindingOperation, MetaModel bodyModel ) throws Exception
    {
        Part[] outputParts = WsdlUtils.getOutputParts( bindingOperation );
        for( Part part : outputParts )
        {
            if( !WsdlUtils.isAttachmentOutputPart( part, bindingOperation ) )
            {
                addPart( part, bodyModel );
            }
        }

        @SuppressWarnings( "unchecked" )
        Collection<BindingFault> bindingFaults = bindingOperation.getBindingFaults().values();
        for( BindingFault fault : bindingFaults )
        {
            Part[] faultParts = WsdlUtils.getFaultParts( bindingOperation, fault.getName() );
            // The Fault element uses the envelope namespace of the context's SOAP version.
            QName faultName = new QName( context.getSoapVersion().getEnvelopeNamespace(), "Fault" );

            // A Fault element already present is reused, so several faults share one Fault and one
            // detail. For example, faults F1 and F2 both place their part under Body/Fault/detail.
            MetaModel faultModel = bodyModel.findChild( faultName );
            if( faultModel == null )
            {
                faultModel = bodyModel.addElement( faultName );
                // The standard fault children are created hidden, so only the detail content is
                // shown.
                faultModel.addElement( "faultcode" ).setVisible( false );
                faultModel.addElement( "faultstring" ).setVisible( false );
                faultModel.addElement( "faultactor" ).setVisible( false );
            }

            MetaModel detailModel = faultModel.findLocalname( "detail" );
            if( detailModel == null )
            {
                detailModel = faultModel.addElement( "detail" );
            }

            // Only the first part of each fault is placed under detail.
            addPart( faultParts[0], detailModel );
        }
    }

    /**
     * The wrapper is named after the operation in the soap:body namespace. When that attribute is
     * absent it falls back to the WSDL target namespace and logs a warning. For example, operation
     * Add with body namespace urn:x gives {urn:x}Add.
     */
    private void addRpcRequestParts( BindingOperation bindingOperation, MetaModel bodyModel ) throws Exception
    {
        BindingInput bindingInput = bindingOperation.getBindingInput();
        String namespace = bindingInput == null ? null : WsdlUtils.getSoapBodyNamespace( bindingInput
                .getExtensibilityElements() );
        if( namespace == null )
        {
            namespace = WsdlUtils.getTargetNamespace( context.getDefinition() );
            log.warn( "missing namespace on soapbind:body, using targetNamespace instead (BP violation)" );
        }

        MetaModel operationModel = bodyModel.addElement( new QName( namespace, bindingOperation.getName() ) );
        Part[] inParts = WsdlUtils.getInputParts( bindingOperation );
        for( Part part : inParts )
        {
            if( !WsdlUtils.isAttachmentInputPart( part, bindingOperation ) )
            {
                // Without loaded schema types, non-attachment parts add nothing to the wrapper.
                if( context.hasSchemaTypes() )
                {
                    // A type-based part becomes a child named by the plain part name, while an
                    // element-based part becomes a child with the global element's QName.
                    QName typeName = part.getTypeName();
                    if( typeName != null )
                    {
                        SchemaType schemaType = context.getSchemaTypeLoader().findType( typeName );
                        if( schemaType != null )
                        {
                            addType( schemaType, operationModel.addElement( part.getName() ) );
                        }
                        else
                        {
                            log.warn( ("Failed to find type [" + typeName + "]") );
                        }
                    }
                    else
                    {
                        SchemaGlobalElement element = context.getSchemaTypeLoader().findElement(
                                part.getElementName() );
                        if( element != null )
                        {
                            MetaModel elementModel = operationModel.addElement( element.getName() );
                            addType( element.getType(), elementModel );
                        }
                        else
                        {
                            log.warn( ("Failed to find element [" + part.getElementName() + "]") );
                        }
                    }
                }
            }
            else
            {
                // An attachment part still gets a child named after the part, with an attribute
                // wildcard instead of a schema type.
                operationModel.addElement( part.getName() ).addAttributeWildcard();
            }
        }
    }

    /**
     * Works like addRpcRequestParts, except that the wrapper is the operation name plus "Response"
     * (Add gives AddResponse) and attachment parts are left out entirely. Faults are then added
     * under a shared Fault/detail, as in addOutputParts.
     */
    private void addRpcResponseParts( BindingOperation bindingOperation, MetaModel bodyModel ) throws Exception
    {
        BindingOutput bindingOutput = bindingOperation.getBindingOutput();
        String namespace = bindingOutput == null ? null : WsdlUtils.getSoapBodyNamespace( bindingOutput
                .getExtensibilityElements() );
        if( namespace == null )
        {
            namespace = WsdlUtils.getTargetNamespace( context.getDefinition() );
            log.warn( "missing namespace on soapbind:body, using targetNamespace instead (BP violation)" );
        }

        MetaModel operationModel = bodyModel.addElement( new QName( namespace, bindingOperation.getName()
                + "Response" ) );

        Part[] outParts = WsdlUtils.getOutputParts( bindingOperation );
        for( Part part : outParts )
        {
            if( !WsdlUtils.isAttachmentOutputPart( part, bindingOperation ) )
            {
                if( context.hasSchemaTypes() )
                {
                    QName typeName = part.getTypeName();
                    if( typeName != null )
                    {
                        SchemaType schemaType = context.getSchemaTypeLoader().findType( typeName );
                        if( schemaType != null )
                        {
                            addType( schemaType, operationModel.addElement( part.getName() ) );
                        }
                        else
                        {
                            log.warn( ("Failed to find type [" + typeName + "]") );
                        }
                    }
                    else
                    {
                        SchemaGlobalElement element = context.getSchemaTypeLoader().findElement(
                                part.getElementName() );
                        if( element != null )
                        {
                            MetaModel elementModel = operationModel.addElement( element.getName() );
                            addType( element.getType(), elementModel );
                        }
                        else
                        {
                            log.warn( ("Failed to find element [" + part.getElementName() + "]") );
                        }
                    }
                }
            }
        }

        @SuppressWarnings( "unchecked" )
        Collection<BindingFault> bindingFaults = bindingOperation.getBindingFaults().values();
        for( BindingFault fault : bindingFaults )
        {
            Part[] faultParts = WsdlUtils.getFaultParts( bindingOperation, fault.getName() );
            QName faultName = new QName( context.getSoapVersion().getEnvelopeNamespace(), "Fault" );

            MetaModel faultModel = bodyModel.findChild( faultName );
            if( faultModel == null )
            {
                faultModel = bodyModel.addElement( faultName );
                faultModel.addElement( "faultcode" ).setVisible( false );
                faultModel.addElement( "faultstring" ).setVisible( false );
                faultModel.addElement( "faultactor" ).setVisible( false );
            }

            MetaModel detailModel = faultModel.findLocalname( "detail" );
            if( detailModel == null )
            {
                detailModel = faultModel.addElement( "detail" );
            }

            addPart( faultParts[0], detailModel );
        }
    }

    /**
     * Chooses one of three outcomes for the type. A name listed in elementNames becomes wildcards.
     * A type already on the current descent path becomes a recursive-parent link, which stops
     * endless expansion: a Node type with a child element of type Node links the inner model back
     * to the outer one. Any other type is expanded.
     */
    private void addType( SchemaType type, MetaModel currentModel )
    {
        QName name = type.getName();
        // Anonymous types have no name of their own, so the name of the element or attribute that
        // declares them is used for the elementNames check.
        if( name == null && type.getContainerField() != null )
        {
            name = type.getContainerField().getName();
        }

        if( name != null && elementNames.contains( name ) )
        {
            currentModel.addElementWildcard();
            currentModel.addAttributeWildcard();
        }
        else if( typeModels.containsKey( type ) )
        {
            currentModel.setRecursiveParent( typeModels.get( type ) );
        }
        else
        {
            // The type is registered before expanding, so a nested use of the same type is caught
            // above. The finally block removes it afterwards, so sibling uses of the same type are
            // expanded separately, and the entry is removed even when expansion throws.
            typeModels.put( type, currentModel );
            try
            {
                // Simple types and the ur-type get no children, only an optional xsi:type
                // attribute.
                if( type.isSimpleType() || type.isURType() )
                {
                    addXsiType( type, currentModel );
                }
                else
                {
                    addComplexType( type, currentModel );
                }
            }
            finally
            {
                typeModels.remove( type );
            }
        }
    }

    /**
     * Adds attributes first and then content according to the content type. Empty content adds
     * nothing beyond the attributes. Subtypes from subTypeMap are then merged recursively into the
     * same node, so the node holds the union of base and derived attributes and elements. These
     * subtypes go through addComplexType directly and are not entered in typeModels.
     */
    private void addComplexType( SchemaType type, MetaModel currentModel )
    {
        addAttributes( type, currentModel );

        switch( type.getContentType() )
        {
            case SchemaType.SIMPLE_CONTENT:
            {
                addXsiType( type, currentModel );
            }
            break;
            case SchemaType.ELEMENT_CONTENT:
            {
                if( type.getContentModel() != null )
                    addParticle( type.getContentModel(), currentModel, false );
            }
            break;
            case SchemaType.MIXED_CONTENT:
            {
                if( type.getContentModel() != null )
                    addParticle( type.getContentModel(), currentModel, true );
            }
            break;
            case SchemaType.EMPTY_CONTENT:
            {
            }
            break;
            default:
        }

        List subTypes = subTypeMap.getSubTypes( type );
        if( subTypes != null )
        {
            for( SchemaType subType : (List<SchemaType>)subTypes )
            {
                addComplexType( subType, currentModel );
            }
        }
    }

    /**
     * The xsi:type attribute is added only for SOAP-encoded operations and only for named types,
     * so anonymous types never get one.
     */
    private void addXsiType( SchemaType type, MetaModel model )
    {
        if( soapEncoded && type.getName() != null )
        {
            model.addAttribute( SampleXmlUtil.XSI_TYPE, type );
        }
    }

    /**
     * Uses the same xsi:type rule as addXsiType and then handles each declared attribute. The
     * xmlmime contentType attribute is always added. In encoded mode, attributes in
     * SKIPPED_SOAP_ATTRS are dropped, and the encoding arrayType attribute is added only when its
     * declaration carries a WSDL array type. In literal mode every attribute is added.
     */
    @SuppressWarnings( "deprecation" )
    private void addAttributes( SchemaType type, MetaModel model )
    {
        if( soapEncoded && type.getName() != null )
        {
            model.addAttribute( SampleXmlUtil.XSI_TYPE, type );
        }

        SchemaProperty[] properties = type.getAttributeProperties();
        for( int i = 0; i < properties.length; i++ )
        {
            SchemaProperty schemaProperty = properties[i];

            if( schemaProperty.getName().equals( new QName( "http://www.w3.org/2005/05/xmlmime",
                    "contentType" ) ) )
            {
                model.addAttribute( schemaProperty.getName(), null );
            }
            else if( soapEncoded )
            {
                if( !SampleXmlUtil.SKIPPED_SOAP_ATTRS.contains( schemaProperty.getName() ) )
                {
                    if( SampleXmlUtil.ENC_ARRAYTYPE.equals( schemaProperty.getName() ) )
                    {
                        // The cast relies on the arrayType attribute declaration being an XMLBeans
                        // SchemaWSDLArrayType.
                        SchemaWSDLArrayType arrayType = ( SchemaWSDLArrayType )type.getAttributeModel()
                                .getAttribute( schemaProperty.getName() );
                        if( arrayType.getWSDLArrayType() != null )
                        {
                            model.addAttribute( schemaProperty.getName(), null );
                        }
                    }
                    else
                    {
                        model.addAttribute( schemaProperty.getName(), null );
                    }
                }
            }
            else
            {
                model.addAttribute( schemaProperty.getName(), null );
            }
        }

        // A type with attribute wildcards gives its node an attribute wildcard, in addition to the
        // named attributes.
        if( type.hasAttributeWildcards() )
        {
            model.addAttributeWildcard();
        }
    }

    /**
     * Dispatches on particle kind. Sequence, choice and all each add every child to the same node,
     * so the alternatives of a choice appear side by side. Any other particle kind adds nothing.
     */
    private void addParticle( SchemaParticle particle, MetaModel currentModel, boolean mixed )
    {
        switch( particle.getParticleType() )
        {
            case SchemaParticle.ALL:
                addAllParticle( particle, currentModel, mixed );
                break;
            case SchemaParticle.CHOICE:
                addChoiceParticle( particle, currentModel, mixed );
                break;
            case SchemaParticle.ELEMENT:
                addElementParticle( particle, currentModel, mixed );
                break;
            case SchemaParticle.SEQUENCE:
                addSequenceParticle( particle, currentModel, mixed );
                break;
            case SchemaParticle.WILDCARD:
                addWildcardParticle( particle, currentModel, mixed );
                break;
        }
    }

    /**
     * In encoded mode only the local name is kept, so {urn:x}price becomes "price". In literal
     * mode the full QName is kept. The schema type is recorded on the node, and the element's type
     * is then expanded through addType, where the recursion guard applies.
     */
    private void addElementParticle( SchemaParticle particle, MetaModel currentModel, boolean mixed )
    {
        SchemaLocalElement element = ( SchemaLocalElement )particle;
        MetaModel model;

        if( soapEncoded )
        {
            model = currentModel.addElement( element.getName().getLocalPart() );
        }
        else
        {
            model = currentModel.addElement( element.getName() );
        }

        model.setSchemaType( particle.getType() );
        addType( element.getType(), model );
    }

    private void addSequenceParticle( SchemaParticle particle, MetaModel currentModel, boolean mixed )
    {
        SchemaParticle[] children = particle.getParticleChildren();
        for( int c = 0; c < children.length; c++ )
        {
            addParticle( children[c], currentModel, mixed );
        }
    }

    private void addChoiceParticle( SchemaParticle particle, MetaModel currentModel, boolean mixed )
    {
        SchemaParticle[] children = particle.getParticleChildren();
        for( int c = 0; c < children.length; c++ )
        {
            addParticle( children[c], currentModel, mixed );
        }
    }

    private void addAllParticle( SchemaParticle particle, MetaModel currentModel, boolean mixed )
    {
        SchemaParticle[] children = particle.getParticleChildren();
        for( int c = 0; c < children.length; c++ )
        {
            addParticle( children[c], currentModel, mixed );
        }
    }

    /**
     * Any wildcard particle becomes a plain element wildcard. The wildcard's namespace constraints
     * are not recorded.
     */
    private void addWildcardParticle( SchemaParticle particle, MetaModel currentModel, boolean mixed )
    {
        currentModel.addElementWildcard();
    }
}
