/*
 * Converts WGS 84 latitude and longitude to S-JTSK planar coordinates and back. The forward path
 * turns degrees into Cartesian coordinates on the GRS80 ellipsoid and applies a rotation and a
 * shift. It then recovers Bessel latitude and longitude iteratively and projects them through a
 * sphere and polar coordinates onto the plane. getJTSKtoWGS walks the chain in reverse, using the
 * rotation with negated angles. Both public methods catch every exception, including one caused by
 * a null from or2el, and return null instead.
 */
package brirarix.sk.dochazkovysystem;

public class clsWGSdoJTSK
{
    // Konštanty pre elipsoidy a výpočty
    private static final double a_GRS80 = 6378137.0;
    private static final double a_bessel = 6377397.155;
    private static final double b_GRS80 = 6356752.314140356;
    private static final double b_bessel = 6356078.96300347;
    private static final double f_GRS80 = 0.003352810681182319;
    private static final double f_bessel = 0.0033427731531220613;
    private static final double linExcentricita_GRS80 = Math.sqrt(4.068063159076801E13); // sqrt(a^2 - b^2)
    private static final double e_bessel = Math.sqrt(0.006674372173890588); // prvá numerická excentricita
    private static final double oblukoveSekundy180 = 648000.0; // počet oblúkových sekúnd v 180°

    // Pomocná metóda na výpočet rotačnej matice
    private static double[][][] rot(double xArcsec, double yArcsec, double zArcsec)
    {
        // Arcseconds become radians at π/648000 each, so 7.78625453″ is about 3.775e-5 rad.
        double xr = xArcsec * Math.PI / oblukoveSekundy180;
        double yr = yArcsec * Math.PI / oblukoveSekundy180;
        double zr = zArcsec * Math.PI / oblukoveSekundy180;

        // Row r of the 3×3 rotation is packed into a [r][2][2] block: column 0 at [r][0][0],
        // column 1 at [r][1][0] and column 2 at [r][0][1]. [r][1][1] stays 0. nasobMaticu reads
        // exactly this layout, so the two methods must change together.
        double[][][] GRS80toBessel = new double[3][2][2];
        GRS80toBessel[0][0][0] = Math.cos(yr) * Math.cos(zr);
        GRS80toBessel[0][1][0] = Math.cos(xr) * Math.sin(zr) + Math.sin(xr) * Math.sin(yr) * Math.cos(zr);
        GRS80toBessel[0][0][1] = Math.sin(xr) * Math.sin(zr) - Math.cos(xr) * Math.sin(yr) * Math.cos(zr);
        GRS80toBessel[1][0][0] = Math.cos(yr) * -1 * Math.sin(zr);
        GRS80toBessel[1][1][0] = Math.cos(xr) * Math.cos(zr) - Math.sin(xr) * Math.sin(yr) * Math.sin(zr);
        GRS80toBessel[1][0][1] = Math.sin(xr) * Math.cos(zr) + Math.cos(xr) * Math.sin(yr) * Math.sin(zr);
        GRS80toBessel[2][0][0] = Math.sin(yr);
        GRS80toBessel[2][1][0] = Math.sin(xr) * -1 * Math.cos(yr);
        GRS80toBessel[2][0][1] = Math.cos(xr) * Math.cos(yr);

        return GRS80toBessel;
    }

    // Prevod z elips. súradníc do karteziánskych súradníc
    private static double[] el2or(double lat, double lon, double h, double a, double f)
    {
        lat = lat * Math.PI / 180;
        lon = lon * Math.PI / 180;

        // b and e are derived from a and f, and N is the prime-vertical radius at this latitude.
        // For lat = 0, lon = 0, h = 0 the result is (a, 0, 0).
        double b = (1 - f) * a;
        double e = Math.sqrt((a * a - b * b) / (a * a));
        double N = a / Math.sqrt(1 - Math.sin(lat) * Math.sin(lat) * (e * e));

        double X = (N + h) * Math.cos(lat) * Math.cos(lon);
        double Y = (N + h) * Math.cos(lat) * Math.sin(lon);
        double Z = (N * (1 - e * e) + h) * Math.sin(lat);

        return new double[]{X, Y, Z};
    }

