/*
 * Clickable text span that opens PrivacyPolicyActivity from the given activity.
 */
package com.tordezo.teleprompter

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PrivacyPolicySpan(private val activity: MainActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
    }
    /**
     * Overriding this replaces ClickableSpan's default link look with a fixed blue and no
     * underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#2196F3")
        ds.isUnderlineText = false
    }
}
