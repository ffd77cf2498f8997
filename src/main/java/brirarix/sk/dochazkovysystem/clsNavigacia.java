/*
 * Keeps a route of WGS 84 points, each converted once to S-JTSK when added, and computes bearing
 * and distance from a position to a target. Azimut stores its results in the public fields smer
 * and vzdialenost rather than returning them, so callers read those fields after each call. The
 * two-argument Azimut always targets the last route point. dajBod copies a route point into a
 * BODY.
 */
package brirarix.sk.dochazkovysystem;

import java.util.ArrayList;

public class clsNavigacia
{
    //premenne
    private ArrayList<clsBodTrasy> Trasa;

    public boolean navigovat;

    /**
     * Bearing clockwise from north, normalised into [0, 360) by every Azimut call that reaches the
     * quadrant branches.
     */
    public double smer;//v stupnoch 0-360
    public double vzdialenost;//v metroch

    public clsNavigacia()
    {
        Trasa=new ArrayList<clsBodTrasy>();
        navigovat=false;
    }//clsNavigacia()

    /**
     * Arguments are latitude then longitude in degrees, the start point first and the target
     * second. Besides the bearing, it stores the straight chord 6378000·sqrt(2 − 2cos θ) for the
     * central angle θ, which is close to the arc length on short legs. Math.min stops rounding
     * from pushing the acos argument above 1.
     */
    public void Azimut(double x_wgs,double y_wgs,double x1_wgs,double y1_wgs)
    {
        double x=x_wgs*Math.PI/180;//sirka v radianoch
        double y=y_wgs*Math.PI/180;//dlzka v radianoch

        double x1=x1_wgs*Math.PI/180;//sirka v radianoch
        double y1=y1_wgs*Math.PI/180;//dlzka v radianoch

        // c is start longitude minus target longitude, the negated difference. The branches below
        // turn alfaR back into a bearing with the right sign.
        double c=y-y1;

        double alfa=Math.cos(x)*Math.tan(x1)-Math.sin(x)*Math.cos(c);
        double alfaR=Math.atan(Math.sin(c)/alfa);

        // The sign of alfa picks the quadrant. From (0,0) to (1,0), alfa > 0 and alfaR = 0, so
        // smer = 180 − 180 = 0 (north). From (1,0) to (0,0), alfa < 0, so smer = 180. If alfa is
        // exactly 0, for instance for two points on the equator, neither branch runs and smer
        // keeps its previous value.
        if(alfa>0)
        {
            smer=(((alfaR+Math.PI)*180)/Math.PI);
            smer=180-smer;
        }

        if(alfa<0)
        {
            smer=((alfaR*180)/Math.PI);
            smer=180-smer;
        }

        //normalizacia od 0 - 360
        while(smer>=360)
            smer=smer-360;

        while(smer<0)
            smer=smer+360;

        //krivka
        double teta=Math.acos(Math.min(1.0,Math.cos(c)*Math.cos(x)*Math.cos(x1)+Math.sin(x)*Math.sin(x1)));

        //vzdialenost v metroch - zemersky polomer 6378km
        vzdialenost=6378000*Math.sqrt(1-2*Math.cos(teta)+1);
    }//Azimut

    /**
     * Same computation as the four-argument form, with the target taken from the last point of
     * Trasa. An empty route returns early and leaves smer and vzdialenost unchanged.
     */
    public void Azimut(double x_wgs,double y_wgs)
    {
        if(Trasa==null)
            return;

        if(Trasa.size()==0)
            return;

        //prevod stupnov na radiany
        double x=x_wgs*Math.PI/180;//sirka v radianoch
        double y=y_wgs*Math.PI/180;//dlzka v radianoch

        double x1=Trasa.get(Trasa.size()-1).sirkaWGS*Math.PI/180;//sirka v radianoch
        double y1=Trasa.get(Trasa.size()-1).dlzkaWGS*Math.PI/180;//dlzka v radianoch

        double c=y-y1;

        double alfa=Math.cos(x)*Math.tan(x1)-Math.sin(x)*Math.cos(c);

        double alfaR=Math.atan(Math.sin(c)/alfa);

        if(alfa>0)
        {
            smer=(((alfaR+Math.PI)*180)/Math.PI);
            smer=180-smer;
        }

        if(alfa<0)
        {
            smer=((alfaR*180)/Math.PI);
            smer=180-smer;
        }

        //normalizacia od 0 - 360
        while(smer>=360)
            smer=smer-360;

        while(smer<0)
            smer=smer+360;

        //krivka
        double teta=Math.acos(Math.min(1.0,Math.cos(c)*Math.cos(x)*Math.cos(x1)+Math.sin(x)*Math.sin(x1)));

        //vzdialenost v metroch - zemersky polomer 6378km
        vzdialenost=6378000*Math.sqrt(1-2*Math.cos(teta)+1);
    }//Azimut

    /**
     * Copies route point INDEX into a new BODY holding both S-JTSK and WGS values, with a fixed
     * height of 300. An empty route or an index at or past the end returns null; a negative index
     * reaches ArrayList.get and throws.
     */
    BODY dajBod(int INDEX)
    {
        if(Trasa==null)
            return null;

        if(Trasa.size()==0)
            return null;

        if(Trasa.size()<=INDEX)
            return null;

        BODY bod=new BODY(0.0,0.0);

        bod.jtskX=Trasa.get(INDEX).jtskX;
        bod.jtskY=Trasa.get(INDEX).jtskY;

        bod.wgsB=Trasa.get(INDEX).sirkaWGS;
        bod.wgsL=Trasa.get(INDEX).dlzkaWGS;

        bod.wgsH=300;

        return bod;
    }//dajBod

    /**
     * x is latitude and y is longitude. The S-JTSK conversion runs in the clsBodTrasy constructor,
     * and the most recently added point becomes the target of Azimut(x, y).
     */
    public void addBodTrasy(double x,double y)
    {
        clsBodTrasy bod=new clsBodTrasy(x,y);
        Trasa.add(bod);
    }//addBodTrasy

    /**
     * Later points shift down one place; an out-of-range index makes ArrayList.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeBodTrasy(int index)
    {
        Trasa.remove(index);
    }//removeBodTrasy

    //SUBCLASS
    private class clsBodTrasy
    {
        public double sirkaWGS;
        public double dlzkaWGS;

        public double jtskX;
        public double jtskY;

        public clsBodTrasy(double x,double y)
        {
            sirkaWGS=x;
            dlzkaWGS=y;

            // getWGStoJTSK takes longitude first, hence (y, x). If it returns null, the next line
            // throws NullPointerException and addBodTrasy adds nothing.
            BODY bod=clsWGSdoJTSK.getWGStoJTSK(y,x);

            jtskX=bod.jtskX;
            jtskY=bod.jtskY;
        }//clsBodTrasy
    }//class clsBodTrasy()

}//class clsNavigacia()
