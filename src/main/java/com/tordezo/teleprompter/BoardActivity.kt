/*
 * Shows a document's text on a full-screen teleprompter board, scrolls it automatically past a
 * translucent highlight bar, and offers slide-in panels for look, timing and choice of document.
 * Settings are read from the "board_settings" preferences in onCreate, applied to the views, and
 * written back after each change made in the settings panel. Play runs through resetScrollIfAtEnd,
 * startWithCountdown and a chain of countdown animations to beginScrolling, which posts
 * autoScrollRunnable on the main-thread handler; pausing, choosing a document and onDestroy remove
 * it again. The settings panel and the document list share one dismiss overlay, and opening either
 * closes the other.
 */
package com.tordezo.teleprompter

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.tordezo.teleprompter.db.Document
import kotlinx.coroutines.launch

/**
 * Every lateinit view field is bound in onCreate after setContentView, so no method that touches
 * views may run before that point.
 */
class BoardActivity : ComponentActivity() {

    /**
     * Created on first use, which is loadSettings in onCreate; the keys used there and in
     * saveSettings must match exactly.
     */
    private val prefs: SharedPreferences by lazy {
        getSharedPreferences("board_settings", MODE_PRIVATE)
    }

    internal lateinit var scrollView: ScrollView
    internal lateinit var tvContent: TextView
    private lateinit var highlightBar: View

    /**
     * Bound to the main looper, so posted scroll ticks run on the UI thread and can move views;
     * onDestroy clears every message on it.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * True from beginScrolling until a pause, a document switch or onDestroy sets it back to
     * false.
     */
    internal var isScrolling = false
    /**
     * Stays empty until text is shown; buildDocList compares it, trimmed, with each document's
     * content to mark the current one.
     */
    internal var currentDocContent: String = ""
    /**
     * Seek bar progress 0 maps to 1, so the stored value starts at 1.
     */
    internal var scrollSpeed = 1
    /**
     * Only whole seconds count toward the countdown: 3000 gives 3, 2, 1, and anything under 1000
     * starts scrolling at once.
     */
    private var restartDelayMs: Long = 3000L
    internal var isLoopEnabled = true
    /**
     * 24-bit RGB with no alpha; the alpha is kept apart in bgAlphaInt (0 to 255) and joined in
     * applyBgBackground.
     */
    private var bgColorRgb = 0
    private var bgAlphaInt = 255
    /**
     * Full ARGB value, unlike the other colors; the color row compares only its low 24 bits.
     */
    private var textColorArgb = 0xFFFAFAFA.toInt()
    private var currentFontSizeSp = 30f
    private var lineSpacingMult = 2.0f
    /**
     * Distance in dp from the board top to the highlight bar; loadSettings clamps it to 60..260,
     * the seek bar range 0..200 plus 60.
     */
    internal var hlBarMarginTopDp = 65
    /**
     * Seek bar progress 0 maps to 1 dp.
     */
    private var hlBarHeightDp = 50
    /**
     * Alpha 0..255; 127 is about half.
     */
    private var hlBarAlphaInt = 127
    private var hlBarColorRgb = 0xFFFFFF
    /**
     * Alpha of the whole scroll view; the seek bar gives 0.2 to 1.0.
     */
    private var windowAlpha = 0.9f

    internal lateinit var btnPlayPause: ImageView
    private lateinit var countdownView: TextView
    private lateinit var settingsPanelContainer: FrameLayout
    private lateinit var bookListContainer: FrameLayout
    /**
     * Holds the inflated list while it is shown and is null otherwise; onDocumentSelected reloads
     * the list through it.
     */
    private var bookListView: View? = null
    private var isBookListVisible = false
    /**
     * Visible while either panel is open; a tap on it closes both.
     */
    private lateinit var dismissOverlay: View

    private var settingsPanelView: View? = null
    private var isSettingsVisible = false

    /**
     * Every step of the countdown animation chain checks this flag, so clearing it stops the chain
     * at the next step.
     */
    private var isCountingDown = false

    private lateinit var topBar: View
    private lateinit var bottomBar: View
    /**
     * Shown only while the bars are hidden, so a tap anywhere on the board pauses.
     */
    private lateinit var playTouchOverlay: View

