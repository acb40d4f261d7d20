/*
 * Runs a teleprompter in an overlay window above other apps, as a started service with no binding.
 * onCreate builds the window and a minimizing bubble from layouts and stored settings, and
 * onStartCommand shows the window and loads the text from the document_content extra. show and
 * removeShown keep at most one of the two in the window manager. Scrolling runs on the main-thread
 * handler in 16 ms ticks, after an optional countdown, and it loops or stops when the end of the
 * text reaches the highlight bar. The settings and book-list panels are inflated on demand, only
 * one is open at a time, and every change to a setting is saved at once. Java listener classes
 * call back through the companion's static functions, which work on the private state directly.
 */
package com.tordezo.teleprompter

import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import com.tordezo.teleprompter.db.Document
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The board in an overlay window over other apps. The settings are kept apart from the board's.
 */
class FloatingWindowService : Service() {

    /**
     * Lazy, so the preferences file is first opened by loadSettings during onCreate.
     */
    private val prefs: SharedPreferences by lazy {
        getSharedPreferences("floating_settings", MODE_PRIVATE)
    }

    // Cancelled in onDestroy, so a book list still loading never fills a removed window.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Scroll ticks and the resize hint are posted here on the main thread, and onDestroy clears
     * them all with one call.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set in onCreate. The companion functions read these fields, so they must not run before it.
     */
    private lateinit var windowManager: WindowManager
    private lateinit var windowParams: WindowManager.LayoutParams
    private lateinit var bubbleParams: WindowManager.LayoutParams
    private lateinit var rootView: View
    private lateinit var bubbleView: ImageView

    /**
     * What is added to the window manager now: rootView, bubbleView while minimized, or null.
     */
    private var shownView: View? = null
    /**
     * A shared mutable box, so setting it in showResizeHint is seen by every later show. It lives
     * as long as the service, so the hint appears at most once per service instance.
     */
    private val resizeHintShown = Ref.BooleanRef()
    /**
     * Screen position and window size as they were at ACTION_DOWN. Each move is measured from
     * these, not from the previous event, so rounding does not build up over a drag.
     */
    private var resizeStartX = 0f
    private var resizeStartY = 0f
    private var resizeStartWidth = 0
    private var resizeStartHeight = 0

    private lateinit var scrollView: ScrollView
    private lateinit var tvContent: TextView
    private lateinit var highlightBar: View
    private lateinit var btnPlayPause: ImageView
    private lateinit var countdownView: TextView
    private lateinit var settingsPanelContainer: FrameLayout
    private lateinit var bookListContainer: FrameLayout
    private lateinit var resizeHandle: ImageView
    /**
     * Non-null only while the book list is shown. selectDocument uses it to rebuild the list.
     */
    private var bookListView: View? = null
    private var isBookListVisible = false
    private var isSettingsVisible = false
    private var isCountingDown = false
    private var isScrolling = false
    /**
     * Compared trimmed with each document's content to mark the current one in the book list.
     */
    private var currentDocContent: String = ""

    /**
     * These defaults match the fallbacks in loadSettings, which overwrites them in onCreate.
     * scrollSpeed is in pixels per tick and restartDelayMs counts whole seconds. bgColorRgb and
     * hlBarColorRgb are 24-bit RGB with their alpha kept apart as 0 to 255, and textColorArgb is a
     * full opaque ARGB.
     */
    private var scrollSpeed = 1
    private var restartDelayMs: Long = 3000L
    private var isLoopEnabled = true
    private var bgColorRgb = 0
    private var bgAlphaInt = 255
    private var textColorArgb = 0xFFFAFAFA.toInt()
    private var currentFontSizeSp = 30f
    private var lineSpacingMult = 2.0f
    private var hlBarMarginTopDp = 65
    private var hlBarHeightDp = 50
    private var hlBarAlphaInt = 127
    private var hlBarColorRgb = 0xFFFFFF
    private var windowAlpha = 0.9f

