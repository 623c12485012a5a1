/*
 * A single rectangle in the motion-detection editor whose position and size snap to a grid, with
 * cell size set by setContainerSize. One touch listener serves two modes. Outside editMode, a
 * press in the lower-right quarter followed by a move resizes the rectangle between an anchor
 * corner and the snapped finger position, clamped to the container. After a long click sets
 * editMode, a move shifts the view in whole-cell steps. Lifting the finger ends both modes and
 * reports rectangles under 100 px on a side through the delete callback. The getters turn pixel
 * position and size back into grid indices, so setContainerSize must be called before touch
 * handling or the getters are used.
 */
package com.cydenex.utility.rectangleLayoutSeries;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fermax.vida.R;

public class RectangleRelativeLayout extends RelativeLayout implements View.OnLongClickListener, View.OnTouchListener {

    private LayoutInflater mInflater;
    private GestureDetector gestureDetector;

    private ImageView deleteButton;
    private ImageView scaleButton;

    /**
     * Snapped corner that stays fixed while the rectangle is resized.
     */
    private int startX, startY;
    /**
     * Finger position at the last applied move step; each grid step is measured from it.
     */
    private int eventDownX, eventDownY;
    /**
     * Snapped view position, changed step by step while moving.
     */
    private int viewDownX, viewDownY;

    /**
     * Amount subtracted from raw touch Y to turn screen coordinates into container coordinates.
     */
    float containerLostY;
    /**
     * Set by a long click; selects moving instead of resizing for ACTION_MOVE.
     */
    boolean editMode;
    int containerWidth;
    int containerHeight;

    private int currentWidth, currentHeight;
    private int currentX, currentY;
    private int rectangleWidth, rectangleHeight;
    private boolean isLandscape = false;

    /**
     * Set on ACTION_DOWN when the press is outside the lower-right quarter, so a resize drag is
     * ignored.
     */
    boolean inDontChange = false;
    boolean isScaling = false;

    float oneGridWidth;    // 一格 width 長
    float oneGridHeight;    // 一格 height 長


    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    /**
     * Example: getX() 250 and a cell width of 24 give 250/24 ≈ 10.42, which rounds to column 10.
     */
    public int getCurrentX0() {
        return Math.round(getX() / oneGridWidth);
    }

    public int getCurrentY0() {
        return Math.round(getY() / oneGridHeight);
    }

    /**
     * The right edge includes currentWidth; with x 250 and width 120, 370/24 ≈ 15.42 gives 15.
     */
    public int getCurrentX1() {
        return Math.round((getX() + currentWidth) / oneGridWidth);
    }

    public int getCurrentY1() {
        return Math.round((getY() + currentHeight) / oneGridHeight);
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public void setCurrentWidth(int currentWidth) {
        this.currentWidth = currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
    }

    // call back define
    public RectangleRelativeLayoutCallback callBack;

    public interface RectangleRelativeLayoutCallback {
        void onRectangleLongClick(View view);

        void onDeleteClick(View view);
    }

    public RectangleRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public RectangleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectangleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Inflates the rectangle's own layout into this view and registers itself for long-click and
     * touch events; the delete button only forwards to the callback.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.rectangle_relativelayout, this, true);
        this.setOnLongClickListener(this);
        this.setOnTouchListener(this);

        deleteButton = view.findViewById(R.id.deleteButton);
        scaleButton = view.findViewById(R.id.scaleButton);