    private val scrollRunnable = object : Runnable {
        override fun run() {
            if (!isScrolling) return
            // The end is reached once the last line has scrolled up to the highlight bar.
            val thresholdPx = (hlBarMarginTopDp * resources.displayMetrics.density).toInt()
            val targetPx = (tvContent.height - tvContent.paddingBottom - thresholdPx).coerceAtLeast(0)

            if (scrollView.scrollY >= targetPx) {
                if (isLoopEnabled) {
                    scrollView.scrollTo(0, 0)
                } else {
                    isScrolling = false
                    btnPlayPause.setImageResource(R.drawable.ic_play)
                    showBars()
                    return
                }
            } else {
                scrollView.scrollBy(0, scrollSpeed)
            }
            handler.postDelayed(this, 16)
        }
    }

    // The callers run the fuller twin of scrollRunnable, which also waits for the first layout.
    private val autoScrollRunnable = AutoScrollRunnable(this)

    // Gives the text enough bottom padding to scroll its last line up to the highlight bar.
    private fun ensureScrollPadding() {
        // Example: board height 1600 px, density 2, margin 65 dp gives a threshold of 130 px and a
        // needed bottom padding of 1470 px. Without this padding the ScrollView could not scroll
        // the last line up to the bar.
        val thresholdPx = (hlBarMarginTopDp * resources.displayMetrics.density).toInt()
        val needBottom = (scrollView.height - thresholdPx).coerceAtLeast(0)
        // Padding only ever grows here; a larger value set earlier is kept.
        if (tvContent.paddingBottom < needBottom) {
            tvContent.setPadding(
                tvContent.paddingLeft, tvContent.paddingTop,
                tvContent.paddingRight, needBottom
            )
        }
    }

    /**
     * Defaults equal the fields' initial values, so a first run shows the same board. Only the
     * margin is clamped; every other value is used as stored.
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
     * Writes all thirteen values on every change; the androidx edit helper applies asynchronously
     * by default. Some keys differ from the field names (fontSizeSp, hlMarginTopDp, hlHeightDp,
     * hlAlphaInt, hlColorRgb) and must stay in step with loadSettings.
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

    /**
     * Splits the 24-bit color into channels and adds the stored alpha; for example 0x2196F3 with
     * alpha 128 gives argb(128, 33, 150, 243). Only the scroll view background changes, not the
     * text.
     */
    private fun applyBgBackground() {
        val r = (bgColorRgb shr 16) and 0xFF
        val g = (bgColorRgb shr 8) and 0xFF
        val b = bgColorRgb and 0xFF
        scrollView.setBackgroundColor(Color.argb(bgAlphaInt, r, g, b))
    }

