// Stand-in for ksoap2 (not served by a registry here): only what CallSoap uses.
package org.ksoap2.serialization;

public class SoapObject {

	final String namespace;
	final String name;

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}
}
