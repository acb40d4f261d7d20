package com.tordezo.teleprompter

import G.a_2
import W.d_2
import android.content.Context
import android.widget.ImageView
import e0.h
import e0.k_2
import e0.p_2
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref

class TaskRunnable(@JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?, @JvmField val taskType: Int) : Runnable
{
	override fun run()
	{
		// Type 0 shows the resize hint; every other value is taken as an emoji-load task, and the
		// args are cast to match.
		return when (taskType)
		{
			0 -> FloatingWindowService.showResizeHint(arg1 as Ref.BooleanRef, arg2 as ImageView, arg3 as FloatingWindowService)
			else ->
			{
				val configHelper = arg1 as a_2
				val loadCallback = arg2 as d_2
				val executor = arg3 as ThreadPoolExecutor
				try
				{
					val emojiCompat = d_2.l(configHelper.c as Context)
					if (emojiCompat == null)
					{
						throw RuntimeException("EmojiCompat font provider not available on this device.")
					}
					val helper = (emojiCompat.b as h) as p_2
					// The executor is set under helper.e's lock before loading starts.
					synchronized(helper.e) { helper.g = executor }
					(emojiCompat.b as h).k(k_2(loadCallback, executor))
				}
				catch (throwable: Throwable)
				{
					// Any failure goes to the callback, and the executor is shut down because
					// nothing else will use it.
					loadCallback.T(throwable)
					executor.shutdown()
				}
			}
		}
	}
}
