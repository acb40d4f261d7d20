/*
 * Exercises the launcher screen under Robolectric with the real Room database and shadowed
 * settings. It covers the privacy consent dialog and the document list, which starts with one
 * seeded default document. It also covers the row menu, the start dialog, the board and floating
 * buttons, overlay permission and text file import. Consent is preset in the app_prefs shared
 * preferences unless a test asks otherwise, and overlay drawing is allowed in setUp. Each launch
 * waits for the list because it loads asynchronously. Started screens and services are not run;
 * the tests read the intents Robolectric recorded.
 */
package com.tordezo.teleprompter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.tordezo.teleprompter.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
	private val app get() = RuntimeEnvironment.getApplication()
	private fun dao() = AppDatabase.getInstance(app).documentDao()
	private fun docs() = runBlocking { dao().getAll() }

	@Before fun setUp() {
		forgetDatabase()
		ShadowSettings.setCanDrawOverlays(true)
	}

	@After fun tearDown() = forgetDatabase()

	/** Starts the launcher as Android does (consent given unless told) and waits for the list. */
	private fun launch(agreed: Boolean = true): ActivityController<MainActivity> {
		// commit rather than apply, so the flag is on disk before the activity reads it during
		// setup.
		if (agreed) app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit()
		val c = Robolectric.buildActivity(MainActivity::class.java).setup()
		// The load ends either with rows in the adapter or with the empty view shown, and either
		// one means the list has loaded.
		waitUntil { c.get().adapter.itemCount > 0 || c.get().emptyView.visibility == View.VISIBLE }
		return c
	}

	private fun row(a: MainActivity): View {
		// The RecyclerView has no children until it is measured and laid out; an exact 1080 by
		// 1920 pass creates the first row.
		a.rvDocuments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
		a.rvDocuments.layout(0, 0, 1080, 1920)
		return a.rvDocuments.getChildAt(0)
	}

	private fun click(a: MainActivity, id: Int) = a.findViewById<View>(id).performClick()
	private fun clickRow(a: MainActivity, id: Int) = row(a).findViewById<View>(id).performClick()
	private fun clickDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
	private fun nextScreen(a: MainActivity) = shadowOf(a).nextStartedActivity

	private fun assertFloating(a: MainActivity, text: String) {
		// Takes the next started service intent, so each call consumes one.
		val i = shadowOf(a).nextStartedService
		assertEquals(FloatingWindowService::class.java.name, i.component!!.className)
		assertEquals(text, i.getStringExtra("document_content"))
	}

	@Test fun listShowsSeededDocumentOnceAndReloadsOnResume() {
		val c = launch()
		val a = c.get()
		assertEquals(a.getString(R.string.default_doc_title), row(a).findViewById<TextView>(R.id.tv_doc_title).text.toString())
		runBlocking { dao().deleteById(docs()[0].id) }
		// Pausing and resuming must reload the list: with the seed deleted, the empty view appears
		// and the RecyclerView is hidden.
		c.pause().resume()
		waitUntil { a.emptyView.visibility == View.VISIBLE }
		assertEquals(View.GONE, a.rvDocuments.visibility)
		assertTrue(docs().isEmpty())
	}

	@Test fun privacyDialogLinksPolicyAndAgreeIsRemembered() {
		val a = launch(agreed = false).get()
		val dialog = ShadowDialog.getLatestDialog()
		val tv = dialog.findViewById<TextView>(R.id.tv_privacy_message)
		(tv.text as Spanned).getSpans(0, tv.text.length, PrivacyPolicySpan::class.java)[0].onClick(tv)
		assertEquals(PrivacyPolicyActivity::class.java.name, nextScreen(a).component!!.className)
		clickDialog(R.id.btn_privacy_agree)
		assertFalse(dialog.isShowing)
		assertFalse(a.isFinishing)
		// agreed false writes nothing here, but agreement is already stored, so no new dialog
		// opens and the latest dialog is still the first one.
		launch(agreed = false)
		assertSame(dialog, ShadowDialog.getLatestDialog())
	}

	@Test fun privacyDeclineFinishesAndAsksAgain() {
		val a = launch(agreed = false).get()
		val dialog = ShadowDialog.getLatestDialog()
		clickDialog(R.id.btn_privacy_decline)
		assertTrue(a.isFinishing)
		// Declining stores nothing, so the next launch shows a new dialog.
		launch(agreed = false)
		assertNotSame(dialog, ShadowDialog.getLatestDialog())
		assertTrue(ShadowDialog.getLatestDialog().isShowing)
	}

	@Test fun newRowTapAndMoreOpenTheirScreens() {
		val a = launch().get()
		click(a, R.id.btn_main_new)
		val create = nextScreen(a)
		assertEquals(CreateDocumentActivity::class.java.name, create.component!!.className)
		assertFalse(create.hasExtra("document_id"))
		row(a).performClick()
		val edit = nextScreen(a)
		assertEquals(CreateDocumentActivity::class.java.name, edit.component!!.className)
		// A tapped row passes that document's id, so the editor opens in edit mode; the new button
		// passes none.
		assertEquals(docs()[0].id, edit.getLongExtra("document_id", 0))
		click(a, R.id.btn_main_more)
		assertEquals(MoreActivity::class.java.name, nextScreen(a).component!!.className)
	}

	@Test fun rowMenuEditsAndDeletes() {
		val a = launch().get()
		clickRow(a, R.id.btn_more)
		clickDialog(R.id.btn_menu_edit)
		assertEquals(docs()[0].id, nextScreen(a).getLongExtra("document_id", 0))
		clickRow(a, R.id.btn_more)
		clickDialog(R.id.btn_menu_delete)
		waitUntil { a.emptyView.visibility == View.VISIBLE }
		assertEquals(a.getString(R.string.toast_deleted), ShadowToast.getTextOfLatestToast())
		assertTrue(docs().isEmpty())
	}

	@Test fun startDialogOpensBoardOrFloatingWithTheText() {
		val a = launch().get()
		val text = a.getString(R.string.default_doc_content)
		clickRow(a, R.id.btn_start)
		clickDialog(R.id.btn_mode_board)
		val board = nextScreen(a)
		assertEquals(BoardActivity::class.java.name, board.component!!.className)
		assertEquals(text, board.getStringExtra("document_content"))
		clickRow(a, R.id.btn_start)
		clickDialog(R.id.btn_mode_floating)
		assertFloating(a, text)
	}

	@Test fun boardAndFloatingButtonsUseStoredDocuments() {
		val a = launch().get()
		click(a, R.id.btn_main_board)
		waitUntil { shadowOf(a).peekNextStartedActivity() != null }
		assertEquals(BoardActivity::class.java.name, nextScreen(a).component!!.className)
		click(a, R.id.btn_main_floating)
		waitUntil { shadowOf(a).peekNextStartedService() != null }
		assertFloating(a, a.getString(R.string.default_doc_content))
	}

	@Test fun boardAndFloatingWithoutDocumentsToast() {
		// Marking the default document as already inserted keeps the seed out, so the list starts
		// empty.
		app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("default_doc_inserted", true).commit()
		val a = launch().get()
		click(a, R.id.btn_main_board)
		click(a, R.id.btn_main_floating)
		// Both buttons look up documents asynchronously, and each gives one toast when there are
		// none.
		waitUntil { ShadowToast.shownToastCount() == 2 }
		assertEquals(a.getString(R.string.toast_no_documents), ShadowToast.getTextOfLatestToast())
		assertNull(nextScreen(a))
		assertNull(shadowOf(a).nextStartedService)
	}

	@Test fun floatingWithoutOverlayPermissionAsksThenLaunchesOnReturn() {
		ShadowSettings.setCanDrawOverlays(false)
		val a = launch().get()
		click(a, R.id.btn_main_floating)
		waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
		val ask = shadowOf(a).nextStartedActivityForResult.intent
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.action)
		// Settings is asked to show this app's own overlay permission page through a package: URI.
		assertEquals("package:" + a.packageName, ask.dataString)
		assertNull(shadowOf(a).nextStartedService)
		ShadowSettings.setCanDrawOverlays(true)
		// Even a RESULT_CANCELED return starts the service once overlays can be drawn.
		shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null)
		assertFloating(a, a.getString(R.string.default_doc_content))
	}

	private fun importFile(a: MainActivity, name: String, text: String) {
		click(a, R.id.btn_main_import)
		val pick = shadowOf(a).nextStartedActivityForResult.intent
		assertEquals("text/plain", pick.type)
		// Writes the text to the app's cache folder and hands back its file URI as the picker's
		// result.
		val file = File(a.cacheDir, name).apply { writeText(text) }
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
	}

	@Test fun importSavesTextFileAsDocument() {
		val a = launch().get()
		importFile(a, "讲稿.txt", "第一行\n第二行")
		waitUntil { a.adapter.itemCount == 2 }
		// The title is the file name without its .txt extension.
		assertTrue(docs().any { it.title == "讲稿" && it.content == "第一行\n第二行" })
	}

	@Test fun importOfEmptyFileToastsAndSavesNothing() {
		val a = launch().get()
		importFile(a, "空.txt", "")
		waitUntil { ShadowToast.getTextOfLatestToast() != null }
		assertEquals(a.getString(R.string.main_import_failed), ShadowToast.getTextOfLatestToast())
		// Only the seeded document remains.
		assertEquals(1, docs().size)
	}
}
