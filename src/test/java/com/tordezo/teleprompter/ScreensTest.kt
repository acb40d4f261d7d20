/*
 * Opens the secondary screens under Robolectric: the more menu and the tutorial, privacy policy,
 * about and video player screens it leads to. follow builds whichever activity a recorded intent
 * names, extras included, so each screen is tested as its caller would open it. The player's
 * VideoView is checked through its Robolectric shadow, whose stored listeners the tests call by
 * hand to simulate preparation and errors.
 */
package com.tordezo.teleprompter

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
	// Opens the screen an intent names, as Android would.
	@Suppress("UNCHECKED_CAST")
	private fun follow(i: Intent) = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()

	private fun fromMore(id: Int): Activity {
		val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
		more.findViewById<View>(id).performClick()
		// nextStartedActivity is the intent the click recorded, and follow then opens it.
		return follow(shadowOf(more).nextStartedActivity)
	}

	private fun video(a: Activity) = shadowOf(a.findViewById<VideoView>(R.id.videoView))

	@Test fun moreOpensItsScreensAndBackCloses() {
		assertTrue(fromMore(R.id.tvMoreTutorial) is TutorialActivity)
		assertTrue(fromMore(R.id.tvMorePrivacy) is PrivacyPolicyActivity)
		assertTrue(fromMore(R.id.tvMoreAbout) is AboutActivity)
		val more = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
		more.findViewById<View>(R.id.ivBack).performClick()
		assertTrue(more.isFinishing)
	}

	@Test fun tutorialListsFourAndTapPlaysThatUrl() {
		val t = fromMore(R.id.tvMoreTutorial)
		val rv = t.findViewById<RecyclerView>(R.id.rvTutorials)
		// All four tutorial rows are laid out as children; the third row, index 2, leads to a URL
		// ending in teleprompter_board.mp4.
		assertEquals(4, rv.childCount)
		rv.getChildAt(2).findViewById<View>(R.id.itemLayout).performClick()
		val url = video(follow(shadowOf(t).nextStartedActivity)).videoURIString
		assertTrue(url.endsWith("/teleprompter_board.mp4"))
	}

	@Test fun playerShowsProgressUntilPreparedAndClosesOnError() {
		val p = follow(Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java).putExtra("video_url", "https://v.example/a.mp4"))
		val bar = p.findViewById<View>(R.id.progressBar)
		assertEquals(View.VISIBLE, bar.visibility)
		video(p).onPreparedListener.onPrepared(MediaPlayer())
		assertEquals(View.GONE, bar.visibility)
		video(p).onErrorListener.onError(MediaPlayer(), 100, 0)
		assertEquals("播放失败，请检查网络", ShadowToast.getTextOfLatestToast())
		assertTrue(p.isFinishing)
	}

	@Test fun playerWithoutUrlShowsEmptyScreenAndSurvives() {
		val c = Robolectric.buildActivity(VideoPlayerActivity::class.java).setup()
		// Without a video_url extra no URI is set, and the activity still goes through pause, stop
		// and destroy without throwing.
		assertNull(video(c.get()).videoURIString)
		c.pause().stop().destroy()
	}

	@Test fun aboutShowsPackageVersion() {
		val app = RuntimeEnvironment.getApplication()
		// versionName is set on Robolectric's package info before the screen opens, and the screen
		// shows it after the 版本 prefix.
		shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.5"
		val a = fromMore(R.id.tvMoreAbout)
		assertEquals("版本 2.5", a.findViewById<TextView>(R.id.tv_version).text.toString())
		a.findViewById<View>(R.id.btn_back).performClick()
		assertTrue(a.isFinishing)
	}

	@Test fun privacyShowsPolicyAndBackCloses() {
		val p = fromMore(R.id.tvMorePrivacy)
		assertEquals(p.getString(R.string.privacy_policy_content), p.findViewById<TextView>(R.id.tvPrivacyContent).text.toString())
		p.findViewById<View>(R.id.ivBack).performClick()
		assertTrue(p.isFinishing)
	}
}
