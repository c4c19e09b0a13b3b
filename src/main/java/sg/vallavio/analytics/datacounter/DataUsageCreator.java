package sg.vallavio.analytics.datacounter;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a DataUsage back from the parcel its writeToParcel filled. */
final class DataUsageCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return new DataUsage(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new DataUsage[size];
	}
}
