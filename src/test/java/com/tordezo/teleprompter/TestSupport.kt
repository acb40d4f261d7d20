/*
 * Helpers shared by the Robolectric tests: a polling wait that drives the main looper, and a reset
 * of the database singleton.
 */
package com.tordezo.teleprompter

import android.os.Looper
import com.tordezo.teleprompter.db.AppDatabase
import org.robolectric.Shadows.shadowOf

/**
 * Idles the main looper until the condition holds: Dispatchers.IO runs on real threads, and the
 * work they hand back to Main runs only while the looper is idled.
 */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
	val deadline = System.currentTimeMillis() + timeoutMs
	while (true) {
		shadowOf(Looper.getMainLooper()).idle()
		if (condition()) return
		// Fails with IllegalStateException after timeoutMs, 5000 by default, rather than hanging
		// the test.
		check(System.currentTimeMillis() < deadline) { "condition not met in ${timeoutMs} ms" }
		Thread.sleep(10)
	}
}

/**
 * AppDatabase.INSTANCE outlives a test while every test gets a fresh app folder: forget it.
 */
fun forgetDatabase() {
	val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
	field.isAccessible = true
	// A null receiver works only because INSTANCE is static; the next getInstance then opens the
	// database again.
	field.set(null, null)
}
