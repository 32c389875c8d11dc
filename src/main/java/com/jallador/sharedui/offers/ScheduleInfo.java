/*
 * Parcelable holders for a schedule header (title, subtitle, role, balance) and its array of
 * per-user rows, so the data can travel in a Bundle or Intent. Each class reads its fields back in
 * exactly the order it wrote them. For ScheduleInfo that order is title, users, subtitle, role,
 * balance rather than the declaration order. Changing one side without the other shifts every
 * later field.
 */
package com.jallador.sharedui.offers;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleInfo implements Parcelable {
	public ScheduleUser[] users;
	public String title;
	public String subtitle;
	public String balance;
	public String role;

	public ScheduleInfo() {}

	protected ScheduleInfo(Parcel in) {
		title = in.readString();
		// Rows are rebuilt with ScheduleUser.CREATOR; a null array written by writeTypedArray
		// comes back as null.
		users = in.createTypedArray(ScheduleUser.CREATOR);
		subtitle = in.readString();
		role = in.readString();
		balance = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		// The flags are passed on to each row's writeToParcel.
		dest.writeTypedArray(users, flags);
		dest.writeString(subtitle);
		dest.writeString(role);
		dest.writeString(balance);
	}

	@Override
	public int describeContents() {
	  // Neither class holds file descriptors, so no content flags are reported.
	  return 0;
	}

	public static final Parcelable.Creator<ScheduleInfo> CREATOR = new Parcelable.Creator<ScheduleInfo>() {
		@Override
		public ScheduleInfo createFromParcel(Parcel in) {
			return new ScheduleInfo(in);
		}

		@Override
		public ScheduleInfo[] newArray(int size) {
			return new ScheduleInfo[size];
		}
	};

	public static class ScheduleUser implements Parcelable {
		public String name;
		public String amount;
		public boolean isTotal;

		public ScheduleUser() {}

		/**
		 * Field order here must match writeToParcel: name, amount, then the isTotal byte.
		 */
		protected ScheduleUser(Parcel in) {
			name = in.readString();
			amount = in.readString();
			isTotal = in.readByte() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(amount);
			dest.writeByte((byte) (isTotal ? 1 : 0));
		}

		@Override
		public int describeContents() {
		  return 0;
		}

		public static final Parcelable.Creator<ScheduleUser> CREATOR = new Parcelable.Creator<ScheduleUser>() {
			@Override
			public ScheduleUser createFromParcel(Parcel in) {
				return new ScheduleUser(in);
			}

			@Override
			public ScheduleUser[] newArray(int size) {
				return new ScheduleUser[size];
			}
		};

		// Not parcelled
		public Drawable icon;
	}
}
