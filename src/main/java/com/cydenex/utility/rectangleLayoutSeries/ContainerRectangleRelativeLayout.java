/*
 * Holds the motion-area rectangles as child views and in a list, and feeds each one the container
 * size, a square cell of height over rows, and a lost Y offset; every setter pushes new values to
 * all rectangles already added. Areas given in cells are placed in pixels, orientation changes
 * rescale each rectangle by the ratio of the two container sizes, and the rectangles' callbacks
 * pick one area or remove it.
 */
package com.cydenex.utility.rectangleLayoutSeries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The container of the motion areas: it lays out each RectangleRelativeLayout on the camera grid,
 * whose cells are square with a side of the container height over the grid's rows, and answers
 * the rectangles' callbacks.
 */
public class ContainerRectangleRelativeLayout extends RelativeLayout implements RectangleRelativeLayout.RectangleRelativeLayoutCallback {

    /**
     * Each entry is also a child view; createRectangleLayout, cleanAllRectangle and onDeleteClick
     * change both together.
     */
    public ArrayList<RectangleRelativeLayout> rectangleRelativeLayoutArrayList = new ArrayList<>();

    float containerLostY;
    int containerWidth;
    int containerHeight;
    int cameraGridHeight;

    public ContainerRectangleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainerLostY(float y) {
        containerLostY = y;
        updateRectangles();
    }

    public void setinitData(int width, int height) {
        containerWidth = width;
        containerHeight = height;
        updateRectangles();
    }

    public void setCameraGridHeight(int rows) {
        cameraGridHeight = rows;
        updateRectangles();
    }

    /**
     * For example, a height of 500 over 10 rows gives a 50 px cell. With zero rows the float
     * division yields infinity rather than throwing.
     */
    private float oneGrid() {
        return (float) containerHeight / cameraGridHeight;
    }

    private void updateRectangles() {
        for (RectangleRelativeLayout rectangle : rectangleRelativeLayoutArrayList) {
            setUpRectangle(rectangle);
        }
    }

    private void setUpRectangle(RectangleRelativeLayout rectangle) {
        // The one cell size goes to both axes, so cells stay square even when the width is not a
        // whole number of cells.
        rectangle.setContainerSize(containerWidth, containerHeight, oneGrid(), oneGrid());
        rectangle.setContainerLostY(containerLostY);
    }

    public void cleanAllRectangle() {
        for (RectangleRelativeLayout rectangle : rectangleRelativeLayoutArrayList) {
            removeView(rectangle);
        }
        rectangleRelativeLayoutArrayList.clear();
    }

    /**
     * Adds an unpicked rectangle from cell (x0, y0) to cell (x1, y1).
     */
    public void createRectangleLayout(int x0, int y0, int x1, int y1) {
        RectangleRelativeLayout rectangle = new RectangleRelativeLayout(getContext());
        rectangle.setRectangleRelativeLayoutCallback(this);
        setUpRectangle(rectangle);
        rectangle.setIsDeleteButtonShow(false);
        float grid = oneGrid();
        // With a 50 px cell, (1, 1)-(4, 4) starts at (50, 50) and is 150 by 150; position stays a
        // float, and size is rounded to whole pixels.
        place(rectangle, x0 * grid, y0 * grid, Math.round((x1 - x0) * grid), Math.round((y1 - y0) * grid));
        addView(rectangle);
        rectangleRelativeLayoutArrayList.add(rectangle);
    }

    private void place(RectangleRelativeLayout rectangle, float x, float y, int width, int height) {
        rectangle.setX(x);
        rectangle.setY(y);
        rectangle.setLayoutParams(new LayoutParams(width, height));
        // scaleRectangles reads these stored sizes back rather than the measured ones, so they
        // must match the layout params.
        rectangle.setCurrentWidth(width);
        rectangle.setCurrentHeight(height);
    }

    public void portrait2Landscape(int portraitWidth, int portraitHeight, int landscapeWidth, int landscapeHeight) {
        scaleRectangles(portraitWidth, portraitHeight, landscapeWidth, landscapeHeight, true);
    }

    public void Landscape2portrait(int portraitWidth, int portraitHeight, int landscapeWidth, int landscapeHeight) {
        scaleRectangles(landscapeWidth, landscapeHeight, portraitWidth, portraitHeight, false);
    }

    private void scaleRectangles(int fromWidth, int fromHeight, int toWidth, int toHeight, boolean landscape) {
        float scaleX = (float) toWidth / fromWidth;
        // For example, widths 360 to 640 give a scaleX of about 1.78, moving x from 90 to 160;
        // each call rounds the sizes again.
        float scaleY = (float) toHeight / fromHeight;
        for (RectangleRelativeLayout rectangle : rectangleRelativeLayoutArrayList) {
            rectangle.setLandscape(landscape);
            place(rectangle, rectangle.getX() * scaleX, rectangle.getY() * scaleY,
                    Math.round(rectangle.getCurrentWidth() * scaleX), Math.round(rectangle.getCurrentHeight() * scaleY));
        }
    }

    @Override
    public void onRectangleLongClick(View view) {
        for (RectangleRelativeLayout rectangle : rectangleRelativeLayoutArrayList) {
            // Only the pressed rectangle shows its delete button, so at most one area is picked.
            rectangle.setIsDeleteButtonShow(rectangle == view);
        }
    }

    @Override
    public void onDeleteClick(View view) {
        removeView(view);
        rectangleRelativeLayoutArrayList.remove(view);
    }
}
