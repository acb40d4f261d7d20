package listener

import com.tordezo.teleprompter.TutorialItem

/**
 * What a tap on a tutorial row does with its item.
 */
typealias ItemClickListener = (TutorialItem) -> Unit
