/*
 * Runs the help activity under Robolectric. One test checks portrait orientation and the title,
 * expands both groups of its expandable list, reads every row's letter and text with their colour,
 * checks twelve rows, including text where the default service name became the build's
 * FW_Upgrade_key, and presses back. The other test sets the tablet flag and expects sensor
 * landscape.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen 1200dp tall fits all twelve expanded rows, so getChildAt reaches each one without
 * scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HelpforIFTTTTest {

    private static final int TEXT_COLOR = Color.rgb(35, 207, 253);

    @Test
    public void showsBothGroupsWithLetteredRowsAndBackCloses() {
        HelpforIFTTT activity = Robolectric.buildActivity(HelpforIFTTT.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(activity.getString(R.string.ifttt_help_title),
                ((TextView) activity.findViewById(R.id.alexa_setup_text)).getText().toString());

        ExpandableListView list = activity.findViewById(R.id.list);
        // Group 1 goes first, while both groups are collapsed and its header is still child 1;
        // expanding group 0 first would push that header down past group 0's children.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.alexa_group_text);
            // Headers carry alexa_group_text; child rows lack it and hold a letter plus
            // alexa_child_text.
            if (text == null) {
                TextView letter = row.findViewById(R.id.title_str);
                assertEquals(TEXT_COLOR, letter.getCurrentTextColor());
                text = row.findViewById(R.id.alexa_child_text);
                rows.add(letter.getText() + "|" + text.getText());
            } else {
                rows.add(text.getText().toString());
            }
            assertEquals(TEXT_COLOR, text.getCurrentTextColor());
        }
        String brand = BuildConfig.FW_Upgrade_key;
        // Rows 0 and 7 are headers; rows 1 to 6 are the first group's children A to F, and rows 8
        // to 11 are the second group's A, B, an unlettered row, then C.
        assertEquals(12, rows.size());
        assertEquals("Set up " + brand + " on IFTTT", rows.get(0));
        assertEquals("A. |" + activity.getString(R.string.setup_ifttt_1), rows.get(1));
        assertEquals("D. |Sign in with your " + brand + " account and allow IFTTT access.", rows.get(4));
        assertEquals("F. |" + activity.getString(R.string.setup_ifttt_6), rows.get(6));
        assertEquals(activity.getString(R.string.more_ifttt_applets), rows.get(7));
        assertEquals("A. |" + activity.getString(R.string.more_ifttt_applets_1), rows.get(8));
        assertEquals("B. |" + activity.getString(R.string.more_ifttt_applets_2), rows.get(9));
        assertEquals("   |Find more on the " + brand + " service page:", rows.get(10));
        assertEquals("C. |" + activity.getString(R.string.more_ifttt_applets_4), rows.get(11));

        activity.findViewById(R.id.alexa_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabletTurnsToSensorLandscape() {
        // isTablet is static and outlives the test, so finally puts back the build's value even if
        // the assertion fails.
        SplashScreen.isTablet = true;
        try {
            HelpforIFTTT activity = Robolectric.buildActivity(HelpforIFTTT.class).setup().get();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        } finally {
            SplashScreen.isTablet = BuildConfig.is_Tablet;
        }
    }
}
