package brirarix.sk.dochazkovysystem;

/**
 * A point with double coordinates, as android.graphics.PointF holds floats.
 */
public class PointFdbl {
    public double x;
    public double y;

    public PointFdbl(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
