/*
 * Converts between WGS 84 latitude and longitude and the S-JTSK plane, and measures lengths and
 * areas of point lists in that plane. PrevodDOJTS hands the conversion to
 * clsWGSdoJTSK.getWGStoJTSK and wraps the planar result together with the unchanged height.
 * JTSKtoWGS runs the inverse chain inline: Křovák plane back to the Bessel ellipsoid, then to
 * Cartesian coordinates, then a Helmert shift and rotation, then WGS 84 degrees. The length and
 * area helpers are static and come in pairs with identical arithmetic, one pair reading BODY
 * jtskX/jtskY and the other PointFdbl x/y.
 */
package brirarix.sk.dochazkovysystem;

import java.util.ArrayList;

public  class basGPSkonvektor
{
    // Konverzie medzi WGS 84 a S-JTSK (Křovák)

    double xx, yy, zz;

    double Xo = -485.021;
    double Yo = -169.465;
    double Zo = -483.839;
    double Oz = 4.102655;
    double Oy = 4.397554;
    double Ox = 7.786342;
    double mM = 0;
    double dx = -485.021;
    double dy = -169.465;
    double dz = -483.839;

    double wz;
    double wy;
    double wx;
    double m;

    private double B;
    private double H;
    private double L;

    public basGPSkonvektor()
    {
        B = 0;
        L = 0;
        H = 0;

        wz = Oz / 3600 * Math.PI / 180;
        wy = Oy / 3600 * Math.PI / 180;
        wx = Ox / 3600 * Math.PI / 180;

        m = 0;
    }

    /**
     * Returns null when the planar conversion fails. The callee takes longitude before latitude,
     * hence the swapped arguments. The height is copied into Z with no correction.
     */
    public positionSTR PrevodDOJTS(double newlatitude, double newlongitude, double newheight)
    {
        positionSTR novySTR = new positionSTR();

        BODY bod = clsWGSdoJTSK.getWGStoJTSK(newlongitude, newlatitude);

        if (bod == null)
            return null;

        novySTR.setX(bod.jtskX);
        novySTR.setY(bod.jtskY);
        novySTR.setZ(newheight);

        return novySTR;
    }

    /**
     * Sums straight segment lengths between consecutive points, so the path stays open and the
     * last point is not joined back to the first. For example, (0,0),(3,4),(3,10) gives 5 + 6 =
     * 11. A single point gives 0.
     */
    public static double vzdialenost(ArrayList<BODY> polygon)
    {
        int pocet = polygon.size();

        double cel_vzdialenost=0;

        if(pocet==0)
            return 0.0;

        for(int i=0;i<pocet-1;i++)
        {
            double dx=Math.abs(polygon.get(i).jtskX-polygon.get(i+1).jtskX);
            double dy=Math.abs(polygon.get(i).jtskY-polygon.get(i+1).jtskY);

            cel_vzdialenost+=Math.sqrt(dx*dx+dy*dy);
        }

        return cel_vzdialenost;
    }

    /**
     * Same open-path length as vzdialenost, read from PointFdbl x and y instead of BODY fields.
     */
    public static double vzdialenostPointf(ArrayList<PointFdbl> polygon)
    {
        int pocet = polygon.size();

        double cel_vzdialenost=0;

        if(pocet==0)
            return 0.0;

        for(int i=0;i<pocet-1;i++)
        {
            double dx=Math.abs(polygon.get(i).x-polygon.get(i+1).x);
            double dy=Math.abs(polygon.get(i).y-polygon.get(i+1).y);

            cel_vzdialenost+=Math.sqrt(dx*dx+dy*dy);
        }

        return cel_vzdialenost;
    }

