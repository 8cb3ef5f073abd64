package com.zenrotor.sdkmaster.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pay type offered by the pay page (an entry of PayPageResultBean's pay_type list). It travels
 * inside the page bean, so it is Parcelable too.
 */
public class PayType implements Parcelable {
    /** The pay channel, e.g. "gamepay", "ptbpay" or one containing "wxpay". */
    private String payway;
    /** The member discount rate applied to the price; 1 means no discount. */
    private float mem_rate = 1f;
    /** Whether this type is the selected one on the pay page. */
    private boolean choice;

    public PayType() {
    }

    /**
     * Same field order as writeToParcel: payway, mem_rate, choice.
     */
    protected PayType(Parcel in) {
        payway = in.readString();
        mem_rate = in.readFloat();
        // choice travels as a byte, 1 for true and 0 for false; any nonzero byte reads as true.
        choice = in.readByte() != 0;
    }

    public static final Creator<PayType> CREATOR = new Creator<PayType>() {
        @Override
        public PayType createFromParcel(Parcel in) {
            return new PayType(in);
        }

        @Override
        public PayType[] newArray(int size) {
            return new PayType[size];
        }
    };

    public String getPayway() {
        return payway;
    }

    public float getMem_rate() {
        return mem_rate;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payway);
        dest.writeFloat(mem_rate);
        dest.writeByte((byte) (choice ? 1 : 0));
    }
}