        deleteButton.setOnClickListener(view1 -> {
            if (callBack != null) {
                callBack.onDeleteClick(RectangleRelativeLayout.this);
            }
        });
    }

    /**
     * Always returns false, so the view's own touch handling still runs, which is what lets
     * onLongClick fire after a long press.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        // Raw X is used as it is; only Y gets the container offset.
        int y = (int) (event.getRawY() - containerLostY);
        Log.i("rect_debug", "rectangleRelativeLayout setOnTouchListener:" + "x =" + x + ",y=" + y);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:    //捕捉手指触摸按下动作
                inDontChange = false;
                // The current position is snapped to the nearest grid line; with getX() 250 and
                // cell 24, this gives round(10.42) × 24 = 240.
                viewDownX = (int) (Math.round(getX() / oneGridWidth) * oneGridWidth);
                viewDownY = (int) (Math.round(getY() / oneGridHeight) * oneGridHeight);
                eventDownX = x;
                eventDownY = y;
                Log.i("222", "ACTION_DOWN : viewDownX = " + viewDownX + ",viewDownY = " +viewDownX);
                Log.i("222", "ACTION_DOWN : eventDownX = " + eventDownX + ",eventDownY = " +eventDownY);
                if (editMode == false) {
                    startX = (int) (Math.round(getX() / oneGridWidth) * oneGridWidth);
                    startY = (int) (Math.round(getY() / oneGridHeight) * oneGridHeight);
                    Log.i("111", "ACTION_DOWN: startx =" + startX + ",starty=" + startY);
                    int touchOffsetX = eventDownX - viewDownX;
                    int touchOffsetY = eventDownY - viewDownY;
                    Log.i("222", "ACTION_DOWN: this.getWidth() * 3 / 4 = " + this.getWidth() * 3 / 4 + " ,this.getHeight() * 2 / 3) = " + this.getHeight() * 3 / 4);
                    Log.i("222", "ACTION_DOWN: touchOffsetX = " + touchOffsetX + " ,touchOffsetY = " + touchOffsetY);
                    // The press counts as a resize grip only if it is at least 3/4 of the way
                    // across and down; anywhere else sets inDontChange.
                    if (this.getWidth() * 3 / 4 <= touchOffsetX && this.getHeight() * 3 / 4 <= touchOffsetY) {
                    } else {
                        inDontChange = true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                Log.i("333", "ACTION_MOVE!!!" + editMode);
                // No move or resize happens unless the delete button is visible.
                if (deleteButton.getVisibility() != VISIBLE) {
                    return false;
                }

                if (editMode == false) {
                    if (inDontChange) {
                        return false;
                    } else {
                        isScaling = true;
                        // The finger is snapped to the grid. Example with cell 24 and startX 96: x
                        // 200 gives round(8.33) × 24 = 192, so the width is 96. x 50 gives 48, so
                        // the view moves to 48 with width 48.
                        currentX = (int) (Math.round(x / oneGridWidth) * oneGridWidth);
                        currentY = (int) (Math.round(y / oneGridHeight) * oneGridHeight);
                        Log.i("222", "ACTION_MOVE:currentX =" + currentX + ",currentY=" + currentY);
                        rectangleWidth = Math.abs(currentX - startX);
                        rectangleHeight = Math.abs(currentY - startY);
                        Log.i("111", "rectangleWidth / Height =" + rectangleWidth + " , " + rectangleHeight);

                        if (currentX - startX >= 0) {
                            setX(startX);
                            // Dragging right or down keeps the anchor as the left or top edge and
                            // cuts the size at the container edge.
                            if (startX + rectangleWidth >= containerWidth) {
                                rectangleWidth = containerWidth - startX;
                            }
                        } else {
                            if (currentX > 0) {
                                setX(currentX);
                            } else {
                                setX(0);
                            }
                            // Dragging past the left edge pins the view at 0 with width startX, so
                            // it reaches from 0 to the anchor.
                            if (currentX <= 0) {
                                rectangleWidth = startX;
                            }
                        }

                        if (currentY - startY >= 0) {
                            setY(startY);
                            if (startY + rectangleHeight >= containerHeight) {
                                rectangleHeight = containerHeight - startY;
                            }
                        } else {
                            if (currentY > 0) {
                                setY(currentY);
                            } else {
                                setY(0);
                            }
                            if (currentY <= 0) {
                                rectangleHeight = startY;
                            }
                        }

                        // New LayoutParams replace the old ones, and currentWidth/Height are
                        // updated to match, because the grid getters read them.
                        LayoutParams lp = new LayoutParams(0, 0);
                        lp.width = rectangleWidth;
                        lp.height = rectangleHeight;
                        Log.i("111", "onDrawDone ->  lp.width = " + lp.width + " , lp.height=" + lp.height);
                        setLayoutParams(lp);

                        setCurrentWidth(lp.width);
                        setCurrentHeight(lp.height);

                        return false;
                    }
                }



                // Moves only once the finger has gone more than one cell. Example: eventDownX 300,
                // x 340 and cell 24 give round(40/24 ≈ 1.67) = 2 cells, so 48 px; eventDownX is
                // then reset to x.
                if ((x - eventDownX) > 0) {
                    if (Math.abs(x - eventDownX) > oneGridWidth) {
                        viewDownX += (int) (Math.round(Math.abs(x - eventDownX) / oneGridWidth) * oneGridWidth);
                        if (viewDownX + this.getWidth() >= containerWidth) {
                            // The right clamp snaps the container width down to a whole number of
                            // cells before subtracting the view width.
                            viewDownX = (int) ((int) (this.containerWidth / oneGridWidth) * oneGridWidth) - this.getWidth();

                        }
                        this.setX(viewDownX);
                        eventDownX = x;

                    }
                } else {
                    if (Math.abs(x - eventDownX) > oneGridWidth) {
                        viewDownX -= (int) (Math.round(Math.abs(x - eventDownX) / oneGridWidth) * oneGridWidth);
                        if (viewDownX <= 0) {
                            viewDownX = 0;
                        }
                        this.setX(viewDownX);
                        eventDownX = x;
                    }
                }


                if ((y - eventDownY) > 0) {
                    if (Math.abs(y - eventDownY) > oneGridHeight) {
                        viewDownY += (int) (Math.round(Math.abs(y - eventDownY) / oneGridHeight) * oneGridHeight);
                        if (viewDownY + this.getHeight() >= containerHeight) {
                            // The bottom clamp uses containerHeight as it is, without snapping to
                            // the grid.
                            viewDownY = containerHeight - this.getHeight();
                        }
                        this.setY(viewDownY);
                        eventDownY = y;
                    }
                } else {
                    if (Math.abs(y - eventDownY) > oneGridHeight) {
                        viewDownY -= (int) (Math.round(Math.abs(y - eventDownY) / oneGridHeight) * oneGridHeight);
                        if (viewDownY <= 0) {
                            viewDownY = 0;
                        }
                        this.setY(viewDownY);
                        eventDownY = y;
                    }
                }

                Log.i("rect_debug", "rectangleRelativeLayout viewDownX = " + viewDownX + ", viewDownY = " + viewDownY);

                break;

            case MotionEvent.ACTION_UP:
                editMode = false;
                isScaling = false;
                // too small a rectangle is removed
                if (this.getHeight() < 100 || this.getWidth() < 100) {
                    callBack.onDeleteClick(RectangleRelativeLayout.this);
                }
                break;
        }
        return false;
    }

    /**
     * Sets the bounds used for clamping and the cell size used in every snapping step and getter.
     */
    public void setContainerSize(int containerWidth, int containerHeight, float oneWidth, float oneHeight) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        oneGridWidth = oneWidth;
        oneGridHeight = oneHeight;
        Log.i("rect_debug", "rectangleRelativeLayout - oneGridWidth = " + oneGridWidth + ", oneGridHeight = " + oneGridHeight);
    }

    public void setContainerLostY(float y) {
        containerLostY = y;
    }

    public void setRectangleRelativeLayoutCallback(RectangleRelativeLayoutCallback callback) {
        callBack = callback;
    }



    /**
     * The callback is always notified. If a resize is in progress (isScaling), editMode stays
     * false, so a long press during a resize drag does not switch to moving.
     */
    @Override
    public boolean onLongClick(View v) {

        if (callBack != null) {
            callBack.onRectangleLongClick(v);
        }

        if (isScaling == true || editMode == true) {
            return true;
        }
        editMode = true;
        return true;
    }

    /**
     * The delete and scale buttons are shown or hidden together, and visibility also gates all
     * move and resize handling in onTouch.
     */
    public void setIsDeleteButtonShow(boolean isDeleteShow) {
        if (isDeleteShow) {
            deleteButton.setVisibility(VISIBLE);
            scaleButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(INVISIBLE);
            scaleButton.setVisibility(INVISIBLE);
        }
    }

}
