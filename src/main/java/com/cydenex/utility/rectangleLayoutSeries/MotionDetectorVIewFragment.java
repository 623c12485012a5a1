/*
 * Lets the user draw and edit motion-detection rectangles over a camera snapshot and save them as
 * grid coordinates. Camera details come from the activity-scoped view model, looked up by the
 * shared playing camera id, and the snapshot comes from the host activity's live player. After the
 * first layout, rectangles are rebuilt from the view model's cnts/x0/y0/x1/y1 arrays. Save writes
 * each rectangle back into those arrays and calls setMotiondetectorSettings, and the fail and done
 * LiveData close the loading dialog. Orientation changes show or hide the bars and make the
 * container rescale rectangles between the stored portrait and landscape sizes.
 */
package com.cydenex.utility.rectangleLayoutSeries;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.fermax.vida.R;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraLivePage;
import com.cydenex.mCamView2.databinding.MotionDetectorViewBinding;
import com.cydenex.svplayer.SVLivePlayer;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.CameraLivePageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

public class MotionDetectorVIewFragment extends SVFragment {

    /**
     * Singleton holding playingLiveCamId, which selects the camera shown here.
     */
    private ZwaveShareData shareData = ZwaveShareData.instance();

    MotionDetectorViewBinding binding;
    CameraLivePageViewModel viewModel;

    /**
     * Container sizes are kept per orientation, so the rectangles can be converted when the screen
     * rotates.
     */
    int portraitWidth;
    int portraitHeight;
    int landscapeWidth;
    int landscapeHeight;

    CameraInfo liveCd;


    public static MotionDetectorVIewFragment newInstance(Bundle args) {
        MotionDetectorVIewFragment motionDetectorVIewFragment = new MotionDetectorVIewFragment();
        motionDetectorVIewFragment.setArguments(args);
        return motionDetectorVIewFragment;
    }


    public MotionDetectorVIewFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        unregisterBackPressedEvent();

        binding = MotionDetectorViewBinding.inflate(inflater);
        // Scoped to the activity rather than the fragment, so the coordinate arrays and LiveData
        // are shared with the rest of CameraLivePage.
        viewModel = new ViewModelProvider(getActivity()).get(CameraLivePageViewModel.class);
        liveCd = viewModel.getCameraInfoByCamId(shareData.playingLiveCamId);

        binding.camname.setText(liveCd.getName());
        binding.cameraNameTextLap.setText(liveCd.getName());
        binding.disconnect.setOnClickListener(v -> finish());
        binding.disconnectLap.setOnClickListener(v -> finish());

        // The loading dialog stays up until setMotionDetectorDone or setMotionDetectorFail fires.
        binding.motionSave.setOnClickListener(v -> {
            showLoadingDialog();
            // cnts is set to the number of rectangles now on screen, and the arrays are filled
            // only up to that index.
            viewModel.cnts = binding.containerRectangleRelativeLayout.rectangleRelativeLayoutArrayList.size();
            for (int i = 0; i < binding.containerRectangleRelativeLayout.rectangleRelativeLayoutArrayList.size(); i++) {
                // Values are grid indices, not pixels, taken from each rectangle's getCurrent*
                // getters.
                viewModel.x0[i] = binding.containerRectangleRelativeLayout.rectangleRelativeLayoutArrayList.get(i).getCurrentX0();
                viewModel.y0[i] = binding.containerRectangleRelativeLayout.rectangleRelativeLayoutArrayList.get(i).getCurrentY0();
                viewModel.x1[i] = binding.containerRectangleRelativeLayout.rectangleRelativeLayoutArrayList.get(i).getCurrentX1();
                viewModel.y1[i] = binding.containerRectangleRelativeLayout.rectangleRelativeLayoutArrayList.get(i).getCurrentY1();
            }
            viewModel.setMotiondetectorSettings(liveCd.getCamId(), liveCd.getSave_account(), liveCd.getSave_password());
        });

        binding.snapshotGet.setOnClickListener(v -> drawImage());
        // Shows a snapshot at once; the button lets the user refresh it later.
        drawImage();

