// Stand-in for material's com.google.android.material.search.SearchView (a FrameLayout);
// clearButton is its clear button.
package com.google.android.material.search

import android.content.Context
import android.view.View
import android.widget.FrameLayout

open class SearchView(context: Context) : FrameLayout(context) {
    /**
     * Never assigned here, unlike material's.
     */
    lateinit var clearButton: View
}
