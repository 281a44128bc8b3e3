/*
 * Snaps a horizontally scrolling RecyclerView so that, after a user drag, a page's center lines up
 * with the display's center. onScrolled keeps a running scroll offset and, while dragging, the
 * drag's net distance. When scrolling reaches idle, onScrollStateChanged uses the sign of that
 * distance to pick a page and smooth-scrolls to it. setAdapterWidth must be given the page width
 * in dp for the snap arithmetic to work.
 */
package com.fennolia.fangjia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PageRecyclerView extends RecyclerView {

    private float dragDistance = 0;
    private float totalScroll = 0;
    private int totalPage = 0;
    private int currentPage = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    private float adapterWidth;
    private int halfPageWidth;
    private float screenWidth = 0;

    public void setAdapterWidth(float width) {
        this.adapterWidth = width;
        halfPageWidth = (int) getAdapterWidth() / 2;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;

    }

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                if (dragDistance != 0) {
                    scrollState = SCROLL_STATE_IDLE;
                    if (dragDistance < 0) {
                        // Finds the 1-based page under the display center. With 300 px pages, a
                        // 1080 px display and offset 500, the center is at 1040, so this gives
                        // page 4.
                        currentPage = (int) Math.ceil((totalScroll + screenWidth / 2) / getAdapterWidth());
                        // A backward drag steps back when the page's center lies past the display
                        // center. In the example, page 4's center is at 1050, so the page becomes
                        // 3.
                        if(currentPage * getAdapterWidth()-getAdapterWidth() / 2 > (totalScroll + screenWidth / 2)) {
                            currentPage--;
                        }

                    } else {
                        currentPage = (int) Math.ceil((totalScroll + screenWidth / 2) / getAdapterWidth());
                        // A forward drag steps on when the page's center lies before the display
                        // center.
                        if(currentPage * getAdapterWidth()-getAdapterWidth() / 2 < (totalScroll + screenWidth / 2)) {
                            currentPage++;
                        }
                    }
                    // Scrolls by the gap between the chosen page's center and the display center.
                    // For page 3 in the example this is 900-500-540-150 = -290.
                    smoothScrollBy((int) (currentPage * getAdapterWidth() - totalScroll - screenWidth / 2 - getAdapterWidth() / 2), 0);
                    // The snap scroll happens while settling, not dragging, so with this at zero
                    // the idle state that follows it does not snap again.
                    dragDistance = 0;
                }
                break;
            case SCROLL_STATE_DRAGGING:
                scrollState = SCROLL_STATE_DRAGGING;
                break;
            case SCROLL_STATE_SETTLING:
                scrollState = SCROLL_STATE_SETTLING;
                break;

        }
        super.onScrollStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Counts every scroll, including flings and the snap itself, so it tracks the total offset
        // from the start.
        totalScroll += dx;
        if (scrollState == SCROLL_STATE_DRAGGING)
            dragDistance += dx;
        super.onScrolled(dx, dy);
    }

    /**
     * Converts the stored width from dp to pixels using the display density.
     */
    private double getAdapterWidth() {
        return adapterWidth * getResources().getDisplayMetrics().density;
    }
}
