package com.cydenex.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.svplayer.SVLivePlayer;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The live page's cameras and the motion detection settings of the one it plays. The camera is
 * called off the main thread; each call ends in its LiveData on the main thread.
 */
public class CameraLivePageViewModel extends ViewModel {

    // The camera grid's rows, and its cnts motion areas from (x0, y0) to (x1, y1), in cells.
    public int max_y;
    /**
     * Set from x0's length by each read; y0, x1 and y1 are taken to be as long.
     */
    public int cnts;
    public int[] x0, y0, x1, y1;

    public final MutableLiveData<CameraInfo> getMotionDetectorDone = new MutableLiveData<>();
    public final MutableLiveData<String> getMotionDetectorFail = new MutableLiveData<>();
    public final MutableLiveData<CameraInfo> setMotionDetectorDone = new MutableLiveData<>();
    public final MutableLiveData<String> setMotionDetectorFail = new MutableLiveData<>();

    private final Map<String, CameraInfo> cameraInfos = new HashMap<>();

    public void addCameraInfo(CameraInfo cameraInfo) {
        // A second camera with the same id replaces the first.
        cameraInfos.put(cameraInfo.getCamId(), cameraInfo);
    }

    public CameraInfo getCameraInfoByCamId(String camId) {
        return cameraInfos.get(camId);
    }

    public void getMotiondetectorSettings(String camId, String account, String password) {
        new Thread(() -> {
            try {
                SVLivePlayer.Camera settings = SVLivePlayer.getMotionDetectorSettings(camId, account, password);
                max_y = settings.max_y;
                // Cloned so that edits made here never change the camera's own arrays.
                x0 = settings.x0.clone();
                y0 = settings.y0.clone();
                x1 = settings.x1.clone();
                y1 = settings.y1.clone();
                cnts = x0.length;
                // Fields are written on this thread before the post; observers read them once the
                // post reaches the main thread.
                getMotionDetectorDone.postValue(getCameraInfoByCamId(camId));
            } catch (IOException e) {
                // Only an IOException ends in the fail LiveData; any other exception ends the
                // thread with nothing posted.
                getMotionDetectorFail.postValue(e.getMessage());
            }
        }).start();
    }

    /**
     * Sends the first cnts areas to the camera.
     */
    public void setMotiondetectorSettings(String camId, String account, String password) {
        // Copied on the calling thread, so later edits don't change what is sent. Arrays.copyOf
        // drops entries past cnts and pads with zeros if cnts is larger, e.g. cnts 1 sends only
        // the first area.
        int[] areaX0 = Arrays.copyOf(x0, cnts);
        int[] areaY0 = Arrays.copyOf(y0, cnts);
        int[] areaX1 = Arrays.copyOf(x1, cnts);
        int[] areaY1 = Arrays.copyOf(y1, cnts);
        new Thread(() -> {
            try {
                SVLivePlayer.setMotionDetectorSettings(camId, account, password, areaX0, areaY0, areaX1, areaY1);
                setMotionDetectorDone.postValue(getCameraInfoByCamId(camId));
            } catch (IOException e) {
                setMotionDetectorFail.postValue(e.getMessage());
            }
        }).start();
    }
}
