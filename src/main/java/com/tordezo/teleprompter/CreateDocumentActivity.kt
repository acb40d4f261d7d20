/*
 * Lets the user create a document or edit a stored one. A positive document_id extra selects edit
 * mode: it picks the heading text and has DocumentFiller load the stored document in
 * lifecycleScope. The companion's static methods give the listener classes a way to finish or
 * save. Saving trims both fields and uses the content's first line when the title is blank. It
 * refuses to save if that first line is also empty.
 */
package com.tordezo.teleprompter

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class CreateDocumentActivity : ComponentActivity()
{
	companion object
	{
		@JvmStatic
		fun onCancelClick(activity: CreateDocumentActivity, view: View)
			= activity.finish()

		@JvmStatic
		fun onSaveClick(activity: CreateDocumentActivity, view: View)
			= activity.saveDocument()
	}

	internal lateinit var etTitle: EditText
	internal lateinit var etContent: EditText
	internal lateinit var tvCharCount: TextView
	private lateinit var btnSave: Button
	internal var documentId: Long = 0
	internal var createdAt: Long = 0

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(2131427358)

		etTitle = findViewById(2131230933)
		etContent = findViewById(2131230932)
		tvCharCount = findViewById(2131231273)
		btnSave = findViewById(2131230839)

		// A missing extra reads as 0, which counts as a new document here and in the check below.
		documentId = intent.getLongExtra("document_id", 0)
		findViewById<TextView>(2131231283).text = getString(if (documentId > 0L) 2131689716 else 2131689719)

		findViewById<ImageView>(2131230826).setOnClickListener(CreateDocumentClickListener(this, 0))

		etContent.addTextChangedListener(MultiTextWatcher(this, 0))

		if (documentId > 0)
		{
			loadDocument(documentId)
		}

		btnSave.setOnClickListener(CreateDocumentClickListener(this, 1))
	}

	private fun loadDocument(id: Long)
	{
		lifecycleScope.launch { DocumentFiller(this@CreateDocumentActivity, id).fill() }
	}

	private fun saveDocument()
	{
		val content = etContent.text.toString().trim()
		var title = etTitle.text.toString().trim()

		if (title.isEmpty())
		{
			// For content "Intro\nBody" with a blank title, the title becomes "Intro"; lines() of
			// empty content yields one empty line, so first() does not throw and the check below
			// catches it.
			title = content.lines().first()
			if (title.isEmpty())
			{
				Toast.makeText(this, getString(2131689619), Toast.LENGTH_SHORT).show()
				etContent.requestFocus()
				return
			}
		}

		// The save runs in lifecycleScope, so the coroutine is cancelled if the activity is
		// destroyed first.
		lifecycleScope.launch { DocumentSaveAndClose(this@CreateDocumentActivity, title, content).saveAndClose() }
	}
}
