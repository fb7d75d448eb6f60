// Stand-in for ksoap2 (not served by a registry here): only what CallSoap uses.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.getOutputStream().write(envelope.toXml().getBytes("UTF-8"));
		int status = conn.getResponseCode();
		// an error answer that holds a SOAP fault throws with the fault's text
		try (InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream()) {
			envelope.parse(in);
		}
		if (status != 200) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
	}
}
