package brirarix.sk.dochazkovysystem;

/**
 * A position in S-JTSK: X, Y and the height Z.
 */
public class positionSTR {
    private double x;
    private double y;
    private double z;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }
}