    // Iteratívny prevod z karteziánskych súradníc do elips. súradníc
    private static double[] or2el(double X, double Y, double Z, double a, double f)
    {
        double b = (1 - f) * a;
        double e = Math.sqrt((a * a - b * b) / (a * a));
        // atan(Y/X) yields longitudes only within (−90°, 90°). X = 0 with Y ≠ 0 gives ±90° through
        // an infinite quotient.
        double longitude = Math.atan(Y / X);
        // The first latitude estimate assumes zero height; each pass then refines latitude and
        // height together.
        double latitude = Math.atan(Z / Math.hypot(X, Y) * (1 / (1 - Math.pow(e, 2))));
        int iter = 0;
        do
        {
            iter++;
            double N = a / Math.sqrt(1 - Math.sin(latitude) * Math.sin(latitude) * (e * e));
            double height = Math.hypot(X, Y) / Math.cos(latitude) - N;
            double lat_old = latitude;
            latitude = Math.atan(Z / Math.hypot(X, Y) * ((N + height) / (N + height - N * (e * e))));
            N = a / Math.sqrt(1 - e * e * (Math.sin(latitude) * Math.sin(latitude)));
            double heightNew = Math.hypot(X, Y) / Math.cos(latitude) - N;
            // A pass counts as converged only when latitude moves less than 1e-10 rad and height
            // less than 1e-9 between its two estimates. The result is then returned in degrees,
            // plus the height.
            if (Math.abs(lat_old - latitude) < 1E-10 && Math.abs(height - heightNew) < 1E-9)
            {
                // Any height below 1e-8, negative ones included, is reported as 0.
                heightNew = (heightNew < 1E-8) ? 0.0 : heightNew;
                latitude = latitude * 180 / Math.PI;
                longitude = longitude * 180 / Math.PI;
                return new double[]{latitude, longitude, heightNew};
            }
        } while (iter < 21);
        // Reached after 21 passes without convergence. Callers index straight into the result, so
        // their catch blocks turn the resulting NullPointerException into a null return.
        return null;
    }