    /**
     * Builds a new rectangle drawable each time, tinted with the bar color at hlBarAlphaInt.
     */
    private fun applyHlBarBackground() {
        val r = (hlBarColorRgb shr 16) and 0xFF
        val g = (hlBarColorRgb shr 8) and 0xFF
        val b = hlBarColorRgb and 0xFF
        highlightBar.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.argb(hlBarAlphaInt, r, g, b))
        }
    }

    /**
     * Converts dp to px with the screen density; at density 3 with margin 65 and height 50 the bar
     * gets topMargin 195 and height 150. Reassigning layoutParams makes the new size take effect.
     */
    private fun applyHlBarLayout() {
        val density = resources.displayMetrics.density

        val params = highlightBar.layoutParams as FrameLayout.LayoutParams
        params.topMargin = (hlBarMarginTopDp * density).toInt()
        params.height = (hlBarHeightDp * density).toInt()
        highlightBar.layoutParams = params

        // The text starts right below the highlight bar.
        val paddingTop = ((hlBarMarginTopDp + hlBarHeightDp) * density).toInt()
        tvContent.setPadding(
            tvContent.paddingLeft, paddingTop,
            tvContent.paddingRight, tvContent.paddingBottom
        )
    }

    /**
     * Needs the views already bound, so onCreate calls it after findViewById. setLineSpacing with
     * 0 extra makes the spacing a pure multiple of the line height.
     */
    private fun applyLoadedSettings() {
        applyBgBackground()
        tvContent.textSize = currentFontSizeSp
        tvContent.setLineSpacing(0f, lineSpacingMult)
        tvContent.setTextColor(textColorArgb)
        applyHlBarLayout()
        applyHlBarBackground()
        scrollView.alpha = windowAlpha
    }

    /**
     * In landscape the panel takes 45% of the screen width on the right; in portrait 45% of the
     * height at the bottom, e.g. 1080 px on a 2400 px tall screen. It reads the current
     * orientation, so it is called each time a panel opens.
     */
    private fun applyPanelContainerLayout(container: FrameLayout) {
        val dm = resources.displayMetrics
        val params = container.layoutParams as FrameLayout.LayoutParams
        val isLand = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLand) {
            params.width = (dm.widthPixels * 0.45f).toInt()
            params.height = FrameLayout.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.END
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
            params.height = (dm.heightPixels * 0.45f).toInt()
            params.gravity = Gravity.BOTTOM
        }
        container.layoutParams = params
    }

    /**
     * Hides the bars for playback and shows the tap overlay so a tap anywhere can pause.
     */
    private fun hideBars() {
        topBar.visibility = View.GONE
        bottomBar.visibility = View.GONE
        playTouchOverlay.visibility = View.VISIBLE
    }

    /**
     * Reverses hideBars; the tap overlay goes away so the bar buttons receive touches.
     */
    fun showBars() {
        topBar.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
        playTouchOverlay.visibility = View.GONE
    }

    /**
     * Does nothing unless a countdown runs. It restores the alpha and scale the animation changed,
     * so the next countdown starts from normal values; the play icon is left to the caller.
     */
    private fun cancelCountdown() {
        if (!isCountingDown) return
        isCountingDown = false
        countdownView.animate().cancel()
        countdownView.visibility = View.GONE
        countdownView.alpha = 1f
        countdownView.scaleX = 1f
        countdownView.scaleY = 1f
        showBars()
    }

    // Jumps back to the top when the text was already scrolled to its end.
    private fun resetScrollIfAtEnd() {
        // Returns when the content fits in the view, as there is nothing to scroll.
        val content = scrollView.getChildAt(0) ?: return
        if (content.height - scrollView.height <= 0) return

        // Same end test as the scroll loop; for a 5000 px text with bottom padding 1470 and
        // threshold 130 the end is scrollY 3400, and anything at or beyond it rewinds to the top.
        val thresholdPx = (hlBarMarginTopDp * resources.displayMetrics.density).toInt()
        val bottomY = tvContent.height - tvContent.paddingBottom
        val targetScrollY = (bottomY - thresholdPx).coerceAtLeast(0)
        if (scrollView.scrollY >= targetScrollY) {
            scrollView.scrollTo(0, 0)
        }
    }

    /**
     * Bars go away first so the board is clear during the countdown. Integer division drops
     * partial seconds: 2500 ms counts 2.
     */
    private fun startWithCountdown() {
        hideBars()

        val countdownSec = (restartDelayMs / 1000).toInt()
        if (countdownSec <= 0) {
            beginScrolling()
            return
        }

        isCountingDown = true
        countdownView.visibility = View.VISIBLE
        tickCountdown(countdownSec)
    }

    /**
     * Each number is shown at 1.6x and shrinks to 1x over 700 ms, then onCountdownTick fades it
     * for 300 ms and onCountdownStep calls back here with one less, about one second per number.
     * At 0 the view is reset and scrolling begins.
     */
    private fun tickCountdown(countdownSec: Int) {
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
            .withEndAction { onCountdownTick(this, countdownSec) }
            .start()
    }

    /**
     * The pause paths and onDocumentSelected remove autoScrollRunnable from the same handler, so
     * they must keep using this instance.
     */
    private fun beginScrolling() {
        isScrolling = true
        btnPlayPause.setImageResource(R.drawable.ic_pause)
        handler.post(autoScrollRunnable)
    }

    /**
     * Same as the first two branches of onPlayPauseClicked but never starts playback. During a
     * countdown cancelCountdown shows the bars itself.
     */
    private fun pauseAndShowBars() {
        if (isCountingDown) {
            cancelCountdown()
            btnPlayPause.setImageResource(R.drawable.ic_play)
        } else if (isScrolling) {
            isScrolling = false
            handler.removeCallbacks(autoScrollRunnable)
            btnPlayPause.setImageResource(R.drawable.ic_play)
            showBars()
        }
    }

    /**
     * Closes the book list first so only one panel is open. The layout is inflated fresh each
     * time, so every control starts from the current field values.
     */
    private fun showSettingsPanel() {
        if (isSettingsVisible) return
        if (isBookListVisible) hideBookList()
        settingsPanelContainer.visibility = View.VISIBLE
        applyPanelContainerLayout(settingsPanelContainer)
        val sv = layoutInflater.inflate(R.layout.layout_board_start_menu, settingsPanelContainer, false)
        settingsPanelContainer.removeAllViews()
        settingsPanelContainer.addView(sv)
        settingsPanelView = sv
        isSettingsVisible = true
        dismissOverlay.visibility = View.VISIBLE

        setupSettingsPanelInteractions(sv)
    }

    /**
     * Panels are sized for the orientation they opened in, so all of them close instead of being
     * resized.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllPanels()
    }

    private fun dismissAllPanels() {
        if (isSettingsVisible) hideSettingsPanel()
        if (isBookListVisible) hideBookList()
    }

    /**
     * The overlay stays visible if the book list is still open.
     */
    private fun hideSettingsPanel() {
        settingsPanelContainer.visibility = View.GONE
        settingsPanelContainer.removeAllViews()
        settingsPanelView = null
        isSettingsVisible = false
        if (!isBookListVisible) dismissOverlay.visibility = View.GONE
    }

    /**
     * Mirrors showSettingsPanel. The list is filled in lifecycleScope, whose coroutines are
     * cancelled when the activity is destroyed.
     */
    private fun showBookList() {
        if (isBookListVisible) return
        if (isSettingsVisible) hideSettingsPanel()
        bookListContainer.visibility = View.VISIBLE
        applyPanelContainerLayout(bookListContainer)
        val sv = layoutInflater.inflate(R.layout.layout_book_board, bookListContainer, false)
        bookListContainer.removeAllViews()
        bookListContainer.addView(sv)
        bookListView = sv
        isBookListVisible = true
        dismissOverlay.visibility = View.VISIBLE

        sv.findViewById<ImageView>(R.id.iv_document_close).setOnClickListener { onBookListCloseClicked(this, it) }

        lifecycleScope.launch { DocListLoader(this@BoardActivity, sv).load() }
    }

    private fun hideBookList() {
        bookListContainer.visibility = View.GONE
        bookListContainer.removeAllViews()
        bookListView = null
        isBookListVisible = false
        // The overlay stays visible if the settings panel is still open.
        if (!isSettingsVisible) dismissOverlay.visibility = View.GONE
    }

    /**
     * Rebuilds every row from scratch on each call. An empty list shows one centered message and
     * returns. The row whose trimmed content equals the shown text gets a blue title and a label
     * that cannot be clicked; every other row gets a label that selects its document.
     */
    internal fun buildDocList(sv: View, docs: List<Document>) {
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
                // The current document cannot be selected again.
                isClickable = !isCurrentDoc
                isFocusable = !isCurrentDoc
                if (!isCurrentDoc) {
                    setOnClickListener { onDocumentSelected(this@BoardActivity, doc, it) }
                }
            }

            row.addView(tvTitle)
            row.addView(tvAction)
            docListContainer.addView(row)

            // A divider goes between rows but not after the last one.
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
     * Lays out a leading spacer, one round chip per color with a gap after each, and a trailing
     * spacer. The trailing spacer is endPadding minus chipGap, so with the last chip's margin both
     * ends match: at density 2 that is 24 px at the start and 20 + 4 px at the end.
     */
    private fun setupColorRow(llRow: LinearLayout, colors: List<Int>, selectedRgb: Int, onSelect: (Int) -> Unit) {
        val density = resources.displayMetrics.density
        val circleSize = (32 * density).toInt()
        val chipGap = (10 * density).toInt()
        val endPadding = (12 * density).toInt()
        // Truncated to whole pixels: density 2 gives 5 px, density 1 gives 2 px.
        val strokeWidth = (density * 2.5f).toInt()
        llRow.removeAllViews()
        llRow.addView(View(this), LinearLayout.LayoutParams(endPadding, 1))

        val chips = arrayListOf<Pair<View, Int>>()
        colors.forEach { colorRgb ->
            val v = View(this)
            v.layoutParams = LinearLayout.LayoutParams(circleSize, circleSize).apply {
                marginEnd = chipGap
            }
            v.background = chipDrawable(colorRgb, colorRgb == selectedRgb, strokeWidth)
            llRow.addView(v)
            chips.add(Pair(v, colorRgb))
        }

        llRow.addView(View(this), LinearLayout.LayoutParams(endPadding - chipGap, 1))

        // Listeners are attached after all chips exist, so each click can redraw the whole row.
        chips.forEach { (view, colorRgb) ->
            view.setOnClickListener { onColorChipClicked(chips, view, this, colorRgb, strokeWidth, onSelect, it) }
        }
    }

    /**
     * Chips are always opaque whatever alpha the setting has. A white ring is drawn only when the
     * chip is selected and the width is positive, and the default of 0 draws none.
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

    /**
     * Tabs and pages are matched by index: the chosen tab turns blue and only its page stays
     * visible.
     */
    private fun selectSettingsTab(index: Int, tabs: List<TextView>, pages: List<View>) {
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) 0xFF2196F3.toInt() else 0x88FFFFFF.toInt())
        }
        pages.forEachIndexed { i, page ->
            page.visibility = if (i == index) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each control is set from the current field before its listener is attached, so setting it up
     * does not fire a handler or a save.
     */
    private fun setupSettingsPanelInteractions(sv: View) {
        sv.findViewById<ImageView>(R.id.iv_basic_settings_close).setOnClickListener { onSettingsCloseClicked(this, it) }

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
            tabView.setOnClickListener { onSettingsTabSelected(this, index, tabs, pages, it) }
        }

        // Twenty swatches in total. The text color row compares only the RGB part of the ARGB
        // field, so a stored opaque color still finds its chip.
        val allColors = DARK_COLORS + LIGHT_COLORS
        setupColorRow(sv.findViewById(R.id.ll_background_color), allColors, bgColorRgb) { onBgColorChanged(this, it) }
        setupColorRow(sv.findViewById(R.id.ll_text_color), allColors, textColorArgb and 0xFFFFFF) { onTextColorChanged(this, it) }
        setupColorRow(sv.findViewById(R.id.ll_highlight_bar_color), allColors, hlBarColorRgb) { onHlBarColorChanged(this, it) }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_auto_scrolling_speed_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_auto_scrolling_speed)
            // Inverse of onScrollSpeedChanged: speed 1 is progress 0.
            sb.progress = scrollSpeed - 1
            tv.text = scrollSpeed.toString()
            sb.setOnSeekBarChangeListener(simpleSeekListener { onScrollSpeedChanged(this, tv, it) })
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_auto_scrolling_restart_delay_time_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_auto_scrolling_restart_delay)
            // 3000 ms shows progress 3 and "3s".
            sb.progress = (restartDelayMs / 1000).toInt()
            tv.text = "${sb.progress}s"
            sb.setOnSeekBarChangeListener(simpleSeekListener { onRestartDelayChanged(this, tv, it) })
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_auto_scrolling_window_alpha_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_auto_scrolling_window_alpha)
            // 0.9 gives progress 70; the clamp keeps it in 0..80, since 0.2 plus 0.8 is 1.0.
            sb.progress = ((windowAlpha - 0.2f) * 100).toInt().coerceIn(0, 80)
            tv.text = String.format("%.2f", windowAlpha)
            sb.setOnSeekBarChangeListener(simpleSeekListener { onWindowAlphaChanged(this, tv, it) })
        }

        run {
            val sw = sv.findViewById<Switch>(R.id.sw_auto_scrolling_loop_play)
            sw.isChecked = isLoopEnabled
            sw.setOnCheckedChangeListener { button, isChecked -> onLoopChanged(this, button, isChecked) }
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_background_transparency_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_background_transparency)
            // 255 gives 100; integer division gives 127 progress 49, and moving the bar to 49
            // stores 124.
            sb.progress = bgAlphaInt * 100 / 255
            tv.text = String.format("%.2f", bgAlphaInt / 255f)
            sb.setOnSeekBarChangeListener(simpleSeekListener { onBgAlphaChanged(this, tv, it) })
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_text_size_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_text_size)
            // 30 sp gives progress 18.
            sb.progress = (currentFontSizeSp - 12).toInt()
            tv.text = "${currentFontSizeSp.toInt()}sp"
            sb.setOnSeekBarChangeListener(simpleSeekListener { onFontSizeChanged(this, tv, it) })
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_text_line_spacing_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_text_line_spacing)
            // 2.0 gives progress 100.
            sb.progress = ((lineSpacingMult - 1f) * 100).toInt()
            tv.text = String.format("%.2f", lineSpacingMult)
            sb.setOnSeekBarChangeListener(simpleSeekListener { onLineSpacingChanged(this, tv, it) })
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_highlight_bar_layout_margin_top_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_highlight_bar_layout_margin_top)
            // 65 dp gives progress 5.
            sb.progress = (hlBarMarginTopDp - 60).coerceIn(0, 200)
            tv.text = "${hlBarMarginTopDp}dp"
            sb.setOnSeekBarChangeListener(simpleSeekListener { onHlMarginTopChanged(this, tv, it) })
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_highlight_bar_layout_height_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_highlight_bar_layout_height)
            // 50 dp gives progress 49.
            sb.progress = hlBarHeightDp - 1
            tv.text = "${hlBarHeightDp}dp"
            sb.setOnSeekBarChangeListener(simpleSeekListener { onHlHeightChanged(this, tv, it) })
        }

        run {
            val tv = sv.findViewById<TextView>(R.id.tv_highlight_bar_color_transparency_value)
            val sb = sv.findViewById<SeekBar>(R.id.sb_highlight_bar_color_transparency)
            sb.progress = hlBarAlphaInt * 100 / 255
            tv.text = String.format("%.2f", hlBarAlphaInt / 255f)
            sb.setOnSeekBarChangeListener(simpleSeekListener { onHlAlphaChanged(this, tv, it) })
        }
    }

    /**
     * Forwards every progress change to the handler, whether or not the user made it; the touch
     * callbacks do nothing.
     */
    private fun simpleSeekListener(onChanged: (Int) -> Unit) =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                onChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        }

    /**
     * loadSettings reads preferences only and may run before the views exist; applyLoadedSettings
     * must come after the findViewById calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the screen on while this window is visible, so the display does not sleep during
        // playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        loadSettings()

        setContentView(R.layout.activity_board)

        scrollView = findViewById(R.id.sl_view)
        tvContent = findViewById(R.id.tv_content)
        highlightBar = findViewById(R.id.v_highlight_bar)
        btnPlayPause = findViewById(R.id.iv_play_pause)
        countdownView = findViewById(R.id.tv_countdown)
        settingsPanelContainer = findViewById(R.id.fl_start_menu_container)
        bookListContainer = findViewById(R.id.fl_book_list_container)
        dismissOverlay = findViewById(R.id.v_dismiss_overlay)
        topBar = findViewById(R.id.rl_board_title)
        bottomBar = findViewById(R.id.ll_board_bottom)
        playTouchOverlay = findViewById(R.id.v_play_overlay)

        // Pads the top bar so its buttons sit below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(topBar) { view, insets -> onApplyWindowInsets(view, insets) }
        dismissOverlay.setOnClickListener { onDismissOverlayClicked(this, it) }
        playTouchOverlay.setOnClickListener { onPlayTouchOverlayClicked(this, it) }

        countdownView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.argb(160, 0, 0, 0))
        }

        val content = intent.getStringExtra("document_content")
        // A missing or empty extra falls back to loading in lifecycleScope; otherwise the text is
        // shown and recorded at once.
        if (content.isNullOrEmpty()) {
            lifecycleScope.launch { LoadFirstDocumentContent(this@BoardActivity) }
        } else {
            tvContent.text = content
            currentDocContent = content
        }

        applyLoadedSettings()

        // Any change to the view's bounds, such as rotation or a window resize, recomputes the
        // bottom padding.
        scrollView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onScrollLayoutChanged(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        // Posted so the scroll view has been measured and its height is known.
        scrollView.post { ensureScrollPadding() }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClicked(this, it) }
        findViewById<ImageView>(R.id.iv_play_settings).setOnClickListener { onSettingsToggleClicked(this, it) }

        btnPlayPause.setOnClickListener { onPlayPauseClicked(this, it) }

        findViewById<ImageView>(R.id.iv_play_book).setOnClickListener { onBookListToggleClicked(this, it) }
        findViewById<ImageView>(R.id.iv_orientation).setOnClickListener { onOrientationToggleClicked(this, it) }
    }

    /**
     * Scrolling is marked off before the countdown is stopped.
     */
    override fun onDestroy() {
        isScrolling = false
        // Stops a running countdown and drops any pending scroll tick so autoScrollRunnable never
        // runs after the activity is destroyed.
        cancelCountdown()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Ten 24-bit RGB values in each list, used for the background, text and bar color rows.
         */
        private val DARK_COLORS = listOf(
            0x000000, 0xFFFFFF, 0x9E9E9E, 0xF44336, 0xFF9800,
            0xFFEB3B, 0x4CAF50, 0x00BCD4, 0x2196F3, 0x9C27B0
        )
        private val LIGHT_COLORS = listOf(
            0x424242, 0xF5F5F5, 0xBDBDBD, 0xEF9A9A, 0xFFCC80,
            0xFFF59D, 0xA5D6A7, 0x80DEEA, 0x90CAF9, 0xCE93D8
        )

        @JvmStatic fun onBackClicked(activity: BoardActivity, view: View) {
            activity.finish()
        }

        /**
         * Toggles between landscape and portrait; any other requested orientation, such as the one
         * at start, switches to landscape.
         */
        @JvmStatic fun onOrientationToggleClicked(activity: BoardActivity, view: View) {
            activity.requestedOrientation =
                if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        /**
         * Three states: a countdown is cancelled; scrolling is paused and the bars return; when
         * idle it rewinds if at the end and starts a countdown. The pause icon is set before the
         * countdown, so a second tap reads as cancel.
         */
        @JvmStatic fun onPlayPauseClicked(activity: BoardActivity, view: View) {
            if (activity.isCountingDown) {
                activity.cancelCountdown()
                activity.btnPlayPause.setImageResource(R.drawable.ic_play)
            } else if (activity.isScrolling) {
                activity.isScrolling = false
                activity.handler.removeCallbacks(activity.autoScrollRunnable)
                activity.btnPlayPause.setImageResource(R.drawable.ic_play)
                activity.showBars()
            } else {
                activity.resetScrollIfAtEnd()
                activity.btnPlayPause.setImageResource(R.drawable.ic_pause)
                activity.startWithCountdown()
            }
        }

        @JvmStatic fun onBookListToggleClicked(activity: BoardActivity, view: View) {
            if (activity.isBookListVisible) activity.hideBookList() else activity.showBookList()
        }

        @JvmStatic fun onBookListCloseClicked(activity: BoardActivity, view: View) {
            activity.hideBookList()
        }

        @JvmStatic fun onSettingsToggleClicked(activity: BoardActivity, view: View) {
            if (activity.isSettingsVisible) activity.hideSettingsPanel() else activity.showSettingsPanel()
        }

        @JvmStatic fun onSettingsCloseClicked(activity: BoardActivity, view: View) {
            activity.hideSettingsPanel()
        }

        @JvmStatic fun onDismissOverlayClicked(activity: BoardActivity, view: View) {
            activity.dismissAllPanels()
        }

        /**
         * Restores the alpha lost to the fade before the next number is shown.
         */
        @JvmStatic fun onCountdownStep(activity: BoardActivity, countdownSec: Int) {
            if (activity.isCountingDown) {
                activity.countdownView.alpha = 1f
                activity.tickCountdown(countdownSec - 1)
            }
        }

        /**
         * Second half of one countdown second: a 300 ms fade, then onCountdownStep. The guard
         * stops the chain if the countdown was cancelled in the meantime.
         */
        @JvmStatic fun onCountdownTick(activity: BoardActivity, countdownSec: Int) {
            if (!activity.isCountingDown) return
            activity.countdownView.animate()
                .alpha(0f).setDuration(300)
                .withEndAction { onCountdownStep(activity, countdownSec) }
                .start()
        }

        @JvmStatic fun onPlayTouchOverlayClicked(activity: BoardActivity, view: View) {
            activity.pauseAndShowBars()
        }

        @JvmStatic fun onSettingsTabSelected(activity: BoardActivity, index: Int, tabs: List<TextView>, pages: List<View>, view: View) {
            activity.selectSettingsTab(index, tabs, pages)
        }

        /**
         * Applies the color to the bar and saves; the alpha stays as set.
         */
        @JvmStatic fun onHlBarColorChanged(activity: BoardActivity, colorRgb: Int) {
            activity.hlBarColorRgb = colorRgb
            activity.applyHlBarBackground()
            activity.saveSettings()
        }

        /**
         * Rebuilds an opaque ARGB value from the chip's RGB, e.g. 0x2196F3 becomes 0xFF2196F3.
         */
        @JvmStatic fun onTextColorChanged(activity: BoardActivity, colorRgb: Int) {
            activity.textColorArgb = Color.rgb((colorRgb shr 16) and 0xFF, (colorRgb shr 8) and 0xFF, colorRgb and 0xFF)
            activity.tvContent.setTextColor(activity.textColorArgb)
            activity.saveSettings()
        }

        @JvmStatic fun onBgColorChanged(activity: BoardActivity, colorRgb: Int) {
            activity.bgColorRgb = colorRgb
            activity.applyBgBackground()
            activity.saveSettings()
        }

        /**
         * Progress 0 gives speed 1, progress 9 gives 10.
         */
        @JvmStatic fun onScrollSpeedChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            activity.scrollSpeed = 1 + progress
            labelView.text = activity.scrollSpeed.toString()
            activity.saveSettings()
        }

        /**
         * Progress 3 stores 3000 ms.
         */
        @JvmStatic fun onRestartDelayChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            activity.restartDelayMs = progress * 1000L
            labelView.text = "${progress}s"
            activity.saveSettings()
        }

        private fun onScrollLayoutChanged(
            activity: BoardActivity,
            scrollView: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Needed because the threshold depends on the view height, which changes on resize.
            activity.ensureScrollPadding()
        }

        // Keeps the top bar below the status bar.
        private fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            return insets
        }

        /**
         * Progress 70 gives 0.9; the cap keeps the alpha at 1.0 at most.
         */
        @JvmStatic fun onWindowAlphaChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            val alpha = (0.2f + progress / 100f).coerceAtMost(1f)
            activity.windowAlpha = alpha
            labelView.text = String.format("%.2f", alpha)
            activity.scrollView.alpha = alpha
            activity.saveSettings()
        }

        private fun onLoopChanged(activity: BoardActivity, button: CompoundButton, isChecked: Boolean) {
            // Takes effect when a run reaches its end.
            activity.isLoopEnabled = isChecked
            activity.saveSettings()
        }

        /**
         * Progress 18 gives 30 sp.
         */
        @JvmStatic fun onFontSizeChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            activity.currentFontSizeSp = (12 + progress).toFloat()
            labelView.text = "${activity.currentFontSizeSp.toInt()}sp"
            activity.tvContent.textSize = activity.currentFontSizeSp
            activity.saveSettings()
        }

        @JvmStatic fun onLineSpacingChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            // Progress 100 gives a multiplier of 2.0.
            activity.lineSpacingMult = 1f + progress / 100f
            labelView.text = String.format("%.2f", activity.lineSpacingMult)
            activity.tvContent.setLineSpacing(0f, activity.lineSpacingMult)
            activity.saveSettings()
        }

        @JvmStatic fun onBgAlphaChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            // Progress 50 gives 127; the label shows the seek value, not the stored alpha.
            activity.bgAlphaInt = progress * 255 / 100
            labelView.text = String.format("%.2f", progress / 100f)
            activity.applyBgBackground()
            activity.saveSettings()
        }

        @JvmStatic fun onHlMarginTopChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            // Progress 5 gives 65 dp. ensureScrollPadding follows because the end threshold moved
            // with the bar.
            activity.hlBarMarginTopDp = 60 + progress
            labelView.text = "${activity.hlBarMarginTopDp}dp"
            activity.applyHlBarLayout()
            activity.ensureScrollPadding()
            activity.saveSettings()
        }

        @JvmStatic fun onHlHeightChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            // Progress 49 gives 50 dp; the text top padding follows through applyHlBarLayout.
            activity.hlBarHeightDp = 1 + progress
            labelView.text = "${activity.hlBarHeightDp}dp"
            activity.applyHlBarLayout()
            activity.saveSettings()
        }

        @JvmStatic fun onHlAlphaChanged(activity: BoardActivity, labelView: TextView, progress: Int) {
            // Progress 100 gives 255; progress 0 makes the bar invisible.
            activity.hlBarAlphaInt = progress * 255 / 100
            labelView.text = String.format("%.2f", progress / 100f)
            activity.applyHlBarBackground()
            activity.saveSettings()
        }

        @JvmStatic fun onColorChipClicked(
            chips: ArrayList<Pair<View, Int>>, view: View, activity: BoardActivity,
            colorRgb: Int, strokeWidth: Int, onSelect: (Int) -> Unit, clickedView: View
        ) {
            // Clears the ring from every chip, then draws it on the clicked chip before passing
            // the color on to be applied and saved.
            chips.forEach { (chip, chipRgb) ->
                chip.background = activity.chipDrawable(chipRgb, false, strokeWidth)
            }
            view.background = activity.chipDrawable(colorRgb, true, strokeWidth)
            onSelect(colorRgb)
        }

        @JvmStatic fun onDocumentSelected(activity: BoardActivity, doc: Document, view: View) {
            // Stops any countdown and scrolling before the text changes, then rewinds to the top.
            // If the list is open it is reloaded so the current marking moves to the new document.
            activity.cancelCountdown()
            activity.isScrolling = false
            activity.handler.removeCallbacks(activity.autoScrollRunnable)
            activity.btnPlayPause.setImageResource(R.drawable.ic_play)
            activity.tvContent.text = doc.content
            activity.currentDocContent = doc.content
            activity.scrollView.scrollTo(0, 0)
            val sv = activity.bookListView ?: return
            activity.lifecycleScope.launch { DocListLoader(activity, sv).load() }
        }
    }
}
