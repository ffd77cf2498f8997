/*
 * Stand-in for the ksoap2 client, which no registry here serves: only the members that the app's
 * CallSoap uses. Written from those callers; it really speaks SOAP 1.1 over HTTP.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
