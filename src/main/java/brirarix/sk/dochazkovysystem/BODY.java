/*
 * Holds one position sample with its time, as planar X/Y and, when built from GPS input, as
 * latitude, longitude and height in both number and text form. One constructor takes X/Y directly,
 * and the other formats GPS values with a dot separator and gets X/Y from basGPSkonvektor.
 * gpsString joins everything into one dash-separated record.
 */
package brirarix.sk.dochazkovysystem;

import android.graphics.PointF;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

public class BODY {
    private String mALT;
    private String mLAT;
    private String mLONG;
    private Date mdate;
    static PointFdbl poslBOD;

    static PointF korekcieF = new PointF();

    public double jtskX;
    public double jtskY;

    /**
     * Set only by the GPS constructor; for an object built from X/Y they stay 0.0, so gpsString
     * writes 0 for longitude and latitude.
     */
    public double dLAT;
    public double dLONG;
    public double dALT;

    public double wgsB;
    public double wgsL;
    public double wgsH;

    public Date getMdate() {
        return mdate;
    }

    public void setMdate(Date mdate) {
        this.mdate = mdate;
    }
    public String getmLAT(){return mLAT;}

    public void setmLAT(String mLAT) {
        this.mLAT = mLAT;
    }

    public String getmLONG(){return mLONG;}

    public void setmLONG(String mLONG) {
        this.mLONG = mLONG;
    }
    public String getmALT(){return mALT;}

    public void setmALT(String strALT){
        this.mALT = strALT;
    }

    public BODY(double jtskX, double jtskY) {
        this.jtskX = jtskX;
        this.jtskY = jtskY;

        // The texts get fixed placeholders and the time is the moment of construction, so toString
        // is not empty here.
        this.mdate = new Date();
        this.mLAT = "x";
        this.mLONG = "y";
        this.mALT = "300";
    }
    public BODY(double wgsB, double wgsL, double wgsH, Date mdate) {

        this.dLAT = wgsB;
        this.dLONG = wgsL;
        this.dALT = wgsH;

        this.wgsB = wgsB;
        this.wgsL = wgsL;
        this.wgsH = wgsH;

        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        // Forcing '.' overrides a locale comma; the pattern keeps up to ten fraction digits
        // without trailing zeros, so 48.150 gives "48.15" and 17.0 gives "17".
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat df=new DecimalFormat("#.##########",otherSymbols);

        mLAT = df.format(wgsB);
        mLONG = df.format(wgsL);
        this.mdate = mdate;
        mALT = df.format(wgsH);
        // konverzia na jtsk
        basGPSkonvektor convKonv = new basGPSkonvektor();

        positionSTR position;
        position=convKonv.PrevodDOJTS(wgsB,wgsL,wgsH);

        // On a null result jtskX and jtskY stay 0.0.
        if (position!=null){
            jtskX=position.getX();
            jtskY=position.getY();
        }
    }
    public String gpsString(){
        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat df=new DecimalFormat("#.##########",otherSymbols);

        // Order: negated X, Y, height text, time, date-time, four literal zeros, longitude,
        // latitude; jtskX 500000.5 starts the record with "-500000.5-".
        return df.format(-jtskX) + "-"+ df.format(jtskY) + "-" + mALT + "-" +
                DateFormat.getTimeInstance().format(mdate) +
                "-" + DateFormat.getDateTimeInstance().format(mdate) +"-0-0-0-0-" + df.format(dLONG) + "-"+ df.format(dLAT);
    }
    @Override
    public String toString() {
        // Returns an empty string only when a setter has put null into one of these fields.
        if (mLAT == null || mALT == null || mLONG == null || mdate == null)
            return "";
        else
            return "BODY{" +
                    "mALT='" + mALT + '\'' +
                    ", mLAT='" + mLAT + '\'' +
                    ", mLONG='" + mLONG + '\'' +
                    ", mdate=" + mdate +
                    '}';
    }
}
