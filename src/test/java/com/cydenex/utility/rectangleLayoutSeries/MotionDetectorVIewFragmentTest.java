/*
 * Opens CameraLivePage for a camera registered with SVLivePlayer.setUpCamera, waits for the
 * background settings read to bring up the editor, then drives the areas through long presses,
 * touch events and buttons. Pixel positions are derived from one cell, the container height over
 * the ten grid rows, and saves are checked on the camera's own arrays. Failure cases open with a
 * wrong password or change the camera's password before saving, so the read or the write is
 * refused.
 */
package com.cydenex.utility.rectangleLayoutSeries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraLivePage;
import com.cydenex.mCamView2.R;
import com.cydenex.svplayer.SVLivePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * At mdpi one dp is one pixel, so the screen is 360 by 640 px and cell sizes stay predictable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MotionDetectorVIewFragmentTest {

    private SVLivePlayer.Camera camera;
    private ActivityController<CameraLivePage> controller;
    private ContainerRectangleRelativeLayout container;
    /**
     * Set by open from the container height, assuming the 10 rows given to setUpCamera.
     */
    private float cell;

    @Before
    public void setUpCamera() {
        // Two areas on a grid of 10 rows: cells (1, 1)-(4, 4) and (2, 5)-(5, 8).
        camera = SVLivePlayer.setUpCamera("cam1", "admin", "secret", 10,
                new int[]{1, 2}, new int[]{1, 5}, new int[]{4, 5}, new int[]{4, 8});
    }

    private CameraLivePage open(String password) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraLivePage.class)
                .putExtra("camId", "cam1").putExtra("name", "Front door")
                .putExtra("account", "admin").putExtra("password", password);
        controller = Robolectric.buildActivity(CameraLivePage.class, intent).setup();
        CameraLivePage activity = controller.get();
        // The read runs off the main thread, so this polls until either the editor has put the
        // container in the layout or the failure path has finished the activity.
        waitUntil(() -> activity.isFinishing() || activity.findViewById(R.id.container_rectangle_relative_layout) != null);
        // Advances the main looper clock by 200 ms, so tasks posted with delays up to that run
        // before any sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        container = activity.findViewById(R.id.container_rectangle_relative_layout);
        // The container is null after a refused read, and cell then keeps its old value.
        if (container != null) {
            cell = container.getHeight() / 10f;
        }
        return activity;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 tries 10 ms apart, about five seconds, idling the main looper each time so
        // posted LiveData values reach their observers.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the limit ran out first.
        assertTrue(done.getAsBoolean());
    }

    private RectangleRelativeLayout area(int index) {
        return container.rectangleRelativeLayoutArrayList.get(index);
    }

    // A touch at (x, y) in the container, given to the area in screen coordinates.
    private void touch(View area, int action, float x, float y) {
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        // For example, with the container at screen (0, 80), a touch at container (100, 100) is
        // sent as (100, 180).
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, location[0] + x, location[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(View area, float fromX, float fromY, float toX, float toY) {
        // Only one move event is sent, so the area sees a single jump from start to end.
        touch(area, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(area, MotionEvent.ACTION_MOVE, toX, toY);
        touch(area, MotionEvent.ACTION_UP, toX, toY);
    }

    private boolean editorOpen(CameraLivePage activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.live_container) != null;
    }

    // Moves keep whole pixels, so an area stands within 2 px of its cells.
    private void assertAt(RectangleRelativeLayout area, float x0, float y0, float x1, float y1) {
        assertEquals(x0 * cell, area.getX(), 2);
        assertEquals(y0 * cell, area.getY(), 2);
        assertEquals((x1 - x0) * cell, area.getWidth(), 2);
        assertEquals((y1 - y0) * cell, area.getHeight(), 2);
    }

    @Test
    public void opensAreasMovesOneAndSavesItToTheCamera() throws InterruptedException {
        // Blue before opening shows the first snapshot is read from the camera's frame; green
        // afterwards shows snapshot_get fetches a new one.
        camera.frame.eraseColor(Color.BLUE);
        CameraLivePage activity = open("secret");
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.camname)).getText().toString());
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.camera_name_text_lap)).getText().toString());
        ImageView snapshot = activity.findViewById(R.id.snapshot_view);
        assertEquals(Color.BLUE, ((BitmapDrawable) snapshot.getDrawable()).getBitmap().getPixel(0, 0));
        camera.frame.eraseColor(Color.GREEN);
        activity.findViewById(R.id.snapshot_get).performClick();
        assertEquals(Color.GREEN, ((BitmapDrawable) snapshot.getDrawable()).getBitmap().getPixel(0, 0));

        assertEquals(2, container.rectangleRelativeLayoutArrayList.size());
        assertAt(area(0), 1, 1, 4, 4);
        assertAt(area(1), 2, 5, 5, 8);

        // A long press picks the area; a drag of 2.2 cells moves it 2 whole cells.
        area(0).performLongClick();
        assertEquals(View.VISIBLE, area(0).findViewById(R.id.deleteButton).getVisibility());
        assertEquals(View.INVISIBLE, area(1).findViewById(R.id.deleteButton).getVisibility());
        // Starting from x0 1, the area ends at x0 3 and x1 6; the drag is horizontal, so y stays 1
        // to 4.
        drag(area(0), 2 * cell, 2 * cell, 4.2f * cell, 2 * cell);
        assertAt(area(0), 3, 1, 6, 4);

        activity.findViewById(R.id.motion_save).performClick();
        // The progress dialog is up while the write runs on its background thread.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Only area 0 moved, so area 1 reaches the camera unchanged as (2, 5)-(5, 8).
        waitUntil(() -> camera.x0[0] == 3);
        assertArrayEquals(new int[]{3, 2}, camera.x0);
        assertArrayEquals(new int[]{1, 5}, camera.y0);
        assertArrayEquals(new int[]{6, 5}, camera.x1);
        assertArrayEquals(new int[]{4, 8}, camera.y1);
        // The dialog goes away once the save result comes back.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void picksOneAreaAtATimeAndMovesStayInside() throws InterruptedException {
        open("secret");
        area(0).performLongClick();
        area(1).performLongClick();
        // The second long press moves the pick to area 1, whose scale handle shows while area 0's
        // hides.
        assertEquals(View.INVISIBLE, area(0).findViewById(R.id.scaleButton).getVisibility());
        assertEquals(View.VISIBLE, area(1).findViewById(R.id.scaleButton).getVisibility());

        // Dragging far past the bottom right clamps the area inside the container.
        drag(area(1), 3 * cell, 6 * cell, 30 * cell, 60 * cell);
        // The right limit is the number of whole cells that fit the width; for example, 360 px
        // with 50 px cells gives 7 cells, or 350 px.
        int lastWholeCell = (int) ((int) (container.getWidth() / cell) * cell);
        assertEquals(lastWholeCell - area(1).getWidth(), area(1).getX(), 0);
        assertEquals(container.getHeight() - area(1).getHeight(), area(1).getY(), 0);
        area(1).performLongClick();
        // Dragged far past the top left, the area stops at (0, 0).
        drag(area(1), area(1).getX() + cell, area(1).getY() + cell, -30 * cell, -30 * cell);
        assertEquals(0, area(1).getX(), 0);
        assertEquals(0, area(1).getY(), 0);
    }

    @Test
    public void resizesFromBottomRightQuarterClippedAtEdges() throws InterruptedException {
        open("secret");
        area(0).performLongClick();
        touch(area(0), MotionEvent.ACTION_UP, 2 * cell, 2 * cell);
        // A touch outside the bottom-right quarter does not resize.
        drag(area(0), 2 * cell, 2 * cell, 6 * cell, 6 * cell);
        assertAt(area(0), 1, 1, 4, 4);

        // (3.8, 3.8) lies in the bottom-right quarter of cells 1 to 4, past the 2.5 midpoint, so
        // this drag resizes instead of moving.
        drag(area(0), 3.8f * cell, 3.8f * cell, 30 * cell, 30 * cell);
        // The left edge stays at one cell, truncated to whole pixels, so the area grows to the
        // container edge less that much.
        assertEquals(container.getWidth() - (int) cell, area(0).getWidth());
        assertEquals(container.getHeight() - (int) cell, area(0).getHeight());
        assertEquals((int) cell, area(0).getX(), 0);
    }

    @Test
    public void deletesByHandleAndWhenTooSmallOnLift() throws InterruptedException {
        open("secret");
        RectangleRelativeLayout first = area(0);
        RectangleRelativeLayout second = area(1);
        second.performLongClick();
        touch(second, MotionEvent.ACTION_UP, 3 * cell, 6 * cell);
        // Pulling the corner back 1.8 cells on each axis leaves about 1.2 by 1.2 cells, and the
        // lift that ends the drag removes the area.
        drag(second, 4.8f * cell, 7.8f * cell, 3 * cell, 6 * cell);
        assertEquals(1, container.rectangleRelativeLayoutArrayList.size());
        assertNull(second.getParent());

        first.performLongClick();
        // The delete handle goes through onDeleteClick, which empties the list.
        first.findViewById(R.id.deleteButton).performClick();
        assertTrue(container.rectangleRelativeLayoutArrayList.isEmpty());
        assertNull(first.getParent());

        container.getRootView().findViewById(R.id.motion_save).performClick();
        // Saving with no areas sends empty arrays to the camera.
        waitUntil(() -> camera.x0.length == 0);
    }

    @Test
    public void refusedSaveShowsFailureAndOkClosesEditor() throws InterruptedException {
        CameraLivePage activity = open("secret");
        // The page's saved login still has the old password, so the camera refuses the save.
        camera.password = "changed";
        activity.findViewById(R.id.motion_save).performClick();
        // The failure alert replacing the progress dialog means the save result has arrived.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.get_setting_fail), shadowOf(failure).getMessage().toString());
        assertTrue(editorOpen(activity));
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editorOpen(activity));
        // The refused save left the camera's areas as they were set up.
        assertArrayEquals(new int[]{1, 2}, camera.x0);
    }

    @Test
    public void refusedReadToastsAndFinishes() throws InterruptedException {
        // The wrong password fails the first read: the page shows a toast and finishes, and the
        // editor never opens.
        CameraLivePage activity = open("wrong");
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.get_setting_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(editorOpen(activity));
    }

    @Test
    public void landscapeHidesBarsAndScalesAreasAndPortraitRestores() throws InterruptedException {
        CameraLivePage activity = open("secret");
        int portraitWidth = container.getWidth();
        int portraitHeight = container.getHeight();
        float x = area(0).getX();
        float y = area(0).getY();
        int width = area(0).getWidth();

        RuntimeEnvironment.setQualifiers("+land");
        // The test keeps the same activity and container afterwards, so it relies on the change
        // being handled without recreating the activity.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_frame_layout).getVisibility());
        assertTrue(container.getWidth() > portraitWidth);
        // Each area scales by the new container size over the old one; for example, x 45 at 360
        // wide becomes 80 at 640 wide.
        assertEquals(x * container.getWidth() / portraitWidth, area(0).getX(), 1);
        assertEquals(y * container.getHeight() / portraitHeight, area(0).getY(), 1);
        assertEquals(width * container.getWidth() / (float) portraitWidth, area(0).getWidth(), 1);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_frame_layout).getVisibility());
        assertEquals(portraitWidth, container.getWidth());
        // After two rounded rescalings, the area is back within 1 px of where it began.
        assertEquals(x, area(0).getX(), 1);
        assertEquals(y, area(0).getY(), 1);
        assertEquals(width, area(0).getWidth(), 1);
    }

    @Test
    public void eitherDisconnectClosesEditor() throws InterruptedException {
        // Both disconnect and disconnect_lap are tried, each on a freshly opened page.
        for (int button : new int[]{R.id.disconnect, R.id.disconnect_lap}) {
            CameraLivePage activity = open("secret");
            assertTrue(editorOpen(activity));
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(editorOpen(activity));
        }
    }
}