    /**
     * Plain Euclidean distance in the plane; (0,0) and (3,4) give 5.
     */
    public static double vzdialenostDvochBodov(PointFdbl bod1, PointFdbl bod2)
    {
        double dx=Math.abs(bod1.x-bod2.x);
        double dy=Math.abs(bod1.y-bod2.y);

        return Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * Shoelace formula over jtskX/jtskY: each vertex is crossed with the next, and j wraps to 0 at
     * the last vertex, so the ring closes without the caller repeating the first point. For the
     * square (0,0),(10,0),(10,10),(0,10) the terms are 0, 100, 100 and 0, giving 200 / 2 = 100. A
     * null list or fewer than three points gives 0.
     */
    public static double Area(ArrayList<BODY> polygon)
    {
        if (polygon == null)   return 0.0;
        if (polygon.size() <3) return 0.0;

        int ii,j;
        double Faktor;
        int pocet = polygon.size() - 1;
        double vysledok = 0.0;

        for (ii=0;ii<polygon.size();++ii)
        {
            if (ii==pocet) j=0;
            else           j=ii+1;

            Faktor    = (polygon.get(ii).jtskX*polygon.get(j).jtskY) - (polygon.get(ii).jtskY*polygon.get(j).jtskX);
            vysledok += Faktor;
        }

        vysledok /= 2.0;

        // Clockwise rings give a negative sum, so dropping the sign makes the result independent
        // of vertex order direction.
        if (vysledok < 0.0) vysledok *= -1.0;

        return vysledok;
    }

    /**
     * Same closed-ring shoelace area as Area, over PointFdbl x and y.
     */
    public static double AreaPointf(ArrayList<PointFdbl> polygon)
    {
        if (polygon == null)   return 0.0;
        if (polygon.size() <3) return 0.0;

        int ii,j;
        double Faktor;
        int pocet = polygon.size() - 1;
        double vysledok = 0.0;

        for (ii=0;ii<polygon.size();++ii)
        {
            if (ii==pocet) j=0;
            else           j=ii+1;

            Faktor    = (polygon.get(ii).x*polygon.get(j).y) - (polygon.get(ii).y*polygon.get(j).x);
            vysledok += Faktor;
        }

        vysledok /= 2.0;

        if (vysledok < 0.0) vysledok *= -1.0;

        return vysledok;
    }

    /**
     * Divides by 10 000, turning square metres into hectares; the 100 m² square above gives 0.01.
     */
    public static double AreaHA(ArrayList<BODY> polygon)
    {
        return Area(polygon)/10000;
    }

    public static double AreaHAPointf(ArrayList<PointFdbl> polygon)
    {
        return AreaPointf(polygon)/10000;
    }

    public static PointFdbl JTSKtoWGS(double X,double Y)
    {
        // Krovakovo zobrazenie -> Besselov elipsoid
        double rho = Math.sqrt(Y*Y + X*X);
        // 2·atan(X / (rho + Y)) is the half-angle form of atan2(X, Y), giving the polar angle on
        // the plane without a quadrant test. D is derived from the radius rho.
        double eps = Math.atan(X / (rho + Y)) * 2.0 / 0.97992470462083;
        double D = Math.atan(Math.exp(1.0204865693093612 * Math.log(1.231023012797036E07 / rho))) * 2.0 - 1.5707963267948966;
        double sinD = Math.sin(D);
        double cosD = Math.cos(D);
        double sinS = sinD * 0.863499969506341 - 0.504348889819882 * cosD * Math.cos(eps);
        double cosS = Math.sqrt(1.0 - sinS * sinS);
        double sinDV = Math.sin(eps) * cosD / cosS;
        double cosDV = Math.sqrt(1.0 - sinDV * sinDV);
        double lon = Math.atan((cosDV * 0.420215144586493 - sinDV * 0.907424504992097)
                / (cosDV * 0.907424504992097 + sinDV * 0.420215144586493 + 1.0)) * 2.0 / 1.000597498371542;
        double q = Math.exp(1.9988057168391598 * Math.log((sinS + 1.0) / cosS / 1.003419163966575));

        // iteracia zemepisnej sirky na Besselovom elipsoide
        double sinB = (q - 1.0) / (q + 1.0);
        double sinBPrev;
        // Fixed-point iteration that starts from the value computed just above. Each pass rebuilds
        // sinB from q times a factor computed from the previous estimate, and the loop stops once
        // two estimates differ by at most 1e-15.
        do
        {
            sinBPrev = sinB;
            double eSinB = 0.081696831215303 * sinBPrev;
            double qe = Math.exp(0.081696831215303 * Math.log((eSinB + 1.0) / (1.0 - eSinB))) * q;
            sinB = (qe - 1.0) / (qe + 1.0);
        }
        while (Math.abs(sinB - sinBPrev) > 1e-15);

        // Recovers the latitude in radians from its sine, within ±90°.
        double lat = Math.atan(sinB / Math.sqrt(1.0 - sinB * sinB));

        // Bessel -> pravouhle suradnice (vyska 45 m)
        double N = 6377397.15508 / Math.sqrt(1.0 - 0.006674372230621728 * Math.sin(lat) * Math.sin(lat));
        // X and Y use N + 45, while Z uses a scaled N plus the same 45 m, so every point is placed
        // 45 m above the ellipsoid.
        double Nh = N + 45.0;
        double x1 = Math.cos(lat) * Nh * Math.cos(lon);
        double y1 = Nh * Math.cos(lat) * Math.sin(lon);
        double z1 = (0.9933256277693783 * N + 45.0) * Math.sin(lat);

        // Helmertova transformacia do WGS 84
        double x2 = x1 + -1.9890232728724432e-05 * y1 - z1 * -2.1319943426179647e-05 + 485.021;
        double y2 = 1.9890232728724432e-05 * x1 + y1 + z1 * -3.774925127397786e-05 + 169.465;
        double z2 = x1 * -2.1319943426179647e-05 - y1 * -3.774925127397786e-05 + z1 + 483.839;

        // pravouhle suradnice -> elipsoid WGS 84
        double p = Math.sqrt(x2 * x2 + y2 * y2);
        // Closed-form latitude from Cartesian coordinates through the auxiliary angle theta, with
        // no iteration. lonWgs again uses the half-angle form, this time of atan2(y2, x2).
        double theta = Math.atan(1.0033640898209764 * z2 / p);
        double sinT = Math.sin(theta);
        double cosT = Math.cos(theta);
        double tanB = (z2 + 42841.31151331366 * sinT * sinT * sinT)
                / (p - 42697.672707180056 * cosT * cosT * cosT);
        double latWgs = Math.atan(tanB);
        double lonWgs = Math.atan(y2 / (p + x2)) * 2.0;

        //výstup
        float fLat,fLon;

        // Degrees are narrowed to float before entering PointFdbl, so only about seven significant
        // digits survive. Latitude is the first constructor argument.
        fLat=(float)(latWgs / Math.PI * 180.0);
        fLon=(float)(lonWgs / Math.PI * 180.0);

        return new PointFdbl(fLat,fLon);
    }//JTSKtoWGS()

}
