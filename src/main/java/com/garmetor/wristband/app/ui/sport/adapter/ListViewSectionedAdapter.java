package com.garmetor.wristband.app.ui.sport.adapter;

import android.widget.BaseAdapter;

/**
 * Base of a ListView adapter in sections. Each section is laid out as a header row (view type 0),
 * its item rows (type 1) and, when hasFooterInSection says so, a footer row (type 2). Subclasses
 * give the counts and build the rows in getView, using positionToSection and
 * positionToSectionIndex to find what a position shows.
 */
public abstract class ListViewSectionedAdapter extends BaseAdapter {

    protected static final int TYPE_SECTION_HEADER = 0;
    protected static final int TYPE_ITEM = 1;
    protected static final int TYPE_SECTION_FOOTER = 2;

    protected abstract int getSectionCount();

    protected abstract int getItemCountInSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    private int getRowCountInSection(int section) {
        return 1 + getItemCountInSection(section) + (hasFooterInSection(section) ? 1 : 0);
    }

    @Override
    public int getCount() {
        int count = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            count += getRowCountInSection(section);
        }
        return count;
    }

    /**
     * The section that holds the row at position, or -1 past the end.
     */
    protected int positionToSection(int position) {
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int rows = getRowCountInSection(section);
            if (position < rows) {
                return section;
            }
            position -= rows;
        }
        return -1;
    }

    /**
     * The index among its section's items of the item row at position; -1 for a header or footer
     * row.
     */
    protected int positionToSectionIndex(int position) {
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int rows = getRowCountInSection(section);
            if (position < rows) {
                int index = position - 1;
                return index >= 0 && index < getItemCountInSection(section) ? index : -1;
            }
            position -= rows;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int rows = getRowCountInSection(section);
            if (position < rows) {
                if (position == 0) {
                    return TYPE_SECTION_HEADER;
                }
                return position <= getItemCountInSection(section) ? TYPE_ITEM : TYPE_SECTION_FOOTER;
            }
            position -= rows;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
