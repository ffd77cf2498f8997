package brirarix.sk.dochazkovysystem;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

class CallSoap {
    final String SOAP_ACTION_VERZIAINT = "http://tempuri.org/VerziaDochadzka";
    final String SOAP_ACTION_DAJtABLE = "http://tempuri.org/DAJtABLE";
    final String SOAP_ACTION_SENDDATA = "http://tempuri.org/EvidujstavDAVKA";
    final String SOAP_ACTION_SENDSQL = "http://tempuri.org/ZapisSQL";
    final String SOAP_ACTION_GETSTREDISKA = "http://tempuri.org/nacitajBOBYmapa";
    final String SOAP_ACTION_GETROZDELENIE = "http://tempuri.org/nacitajRozdelenie";
    final String SOAP_ACTION_GETLASTPOHYB = "http://tempuri.org/nacitajPOSLEDNE";


    //OPERATION_NAME is method's name in web service.
    final String                        OPERATION_NAME_VERZIAINT = "VerziaDochadzka";
    final String                        OPERATION_NAME_DAJtABLE = "DAJtABLE";
    final String                        OPERATION_NAME_SENDDATA = "EvidujstavDAVKA";
    final String                        OPERATION_NAME_SENDSQL = "ZapisSQL";
    final String                        OPERATION_NAME_GETSTREDISKA = "nacitajBOBYmapa";
    final String                        OPERATION_NAME_GETROZDELENIE = "nacitajRozdelenie";
    final String                        OPERATION_NAME_GETLASTPOHYB = "nacitajPOSLEDNE";

    //WSDL_TARGET_NAMESPACE define target namespace in WSDL,
    // you can see this value in wsdl file as bellow:
    //targetNamespace="http://tempuri.org/
    final String                        WSDL_TARGET_NAMESPACE = "http://tempuri.org/";

    //Address of the service, as in the soap:address location of the wsdl file, without ?WSDL;
    //the system property dochadzka.soap.url points it elsewhere
    final String                        SOAP_ADDRESS = System.getProperty("dochadzka.soap.url", "https://soap.example/evidencia/service.asmx");

    CallSoap(){

    }

    int verziaInt(){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME_VERZIAINT);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //You need to set varible of envelope.dotNet to true if your host made by .NET
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

        int verzia=-1;
        try {
            //Make call request to the server.
            httpTransportSE.call(SOAP_ACTION_VERZIAINT, envelope);
            //Get result which server responsed.
            verzia = Integer.valueOf(envelope.getResponse().toString());
        } catch (Exception e) {
        }
        return verzia;
    }
    String dajtable(String sqlString){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_DAJtABLE);

        PropertyInfo propertyKeys = new PropertyInfo();
        propertyKeys.setName("sql");
        propertyKeys.setValue(sqlString);
        propertyKeys.setType(String.class);

        request.addProperty(propertyKeys);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //You need to set varible of envelope.dotNet to true if your host made by .NET
        envelope.dotNet =true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

        String pole = "ERROR";
        try {
            //Make call request to the server.
            httpTransportSE.call(SOAP_ACTION_DAJtABLE, envelope);
            //Get result which server responsed.
            pole=envelope.getResponse().toString();

        } catch (Exception e) {
        }
        return pole;
    }

    String createDavka(String sql){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_SENDDATA);

        PropertyInfo propertyKeys = new PropertyInfo();
        propertyKeys.setName("Davka");
        propertyKeys.setValue(sql);
        propertyKeys.setType(String.class);

        request.addProperty(propertyKeys);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //You need to set varible of envelope.dotNet to true if your host made by .NET
        envelope.dotNet =true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

        String pole = "ERROR";
        try {
            //Make call request to the server.
            httpTransportSE.call(SOAP_ACTION_SENDDATA, envelope);
            //Get result which server responsed.
            pole=envelope.getResponse().toString();

        } catch (Exception e) {
        }
        return pole;
    }
    String zapisSQL(String stSql){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_SENDSQL);

        PropertyInfo propertyKeys = new PropertyInfo();
        propertyKeys.setName("SQL");
        propertyKeys.setValue(stSql);
        propertyKeys.setType(String.class);

        request.addProperty(propertyKeys);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //You need to set varible of envelope.dotNet to true if your host made by .NET
        envelope.dotNet =true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

        String pole = "ERROR";
        try {
            //Make call request to the server.
            httpTransportSE.call(SOAP_ACTION_SENDSQL, envelope);
            //Get result which server responsed.
            pole=envelope.getResponse().toString();

        } catch (Exception e) {
        }
        return pole;
    }

    String getStrediska(String kodFirmy){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_GETSTREDISKA);

        PropertyInfo propertyKeys = new PropertyInfo();
        propertyKeys.setName("kodfirmy");
        propertyKeys.setValue(kodFirmy);
        propertyKeys.setType(String.class);

        request.addProperty(propertyKeys);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //You need to set varible of envelope.dotNet to true if your host made by .NET
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

        String pole = "ERROR";
        try {
            //Make call request to the server.
            httpTransportSE.call(SOAP_ACTION_GETSTREDISKA, envelope);
            //Get result which server responsed.
            pole=envelope.getResponse().toString();

        } catch (Exception e) {
        }
        return pole;
    }
    String getRozdelenie(String kodFirmy){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_GETROZDELENIE);

        PropertyInfo propertyKeys = new PropertyInfo();
        propertyKeys.setName("kodfirmy");
        propertyKeys.setValue(kodFirmy);
        propertyKeys.setType(String.class);

        request.addProperty(propertyKeys);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //You need to set varible of envelope.dotNet to true if your host made by .NET
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

        String pole = "ERROR";
        try {
            //Make call request to the server.
            httpTransportSE.call(SOAP_ACTION_GETROZDELENIE, envelope);
            //Get result which server responsed.
            pole=envelope.getResponse().toString();

        } catch (Exception e) {
        }
        return pole;
    }
    String getPoslednyPohyb(String kodFirmy){
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_GETLASTPOHYB);

        PropertyInfo propertyKeys = new PropertyInfo();
        propertyKeys.setName("kodfirmy");
        propertyKeys.setValue(kodFirmy);
        propertyKeys.setType(String.class);

        request.addProperty(propertyKeys);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //You need to set varible of envelope.dotNet to true if your host made by .NET
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(SOAP_ADDRESS);

        String pole = "ERROR";
        try {
            //Make call request to the server.
            httpTransportSE.call(SOAP_ACTION_GETLASTPOHYB, envelope);
            //Get result which server responsed.
            pole=envelope.getResponse().toString();

        } catch (Exception e) {
        }
        return pole;
    }


}
