/*
 * Carries what an upgrade screen shows (image resource, title and description), the analytics
 * conversion point and an optional profile, and passes them between Android components as a
 * Parcelable. The two-argument constructor fills in the generic upgrade-required image and texts
 * and leaves the profile null.
 */
package de.quavera.dravelio.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;

import de.quavera.dravelio.R;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConversionPoint;

public class ConversionInformation implements Parcelable {
	public int imageResId;
	public String titleText;
	public String descriptionText;
	public MixpanelConversionPoint conversionPoint;
	@Nullable
	public CgProfile profile;

	/**
	 * The strings are resolved from the given Context right away, so the stored text is in the
	 * locale active when the object is built.
	 */
	public ConversionInformation(final MixpanelConversionPoint conversionPoint, final Context c) {
		this(R.drawable.upgrade_ghostie,
				c.getString(R.string.conversion_title_upgrade_required),
				c.getString(R.string.conversion_description_upgrade_required),
				conversionPoint,
				null);
	}

	public ConversionInformation(final int imageResId,
								 final String titleText,
								 final String descriptionText,
								 final MixpanelConversionPoint conversionPoint,
								 @Nullable final CgProfile profile
								 ) {
		this.imageResId = imageResId;
		this.titleText = titleText;
		this.descriptionText = descriptionText;
		this.conversionPoint = conversionPoint;
		this.profile = profile;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them. The conversion point and the
	 * profile travel as Java-serialized objects, and a null profile is written and read back as
	 * null.
	 */
	public ConversionInformation(final Parcel in) {
		this.imageResId = in.readInt();
		this.titleText = in.readString();
		this.descriptionText = in.readString();
		this.conversionPoint = (MixpanelConversionPoint) in.readSerializable();
		this.profile = (CgProfile) in.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(this.imageResId);
		dest.writeString(this.titleText);
		dest.writeString(this.descriptionText);
		dest.writeSerializable(this.conversionPoint);
		dest.writeSerializable(this.profile);
	}

	public static final Creator<ConversionInformation> CREATOR = new Creator<ConversionInformation>() {
		@Override
		public ConversionInformation createFromParcel(final Parcel in) {
			return new ConversionInformation(in);
		}

		@Override
		public ConversionInformation[] newArray(int size) {
			return new ConversionInformation[size];
		}
	};
}
