/*
 * Shows the privacy policy with a back arrow; onBackClick finishes the activity to return to the
 * previous screen.
 */
package com.tordezo.teleprompter

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity

class PrivacyPolicyActivity : ComponentActivity()
{
	companion object
	{
		// It is static, so callers pass the activity in explicitly.
		@JvmStatic
		fun onBackClick(activity: PrivacyPolicyActivity, view: View)
			= activity.finish()
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		// The policy text is set in the layout from R.string.privacy_policy_content.
		setContentView(R.layout.activity_privacy_policy)

		findViewById<View>(R.id.ivBack).setOnClickListener(ActionClickListener(1, this))
	}
}
