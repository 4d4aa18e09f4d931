package com.zaldario.tankmenu.menu_ui.fragment.menu.simple.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A {@link ListAdapter} that also supplies section headers.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

    /**
     * Returns a header id for the given position. The same id will be returned for items in the same section.
     *
     * @param position position within section
     * @return an id representing the header at this position.
     */
    long getHeaderId(int position);

    /**
     * Get the header for the given position. Behaves similar to {@link android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)}.
     *
     * @param position position within section
     * @param convertView view to reuse
     * @param parent parent ViewGroup
     * @return The header View for the given position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
