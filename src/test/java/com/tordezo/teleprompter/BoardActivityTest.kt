/*
 * Drives BoardActivity under Robolectric: opening with given or stored text, play with a
 * countdown, looping and stopping at the end, shutdown during the countdown, settings and their
 * persistence, switching documents from the book list, and orientation. Time moves only when idle
 * advances the main looper's clock, so each check follows a known number of milliseconds.
 * Documents go into the database through the DAO, and checks on data loaded in coroutines wait
 * with waitUntil.
 */
package com.tordezo.teleprompter

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BoardActivityTest {
	@Before fun before() = forgetDatabase()
	@After fun after() = forgetDatabase()

	private fun open(text: String?): BoardActivity {
		val intent = Intent(RuntimeEnvironment.getApplication(), BoardActivity::class.java)
		// With null the intent carries no document_content, which makes the activity fall back to
		// stored documents.
		if (text != null) intent.putExtra("document_content", text)
		return Robolectric.buildActivity(BoardActivity::class.java, intent).setup().get()
	}

	/**
	 * runBlocking waits for each suspend insert before the test goes on.
	 */
	private fun store(vararg docs: Pair<String, String>) = runBlocking {
		val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).documentDao()
		docs.forEach { dao.insert(Document(title = it.first, content = it.second)) }
	}

	/**
	 * idleFor runs every task posted to the main looper that falls due within ms.
	 */
	private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

	/**
	 * createdFromResId tells which drawable resource the icon was last set from.
	 */
	private fun icon(a: BoardActivity) = shadowOf(a.findViewById<ImageView>(R.id.iv_play_pause).drawable).createdFromResId

	private fun barsShown(a: BoardActivity) = a.findViewById<View>(R.id.ll_board_bottom).visibility == View.VISIBLE

	@Test fun showsIntentTextElseFirstStoredDocument() {
		// Text from the intent shows at once; the stored document arrives from a coroutine, so it
		// is awaited.
		assertEquals("讲稿", open("讲稿").tvContent.text.toString())
		store("标题" to "存储的文稿")
		val a = open(null)
		waitUntil { a.tvContent.text.toString() == "存储的文稿" }
	}

	@Test fun playCountsDownScrollsLoopsPausesAndStopsAtEnd() {
		// 300 lines make the text taller than the scroll view, leaving room to scroll.
		val a = open("行\n".repeat(300))
		val sv = a.findViewById<ScrollView>(R.id.sl_view)
		val countdown = a.findViewById<TextView>(R.id.tv_countdown)
		a.findViewById<View>(R.id.iv_play_pause).performClick()
		assertEquals("3", countdown.text.toString())
		assertTrue(!barsShown(a))
		idle(4000)
		assertEquals(View.GONE, countdown.visibility)
		assertTrue(sv.scrollY > 0)
		// Loop is on by default: the end leads back to the top and scrolling goes on.
		sv.scrollTo(0, Int.MAX_VALUE)
		idle(100)
		// After the jump to the end, 100 ms is enough to return to the top and move a few steps
		// down, so scrollY is small but above 0.
		assertTrue(sv.scrollY in 1..20)
		a.findViewById<View>(R.id.v_play_overlay).performClick()
		val y = sv.scrollY
		idle(500)
		// Pausing through the overlay stops scrolling, so the position is unchanged 500 ms later.
		assertEquals(y, sv.scrollY)
		assertEquals(R.drawable.ic_play, icon(a))
		assertTrue(barsShown(a))

		a.findViewById<View>(R.id.iv_play_settings).performClick()
		// Loop is on by default, so this click turns it off; with the restart delay at 0, the icon
		// already shows pause 100 ms after play.
		a.findViewById<View>(R.id.sw_auto_scrolling_loop_play).performClick()
		a.findViewById<SeekBar>(R.id.sb_auto_scrolling_restart_delay).progress = 0
		a.findViewById<View>(R.id.v_dismiss_overlay).performClick()
		a.findViewById<View>(R.id.iv_play_pause).performClick()
		idle(100)
		assertEquals(R.drawable.ic_pause, icon(a))
		sv.scrollTo(0, Int.MAX_VALUE)
		val end = sv.scrollY
		idle(100)
		// With loop off, reaching the end stops: the position stays, the play icon returns and the
		// bars show, as in ActionRunnable's non-loop branch.
		assertEquals(end, sv.scrollY)
		assertEquals(R.drawable.ic_play, icon(a))
		assertTrue(barsShown(a))
	}

	@Test fun backDuringCountdownStartsNoScrolling() {
		val intent = Intent(RuntimeEnvironment.getApplication(), BoardActivity::class.java).putExtra("document_content", "x")
		val controller = Robolectric.buildActivity(BoardActivity::class.java, intent).setup()
		val a = controller.get()
		a.findViewById<View>(R.id.iv_play_pause).performClick()
		// Back and destroy come mid-countdown; afterwards no scrolling may start and the handler
		// must hold no pending callbacks.
		a.onBackPressedDispatcher.onBackPressed()
		controller.pause().stop().destroy()
		idle(4000)
		assertTrue(!a.isScrolling)
		assertTrue(!a.handler.hasMessagesOrCallbacks())
	}

	@Test fun settingsChangeTheBoardAndAreRestored() {
		val a = open("x")
		a.findViewById<View>(R.id.iv_play_settings).performClick()
		a.findViewById<View>(R.id.tv_basic_settings_text).performClick()
		assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_basic_settings_text).visibility)
		assertEquals(View.GONE, a.findViewById<View>(R.id.ll_basic_settings_style).visibility)
		// Child 0 is a spacer, so child 4 is the fourth colour, 0xF44336.
		a.findViewById<LinearLayout>(R.id.ll_background_color).getChildAt(4).performClick()
		assertEquals(Color.rgb(0xF4, 0x43, 0x36), (a.scrollView.background as ColorDrawable).color)
		// Progress 20 is expected to be stored as a font size of 32 sp.
		a.findViewById<SeekBar>(R.id.sb_text_size).progress = 20
		// The compiled-lambda class reaches the same handler as the panel's slider.
		val label = a.findViewById<TextView>(R.id.tv_highlight_bar_color_transparency_value)
		BoardTextFunction(a, label, 8).invoke(40)
		assertEquals("0.40", label.text.toString())
		val prefs = a.getSharedPreferences("board_settings", 0)
		assertEquals(0xF44336, prefs.getInt("bgColorRgb", 0))
		// Transparency 0.40 is kept as an alpha of 0.40 × 255 = 102, and the background colour as
		// RGB without alpha.
		assertEquals(102, prefs.getInt("hlAlphaInt", 0))
		assertEquals(32f, prefs.getFloat("fontSizeSp", 0f))

		// A second activity reads the same board_settings, so the colour and text size come back.
		val b = open("x")
		assertEquals(Color.rgb(0xF4, 0x43, 0x36), (b.scrollView.background as ColorDrawable).color)
		assertEquals(a.tvContent.textSize, b.tvContent.textSize)
	}

	@Test fun bookListListsStoredDocumentsAndSwitches() {
		store("甲" to "alpha", "乙" to "beta")
		// The board opens with 甲's text, so 甲's row is expected to be marked current.
		val a = open("alpha")
		a.findViewById<View>(R.id.iv_play_book).performClick()
		val list = a.findViewById<LinearLayout>(R.id.ll_new_document)
		// Each row is a LinearLayout whose child 0 holds the title and child 1 the action text.
		fun action(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
			.filterIsInstance<LinearLayout>().firstOrNull { (it.getChildAt(0) as TextView).text == title }
			?.getChildAt(1) as TextView?
		waitUntil { action("甲") != null && action("乙") != null }
		assertEquals(a.getString(R.string.select_current_document), action("甲")!!.text)
		// The content switches at once, but the row labels change later, so the new mark is
		// awaited.
		action("乙")!!.performClick()
		assertEquals("beta", a.tvContent.text.toString())
		waitUntil { action("乙")?.text == a.getString(R.string.select_current_document) }
	}

	@Test fun orientationTogglesAndBackFinishes() {
		val a = open("x")
		a.findViewById<View>(R.id.iv_orientation).performClick()
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
		a.findViewById<View>(R.id.iv_orientation).performClick()
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
		a.findViewById<View>(R.id.iv_back).performClick()
		assertTrue(a.isFinishing)
	}
}
