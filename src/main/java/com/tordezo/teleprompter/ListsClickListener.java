/*
 * Passes a settings-tab click to BoardActivity.onSettingsTabSelected for mode 0, or to
 * FloatingWindowService.onSettingsTabClick otherwise. The tab index, tab list and page list
 * captured at construction go with it.
 */
package com.tordezo.teleprompter;

import android.content.ContextWrapper;
import android.view.View;

import java.util.List;

public final class ListsClickListener implements View.OnClickListener {
    public final int mode;
    public final ContextWrapper wrapper;
    public final int index;
    public final List tabs;
    public final List pages;

    public ListsClickListener(ContextWrapper contextWrapper, int index, List list, List list2, int mode) {
        this.mode = mode;
        this.wrapper = contextWrapper;
        // The index is fixed for each instance, so a given listener always reports the same tab.
        this.index = index;
        this.tabs = list;
        this.pages = list2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                BoardActivity.onSettingsTabSelected((BoardActivity) this.wrapper, this.index, this.tabs, this.pages, view);
                return;
            default:
                FloatingWindowService.onSettingsTabClick((FloatingWindowService) this.wrapper, this.index, this.tabs, this.pages, view);
                return;
        }
    }
}
