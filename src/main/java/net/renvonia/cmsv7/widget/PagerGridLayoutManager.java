package net.renvonia.cmsv7.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays the function tiles out in pages of a given number of columns: each tile is one column
 * of the list's width. setupPaging turns the list sideways, page after page.
 */
public class PagerGridLayoutManager extends LinearLayoutManager {
    public final int rows;
    public final int columns;

    public PagerGridLayoutManager(int rows, int columns) {
        super(null);
        this.rows = rows;
        this.columns = columns;
    }

    public void setupPaging() {
        setOrientation(HORIZONTAL);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        child.getLayoutParams().width = getWidth() / columns;
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
