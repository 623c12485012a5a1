/*
 * Ties a back-press callback to the fragment's lifecycle whose default action removes the fragment
 * from its parent manager, and holds one progress dialog reference so each new loading dialog
 * replaces the last.
 */
package com.cydenex.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.cydenex.mCamView2.R;

/**
 * Base of the app's fragments: the back press, closing, and the loading and failure dialogs.
 */
public class SVFragment extends Fragment {

    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the fragment as lifecycle owner, the dispatcher enables the callback only while the
        // fragment is started and drops it on destroy.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    public void unregisterBackPressedEvent() {
        backPressedCallback.remove();
    }

    public void finish() {
        // commitAllowingStateLoss does not throw after the activity has saved its state, unlike
        // commit.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public void onBackPressed() {
        finish();
    }

    public void showLoadingDialog() {
        // Dismissing first keeps the field pointing at the only open dialog, so one dismiss call
        // can close it.
        dismissAllLoadingDialog();
        loadingDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading));
    }

    public void dismissAllLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows the failure text; its OK runs onOk.
     */
    public void showGetSettingFailDialog(Runnable onOk) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.get_setting_fail)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOk.run())
                .show();
    }
}
