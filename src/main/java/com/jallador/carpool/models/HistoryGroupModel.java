/*
 * Pairs a title with an array of time slots, which can be passed as a Parcelable. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them.
 */
package com.jallador.carpool.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryGroupModel implements Parcelable
{
  private String                             title = null;
  private TimeSlotModel[]                    timeSlots = null;

  protected HistoryGroupModel(Parcel in)
  {
    title = in.readString();
    // Each slot is rebuilt through TimeSlotModel.CREATOR; a null array written out comes back as
    // null.
    timeSlots = in.createTypedArray(TimeSlotModel.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(title);
    dest.writeTypedArray(timeSlots, flags);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public static final Creator<HistoryGroupModel> CREATOR = new Creator<HistoryGroupModel>()
  {
    @Override
    public HistoryGroupModel createFromParcel(Parcel parcel)
    {
      return new HistoryGroupModel(parcel);
    }

    @Override
    public HistoryGroupModel[] newArray(int i)
    {
      return new HistoryGroupModel[i];
    }
  };

  /**
   * Leaves title and timeSlots null until the model is filled from a parcel.
   */
  public HistoryGroupModel()
  {
  }

  public String getTitle()
  {
    return title;
  }

  public TimeSlotModel[] getTimeSlots()
  {
    return timeSlots;
  }
}
