/*
 * Carries an IntentSender, an optional fill-in Intent and two flag ints through a Parcel.
 * writeToParcel and CREATOR.createFromParcel are the two halves of one format: four values are
 * written in a fixed order and read back in that same order into a new instance. newArray gives
 * the null-filled arrays that the Parcelable contract needs.
 */
package c

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest(intentSender: IntentSender, intent: Intent?, @JvmField val flagsMask: Int, @JvmField val flagsValues: Int) :
    Parcelable
{
	@JvmField
	val intentSender = intentSender

	@JvmField
	val fillInIntent = intent

	// Neither field is written as a file descriptor, so no content flag is set.
	override fun describeContents(): Int
		= 0

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		// Field order here must match createFromParcel exactly: sender, intent, flagsMask, flagsValues.
		dest.writeParcelable(intentSender, flags)
		dest.writeParcelable(fillInIntent, flags)
		dest.writeInt(flagsMask)
		dest.writeInt(flagsValues)
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<IntentSenderRequest>
		{
			override fun createFromParcel(parcel: Parcel): IntentSenderRequest
			{
				// The sender is always written, so a null read throws; the intent may be null.
				return IntentSenderRequest(
					parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
					parcel.readParcelable<Intent>(Intent::class.java.classLoader), parcel.readInt(),
					parcel.readInt()
				)
			}

			override fun newArray(size: Int): Array<IntentSenderRequest?>
			{
				return arrayOfNulls(size)
			}
		}
	}
}
