// Stand-in for ksoap2 (not served by a registry here): only what CallSoap uses.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Writes the operation's namespace as the default one (n0: prefix otherwise). */
	public boolean dotNet;
	private SoapObject request;
	private Object response;

	/**
	 * The version is ignored here, unlike ksoap2, whose envelope takes its namespaces from it.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	public Object getResponse() {
		return response;
	}

	public String toXml() {
		String op = dotNet ? request.name + " xmlns=\"" : "n0:" + request.name + " xmlns:n0=\"";
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV
				+ "\"><v:Header /><v:Body><" + op + request.namespace + "\" /></v:Body></v:Envelope>";
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		NodeList body = ((Element) factory.newDocumentBuilder().parse(in)
				.getElementsByTagNameNS(ENV, "Body").item(0)).getElementsByTagName("*");
		if ("Fault".equals(body.item(0).getLocalName())) {
			throw new IOException(((Element) body.item(0)).getElementsByTagName("faultstring").item(0).getTextContent());
		}
		// Gives a plain String, where ksoap2 gives a SoapPrimitive.
		response = body.getLength() > 1 ? body.item(1).getTextContent() : null;
	}
}
