package c

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class k_2(intentSender: IntentSender, intent: Intent?, @JvmField val d: Int, @JvmField val e: Int) :
    Parcelable
{
	@JvmField
	val b = intentSender

	@JvmField
	val c = intent

	override fun describeContents(): Int
		= 0

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		// Field order here must match createFromParcel exactly: sender, intent, d, e.
		dest.writeParcelable(b, flags)
		dest.writeParcelable(c, flags)
		dest.writeInt(d)
		dest.writeInt(e)
	}

	companion object
	{
		@JvmField
		val CREATOR: Parcelable.Creator<k_2> = object : Parcelable.Creator<k_2>
		{
			override fun createFromParcel(parcel: Parcel): k_2
			{
				// The sender is always written, so a null read throws; the intent may be null.
				return k_2(
					parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
					parcel.readParcelable<Intent>(Intent::class.java.classLoader), parcel.readInt(),
					parcel.readInt()
				)
			}

			override fun newArray(size: Int): Array<k_2?>
			{
				return arrayOfNulls<k_2>(size)
			}
		}
	}
}
