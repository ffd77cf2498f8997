package brirarix.sk.dochazkovysystem;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

/**
 * Takes one JPEG picture for the attendance record, with the front camera when there is one.
 * Without a camera, or when it fails, foto stays null and the record goes without a photo.
 */
class PhotoCaptureApp {

    /** The display rotation, one of Surface.ROTATION_*, set before initializeCamera. */
    static int rotation;

    byte[] foto;

    void initializeCamera() {
        int pocet = Camera.getNumberOfCameras();
        if (pocet == 0) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < pocet; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        Camera.getCameraInfo(cameraId, info);

        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(otocenie(info));
            camera.setParameters(parameters);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera fotoaparat) {
                    foto = data;
                    fotoaparat.release();
                }
            });
        } catch (Exception e) {
            Log.e("PhotoCaptureApp", "Camera error: " + e.getMessage());
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Degrees that turn the sensor's picture upright for the current display rotation.
     */
    private static int otocenie(Camera.CameraInfo info) {
        int stupne;
        switch (rotation) {
            case Surface.ROTATION_90:
                stupne = 90;
                break;
            case Surface.ROTATION_180:
                stupne = 180;
                break;
            case Surface.ROTATION_270:
                stupne = 270;
                break;
            default:
                stupne = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + stupne) % 360;
        }
        return (info.orientation - stupne + 360) % 360;
    }
}