    // Prevod z WGS84 do S-JTSK
    public static BODY getWGStoJTSK(double longitude, double latitude)
    {
        try
        {
            // 49.5° in radians, used only inside r0.
            double phi2Sadnice = s2r(49.5);

            // 1. Prevod elips. súradníc do karteziánskych
            double[] coordKarteziansk = el2or(latitude, longitude, 0, a_GRS80, f_GRS80);

            // 2. Transformácia
            double[] dXY = {-485.014055, -169.473618, -483.842943};
            // Rotation angles in arcseconds about x, y and z. The rotation is applied to the GRS80
            // Cartesian vector before dXY is added.
            double[][][] GRS80toBessel = rot(7.78625453, 4.39770887, 4.10248899);
            double[] wgs84Transformation = pricitajMaticu(nasobMaticu(coordKarteziansk, GRS80toBessel), dXY);

            // 3. Prevod do elips. súradníc
            double[] besselSuradnice = or2el(wgs84Transformation[0], wgs84Transformation[1], wgs84Transformation[2], a_bessel, f_bessel);
            double lat2 = besselSuradnice[0];
            double lng2 = besselSuradnice[1];
            double h2 = besselSuradnice[2];

            // 4. Prevody zemepisných súradníc
            double difLng = 42.5 - (lng2 + 17.66666666666666667);

            // 5. Výpočet kartografických súradníc
            double jtskLam = difLng * 1.000597498372;
            // Maps the Bessel latitude conformally onto a sphere. tan(lat/2 + 45°) is raised to a
            // fixed power and scaled, the eccentricity factor adjusts it, and doubling atan(...) −
            // 45° gives the spherical latitude jtskFi in degrees.
            double prvaatan = Math.pow(Math.tan(s2r((lat2 / 2) + 45)), 1.000597498372) * 1.003419164;
            double jtskFi = Math.atan(prvaatan * Math.pow((1 + e_bessel * Math.sin(s2r(lat2))) / (1 - e_bessel * Math.sin(s2r(lat2))), (-1.000597498372 * e_bessel) / 2)) - s2r(45);
            jtskFi = r2s(jtskFi) * 2;

            // 6. Výpočet S-JTSK
            double u = Math.asin(Math.cos(s2r(30.28813975277777777)) * Math.sin(s2r(jtskFi))
                    + Math.sin(s2r(30.28813975277777777)) * Math.cos(s2r(jtskFi)) * Math.cos(s2r(jtskLam)));
            // u and theta are the latitude and longitude on the sphere after rotation by the fixed
            // angle. They are kept in degrees because s2r is applied at each use.
            u = r2s(u);
            double theta = Math.asin(Math.cos(s2r(jtskFi)) * Math.sin(s2r(jtskLam)) / Math.cos(s2r(u)));
            theta = r2s(theta);
            double alpha = 1 / Math.tan(s2r(78.5));
            // jtskR and delta are the polar radius and angle on the plane, with delta being theta
            // scaled by sin 78.5°. v is −jtskR·sin(delta) and _u is jtskR·cos(delta).
            double r0 = 6376759.4152845 * Math.sqrt(1 - e_bessel * e_bessel) * alpha / (1 - e_bessel * e_bessel * (Math.sin(phi2Sadnice) * Math.sin(phi2Sadnice)));
            double delta = theta * Math.sin(s2r(78.5));
            double jtskR = r0 * Math.pow(Math.tan(s2r(84.25)), Math.sin(s2r(78.5)))
                    * Math.pow(1 / Math.tan(s2r((u / 2) + 45)), Math.sin(s2r(78.5)));
            double v = -1 * jtskR * Math.sin(s2r(delta));
            double _u = jtskR * Math.cos(s2r(delta));

            // A coordinate of exactly 0 counts as failure and yields null, just like a caught
            // exception.
            if (v != 0 && _u != 0)
                return new BODY(v, _u);
            else
                return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // Prevod z S-JTSK do WGS84
    public static BODY getJTSKtoWGS(double v, double u)
    {
        try
        {
            double jtskR = Math.sqrt((u * u) + (v * v));
            // delta comes from atan(v/u), so it lies within (−90°, 90°) whatever the signs of v
            // and u.
            double delta = Math.atan(v / u);
            delta = r2s(delta);
            double alpha = 1 / Math.tan(s2r(78.5));
            double r1 = Math.sqrt(1 - Math.pow(e_bessel, 2)) * a_bessel * 0.9999 / (1 - Math.pow(e_bessel, 2) * Math.pow(Math.sin(s2r(49.5)), 2)) * alpha;
            // phiF inverts the forward radius formula to get the spherical latitude. theta undoes
            // the angle scaling by dividing by sin 78.5°.
            double phiF = 2 * (Math.atan(Math.pow(r1 / jtskR, 1 / Math.sin(s2r(78.5))) * Math.tan(s2r(84.25))) - s2r(45));
            phiF = r2s(phiF);
            double theta = s2r(delta) / Math.sin(s2r(78.5));
            theta = r2s(theta);
            // B and L0 rotate back from the oblique sphere to spherical latitude and longitude,
            // both in degrees.
            double B = Math.asin(Math.cos(s2r(30.28813975277777777)) * Math.sin(s2r(phiF)) - Math.sin(s2r(30.28813975277777777)) * Math.cos(s2r(phiF)) * Math.cos(s2r(theta)));
            B = r2s(B);
            double L0 = Math.asin((Math.cos(s2r(phiF)) * Math.sin(s2r(theta)) / Math.cos(s2r(B))));
            L0 = r2s(L0);
            double fpoz = B;

            // Ten fixed passes refine fpoz toward the Bessel latitude, starting from the spherical
            // latitude B. K depends only on B, so only F changes from pass to pass.
            for (int i = 1; i < 11; ++i)
            {
                double K = Math.pow(1.003419164, -0.9994028584191224) * Math.pow(Math.tan(s2r(B / 2 + 45)), 0.9994028584191224);
                double F = Math.pow((1 + e_bessel * Math.sin(s2r(fpoz))) / (1 - e_bessel * Math.sin(s2r(fpoz))), e_bessel / 2);
                double prvatan = Math.atan(K * F) - s2r(45);
                fpoz = r2s(2 * prvatan);
            }

            // L0 is unscaled and subtracted from a fixed meridian value to give the Bessel
            // longitude in degrees.
            double lambda = 24.833333333333332 - (L0 / 1.000597498372);
            // Height is taken as 0 on Bessel, and no height appears in the returned BODY.
            double[] bessel = el2or(fpoz, lambda, 0, a_bessel, f_bessel);

            double[] datumShift = {485.021, 169.465, 483.839};

            // Aplikácia reverzných transformačných parametrov
            double[] transformedBessel = nasobMaticu(bessel, rot(-7.786342, -4.397554, -4.102655));
            double[] wgs84Coords = pricitajMaticu(datumShift, transformedBessel);
            double[] wgs84EllipsoidCoords = or2el(wgs84Coords[0], wgs84Coords[1], wgs84Coords[2], a_GRS80, f_GRS80);
            // Result order is latitude then longitude, the reverse of the argument order of
            // getWGStoJTSK.
            return new BODY(wgs84EllipsoidCoords[0], wgs84EllipsoidCoords[1]);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // Násobenie matice na vstupné karteziánske súradnice
    private static double[] nasobMaticu(double[] coordK, double[][][] matrix)
    {
        // Multiplies the packed matrix from rot by the vector. Each output row reads its three
        // coefficients from [r][0][0], [r][1][0] and [r][0][1], in that order.
        double x = coordK[0] * matrix[0][0][0] + coordK[1] * matrix[0][1][0] + coordK[2] * matrix[0][0][1];
        double y = coordK[0] * matrix[1][0][0] + coordK[1] * matrix[1][1][0] + coordK[2] * matrix[1][0][1];
        double z = coordK[0] * matrix[2][0][0] + coordK[1] * matrix[2][1][0] + coordK[2] * matrix[2][0][1];
        return new double[]{x, y, z};
    }

    // Sčítanie dvoch trojzložkových vektorov
    private static double[] pricitajMaticu(double[] coordK, double[] dXY)
    {
        return new double[]{coordK[0] + dXY[0], coordK[1] + dXY[1], coordK[2] + dXY[2]};
    }

    // Konverzná pomocná metóda z radiánov do stupňov
    private static double r2s(double rad)
    {
        return rad * 180 / Math.PI;
    }

    // Konverzná pomocná metóda stupňov do radiánov
    private static double s2r(double deg)
    {
        return deg * Math.PI / 180;
    }

}// clsWGSdoJTSK()
