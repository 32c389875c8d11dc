/*
 * Holds a mutable list of itineraries that can be passed as a Parcelable. The whole list is
 * written and read as one Java-serialized object, so every ItineraryModel in it must be
 * serializable.
 */
package com.jallador.carpool.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.sharedui.models.ItineraryModel;

import java.util.ArrayList;
import java.util.List;

public class CommuteModel implements Parcelable
{
  private ArrayList<ItineraryModel>              itineraries               = null;


  /**
   * Restores the list from its serialized form; a null written list comes back as null.
   */
  protected CommuteModel(Parcel in)
  {
    itineraries = (ArrayList<ItineraryModel>) in.readSerializable();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeSerializable(itineraries);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public static final Creator<CommuteModel> CREATOR = new Creator<CommuteModel>()
  {
    @Override
    public CommuteModel createFromParcel(Parcel parcel)
    {
      return new CommuteModel(parcel);
    }

    @Override
    public CommuteModel[] newArray(int i)
    {
      return new CommuteModel[i];
    }
  };

  public CommuteModel()
  {
    itineraries = new ArrayList<ItineraryModel>();
  }

  /**
   * Returns the live list, so changes by callers alter the model.
   */
  public List<ItineraryModel> getItineraries()
  {
    return itineraries;
  }

  public void addItinerary(ItineraryModel it)
  {
    itineraries.add(it);
  }
}
