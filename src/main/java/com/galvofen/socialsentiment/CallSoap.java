/*
 * Calls the SentiDataset operation of a SOAP web service over HTTP and returns its response as
 * text. On any exception the returned text is the word null, then the marker Here it is, then the
 * exception text, because the response variable is still null when the concatenation runs.
 */
package com.galvofen.socialsentiment;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CallSoap {
	
	 /**
	  * The endpoint comes from the sentidata.address system property, falling back to the default
	  * URL when that property is unset.
	  */
	 public static final String SOAP_ADDRESS =  System.getProperty("sentidata.address", "http://sentidata.example/SentiData.asmx");
	 public static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	 public static String SOAP_ACTION = "http://tempuri.org/SentiData"; 
     public static String OPERATION_NAME = "AdminLogin"; 
	 
	
	public String GetSentiData()
	{
	Object response=null;
	
	// These are static fields, so the overwrite is seen by every CallSoap instance and outlasts
	// the call.
	SOAP_ACTION="http://tempuri.org/SentiDataset";
	OPERATION_NAME="SentiDataset";
		  
     SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME); 
         
     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
         
     // This ksoap2 flag makes the envelope serialize in the style .NET ASMX services expect.
     envelope.dotNet = true;   
     envelope.setOutputSoapObject(Request);
  
   HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
 
     try 
     {
       androidHttpTransport.call(SOAP_ACTION, envelope);
     
     response= envelope.getResponse();
      
     } 
     catch (Exception exception)
     {        
     response=response+"Here it is"+exception.toString();
     } 
     
    return response.toString();
	}

}
