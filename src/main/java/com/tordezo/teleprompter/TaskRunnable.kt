/*
 * Runnable that carries three untyped arguments and a task type. Type 0 calls
 * FloatingWindowService.showResizeHint. Any other type loads EmojiCompat font metadata on the
 * given executor. Arguments are cast according to the type, so the wrong argument types throw
 * ClassCastException.
 */
package com.tordezo.teleprompter

import android.widget.ImageView
import androidx.emoji2.text.BackgroundDefaultLoader
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestMetadataLoader
import androidx.emoji2.text.ForwardingLoaderCallback
import androidx.emoji2.text.MetadataRepoLoaderCallback
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref

class TaskRunnable(@JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?, @JvmField val taskType: Int) : Runnable
{
	override fun run()
	{
		return when (taskType)
		{
			0 -> FloatingWindowService.showResizeHint(arg1 as Ref.BooleanRef, arg2 as ImageView, arg3 as FloatingWindowService)
			else ->
			{
				val loader = arg1 as BackgroundDefaultLoader
				val loadCallback = arg2 as MetadataRepoLoaderCallback
				val executor = arg3 as ThreadPoolExecutor
				try
				{
					val emojiCompat = DefaultEmojiCompatConfig.create(loader.context)
					// A null config means no font provider; throwing sends this case into the
					// catch below.
					if (emojiCompat == null)
					{
						throw RuntimeException("EmojiCompat font provider not available on this device.")
					}
					val metadataLoader = emojiCompat.metadataLoader as FontRequestMetadataLoader
					// The executor is set under the metadata loader's lock before loading starts.
					synchronized(metadataLoader.lock) { metadataLoader.executor = executor }
					metadataLoader.load(ForwardingLoaderCallback(loadCallback, executor))
				}
				catch (throwable: Throwable)
				{
					// Any failure after the casts is reported to the callback, and the executor is
					// shut down since no load will use it.
					loadCallback.onFailed(throwable)
					executor.shutdown()
				}
			}
		}
	}
}
