/*
 * Checks the coordinate code against known values. It converts one point from WGS84 to S-JTSK
 * along three routes and back along two, measures the length and area of plain shapes, and takes
 * bearings and distances to points 0.01 degree away in each compass direction. The S-JTSK results
 * come back negated and swapped as the class comment describes. getJTSKtoWGS returns its latitude
 * and longitude in BODY's jtskX and jtskY fields.
 */
package brirarix.sk.dochazkovysystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The point 48.14816 N, 17.10674 E lies at S-JTSK Y = 573762.67 m, X = 1280363.56 m (PROJ's cs2cs, EPSG:4326 to
 * EPSG:5514, gives -573762.67 -1280363.56); the library keeps jtskX = -Y and jtskY = X.
 */
public class CoordinatesTest {
    /**
     * Y and X are the positive S-JTSK values; the conversions are expected to return -Y as jtskX
     * and X as jtskY, within half a metre.
     */
    private static final double LAT = 48.14816, LNG = 17.10674, Y = 573762.67, X = 1280363.56;

    @Test
    public void wgs84ToSjtsk() {
        BODY bod = new BODY(LAT, LNG, 150, new Date());
        assertEquals(-Y, bod.jtskX, 0.5);
        assertEquals(X, bod.jtskY, 0.5);

        positionSTR poloha = new basGPSkonvektor().PrevodDOJTS(LAT, LNG, 150);
        assertEquals(-Y, poloha.getX(), 0.5);
        assertEquals(X, poloha.getY(), 0.5);

        BODY priamo = clsWGSdoJTSK.getWGStoJTSK(LNG, LAT);
        assertEquals(-Y, priamo.jtskX, 0.5);
        assertEquals(X, priamo.jtskY, 0.5);
    }

    @Test
    public void sjtskBackToWgs84() {
        // The inverse takes the positive Y and X and puts latitude in jtskX and longitude in
        // jtskY.
        BODY spat = clsWGSdoJTSK.getJTSKtoWGS(Y, X);
        assertEquals(LAT, spat.jtskX, 1e-5);
        assertEquals(LNG, spat.jtskY, 1e-5);

        PointFdbl bod = basGPSkonvektor.JTSKtoWGS(Y, X);
        assertEquals(LAT, bod.x, 1e-5);
        assertEquals(LNG, bod.y, 1e-5);
    }

    @Test
    public void polylineLengthAndPolygonArea() {
        // a 100 m by 250 m rectangle: the open polyline is 450 m, the area 25000 m2 = 2.5 ha
        ArrayList<BODY> obdlznik = new ArrayList<>(Arrays.asList(new BODY(0, 0), new BODY(100, 0),
                new BODY(100, 250), new BODY(0, 250)));
        // The open polyline has no closing side: 100 + 250 + 100 = 450.
        assertEquals(450.0, basGPSkonvektor.vzdialenost(obdlznik), 1e-9);
        assertEquals(25000.0, basGPSkonvektor.Area(obdlznik), 1e-9);
        assertEquals(2.5, basGPSkonvektor.AreaHA(obdlznik), 1e-12);
        ArrayList<BODY> opacne = new ArrayList<>(obdlznik);
        java.util.Collections.reverse(opacne);
        // Reversing the vertex order gives the same positive area, so the orientation of the ring
        // does not matter.
        assertEquals(25000.0, basGPSkonvektor.Area(opacne), 1e-9);
        // Two points enclose nothing, so the area is exactly zero.
        assertEquals(0.0, basGPSkonvektor.Area(new ArrayList<>(obdlznik.subList(0, 2))), 0);

        ArrayList<PointFdbl> trojuholnik = new ArrayList<>(Arrays.asList(new PointFdbl(0, 0), new PointFdbl(3, 0),
                new PointFdbl(3, 4)));
        // Legs 3 and 4 give 7, with the hypotenuse left out because the line is open.
        assertEquals(7.0, basGPSkonvektor.vzdialenostPointf(trojuholnik), 1e-12);
        assertEquals(6.0, basGPSkonvektor.AreaPointf(trojuholnik), 1e-12);
        // 6 m2 divided by 10000 m2 per hectare is 6.0e-4 ha.
        assertEquals(6.0e-4, basGPSkonvektor.AreaHAPointf(trojuholnik), 1e-15);
        assertEquals(5.0, basGPSkonvektor.vzdialenostDvochBodov(trojuholnik.get(0), trojuholnik.get(2)), 1e-12);
    }

    @Test
    public void bearingAndDistance() {
        // 0.01 degree of latitude on a sphere of 6378 km is 1113.17 m; of longitude at 48 N, cos 48 times that
        clsNavigacia navigacia = new clsNavigacia();
        // Each row is the target latitude, the target longitude, the expected bearing in degrees
        // and the expected distance in metres. 744.86 is 1113.17 × cos 48° (0.66913).
        double[][] ciele = {{48.01, 17.0, 0, 1113.17}, {48.0, 17.01, 90, 744.86}, {47.99, 17.0, 180, 1113.17},
                {48.0, 16.99, 270, 744.86}};
        for (double[] ciel : ciele) {
            // Azimut returns nothing and leaves its results in the fields smer and vzdialenost, so
            // those fields are read after each call.
            navigacia.Azimut(48.0, 17.0, ciel[0], ciel[1]);
            assertEquals(ciel[2], navigacia.smer, 0.01);
            assertEquals(ciel[3], navigacia.vzdialenost, 0.01);
        }
    }
}
