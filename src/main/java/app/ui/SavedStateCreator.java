/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState from a Parcel through its Parcel
 * constructor and allocates arrays of it when the framework unparcels several.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.CirclePageIndicator;

public final class SavedStateCreator implements Parcelable.Creator<CirclePageIndicator.SavedState> {
    @Override
    public CirclePageIndicator.SavedState createFromParcel(Parcel in) {
        return new CirclePageIndicator.SavedState(in);
    }

    @Override
    public CirclePageIndicator.SavedState[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
