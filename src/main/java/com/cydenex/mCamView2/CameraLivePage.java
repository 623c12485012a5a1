/*
 * Builds the camera from the Intent extras, records its id in the shared state, adds it to the
 * activity's view model and creates its player, then starts the settings read. The outcome arrives
 * through the view model's LiveData: success swaps the editor fragment into live_container, and
 * failure shows a toast and closes the page.
 */
package com.cydenex.mCamView2;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.svplayer.SVLivePlayer;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.utility.rectangleLayoutSeries.MotionDetectorVIewFragment;
import com.cydenex.viewmodel.CameraLivePageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

/**
 * A camera's live page, started with the camera in its Intent: the extras "camId", "name",
 * "account" and "password". Once the camera's motion detection settings have come, it shows the
 * motion detection editor.
 */
public class CameraLivePage extends FragmentActivity {

    SVLivePlayer livePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_live_page);
        CameraInfo cameraInfo = new CameraInfo(getIntent().getStringExtra("camId"), getIntent().getStringExtra("name"),
                getIntent().getStringExtra("account"), getIntent().getStringExtra("password"));
        ZwaveShareData.instance().playingLiveCamId = cameraInfo.getCamId();
        // Scoped to this activity, so anything that asks the provider with this activity gets the
        // same instance holding the camera added next.
        CameraLivePageViewModel viewModel = new ViewModelProvider(this).get(CameraLivePageViewModel.class);
        viewModel.addCameraInfo(cameraInfo);
        livePlayer = new SVLivePlayer(cameraInfo.getCamId());

        // Observers are attached before the read starts, and LiveData delivers to them only while
        // the activity is at least started.
        viewModel.getMotionDetectorDone.observe(this, camera -> getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.live_container, MotionDetectorVIewFragment.newInstance(null))
                .commit());
        viewModel.getMotionDetectorFail.observe(this, failData -> {
            Toast.makeText(this, R.string.get_setting_fail, Toast.LENGTH_SHORT).show();
            finish();
        });
        viewModel.getMotiondetectorSettings(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password());
    }

    public SVLivePlayer getLivePlayer() {
        return livePlayer;
    }
}
