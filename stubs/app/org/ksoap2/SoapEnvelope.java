// Stand-in for ksoap2 (not served by a registry here): only what CallSoap uses.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
