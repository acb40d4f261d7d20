/*
 * Handles text changes in one of three ways, chosen by the kind code. Kind 0 updates the
 * activity's character counter after each edit. Kind 1 toggles a Material SearchView's clear
 * button. Any other kind refreshes an AppCompat SearchView's query and buttons. The target is cast
 * on every callback, so a kind that does not match its target's type throws ClassCastException.
 */
package com.tordezo.teleprompter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.google.android.material.search.SearchView

class MultiTextWatcher(val target: KeyEvent.Callback, val kind: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val target = target as CreateDocumentActivity
                val length = s?.length ?: 0
                // Counts the characters in the Editable and uses 0 when it is null, so "Hello"
                // puts 5 into the count string.
                target.tvCharCount.text = target.getString(R.string.create_document_char_count, length)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            // Kind 0 does its work in afterTextChanged instead.
            0 -> {
            }
            1 -> {
                val target = target as SearchView
                val button = target.clearButton
                // The clear button shows only while the text is non-empty.
                button.setVisibility(if (s!!.length > 0) View.VISIBLE else View.GONE)
            }

            else -> {
                val target = target as androidx.appcompat.widget.SearchView
                val queryView = target.searchSrcTextView
                val queryText = queryView.text
                // Copied first, since the emptiness checks below read userQuery rather than the view.
                target.userQuery = queryText
                val empty = TextUtils.isEmpty(target.userQuery)
                // The submit button state follows whether the copied query is non-empty.
                target.updateSubmitButton(!empty)
                // The second button is shown only when enabled, not iconified and the query is empty
                var visibility = View.GONE
                if (target.voiceButtonEnabled && !target.iconified && empty) {
                    // Hides goButton whenever voiceButton is about to be shown; otherwise goButton
                    // keeps its current visibility.
                    target.goButton.setVisibility(View.GONE)
                    visibility = View.VISIBLE
                }
                target.voiceButton.setVisibility(visibility)
                // The close button and submit area are refreshed after the button visibilities
                // above have been set.
                target.updateCloseButton()
                target.updateSubmitArea()
                s!!.toString()
            }
        }
    }

    private fun handleCharChange(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun handleSpanChange(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun handleLengthChange(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun handleCountChange(start: Int, before: Int, count: Int, s: CharSequence) {
    }

    private fun handleEditableChange(editable: Editable) {
    }

    private fun handleEditable(editable: Editable) {
    }

}
