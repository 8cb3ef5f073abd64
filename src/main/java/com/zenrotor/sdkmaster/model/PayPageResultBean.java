package com.zenrotor.sdkmaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of the pay-page call: what the pay page shows. It goes to the pay page as an extra.
 */
public class PayPageResultBean implements Parcelable {
    private String order_id;
    private String pay_token;
    private String product_name;
    private float real_amount;
    private List<PayType> pay_type;
    /** Number of usable vouchers. */
    private int cp_num;
    /** The voucher applied, 0 for none. */
    private int cp_id;
    private int benefit_type;
    /** Game-currency balance. */
    private float gm_cnt;
    /** Platform-coin balance. */
    private float ptb_cnt;

    public PayPageResultBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
     * changing both, or every later value lands in the wrong field.
     */
    protected PayPageResultBean(Parcel in) {
        order_id = in.readString();
        pay_token = in.readString();
        product_name = in.readString();
        real_amount = in.readFloat();
        // Pairs with writeTypedList; a null list written there comes back null here.
        pay_type = in.createTypedArrayList(PayType.CREATOR);
        cp_num = in.readInt();
        cp_id = in.readInt();
        benefit_type = in.readInt();
        gm_cnt = in.readFloat();
        ptb_cnt = in.readFloat();
    }

    public static final Creator<PayPageResultBean> CREATOR = new Creator<PayPageResultBean>() {
        @Override
        public PayPageResultBean createFromParcel(Parcel in) {
            return new PayPageResultBean(in);
        }

        @Override
        public PayPageResultBean[] newArray(int size) {
            return new PayPageResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor above.
        dest.writeString(order_id);
        dest.writeString(pay_token);
        dest.writeString(product_name);
        dest.writeFloat(real_amount);
        dest.writeTypedList(pay_type);
        dest.writeInt(cp_num);
        dest.writeInt(cp_id);
        dest.writeInt(benefit_type);
        dest.writeFloat(gm_cnt);
        dest.writeFloat(ptb_cnt);
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getProduct_name() {
        return product_name;
    }

    public float getReal_amount() {
        return real_amount;
    }

    /** Mutable: the pay page removes the types it can't offer. */
    public List<PayType> getPay_type() {
        return pay_type;
    }

    public int getCp_num() {
        return cp_num;
    }

    public int getCp_id() {
        return cp_id;
    }

    public int getBenefit_type() {
        return benefit_type;
    }

    public float getGm_cnt() {
        return gm_cnt;
    }

    public float getPtb_cnt() {
        return ptb_cnt;
    }
}
