/*
 * Writes a small document-literal WSDL with one operation, GetPet, into a temporary directory and
 * imports it by file URI with sample requests enabled. The test then checks that one interface was
 * made, reads the operation's SOAP action and looks at its first request. That request's endpoint
 * must equal the address in the WSDL, and its content must hold the GetPet element.
 */
package com.eviware.soapui.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Importing a WSDL with sample requests gives each operation a first request that is ready to send:
 * a sample envelope, sent to the address the WSDL gives for the service.
 */
class WsdlInterfaceFactoryTest {

    /**
     * Used both in the WSDL's soap:address and in the assertion at 478, so the two cannot drift
     * apart.
     */
    private static final String ADDRESS = "http://localhost/pets";

    /**
     * Single quotes avoid Java escapes. The schema gives GetPet an int id and GetPetResponse a
     * string name. One port type and one binding carry the operation with soapAction
     * "urn:pets/GetPet", and one service port points at ADDRESS.
     */
    private static final String WSDL = "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'"
            + " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
            + " xmlns:tns='urn:pets' targetNamespace='urn:pets'>"
            + "<wsdl:types><xsd:schema targetNamespace='urn:pets' elementFormDefault='qualified'>"
            + "<xsd:element name='GetPet'><xsd:complexType><xsd:sequence><xsd:element name='id' type='xsd:int'/>"
            + "</xsd:sequence></xsd:complexType></xsd:element>"
            + "<xsd:element name='GetPetResponse'><xsd:complexType><xsd:sequence><xsd:element name='name' type='xsd:string'/>"
            + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></wsdl:types>"
            + "<wsdl:message name='In'><wsdl:part name='p' element='tns:GetPet'/></wsdl:message>"
            + "<wsdl:message name='Out'><wsdl:part name='p' element='tns:GetPetResponse'/></wsdl:message>"
            + "<wsdl:portType name='PetPort'><wsdl:operation name='GetPet'><wsdl:input message='tns:In'/>"
            + "<wsdl:output message='tns:Out'/></wsdl:operation></wsdl:portType>"
            + "<wsdl:binding name='PetBinding' type='tns:PetPort'>"
            + "<soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<wsdl:operation name='GetPet'><soap:operation soapAction='urn:pets/GetPet'/>"
            + "<wsdl:input><soap:body use='literal'/></wsdl:input><wsdl:output><soap:body use='literal'/></wsdl:output>"
            + "</wsdl:operation></wsdl:binding>"
            + "<wsdl:service name='PetService'><wsdl:port name='P' binding='tns:PetBinding'>"
            + "<soap:address location='" + ADDRESS + "'/></wsdl:port></wsdl:service></wsdl:definitions>";

    @Test
    void sampleRequestsAreSentToTheServiceAddress(@TempDir Path dir) throws Exception {
        // Written to a file so the import loads it through a URI, as it would load any other WSDL.
        Path wsdl = Files.writeString(dir.resolve("pets.wsdl"), WSDL);
        WsdlProjectPro project = new WsdlProjectPro();

        // The true argument enables sample requests; the assertions from 477 need a request at
        // index 0.
        WsdlInterface[] interfaces = WsdlInterfaceFactory.importWsdl(project, wsdl.toUri().toString(), true);

        // The WSDL declares a single binding and port type, so exactly one interface is expected.
        assertEquals(1, interfaces.length);
        WsdlOperation operation = interfaces[0].getOperationByName("GetPet");
        // Taken from the soapAction of the binding's soap:operation.
        assertEquals("urn:pets/GetPet", operation.getAction());
        WsdlRequest request = operation.getRequestAt(0);
        assertEquals(ADDRESS, request.getEndpoint());
        // "GetPet>" matches the element whatever namespace prefix the sample uses; the content
        // itself is the failure message.
        assertTrue(request.getRequestContent().contains("GetPet>"), request.getRequestContent());
    }
}
