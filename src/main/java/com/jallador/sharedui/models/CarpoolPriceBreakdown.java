/*
 * Holds a ride price breakdown that can be passed through a Parcel. It has a top-level summary, a
 * detailed list of lines and a currency string. PriceBreakdownLine is the row type shared by both
 * lists; TopLevelPriceBreakdown groups rows with an icon id. The outer object writes the summary
 * with writeParcelable, which records its class name. It writes the detailed rows with
 * writeTypedArray, and reads each back with the matching call in the same order.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CarpoolPriceBreakdown  implements Parcelable {
    public TopLevelPriceBreakdown top_level_breakdown;
    public PriceBreakdownLine[] detailed_line;
    public String currency;

    public static final Parcelable.Creator<CarpoolPriceBreakdown> CREATOR = new Parcelable.Creator<CarpoolPriceBreakdown>() {
        public CarpoolPriceBreakdown createFromParcel(Parcel in) {
            return new CarpoolPriceBreakdown(in);
        }

        public CarpoolPriceBreakdown[] newArray(int size) {
            return new CarpoolPriceBreakdown[size];
        }
    };

    public CarpoolPriceBreakdown() {
    }

    /**
     * One displayed row. It carries an amount in minor units plus display text, a format id and a
     * type code from the TYPE_ constants, 0 to 9.
     */
    public static class PriceBreakdownLine  implements Parcelable {

        public static final int TYPE_UNKNOWN_ITEM_TYPE = 0;
        public static final int TYPE_RIDE = 1;
        public static final int TYPE_BONUS = 2;
        public static final int TYPE_COUPON = 3;
        public static final int TYPE_SERVICE_FEE = 4;
        public static final int TYPE_GENERAL = 5;
        public static final int TYPE_V1_MIGRATION = 6;
        public static final int TYPE_SUBSIDY = 7;
        public static final int TYPE_PROMO = 8;
        public static final int TYPE_CREDIT = 9;

        public String header;
        public int price_minor_units;
        public String value_text;
        public String format_id;
        public int type;
        public int subType;
        public String icon_id;
        public String currency_code;

        public static final Parcelable.Creator<PriceBreakdownLine> CREATOR = new Parcelable.Creator<PriceBreakdownLine>() {
            public PriceBreakdownLine createFromParcel(Parcel in) {
                return new PriceBreakdownLine(in);
            }

            public PriceBreakdownLine[] newArray(int size) {
                return new PriceBreakdownLine[size];
            }
        };

        public PriceBreakdownLine() {
        }

        /**
         * The order header, price, value_text, format_id, icon_id, type, subType, currency must
         * match writeToParcel. icon_id is parcelled before type even though it is declared after
         * it.
         */
        protected PriceBreakdownLine(Parcel in) {
            header = in.readString();
            price_minor_units = in.readInt();
            value_text = in.readString();
            format_id = in.readString();
            icon_id = in.readString();
            type = in.readInt();
            subType = in.readInt();
            currency_code = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(header);
            dest.writeInt(price_minor_units);
            dest.writeString(value_text);
            dest.writeString(format_id);
            dest.writeString(icon_id);
            dest.writeInt(type);
            dest.writeInt(subType);
            dest.writeString(currency_code);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Matches only the exact, case-sensitive text "TOTAL". A null format_id gives false
         * instead of throwing.
         */
        public boolean isTotal(){
            return (format_id != null && format_id.contentEquals("TOTAL"));
        }
    }

    public static class TopLevelPriceBreakdown  implements Parcelable {
        /**
         * May be null. writeTypedArray records a null array as length -1, and createTypedArray
         * turns that back into null.
         */
        PriceBreakdownLine[] line;
        String icon_id;

        public static final Parcelable.Creator<TopLevelPriceBreakdown> CREATOR = new Parcelable.Creator<TopLevelPriceBreakdown>() {
            public TopLevelPriceBreakdown createFromParcel(Parcel in) {
                return new TopLevelPriceBreakdown(in);
            }

            public TopLevelPriceBreakdown[] newArray(int size) {
                return new TopLevelPriceBreakdown[size];
            }
        };

        public TopLevelPriceBreakdown() {
        }

        protected TopLevelPriceBreakdown(Parcel in) {
            // Pairs with writeTypedArray below. Each element is rebuilt through
            // PriceBreakdownLine.CREATOR.
            line = in.createTypedArray(PriceBreakdownLine.CREATOR);
            icon_id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedArray(line, flags);
            dest.writeString(icon_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    protected CarpoolPriceBreakdown(Parcel in) {
        // readParcelable first reads the class name stored by writeParcelable and needs a class
        // loader to instantiate it. A null summary round-trips as null.
        top_level_breakdown = in.readParcelable(TopLevelPriceBreakdown.class.getClassLoader());
        // Read after the summary, mirroring the write order. A null or empty detailed_line comes
        // back as written.
        detailed_line = in.createTypedArray(PriceBreakdownLine.CREATOR);
        currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these three writes is what the Parcel constructor expects, so reorder both
        // together or not at all.
        dest.writeParcelable(top_level_breakdown, flags);
        dest.writeTypedArray(detailed_line, flags);
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
