/*
 * Stand-in for the ksoap2 client (see org.ksoap2.SoapEnvelope): posts the envelope to the service
 * and reads the Result element of the reply; an HTTP error or a SOAP fault throws.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.writeRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            Element body;
            try (InputStream reply = in) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element root = factory.newDocumentBuilder().parse(reply).getDocumentElement();
                body = firstElement(root.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("HTTP " + status + ": not a SOAP reply", e);
            }
            if (body != null && "Fault".equals(body.getLocalName())) {
                Node text = body.getElementsByTagName("faultstring").item(0);
                throw new IOException("SOAP fault: " + (text == null ? "" : text.getTextContent()));
            }
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            Element result = body == null ? null : firstElement(body);
            // This stub hands getResponse the Result element's text as a plain String. The ksoap2
            // library instead returns a SoapPrimitive or SoapObject built from the reply, whose
            // toString gives that text for a simple result.
            envelope.setResponse(result == null ? null : result.getTextContent());
        } finally {
            connection.disconnect();
        }
    }

    private static Element firstElement(Node parent) {
        if (parent == null) {
            return null;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) child;
            }
        }
        return null;
    }
}