        // Runs after a 100 ms delay, because getWidth/getHeight return 0 until the container has
        // been laid out.
        binding.getRoot().postDelayed(() -> {
            portraitWidth = binding.containerRectangleRelativeLayout.getWidth();
            portraitHeight = binding.containerRectangleRelativeLayout.getHeight();

            // The title bar height is subtracted from raw touch Y so that touches land in
            // container coordinates.
            binding.containerRectangleRelativeLayout.setContainerLostY(binding.titleLayout.getHeight());
            binding.containerRectangleRelativeLayout.setinitData(portraitWidth, portraitHeight);
            // max_y from the view model sets the vertical grid size.
            binding.containerRectangleRelativeLayout.setCameraGridHeight(viewModel.max_y);
            // Clearing first means that rebuilding from the arrays does not leave duplicate
            // rectangles.
            binding.containerRectangleRelativeLayout.cleanAllRectangle();

            for (int i = 0; i < viewModel.cnts; i++) {
                // A slot whose x1 or y1 is 0 is treated as empty and is not drawn.
                if (viewModel.x1[i] != 0 && viewModel.y1[i] != 0) {
                    binding.containerRectangleRelativeLayout.createRectangleLayout(viewModel.x0[i], viewModel.y0[i], viewModel.x1[i], viewModel.y1[i]);
                }
                Log.e("rect_debug", "viewModel.viewModel.x0[" + i + "] = " + viewModel.x0[i]);
                Log.e("rect_debug", "viewModel.viewModel.y0[" + i + "] = " + viewModel.y0[i]);
                Log.e("rect_debug", "viewModel.viewModel.x1[" + i + "] = " + viewModel.x1[i]);
                Log.e("rect_debug", "viewModel.viewModel.y1[" + i + "] = " + viewModel.y1[i]);
            }
        }, 100);

        viewModel.setMotionDetectorFail.observe(getViewLifecycleOwner(), failData -> {
            dismissAllLoadingDialog();
            // After an error the user gets a dialog, and the page closes when it is dismissed.
            showGetSettingFailDialog(this::finish);
        });

        viewModel.setMotionDetectorDone.observe(getViewLifecycleOwner(), doneData -> {
            dismissAllLoadingDialog();
        });

        binding.getRoot().setClickable(true);
        return binding.getRoot();
    }

    /**
     * If the player returns no snapshot, the previously shown image stays.
     */
    private void drawImage() {
        Bitmap snapshot = getLivePlayer().snapshotWithMotionDetector();
        if (snapshot != null) {
            binding.snapshotView.setImageBitmap(snapshot);
        }
    }

    /**
     * The host activity must be a CameraLivePage, because of the cast.
     */
    private SVLivePlayer getLivePlayer() {
        if (getActivity() != null) {
            return ((CameraLivePage) getActivity()).getLivePlayer();
        } else {
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The orientation is read from the current resources rather than from newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //解決直橫畫面

            binding.titleLayout.setVisibility(View.GONE);
            binding.bottomFrameLayout.setVisibility(View.GONE);

            // post defers the work until after the next layout pass, so the width and height
            // reflect the new orientation with the bars hidden.
            binding.containerRectangleRelativeLayout.post(() -> {
                landscapeWidth = binding.containerRectangleRelativeLayout.getWidth();
                landscapeHeight = binding.containerRectangleRelativeLayout.getHeight();
                Log.i("111", "Landscape onConfigurationChanged() ->  landscapeWidth = " + landscapeWidth + " , landscapeHeight=" + landscapeHeight);
                binding.containerRectangleRelativeLayout.setContainerLostY(0);
                binding.containerRectangleRelativeLayout.setinitData(landscapeWidth, landscapeHeight);
                // Rectangles are scaled from the last portrait size to the new landscape size.
                binding.containerRectangleRelativeLayout.portrait2Landscape(portraitWidth, portraitHeight, landscapeWidth, landscapeHeight);
            });

        } else {
            //解決直橫畫面

            binding.titleLayout.setVisibility(View.VISIBLE);
            binding.bottomFrameLayout.setVisibility(View.VISIBLE);

            binding.containerRectangleRelativeLayout.post(() -> {
                portraitWidth = binding.containerRectangleRelativeLayout.getWidth();
                portraitHeight = binding.containerRectangleRelativeLayout.getHeight();
                Log.i("111", "Portrait onConfigurationChanged() ->  portraitWidth = " + portraitWidth + " , portraitHeight" + portraitHeight);
                // In portrait the title bar sits above the container again, so its height is
                // restored as the touch Y offset.
                binding.containerRectangleRelativeLayout.setContainerLostY(binding.titleLayout.getHeight());
                binding.containerRectangleRelativeLayout.setinitData(portraitWidth, portraitHeight);
                // Uses the landscape size stored by the last landscape change as the source size.
                binding.containerRectangleRelativeLayout.Landscape2portrait(portraitWidth, portraitHeight, landscapeWidth, landscapeHeight);
            });
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void finish() {
        // Removes this fragment with a slide-out animation; commitAllowingStateLoss lets it run
        // even after the activity has saved its state.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_out_right_newpage, R.anim.slide_out_right_outpage)
                .remove(this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Removes the fragment before the default back handling runs.
        finish();
        super.onBackPressed();
    }


}
