/*
 * Runs the document list screen: it shows stored documents, opens the editor, imports a plain-text
 * file as a new document, and starts a document either on the board screen or in a floating
 * overlay window. Buttons get listener objects built from the activity, sometimes a dialog, and a
 * mode number, and the static companion handlers take those same arguments. Database work runs on
 * lifecycleScope, so it stops with the activity, and the list is reloaded on every resume. A
 * floating start goes through pendingContent, which is set before any permission request, so the
 * text survives the trip to the overlay settings screen.
 */
package com.tordezo.teleprompter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordezo.teleprompter.db.AppDatabase
import com.tordezo.teleprompter.db.Document
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity()
{
	companion object
	{
		@JvmStatic
		fun onNewDocumentClick(activity: MainActivity, view: View)
			= activity.startActivity(Intent(activity, CreateDocumentActivity::class.java))

		@JvmStatic
		fun onMoreClick(activity: MainActivity, view: View)
			= activity.startActivity(Intent(activity, MoreActivity::class.java))

		@JvmStatic
		fun onImportClick(activity: MainActivity, view: View)
			= activity.importLauncher.launch("text/plain")

		@JvmStatic
		fun onBoardClick(activity: MainActivity, view: View)
		{
			// The check and the opening run in a coroutine on lifecycleScope, so they are
			// cancelled if the activity is destroyed first.
			activity.lifecycleScope.launch { OpenBoardIfDocumentsExist(activity) }
		}

		// Passes only the row id as the document_id extra, not the text itself.
		@JvmStatic
		fun showEditorForDocument(activity: MainActivity, doc: Document): Any
			= activity.startActivity(Intent(activity, CreateDocumentActivity::class.java).putExtra("document_id", doc.id))

		@JvmStatic
		fun onMoreMenuClick(activity: MainActivity, doc: Document): Any
		{
			// Mode 0 goes to the edit button and 1 to delete; onEditMenuClick and
			// onDeleteMenuClick receive this same dialog and dismiss it first.
			val dialog = activity.newDialog(R.layout.dialog_document_menu)
			dialog.findViewById<View>(R.id.btn_menu_edit).setOnClickListener(DocumentDialogClickListener(dialog, activity, doc, 0))
			dialog.findViewById<View>(R.id.btn_menu_delete).setOnClickListener(DocumentDialogClickListener(dialog, activity, doc, 1))
			return dialog.show()
		}

		@JvmStatic
		fun showStartModeForDocument(activity: MainActivity, doc: Document): Any
		{
			// The listeners capture doc.content as it is now, so the chosen mode gets that text
			// rather than a fresh read from the database.
			val dialog = activity.newDialog(R.layout.dialog_start_mode)
			dialog.findViewById<View>(R.id.btn_mode_floating).setOnClickListener(StringDialogClickListener(dialog, activity, doc.content, 0))
			dialog.findViewById<View>(R.id.btn_mode_board).setOnClickListener(StringDialogClickListener(dialog, activity, doc.content, 1))
			return dialog.show()
		}

		@JvmStatic
		fun onPrivacyAgreeClick(dialog: Dialog, activity: MainActivity, view: View)
		{
			// apply writes the flag in the background, and onCreate reads it on the next launch to
			// skip the dialog.
			activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).apply()
			dialog.dismiss()
		}

		@JvmStatic
		fun onPrivacyDeclineClick(dialog: Dialog, activity: MainActivity, view: View)
		{
			dialog.dismiss()
			// Declining finishes the activity instead of leaving the list open behind the closed
			// dialog.
			activity.finish()
		}

		@JvmStatic
		fun onEditMenuClick(dialog: Dialog, activity: MainActivity, doc: Document, view: View)
		{
			dialog.dismiss()
			showEditorForDocument(activity, doc)
		}

		@JvmStatic
		fun onDeleteMenuClick(dialog: Dialog, activity: MainActivity, doc: Document, view: View)
		{
			dialog.dismiss()
			// The dialog closes at once; the deletion and the list refresh then run in a
			// coroutine.
			activity.lifecycleScope.launch { DeleteDocumentAndRefreshCoroutine(activity, doc) }
		}

		@JvmStatic
		fun onStartFloatingClick(dialog: Dialog, activity: MainActivity, text: String, view: View)
		{
			dialog.dismiss()
			// Stored first: if overlay permission is missing, overlayPermissionLauncher's callback
			// reads this value when the settings screen returns.
			activity.pendingContent = text
			activity.handleLaunchFloating(text)
		}

		@JvmStatic
		fun onStartBoardClick(dialog: Dialog, activity: MainActivity, text: String, view: View)
		{
			dialog.dismiss()
			// The board gets the text itself as document_content, the same extra that the floating
			// service receives.
			activity.startActivity(Intent(activity, BoardActivity::class.java).putExtra("document_content", text))
		}
	}

	lateinit var rvDocuments: RecyclerView
	lateinit var emptyView: View
	/**
	 * Each cast is checked at runtime only as Function1, because of erasure, so
	 * MainDocumentFunction must implement it or constructing the activity throws.
	 */
	@Suppress("UNCHECKED_CAST")
	val adapter = DocumentAdapter(
		MainDocumentFunction(this, 0) as (Document) -> Unit,
		MainDocumentFunction(this, 1) as (Document) -> Unit,
		MainDocumentFunction(this, 2) as (Document) -> Unit
	)
	// The text to float once the overlay permission comes back granted.
	var pendingContent: String? = null

	// The settings screen answers with no result, so the permission itself is checked on return.
	private val overlayPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
		val text = pendingContent
		if (text != null && Settings.canDrawOverlays(this))
		{
			startFloatingService(text)
		}
	}

	/**
	 * Both launchers are registered in field initializers, before the activity starts, which
	 * registerForActivityResult requires.
	 */
	private val importLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
		if (uri != null)
		{
			// GetContent returns null when the picker is cancelled, and then nothing is imported.
			importDocument(uri)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)

		rvDocuments = findViewById(R.id.rv_documents)
		emptyView = findViewById(R.id.empty_view)
		rvDocuments.layoutManager = LinearLayoutManager(this)
		// onResume runs after onCreate, so the first load happens there and not here.
		rvDocuments.adapter = adapter

		findViewById<View>(R.id.btn_main_new).setOnClickListener(MainClickListener(this, 0))
		findViewById<View>(R.id.btn_main_more).setOnClickListener(MainClickListener(this, 1))
		findViewById<View>(R.id.btn_main_import).setOnClickListener(MainClickListener(this, 2))
		findViewById<View>(R.id.btn_main_board).setOnClickListener(MainClickListener(this, 3))
		findViewById<View>(R.id.btn_main_floating).setOnClickListener { lifecycleScope.launch { OpenFirstDocument(this@MainActivity) } }

		// Consent is asked on every launch until it is given.
		if (!getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false))
		{
			showPrivacyDialog()
		}
	}

	override fun onResume()
	{
		super.onResume()
		// Reloading on every resume picks up changes made while another screen was in front.
		loadDocuments()
	}

	fun loadDocuments()
	{
		lifecycleScope.launch { RefreshDocumentsView(this@MainActivity) }
	}

	fun handleLaunchFloating(text: String)
	{
		// With permission the service starts at once; otherwise this package's overlay settings
		// page opens and the launcher callback checks again.
		if (Settings.canDrawOverlays(this))
		{
			startFloatingService(text)
		}
		else
		{
			overlayPermissionLauncher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
		}
	}

	private fun startFloatingService(text: String)
	{
		startService(Intent(this, FloatingWindowService::class.java).putExtra("document_content", text))
	}

	private fun newDialog(layout: Int): Dialog
	{
		val dialog = Dialog(this)
		// FEATURE_NO_TITLE must be requested before setContentView, or the window rejects it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(layout)
		return dialog
	}

	private fun showPrivacyDialog()
	{
		val dialog = newDialog(R.layout.dialog_privacy)
		// Back and touches outside the dialog are ignored, so only the two buttons close it.
		dialog.setCancelable(false)
		val message = SpannableString(getString(R.string.main_privacy_message))
		val link = getString(R.string.main_privacy_link)
		// main_privacy_link must occur inside main_privacy_message, or indexOf gives -1 and
		// setSpan rejects the range; "Read the Privacy Policy" with the link "Privacy Policy"
		// gives start 9 and end 23.
		val start = message.indexOf(link)
		message.setSpan(PrivacyPolicySpan(this), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		val tvMessage = dialog.findViewById<TextView>(R.id.tv_privacy_message)
		tvMessage.text = message
		// Without LinkMovementMethod the span would be drawn but taps would not reach it.
		tvMessage.movementMethod = LinkMovementMethod.getInstance()
		dialog.findViewById<View>(R.id.btn_privacy_agree).setOnClickListener(DialogClickListener(this, dialog))
		dialog.findViewById<View>(R.id.btn_privacy_decline).setOnClickListener(DialogClickListener(dialog, this))
		dialog.show()
	}

	// The file's text becomes a new document titled by the file name without its extension; an
	// empty or unreadable file saves nothing.
	private fun importDocument(uri: Uri)
	{
		lifecycleScope.launch {
			val saved = withContext(Dispatchers.IO) {
				val content = try
				{
					// use closes the reader even if readText throws; a null stream or any read
					// error gives null.
					contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }
				}
				catch (_: Exception)
				{
					null
				}
				// isNullOrBlank also rejects a file holding only spaces or newlines.
				if (content.isNullOrBlank())
				{
					false
				}
				else
				{
					// The title source is the provider's display name, then the URI's last path
					// segment, then an empty string; use closes the cursor.
					val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
						?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: ""
					// substringBeforeLast keeps the whole name when there is no dot: "talk.v2.txt"
					// gives "talk.v2", and "notes" stays "notes".
					AppDatabase.getInstance(this@MainActivity).documentDao().insert(Document(title = name.substringBeforeLast('.'), content = content))
					true
				}
			}
			// Execution is back on the main thread after withContext, so the refresh and the Toast
			// run on the UI thread.
			if (saved)
			{
				loadDocuments()
			}
			else
			{
				Toast.makeText(this@MainActivity, getString(R.string.main_import_failed), Toast.LENGTH_SHORT).show()
			}
		}
	}
}
