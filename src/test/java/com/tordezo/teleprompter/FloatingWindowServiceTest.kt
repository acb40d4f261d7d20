/*
 * Starts the floating teleprompter service under Robolectric with two hundred lines of text and
 * inspects the overlay views it adds, which ShadowWindowManagerImpl records. Tests click controls
 * inside that one window and advance the paused main looper with idle, so delayed work such as the
 * countdown, scrolling and resizing can run. Settings chosen in one run must come back in the
 * next, and closing must remove every view and leave nothing scheduled.
 */
package com.tordezo.teleprompter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingWindowServiceTest {
	@Before fun before() = forgetDatabase()
	@After fun after() = forgetDatabase()

	/**
	 * Two hundred lines make the content taller than the window, so the scroll position can rise
	 * above zero once playback starts.
	 */
	private val text = "第一行\n".repeat(200)

	private fun start(): ServiceController<FloatingWindowService> = Robolectric.buildService(
		FloatingWindowService::class.java, Intent().putExtra("document_content", text)
	).create().startCommand(0, 1)

	private fun shown(): List<View> = Shadow.extract<ShadowWindowManagerImpl>(
		RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)
	).views

	/**
	 * single() also asserts that exactly one view is shown, so it fails if the window and the
	 * minimized bubble were ever added together.
	 */
	private fun window() = shown().single()

	private fun click(id: Int) = assertTrue(window().findViewById<View>(id).performClick())

	/**
	 * Robolectric pauses the main looper, so posted and delayed tasks run only as this advances
	 * its clock.
	 */
	private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	@Test fun startAddsOverlayWithTextAndShowsResizeHintOnce() {
		start()
		val root = window()
		assertEquals(text, root.findViewById<TextView>(R.id.tv_content).text.toString())
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (root.layoutParams as WindowManager.LayoutParams).type)
		idle(100)
		assertEquals(1, ShadowToast.shownToastCount())
		click(R.id.iv_minimize)
		shown().single().performClick()
		idle(100)
		assertEquals(1, ShadowToast.shownToastCount())
	}

	@Test fun playCountsDownThenScrolls() {
		start()
		idle(100)
		click(R.id.iv_play_pause)
		val countdown = window().findViewById<TextView>(R.id.tv_countdown)
		assertEquals(View.VISIBLE, countdown.visibility)
		assertEquals("3", countdown.text.toString())
		// The countdown reads 3 at the start and 1 after two seconds; two seconds later it is
		// hidden and scrolling has begun.
		idle(2000)
		assertEquals("1", countdown.text.toString())
		idle(2000)
		assertEquals(View.GONE, countdown.visibility)
		assertTrue(window().findViewById<ScrollView>(R.id.sl_view).scrollY > 0)
	}

	@Test fun colourChipAndSliderChangeTheViewAndAreRestored() {
		val first = start()
		click(R.id.iv_play_settings)
		click(R.id.tv_basic_settings_text)
		assertEquals(View.VISIBLE, window().findViewById<View>(R.id.ll_basic_settings_text).visibility)
		window().findViewById<SeekBar>(R.id.sb_text_size).progress = 20
		// Child 0 is a spacer; child 4 is the fourth colour, red.
		assertTrue(window().findViewById<LinearLayout>(R.id.ll_background_color).getChildAt(4).performClick())
		val tv = window().findViewById<TextView>(R.id.tv_content)
		val bg = { (window().findViewById<View>(R.id.sl_view).background as ColorDrawable).color }
		// The chosen colour is read back from the scroll view's ColorDrawable background, so the
		// app must set a plain colour there.
		assertEquals(Color.rgb(0xF4, 0x43, 0x36), bg())
		val size = tv.textSize
		assertEquals("32sp", window().findViewById<TextView>(R.id.tv_text_size_value).text.toString())
		// Destroying the first service must remove its views, so the second start builds a fresh
		// window that can only get red and the text size from stored settings.
		first.destroy()
		assertTrue(shown().isEmpty())
		start()
		assertEquals(Color.rgb(0xF4, 0x43, 0x36), bg())
		assertEquals(size, window().findViewById<TextView>(R.id.tv_content).textSize)
	}

	@Test fun documentChosenInBookListReplacesText() {
		runBlocking {
			AppDatabase.getInstance(RuntimeEnvironment.getApplication()).documentDao()
				.insert(Document(title = "另一篇", content = "另一篇的内容"))
		}
		start()
		click(R.id.iv_play_book)
		val list = window().findViewById<LinearLayout>(R.id.ll_new_document)
		waitUntil { list.childCount > 0 }
		// The rows are built after an asynchronous load, hence the wait; child 1 of the first row
		// is clicked to pick the stored document.
		assertTrue(((list.getChildAt(0) as ViewGroup).getChildAt(1)).performClick())
		assertEquals("另一篇的内容", window().findViewById<TextView>(R.id.tv_content).text.toString())
		click(R.id.iv_document_close)
		assertEquals(View.GONE, window().findViewById<View>(R.id.fl_book_list_container).visibility)
	}

	@Test fun rotateSwapsTheWindowAndTheOpenPanelFollows() {
		start()
		idle(100)
		val (w, h) = window().width to window().height
		click(R.id.iv_play_settings)
		val panel = window().findViewById<FrameLayout>(R.id.fl_start_menu_container)
		// The settings panel sits at the end side in the starting orientation; after rotating,
		// width and height swap and the panel moves to the bottom.
		assertEquals(Gravity.END, (panel.layoutParams as FrameLayout.LayoutParams).gravity)
		click(R.id.iv_rotate)
		idle(100)
		assertEquals(h to w, window().width to window().height)
		assertEquals(Gravity.BOTTOM, (panel.layoutParams as FrameLayout.LayoutParams).gravity)
	}

	@Test fun resizeHandleResizesTheWindow() {
		start()
		idle(100)
		val (w, h) = window().width to window().height
		val handle = window().findViewById<View>(R.id.iv_resize)
		val t = SystemClock.uptimeMillis()
		// Down at (100,100) and a move to (60,150) is a drag of -40 in x and +50 in y, so a window
		// of w by h should become w-40 by h+50.
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60f, 150f, 0))
		idle(100)
		assertEquals(w - 40 to h + 50, window().width to window().height)
	}

	@Test fun minimizeShowsBubbleThatRestoresTheWindow() {
		start()
		val root = window()
		click(R.id.iv_minimize)
		val bubble = window()
		assertTrue(bubble !== root)
		assertTrue(bubble.performClick())
		assertTrue(window() === root)
	}

	@Test fun closeRemovesTheWindowAndStopsTheService() {
		val service = start().get()
		click(R.id.iv_close)
		assertTrue(shown().isEmpty())
		assertTrue(shadowOf(service).isStoppedBySelf)
	}

	@Test fun closeDuringCountdownStartsNoScrolling() {
		val controller = start()
		click(R.id.iv_play_pause)
		click(R.id.iv_close)
		controller.destroy()
		idle(4000)
		// Closing during the countdown and destroying the service must cancel the pending
		// countdown ticks, so after four seconds nothing is left scheduled on the main looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
	}
}
