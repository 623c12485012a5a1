package com.cydenex.svplayer;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the camera device and its live player, which are hardware and a vendor library
 * that are not here. A test or a try first sets a camera up by id with its login, grid rows and
 * motion areas; the player and the settings calls then answer as that camera: a call with an
 * unknown id or another login is refused.
 */
public class SVLivePlayer {

    /**
     * A camera as the device holds it: its login, grid rows, motion areas in cells and the frame it sees.
     */
    public static class Camera {
        public String account;
        public String password;
        public int max_y;
        public int[] x0, y0, x1, y1;
        public Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
    }

    private static final Map<String, Camera> cameras = new HashMap<>();

    public static synchronized Camera setUpCamera(String camId, String account, String password, int max_y,
                                                  int[] x0, int[] y0, int[] x1, int[] y1) {
        Camera camera = new Camera();
        camera.account = account;
        camera.password = password;
        camera.max_y = max_y;
        camera.x0 = x0;
        camera.y0 = y0;
        camera.x1 = x1;
        camera.y1 = y1;
        cameras.put(camId, camera);
        return camera;
    }

    private static Camera login(String camId, String account, String password) throws IOException {
        Camera camera = cameras.get(camId);
        if (camera == null || !camera.account.equals(account) || !camera.password.equals(password)) {
            throw new IOException("camera " + camId + " refused the login");
        }
        return camera;
    }

    public static synchronized Camera getMotionDetectorSettings(String camId, String account, String password) throws IOException {
        return login(camId, account, password);
    }

    public static synchronized void setMotionDetectorSettings(String camId, String account, String password,
                                                              int[] x0, int[] y0, int[] x1, int[] y1) throws IOException {
        Camera camera = login(camId, account, password);
        camera.x0 = x0;
        camera.y0 = y0;
        camera.x1 = x1;
        camera.y1 = y1;
    }

    private final String camId;

    public SVLivePlayer(String camId) {
        this.camId = camId;
    }

    /**
     * The camera's current frame, or null when no camera answers to the id.
     */
    public Bitmap snapshotWithMotionDetector() {
        Camera camera;
        synchronized (SVLivePlayer.class) {
            camera = cameras.get(camId);
        }
        return camera == null ? null : camera.frame.copy(Bitmap.Config.ARGB_8888, false);
    }
}
