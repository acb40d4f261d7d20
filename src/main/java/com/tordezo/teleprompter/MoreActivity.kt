/*
 * Shows the More screen; each of its four tappable views gets a MoreClickListener built with this
 * activity and its own mode.
 */
package com.tordezo.teleprompter

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity

class MoreActivity : ComponentActivity()
{
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		// setContentView comes first so the findViewById calls below find these views.
		setContentView(R.layout.activity_more)

		// MoreClickListener: 0 back, 1 tutorial, 2 privacy policy, 3 about.
		findViewById<View>(R.id.ivBack).setOnClickListener(MoreClickListener(this, 0))
		findViewById<View>(R.id.tvMoreTutorial).setOnClickListener(MoreClickListener(this, 1))
		findViewById<View>(R.id.tvMorePrivacy).setOnClickListener(MoreClickListener(this, 2))
		findViewById<View>(R.id.tvMoreAbout).setOnClickListener(MoreClickListener(this, 3))
	}
}
