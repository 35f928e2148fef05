/*
 * Rebuilds Issue objects from a Parcel by passing the parcel to Issue's Parcel constructor, and
 * allocates Issue arrays when unparcelling.
 */
package app.issue.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatezo.enterprisemobilesecurity.AVCore.antiMalware.database.realm.object.Issue;

public final class IssueParcelCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel source)
	{
		return new Issue(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return new Issue[size];
	}

}
