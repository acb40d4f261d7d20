/*
 * Shows the about screen, with a back control wired to ActionClickListener in mode 0 and the app's
 * version name put into a formatted string.
 */
package com.tordezo.teleprompter

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity

class AboutActivity : ComponentActivity()
{
	companion object
	{
		const val BACK_CLICK_MODE = 0
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(2131427356)

		findViewById<ImageView>(2131230826).setOnClickListener(
			ActionClickListener(
				BACK_CLICK_MODE, this
			)
		)

		// Any failure of the package lookup falls back to "1.0", so the text is always filled.
		val versionName = try
		{
			packageManager.getPackageInfo(packageName, 0).versionName
		}
		catch (_: Exception)
		{
			"1.0"
		}
		findViewById<TextView>(2131231288).text = getString(2131689500, versionName)
	}
}
