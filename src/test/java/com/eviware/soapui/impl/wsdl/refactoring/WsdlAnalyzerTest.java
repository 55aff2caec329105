/*
 * Writes a small RPC-style WSDL to a temporary file, loads it through WsdlContext as SOAP 1.1, and
 * runs WsdlAnalyzer on the getQuote binding operation to check the message models it builds. The
 * request model must hold the header element named by the header part. Its body must hold a
 * wrapper named after the operation in the body namespace, and inside it the quote part with its
 * symbol child and a type attribute. The response model must have no header, and its body wrapper,
 * named after the operation plus Response, must hold the price part.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The message model of an RPC/encoded operation with a SOAP header, read from a small WSDL.
 */
class WsdlAnalyzerTest {

    /**
     * This is both the schema's target namespace and the namespace of the encoded soap:body, so
     * the header element and both RPC wrappers are qualified with it.
     */
    private static final String NS = "urn:quotes";

    /**
     * The header part refers to an element, while the body parts refer to types. The input carries
     * a header and the output does not, which is what the two halves of the test tell apart.
     */
    private static final String WSDL = """
            <definitions xmlns="http://schemas.xmlsoap.org/wsdl/" xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
                xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:tns="urn:quotes" targetNamespace="urn:quotes">
              <types>
                <xsd:schema targetNamespace="urn:quotes">
                  <xsd:element name="AuthToken" type="xsd:string"/>
                  <xsd:complexType name="Quote">
                    <xsd:sequence><xsd:element name="symbol" type="xsd:string"/></xsd:sequence>
                  </xsd:complexType>
                </xsd:schema>
              </types>
              <message name="AuthHeader"><part name="auth" element="tns:AuthToken"/></message>
              <message name="GetQuoteIn"><part name="quote" type="tns:Quote"/></message>
              <message name="GetQuoteOut"><part name="price" type="xsd:double"/></message>
              <portType name="QuotePort">
                <operation name="getQuote"><input message="tns:GetQuoteIn"/><output message="tns:GetQuoteOut"/></operation>
              </portType>
              <binding name="QuoteBinding" type="tns:QuotePort">
                <soap:binding style="rpc" transport="http://schemas.xmlsoap.org/soap/http"/>
                <operation name="getQuote">
                  <soap:operation soapAction="getQuote"/>
                  <input>
                    <soap:header message="tns:AuthHeader" part="auth" use="encoded"/>
                    <soap:body use="encoded" namespace="urn:quotes" encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"/>
                  </input>
                  <output>
                    <soap:body use="encoded" namespace="urn:quotes" encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"/>
                  </output>
                </operation>
              </binding>
            </definitions>
            """;

    @Test
    void modelsHeaderRpcWrapperAndEncodedParts(@TempDir Path dir) throws Exception {
        Path wsdl = dir.resolve("quotes.wsdl");
        Files.writeString(wsdl, WSDL, StandardCharsets.UTF_8);
        WsdlContext context = new WsdlContext(wsdl.toUri().toString(), SoapVersion.Soap11);
        // The two nulls stand for the input and output names, so the operation is picked by its
        // name alone.
        BindingOperation operation = context.getDefinition().getBinding(new QName(NS, "QuoteBinding"))
                .getBindingOperation("getQuote", null, null);

        // The subtype map is built from the same context's schema type system.
        WsdlAnalyzer analyzer = new WsdlAnalyzer(context, new SubTypeMap(context.getSchemaTypeSystem()), List.of());

        MetaModel request = analyzer.analyzeRequest(operation);
        assertNotNull(request.getHeader().findChild(new QName(NS, "AuthToken")));
        // Inside the RPC wrapper the quote part is found by local name only, because RPC part
        // accessors are unqualified.
        MetaModel quote = request.getBody().findChild(new QName(NS, "getQuote")).findLocalname("quote");
        assertNotNull(quote.findLocalname("symbol"));
        // SOAP-encoded named types carry xsi:type
        assertNotNull(quote.findAttribute("type"));

        MetaModel response = analyzer.analyzeResponse(operation);
        // The output binding declares no soap:header, so the response model has no header at all
        // rather than an empty one.
        assertNull(response.getHeader());
        assertNotNull(response.getBody().findChild(new QName(NS, "getQuoteResponse")).findLocalname("price"));
    }
}
