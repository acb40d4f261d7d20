/*
 * Resolves the launcher intent to a component, starts that activity under Robolectric and prints
 * every visible non-blank text, then does the same for a dialog still showing.
 */
package com.tordezo.teleprompter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Not a test (surefire does not pick it up): the README's start command. It starts the launcher
 * activity from the manifest the way Android does and prints the texts and buttons it shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
	@Test
	fun start() {
		val app = RuntimeEnvironment.getApplication()
		val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
		// !! fails the run at once if the manifest declares no launcher activity.
		val component = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
		launch.setClassName(component.packageName, component.name)
		@Suppress("UNCHECKED_CAST")
		val type = Class.forName(component.name) as Class<Activity>
		val activity = Robolectric.buildActivity(type, launch).setup().get()
		// The cast assumes the launcher is MainActivity and throws otherwise.
		val main = activity as MainActivity
		// Documents load in a coroutine, so printing waits until the adapter has rows or the empty
		// view is visible.
		waitUntil { main.adapter.itemCount > 0 || main.emptyView.visibility == View.VISIBLE }
		println("== ${component.name}")
		show(activity.window.decorView)
		ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
			println("== dialog")
			show(it.window!!.decorView)
		}
	}

	private fun show(view: View) {
		// isShown is false when the view or any parent is hidden, so hidden subtrees are skipped.
		if (!view.isShown) return
		// Buttons are TextViews too, so their labels are printed.
		if (view is TextView && view.text.isNotBlank()) println("${view.javaClass.simpleName}: ${view.text}")
		if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
	}
}