    /**
     * Same ticks as the board: scrollSpeed pixels every 16 ms, then loop or stop at the end.
     */
    private val scrollRunnable = object : Runnable {
        override fun run() {
            if (!isScrolling) return
            // The same end test as the board. For example, a 65 dp threshold at density 2 is 130
            // px, so a 2000 px text with 770 px of bottom padding ends at scrollY 1100.
            val thresholdPx = (hlBarMarginTopDp * resources.displayMetrics.density).toInt()
            val targetPx = (tvContent.height - tvContent.paddingBottom - thresholdPx).coerceAtLeast(0)
            if (scrollView.scrollY >= targetPx) {
                // Looping jumps back to the top and keeps ticking with no new countdown. Otherwise
                // the flag is cleared and the icon reset, and no repost ends the loop.
                if (isLoopEnabled) {
                    scrollView.scrollTo(0, 0)
                } else {
                    isScrolling = false
                    btnPlayPause.setImageResource(R.drawable.ic_play)
                    return
                }
            } else {
                scrollView.scrollBy(0, scrollSpeed)
            }
            handler.postDelayed(this, 16)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        loadSettings()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val dm = resources.displayMetrics
        // An application overlay can only be added once the user has granted drawing over other
        // apps. FLAG_NOT_FOCUSABLE keeps key input with the app underneath and lets touches
        // outside the window pass through to it, and the screen stays on while the window is
        // shown.
        val type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        // 90% by 40% of the screen, placed 5% in and 10% down. For example, a 1080x2400 screen
        // gives 972x960 at x 54, y 240.
        windowParams = WindowManager.LayoutParams(
            (dm.widthPixels * 0.9f).toInt(), (dm.heightPixels * 0.4f).toInt(),
            type, flags, PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            x = (dm.widthPixels * 0.05f).toInt()
            y = (dm.heightPixels * 0.1f).toInt()
        }
        // 56 dp square, so 168 px at density 3.
        val bubbleSize = (56 * dm.density).toInt()
        bubbleParams = WindowManager.LayoutParams(bubbleSize, bubbleSize, type, flags, PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.TOP or Gravity.START
        }
        bubbleView = ImageView(this).apply {
            setImageResource(R.drawable.ic_launcher)
            // A tap on the bubble brings the window back.
            setOnClickListener { showWindow() }
        }

        // Inflated with no parent because the window manager holds the view, so the window's size
        // comes from windowParams and not from the layout root.
        rootView = LayoutInflater.from(this).inflate(R.layout.layout_floating_window, null)
        scrollView = rootView.findViewById(R.id.sl_view)
        tvContent = rootView.findViewById(R.id.tv_content)
        highlightBar = rootView.findViewById(R.id.v_highlight_bar)
        btnPlayPause = rootView.findViewById(R.id.iv_play_pause)
        countdownView = rootView.findViewById(R.id.tv_countdown)
        settingsPanelContainer = rootView.findViewById(R.id.fl_start_menu_container)
        bookListContainer = rootView.findViewById(R.id.fl_book_list_container)
        resizeHandle = rootView.findViewById(R.id.iv_resize)

        countdownView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.argb(160, 0, 0, 0))
        }
        // Sets the highlight bar and the top padding before the first layout, so the first layout
        // pass already uses them.
        applyLoadedSettings()
        // Resizing or rotating changes the viewport, so the bottom padding follows every layout.
        scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> ensureScrollPadding() }

        // The IDs given to ServiceClickListener are kept exactly as they stand.
        rootView.findViewById<View>(R.id.iv_close).setOnClickListener(ServiceClickListener(this, 0))
        rootView.findViewById<View>(R.id.iv_rotate).setOnClickListener(ServiceClickListener(this, 2))
        rootView.findViewById<View>(R.id.iv_minimize).setOnClickListener(ServiceClickListener(this, 3))
        btnPlayPause.setOnClickListener(ServiceClickListener(this, 4))
        rootView.findViewById<View>(R.id.iv_play_book).setOnClickListener(ServiceClickListener(this, 5))
        rootView.findViewById<View>(R.id.iv_play_settings).setOnClickListener(ServiceClickListener(this, 6))
        // The handle consumes every touch, so a drag on it never reaches the scroll view.
        resizeHandle.setOnTouchListener { _, event -> onResizeTouch(event) }
    }

    /**
     * START_NOT_STICKY means a killed service is not recreated with a null intent, so text only
     * ever arrives with an explicit start. A start without the extra keeps the current text.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A second start while the window is up (or minimized) only replaces the text.
        if (shownView == null) showWindow()
        intent?.getStringExtra("document_content")?.let {
            tvContent.text = it
            currentDocContent = it
        }
        return START_NOT_STICKY
    }

    /**
     * The flags are cleared and the countdown cancelled first, then all pending handler work is
     * dropped and the list loading cancelled, and the view is removed last.
     */
    override fun onDestroy() {
        isScrolling = false
        cancelCountdown()
        handler.removeCallbacksAndMessages(null)
        scope.cancel()
        removeShown()
        super.onDestroy()
    }

    /**
     * Whatever is shown is removed before the new view is added, so switching between window and
     * bubble never leaves both attached, and a view is never added twice.
     */
    private fun show(view: View, params: WindowManager.LayoutParams) {
        removeShown()
        windowManager.addView(view, params)
        shownView = view
    }

    private fun removeShown() {
        // Does nothing when nothing is shown, so the close click and onDestroy can both call it.
        shownView?.let { windowManager.removeView(it) }
        shownView = null
    }

    private fun showWindow() {
        show(rootView, windowParams)
        // Posted on every show; the flag lets the hint appear only the first time.
        resizeHandle.post(TaskRunnable(resizeHintShown, resizeHandle, this, 0))
    }

    // The handle's corner follows the finger, since the window is placed from its top start.
    private fun onResizeTouch(event: MotionEvent): Boolean {
        // Only DOWN and MOVE are handled, so on release the window keeps the size from the last
        // move.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                resizeStartX = event.rawX
                resizeStartY = event.rawY
                resizeStartWidth = windowParams.width
                resizeStartHeight = windowParams.height
            }
            MotionEvent.ACTION_MOVE -> {
                // A floor keeps the size positive: negative sizes mean match or wrap to the window
                // manager.
                val minPx = (120 * resources.displayMetrics.density).toInt()
                // For example, a start width of 900 and a finger moved 1000 px to the left gives
                // -100, which is raised to minPx, 240 px at density 2.
                windowParams.width = (resizeStartWidth + (event.rawX - resizeStartX)).toInt().coerceAtLeast(minPx)
                windowParams.height = (resizeStartHeight + (event.rawY - resizeStartY)).toInt().coerceAtLeast(minPx)
                windowManager.updateViewLayout(rootView, windowParams)
            }
        }
        return true
    }

    /**
     * The bottom padding must be at least the viewport height minus the threshold, so the last
     * line can scroll up to the highlight line. For example, a 900 px view and a 130 px threshold
     * need 770 px.
     */
    private fun ensureScrollPadding() {
        val thresholdPx = (hlBarMarginTopDp * resources.displayMetrics.density).toInt()
        val needBottom = (scrollView.height - thresholdPx).coerceAtLeast(0)
        if (tvContent.paddingBottom < needBottom) {
            // The padding only ever grows. The layout this triggers calls back here, but it then
            // finds enough padding and stops, so there is no loop.
            tvContent.setPadding(
                tvContent.paddingLeft, tvContent.paddingTop,
                tvContent.paddingRight, needBottom
            )
        }
    }

    /**
     * The keys are the same as in saveSettings. Only the highlight margin is clamped on load, to
     * 60 to 260 dp, which is the range its seek bar covers.
     */
    private fun loadSettings() {
        scrollSpeed = prefs.getInt("scrollSpeed", 1)
        restartDelayMs = prefs.getLong("restartDelayMs", 3000L)
        windowAlpha = prefs.getFloat("windowAlpha", 0.9f)
        isLoopEnabled = prefs.getBoolean("isLoopEnabled", true)
        bgAlphaInt = prefs.getInt("bgAlphaInt", 255)
        bgColorRgb = prefs.getInt("bgColorRgb", 0x000000)
        currentFontSizeSp = prefs.getFloat("fontSizeSp", 30f)
        lineSpacingMult = prefs.getFloat("lineSpacingMult", 2.0f)
        textColorArgb = prefs.getInt("textColorArgb", 0xFFFAFAFA.toInt())
        hlBarMarginTopDp = prefs.getInt("hlMarginTopDp", 65).coerceIn(60, 260)
        hlBarHeightDp = prefs.getInt("hlHeightDp", 50)
        hlBarAlphaInt = prefs.getInt("hlAlphaInt", 127)
        hlBarColorRgb = prefs.getInt("hlColorRgb", 0xFFFFFF)
    }

    /**
     * Every setter writes all thirteen keys. The edit extension applies asynchronously, so a click
     * is never held up by disk writes.
     */
    private fun saveSettings() {
        prefs.edit {
            putInt("scrollSpeed", scrollSpeed)
            putLong("restartDelayMs", restartDelayMs)
            putFloat("windowAlpha", windowAlpha)
            putBoolean("isLoopEnabled", isLoopEnabled)
            putInt("bgAlphaInt", bgAlphaInt)
            putInt("bgColorRgb", bgColorRgb)
            putFloat("fontSizeSp", currentFontSizeSp)
            putFloat("lineSpacingMult", lineSpacingMult)
            putInt("textColorArgb", textColorArgb)
            putInt("hlMarginTopDp", hlBarMarginTopDp)
            putInt("hlHeightDp", hlBarHeightDp)
            putInt("hlAlphaInt", hlBarAlphaInt)
            putInt("hlColorRgb", hlBarColorRgb)
        }
    }

    private fun applyBgBackground() {
        // For example, 0x2196F3 splits into 0x21, 0x96 and 0xF3, and bgAlphaInt gives the alpha.
        val r = (bgColorRgb shr 16) and 0xFF
        val g = (bgColorRgb shr 8) and 0xFF
        val b = bgColorRgb and 0xFF
        scrollView.setBackgroundColor(Color.argb(bgAlphaInt, r, g, b))
    }

    private fun applyHlBarBackground() {
        val r = (hlBarColorRgb shr 16) and 0xFF
        val g = (hlBarColorRgb shr 8) and 0xFF
        val b = hlBarColorRgb and 0xFF
        // A fresh drawable is built on every change, with the bar's alpha inside the colour.
        highlightBar.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.argb(hlBarAlphaInt, r, g, b))
        }
    }

    private fun applyHlBarLayout() {
        val density = resources.displayMetrics.density
        val params = highlightBar.layoutParams as FrameLayout.LayoutParams
        params.topMargin = (hlBarMarginTopDp * density).toInt()
        params.height = (hlBarHeightDp * density).toInt()
        highlightBar.layoutParams = params
        // The text starts just below the bar when scrollY is 0. For example, 65 plus 50 dp at
        // density 2 gives 230 px of top padding.
        val paddingTop = ((hlBarMarginTopDp + hlBarHeightDp) * density).toInt()
        tvContent.setPadding(
            tvContent.paddingLeft, paddingTop,
            tvContent.paddingRight, tvContent.paddingBottom
        )
    }

    /**
     * Font size and line spacing are set before the bar layout so that all of them are in the
     * first layout pass. The bottom padding follows later, from the layout listener.
     */
    private fun applyLoadedSettings() {
        applyBgBackground()
        tvContent.textSize = currentFontSizeSp
        tvContent.setLineSpacing(0f, lineSpacingMult)
        tvContent.setTextColor(textColorArgb)
        applyHlBarLayout()
        applyHlBarBackground()
        // The alpha applies to the scroll view, not to the whole window, so the title controls
        // stay opaque.
        scrollView.alpha = windowAlpha
    }

    /**
     * Like the board, from the window's own size: a wide window puts the panel on the end side at
     * 45% of the width, a tall one at the bottom at 45% of the height.
     */
    private fun applyPanelContainerLayout(container: View) {
        val params = container.layoutParams as FrameLayout.LayoutParams
        // A square window counts as tall. For example, a 972x960 window is wide, so the panel is
        // 437 px wide at the end side.
        if (windowParams.width > windowParams.height) {
            params.width = (windowParams.width * 0.45f).toInt()
            params.height = FrameLayout.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.END
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
            params.height = (windowParams.height * 0.45f).toInt()
            params.gravity = Gravity.BOTTOM
        }
        container.layoutParams = params
    }

    /**
     * Does nothing when no countdown is running. An interrupted animation leaves the view scaled
     * or faded, so those properties are reset here for the next countdown.
     */
    private fun cancelCountdown() {
        if (!isCountingDown) return
        isCountingDown = false
        countdownView.animate().cancel()
        countdownView.visibility = View.GONE
        countdownView.alpha = 1f
        countdownView.scaleX = 1f
        countdownView.scaleY = 1f
    }

    /**
     * Rewinds only when the text has already reached its end. Text no taller than the view, or a
     * view with no child, is left alone.
     */
    private fun resetScrollIfAtEnd() {
        val content = scrollView.getChildAt(0) ?: return
        if (content.height - scrollView.height <= 0) return
        val thresholdPx = (hlBarMarginTopDp * resources.displayMetrics.density).toInt()
        val targetScrollY = (tvContent.height - tvContent.paddingBottom - thresholdPx).coerceAtLeast(0)
        if (scrollView.scrollY >= targetScrollY) {
            scrollView.scrollTo(0, 0)
        }
    }

    private fun startWithCountdown() {
        // Whole seconds by integer division. For example, 3000 ms gives 3, 2500 ms gives 2, and
        // under 1000 ms scrolling starts at once.
        val countdownSec = (restartDelayMs / 1000).toInt()
        if (countdownSec <= 0) {
            beginScrolling()
            return
        }
        isCountingDown = true
        countdownView.visibility = View.VISIBLE
        tickCountdown(countdownSec)
    }

    // Each number grows back from 1.6x over 700 ms, then fades over 300 ms: about a second each.
    private fun tickCountdown(countdownSec: Int) {
        // An end action that arrives after cancelCountdown or stopPlayback finds the flag cleared
        // and stops here.
        if (!isCountingDown) return
        if (countdownSec <= 0) {
            countdownView.visibility = View.GONE
            countdownView.alpha = 1f
            countdownView.scaleX = 1f
            countdownView.scaleY = 1f
            isCountingDown = false
            beginScrolling()
            return
        }
        countdownView.text = countdownSec.toString()
        countdownView.alpha = 1f
        countdownView.scaleX = 1.6f
        countdownView.scaleY = 1.6f
        countdownView.animate()
            .scaleX(1f).scaleY(1f).setDuration(700)
            .withEndAction(ServiceTaskRunnable(this, countdownSec, 1))
            .start()
    }

    /**
     * Nothing removes an earlier tick here, and two live loops would double the speed. Only a
     * finished countdown or a start from the stopped state reaches this point.
     */
    private fun beginScrolling() {
        isScrolling = true
        btnPlayPause.setImageResource(R.drawable.ic_pause)
        handler.post(scrollRunnable)
    }

    /**
     * The pending tick is removed as well as the flag being cleared, so a pause takes effect at
     * once and a later start begins a single loop.
     */
    private fun stopPlayback() {
        cancelCountdown()
        isScrolling = false
        handler.removeCallbacks(scrollRunnable)
        btnPlayPause.setImageResource(R.drawable.ic_play)
    }

    /**
     * Opening one panel closes the other. The panel is inflated again on every open, so its
     * controls always show the current field values.
     */
    private fun showSettingsPanel() {
        if (isSettingsVisible) return
        if (isBookListVisible) hideBookList()
        settingsPanelContainer.visibility = View.VISIBLE
        applyPanelContainerLayout(settingsPanelContainer)
        val sv = LayoutInflater.from(this).inflate(R.layout.layout_board_start_menu, settingsPanelContainer, false)
        settingsPanelContainer.removeAllViews()
        settingsPanelContainer.addView(sv)
        isSettingsVisible = true
        setupSettingsPanelInteractions(sv)
    }

    /**
     * Dropping the views also drops their listeners, and the next open builds new ones.
     */
    private fun hideSettingsPanel() {
        settingsPanelContainer.visibility = View.GONE
        settingsPanelContainer.removeAllViews()
        isSettingsVisible = false
    }

    /**
     * The close control is wired on each fresh inflate. The list itself fills in once loading
     * finishes.
     */
    private fun showBookList() {
        if (isBookListVisible) return
        if (isSettingsVisible) hideSettingsPanel()
        bookListContainer.visibility = View.VISIBLE
        applyPanelContainerLayout(bookListContainer)
        val sv = LayoutInflater.from(this).inflate(R.layout.layout_book_board, bookListContainer, false)
        bookListContainer.removeAllViews()
        bookListContainer.addView(sv)
        bookListView = sv
        isBookListVisible = true
        sv.findViewById<ImageView>(R.id.iv_document_close).setOnClickListener(ServiceClickListener(this, 1))
        loadDocList(sv)
    }

    private fun hideBookList() {
        bookListContainer.visibility = View.GONE
        bookListContainer.removeAllViews()
        bookListView = null
        isBookListVisible = false
    }

    /**
     * Loading runs on the IO dispatcher and the rows are built back on the main thread. A null
     * result shows as the empty message.
     */
    private fun loadDocList(sv: View) {
        scope.launch {
            val docs = withContext(Dispatchers.IO) { loadAllDocuments(this@FloatingWindowService) }
            buildDocList(sv, docs.orEmpty())
        }
    }

    /**
     * Rows are rebuilt from scratch each time, so a reload after a selection moves the highlight.
     */
    private fun buildDocList(sv: View, docs: List<Document>) {
        val docListContainer = sv.findViewById<LinearLayout>(R.id.ll_new_document)
        docListContainer.removeAllViews()
        val density = resources.displayMetrics.density

        if (docs.isEmpty()) {
            val emptyView = TextView(this).apply {
                text = getString(R.string.no_documents)
                setTextColor(0x88FFFFFF.toInt())
                textSize = 14f
                gravity = Gravity.CENTER
                setPadding(0, (24 * density).toInt(), 0, (24 * density).toInt())
            }
            docListContainer.addView(emptyView)
            return
        }

        docs.forEach { doc ->
            val isCurrentDoc = doc.content.trim() == currentDocContent.trim()

            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(
                    (20 * density).toInt(),
                    (14 * density).toInt(),
                    (16 * density).toInt(),
                    (14 * density).toInt()
                )
            }

            val tvTitle = TextView(this).apply {
                text = doc.title
                textSize = 14f
                setTextColor(if (isCurrentDoc) 0xFF2196F3.toInt() else 0x99FFFFFF.toInt())
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                layoutParams = LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
                )
            }

            val tvAction = TextView(this).apply {
                text = getString(if (isCurrentDoc) R.string.select_current_document else R.string.select_document)
                textSize = 13f
                setTextColor(if (isCurrentDoc) 0xFF2196F3.toInt() else 0xFFE0E0E0.toInt())
                val hPad = (14 * density).toInt()
                val vPad = (6 * density).toInt()
                setPadding(hPad, vPad, hPad, vPad)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 16 * density
                    setColor(if (isCurrentDoc) 0x1A2196F3.toInt() else 0x22FFFFFF.toInt())
                }
                // The current document's button can't be clicked, as on the board.
                isClickable = !isCurrentDoc
                isFocusable = !isCurrentDoc
                if (!isCurrentDoc) {
                    setOnClickListener(DocumentClickListener(1, this@FloatingWindowService, doc))
                }
            }

            row.addView(tvTitle)
            row.addView(tvAction)
            docListContainer.addView(row)

            // Dividers go only between rows, so none follows the last document.
            if (doc != docs.last()) {
                val divider = View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1
                    ).apply {
                        marginStart = (20 * density).toInt()
                        marginEnd = (16 * density).toInt()
                    }
                    setBackgroundColor(0x11FFFFFF)
                }
                docListContainer.addView(divider)
            }
        }
    }

    /**
     * Spacer views pad both ends. For example, at density 2 chips are 64 px with 20 px gaps and
     * the lead spacer is 24 px. The trailing one is 24 minus 20, or 4 px, because the last chip
     * already carries a 20 px end margin.
     */
    private fun setupColorRow(llRow: LinearLayout, colors: List<Int>, selectedRgb: Int, onSelect: (Int) -> Any?) {
        val density = resources.displayMetrics.density
        val circleSize = (32 * density).toInt()
        val chipGap = (10 * density).toInt()
        val endPadding = (12 * density).toInt()
        val strokeWidth = (density * 2.5f).toInt()
        llRow.removeAllViews()
        llRow.addView(View(this), LinearLayout.LayoutParams(endPadding, 1))

        val chips = ArrayList<Pair<View, Int>>()
        colors.forEach { colorRgb ->
            val v = View(this)
            v.layoutParams = LinearLayout.LayoutParams(circleSize, circleSize).apply {
                marginEnd = chipGap
            }
            // Matching is on 24-bit RGB, which is why the text colour is passed masked at its
            // call.
            v.background = chipDrawable(colorRgb, colorRgb == selectedRgb, strokeWidth)
            llRow.addView(v)
            chips.add(Pair(v, colorRgb))
        }
        llRow.addView(View(this), LinearLayout.LayoutParams(endPadding - chipGap, 1))

        // Listeners are attached only after every chip exists, so each one gets the full list and
        // can clear the other rings.
        chips.forEach { (view, colorRgb) ->
            view.setOnClickListener(ListClickListener(chips, view, this, colorRgb, strokeWidth, onSelect, 1))
        }
    }

    /**
     * Chips are always drawn opaque. The white ring needs both the selected flag and a positive
     * width.
     */
    private fun chipDrawable(colorRgb: Int, isSelected: Boolean, strokeWidth: Int = 0): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            val r = (colorRgb shr 16) and 0xFF
            val g = (colorRgb shr 8) and 0xFF
            val b = colorRgb and 0xFF
            setColor(Color.argb(255, r, g, b))
            if (isSelected && strokeWidth > 0) setStroke(strokeWidth, Color.WHITE)
        }
    }

    // The progress is set before the listener is attached, so filling in the current value never
    // writes back to the settings.
    private fun bindSeekBar(sv: View, seekBarId: Int, labelId: Int, progress: Int, label: String, mode: Int) {
        val tv = sv.findViewById<TextView>(labelId)
        val sb = sv.findViewById<SeekBar>(seekBarId)
        sb.progress = progress
        tv.text = label
        sb.setOnSeekBarChangeListener(ProgressSeekBarListener(ServiceTextFunction(this, tv, mode)))
    }

    /**
     * Tabs and pages pair by index, with four of each.
     */
    private fun setupSettingsPanelInteractions(sv: View) {
        sv.findViewById<ImageView>(R.id.iv_basic_settings_close).setOnClickListener(ServiceClickListener(this, 7))

        val tabs = listOf(
            sv.findViewById<TextView>(R.id.tv_basic_settings_style),
            sv.findViewById<TextView>(R.id.tv_basic_settings_control),
            sv.findViewById<TextView>(R.id.tv_basic_settings_text),
            sv.findViewById<TextView>(R.id.tv_basic_settings_other)
        )
        val pages = listOf(
            sv.findViewById<View>(R.id.ll_basic_settings_style),
            sv.findViewById<View>(R.id.ll_basic_settings_control),
            sv.findViewById<View>(R.id.ll_basic_settings_text),
            sv.findViewById<View>(R.id.ll_basic_settings_other)
        )
        tabs.forEachIndexed { index, tabView ->
            tabView.setOnClickListener(ListsClickListener(this, index, tabs, pages, 1))
        }

        // Twenty RGB colours, dark then light. A stored colour outside this list leaves no chip
        // ringed.
        val allColors = DARK_COLORS + LIGHT_COLORS
        setupColorRow(sv.findViewById(R.id.ll_background_color), allColors, bgColorRgb, ServiceIntFunction(this, 0))
        setupColorRow(sv.findViewById(R.id.ll_text_color), allColors, textColorArgb and 0xFFFFFF, ServiceIntFunction(this, 1))
        setupColorRow(sv.findViewById(R.id.ll_highlight_bar_color), allColors, hlBarColorRgb, ServiceIntFunction(this, 2))

        // Each progress maps back as its setter below computes it: speed is 1 plus progress, and
        // the delay is progress in seconds.
        bindSeekBar(sv, R.id.sb_auto_scrolling_speed, R.id.tv_auto_scrolling_speed_value,
            scrollSpeed - 1, scrollSpeed.toString(), 0)
        bindSeekBar(sv, R.id.sb_auto_scrolling_restart_delay, R.id.tv_auto_scrolling_restart_delay_time_value,
            (restartDelayMs / 1000).toInt(), "${restartDelayMs / 1000}s", 1)
        bindSeekBar(sv, R.id.sb_auto_scrolling_window_alpha, R.id.tv_auto_scrolling_window_alpha_value,
            ((windowAlpha - 0.2f) * 100).toInt().coerceIn(0, 80), String.format("%.2f", windowAlpha), 2)
        // The percent round trip is lossy. For example, the default 127 shows progress 49, and
        // moving back to 49 stores 124.
        bindSeekBar(sv, R.id.sb_background_transparency, R.id.tv_background_transparency_value,
            bgAlphaInt * 100 / 255, String.format("%.2f", bgAlphaInt / 255f), 3)
        bindSeekBar(sv, R.id.sb_text_size, R.id.tv_text_size_value,
            (currentFontSizeSp - 12).toInt(), "${currentFontSizeSp.toInt()}sp", 4)
        bindSeekBar(sv, R.id.sb_text_line_spacing, R.id.tv_text_line_spacing_value,
            ((lineSpacingMult - 1f) * 100).toInt(), String.format("%.2f", lineSpacingMult), 5)
        // The margin slider covers 60 to 260 dp, the same range loadSettings clamps to.
        bindSeekBar(sv, R.id.sb_highlight_bar_layout_margin_top, R.id.tv_highlight_bar_layout_margin_top_value,
            (hlBarMarginTopDp - 60).coerceIn(0, 200), "${hlBarMarginTopDp}dp", 6)
        bindSeekBar(sv, R.id.sb_highlight_bar_layout_height, R.id.tv_highlight_bar_layout_height_value,
            hlBarHeightDp - 1, "${hlBarHeightDp}dp", 7)
        bindSeekBar(sv, R.id.sb_highlight_bar_color_transparency, R.id.tv_highlight_bar_color_transparency_value,
            hlBarAlphaInt * 100 / 255, String.format("%.2f", hlBarAlphaInt / 255f), 8)

        val sw = sv.findViewById<Switch>(R.id.sw_auto_scrolling_loop_play)
        sw.isChecked = isLoopEnabled
        // Saved at once. A running loop reads the flag the next time it reaches the end.
        sw.setOnCheckedChangeListener { _, isChecked ->
            isLoopEnabled = isChecked
            saveSettings()
        }
    }

    /**
     * Called by the Java listener classes (ServiceClickListener, ServiceIntFunction,
     * ServiceTextFunction, ListClickListener, ListsClickListener, DocumentClickListener,
     * ServiceTaskRunnable, ViewServiceRunnable, TaskRunnable). The setters behind the Function1
     * classes return Unit as an object, since those classes return it.
     */
    companion object {
        /**
         * 24-bit RGB values with no alpha, matched against the stored colours to ring the selected
         * chip.
         */
        private val DARK_COLORS = listOf(
            0x000000, 0xFFFFFF, 0x9E9E9E, 0xF44336, 0xFF9800,
            0xFFEB3B, 0x4CAF50, 0x00BCD4, 0x2196F3, 0x9C27B0
        )
        private val LIGHT_COLORS = listOf(
            0x424242, 0xF5F5F5, 0xBDBDBD, 0xEF9A9A, 0xFFCC80,
            0xFFF59D, 0xA5D6A7, 0x80DEEA, 0x90CAF9, 0xCE93D8
        )

        // Closes the floating window, or the bubble standing for it, and stops the service.
        @JvmStatic
        fun onCloseBubbleClick(view: View, service: FloatingWindowService) {
            // The view is removed before stopSelf. The removeShown in onDestroy then finds nothing
            // left and does nothing.
            service.removeShown()
            service.stopSelf()
        }

        @JvmStatic
        fun onCloseBookListClick(view: View, service: FloatingWindowService) {
            service.hideBookList()
        }

        /**
         * A quarter turn swaps the window's width and height. An open panel is laid out again
         * after the turn, for the new shape.
         */
        @JvmStatic
        fun onRotateClick(view: View, service: FloatingWindowService) {
            // The rotate control lives in rootView, so this only runs while the window itself is
            // shown.
            val params = service.windowParams
            val width = params.width
            params.width = params.height
            params.height = width
            service.windowManager.updateViewLayout(service.rootView, params)
            if (service.isSettingsVisible) {
                // Deferred through the container's queue, after the resize request.
                // applyPanelContainerLayout reads the already swapped windowParams.
                service.settingsPanelContainer.post(ViewServiceRunnable(service.settingsPanelContainer, service, 0))
            }
            if (service.isBookListVisible) {
                service.bookListContainer.post(ViewServiceRunnable(service.bookListContainer, service, 1))
            }
        }

        // The bubble takes the window's place at its top start corner.
        @JvmStatic
        fun onMinimizeClick(view: View, service: FloatingWindowService) {
            // The window's own params are left unchanged, so showWindow brings it back where it
            // was.
            service.bubbleParams.x = service.windowParams.x
            service.bubbleParams.y = service.windowParams.y
            service.show(service.bubbleView, service.bubbleParams)
        }

        /**
         * Three states, as on the board: cancel a running countdown, pause scrolling, or start a
         * new countdown.
         */
        @JvmStatic
        fun onPlayPauseClick(view: View, service: FloatingWindowService) {
            // While stopped, the icon switches to pause at once, even before the countdown ends.
            if (service.isCountingDown || service.isScrolling) {
                service.stopPlayback()
            } else {
                service.resetScrollIfAtEnd()
                service.btnPlayPause.setImageResource(R.drawable.ic_pause)
                service.startWithCountdown()
            }
        }

        @JvmStatic
        fun onBookListToggleClick(view: View, service: FloatingWindowService) {
            if (service.isBookListVisible) service.hideBookList() else service.showBookList()
        }

        @JvmStatic
        fun onSettingsToggleClick(view: View, service: FloatingWindowService) {
            if (service.isSettingsVisible) service.hideSettingsPanel() else service.showSettingsPanel()
        }

        @JvmStatic
        fun onCloseSettingsClick(view: View, service: FloatingWindowService) {
            service.hideSettingsPanel()
        }

        @JvmStatic
        fun setBgColor(service: FloatingWindowService, colorRgb: Int): Any {
            service.bgColorRgb = colorRgb
            service.applyBgBackground()
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setTextColor(service: FloatingWindowService, colorRgb: Int): Any {
            // Rebuilt with full alpha from the chip's RGB. For example, 0x2196F3 becomes
            // 0xFF2196F3.
            service.textColorArgb = Color.rgb((colorRgb shr 16) and 0xFF, (colorRgb shr 8) and 0xFF, colorRgb and 0xFF)
            service.tvContent.setTextColor(service.textColorArgb)
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setHlBarColor(service: FloatingWindowService, colorRgb: Int): Any {
            service.hlBarColorRgb = colorRgb
            service.applyHlBarBackground()
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setScrollSpeed(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // Progress 0 gives speed 1, so a running loop always moves.
            service.scrollSpeed = 1 + progress
            labelView.text = service.scrollSpeed.toString()
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setRestartDelay(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // For example, progress 5 stores 5000 ms, which gives a 5-second countdown.
            service.restartDelayMs = progress * 1000L
            labelView.text = "${progress}s"
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setWindowAlpha(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // The 0.2 floor keeps the text area from ever becoming fully invisible, and the cap
            // holds it at 1 for any progress above 80.
            val alpha = (0.2f + progress / 100f).coerceAtMost(1f)
            service.windowAlpha = alpha
            labelView.text = String.format("%.2f", alpha)
            service.scrollView.alpha = alpha
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setBgAlpha(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // For example, 50 gives 127 and 100 gives 255.
            service.bgAlphaInt = progress * 255 / 100
            labelView.text = String.format("%.2f", progress / 100f)
            service.applyBgBackground()
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun onFontSizeChanged(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // The range starts at 12 sp, so progress 18 gives the default 30 sp.
            service.currentFontSizeSp = (12 + progress).toFloat()
            labelView.text = "${service.currentFontSizeSp.toInt()}sp"
            service.tvContent.textSize = service.currentFontSizeSp
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setLineSpacing(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // Progress 100 gives the default 2.0 multiplier.
            service.lineSpacingMult = 1f + progress / 100f
            labelView.text = String.format("%.2f", service.lineSpacingMult)
            service.tvContent.setLineSpacing(0f, service.lineSpacingMult)
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setHlMarginTop(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // The margin is also the scroll threshold, so besides the bar layout the bottom
            // padding is checked again. It only grows, never shrinks.
            service.hlBarMarginTopDp = 60 + progress
            labelView.text = "${service.hlBarMarginTopDp}dp"
            service.applyHlBarLayout()
            service.ensureScrollPadding()
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setHlHeight(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            // One plus progress, so the bar is never zero dp tall.
            service.hlBarHeightDp = 1 + progress
            labelView.text = "${service.hlBarHeightDp}dp"
            service.applyHlBarLayout()
            service.saveSettings()
            return Unit
        }

        @JvmStatic
        fun setHlAlpha(service: FloatingWindowService, labelView: TextView, progress: Int): Any {
            service.hlBarAlphaInt = progress * 255 / 100
            labelView.text = String.format("%.2f", progress / 100f)
            service.applyHlBarBackground()
            service.saveSettings()
            return Unit
        }

        // Exactly one chip of the row shows the white ring.
        @JvmStatic
        fun onColorChipClicked(
            chips: ArrayList<Pair<View, Int>>,
            chipView: View,
            service: FloatingWindowService,
            colorRgb: Int,
            strokeWidth: Int,
            onSelect: (Int) -> Any?,
            clickedView: View
        ) {
            // Every ring is cleared before the clicked chip gets its own, then onSelect applies
            // and saves the colour.
            chips.forEach { (chip, chipRgb) ->
                chip.background = service.chipDrawable(chipRgb, false, strokeWidth)
            }
            chipView.background = service.chipDrawable(colorRgb, true, strokeWidth)
            onSelect(colorRgb)
        }

        @JvmStatic
        fun onSettingsTabClick(service: FloatingWindowService, index: Int, tabs: List<TextView>, pages: List<View>, view: View) {
            // The chosen tab turns blue and the others dim, and only the page at the same index
            // stays visible.
            tabs.forEachIndexed { i, tab ->
                tab.setTextColor(if (i == index) 0xFF2196F3.toInt() else 0x88FFFFFF.toInt())
            }
            pages.forEachIndexed { i, page ->
                page.visibility = if (i == index) View.VISIBLE else View.GONE
            }
        }

        // Playback stops before the text is swapped; an open list is rebuilt to move the marker.
        @JvmStatic
        fun selectDocument(service: FloatingWindowService, doc: Document, view: View) {
            // The text starts from the top again. The open list reloads from storage instead of
            // reusing the old rows.
            service.stopPlayback()
            service.tvContent.text = doc.content
            service.currentDocContent = doc.content
            service.scrollView.scrollTo(0, 0)
            val sv = service.bookListView ?: return
            service.loadDocList(sv)
        }

        @JvmStatic
        fun advanceCountdown(service: FloatingWindowService, countdownSec: Int) {
            // A fade that ends after a cancel finds the flag cleared and does not move on to the
            // next number.
            if (service.isCountingDown) {
                service.countdownView.alpha = 1f
                service.tickCountdown(countdownSec - 1)
            }
        }

        @JvmStatic
        fun scheduleCountdownFade(service: FloatingWindowService, countdownSec: Int) {
            if (!service.isCountingDown) return
            // The 300 ms fade that follows each 700 ms grow. It is skipped if the countdown has
            // already been cancelled.
            service.countdownView.animate()
                .alpha(0f).setDuration(300)
                .withEndAction(ServiceTaskRunnable(service, countdownSec, 0))
                .start()
        }

        /**
         * Both sync functions do the same thing, sizing the panel from the current windowParams.
         */
        @JvmStatic
        fun syncSettingsRotation(view: View, service: FloatingWindowService) {
            service.applyPanelContainerLayout(view)
        }

        @JvmStatic
        fun syncBookListRotation(view: View, service: FloatingWindowService) {
            service.applyPanelContainerLayout(view)
        }

        @JvmStatic
        fun showResizeHint(shownFlag: Ref.BooleanRef, handle: ImageView, service: FloatingWindowService) {
            // The flag is set before the toast, so later shows in the same service instance return
            // early.
            if (shownFlag.element) return
            shownFlag.element = true
            Toast.makeText(service, R.string.float_resize_hint, Toast.LENGTH_SHORT).show()
        }
    }
}
