/*
 * Wraps an inflated motion detector layout: the root is kept as given and each named child is
 * found once by id and stored in a final field, so callers reach views directly.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.rectangleLayoutSeries.ContainerRectangleRelativeLayout;

/**
 * View binding of res/layout/motion_detector_view.xml, as the view binding generator writes it.
 */
public final class MotionDetectorViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomFrameLayout;

  @NonNull
  public final TextView cameraNameTextLap;

  @NonNull
  public final TextView camname;

  @NonNull
  public final ContainerRectangleRelativeLayout containerRectangleRelativeLayout;

  @NonNull
  public final Button disconnect;

  @NonNull
  public final Button disconnectLap;

  @NonNull
  public final Button motionSave;

  @NonNull
  public final Button snapshotGet;

  @NonNull
  public final ImageView snapshotView;

  @NonNull
  public final LinearLayout titleLayout;

  private MotionDetectorViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.bottomFrameLayout = rootView.findViewById(R.id.bottom_frame_layout);
    this.cameraNameTextLap = rootView.findViewById(R.id.camera_name_text_lap);
    this.camname = rootView.findViewById(R.id.camname);
    this.containerRectangleRelativeLayout = rootView.findViewById(R.id.container_rectangle_relative_layout);
    this.disconnect = rootView.findViewById(R.id.disconnect);
    this.disconnectLap = rootView.findViewById(R.id.disconnect_lap);
    this.motionSave = rootView.findViewById(R.id.motion_save);
    this.snapshotGet = rootView.findViewById(R.id.snapshot_get);
    this.snapshotView = rootView.findViewById(R.id.snapshot_view);
    this.titleLayout = rootView.findViewById(R.id.title_layout);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MotionDetectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, inflate returns the layout's own root, which the
    // cast requires to be a LinearLayout; with no parent, its layout_ size attributes are not made
    // into LayoutParams.
    return new MotionDetectorViewBinding((LinearLayout) inflater.inflate(R.layout.motion_detector_view, null, false));
  }
}
