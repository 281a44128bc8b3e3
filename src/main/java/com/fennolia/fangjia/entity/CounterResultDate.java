/*
 * Carries eleven double results and implements Parcelable, so an instance can be flattened into a
 * Parcel and rebuilt, for example to pass it in an Intent. writeToParcel and the Parcel
 * constructor form a pair: one writes the fields in a fixed sequence, the other reads them back in
 * that same sequence. CREATOR hands the Parcel to that constructor.
 */
package com.fennolia.fangjia.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CounterResultDate implements Parcelable {
    private double ze1;
    private double ze2;
    private double nx1;
    private double nx2;
    private double zemval;
    private double huankuanmval;
    private double diffmval;
    private double rateAmountval;
    private double zonglival;
    private double amountval;
    private double zongval;

    /**
     * Android finds the creator through this public static field named CREATOR when unparcelling;
     * it delegates to CounterResultDateCreator.
     */
    public static final Creator<CounterResultDate> CREATOR = new CounterResultDateCreator();

    public double getZe1() {
        return ze1;
    }

    public void setZe1(double ze1) {
        this.ze1 = ze1;
    }

    public double getZe2() {
        return ze2;
    }

    public void setZe2(double ze2) {
        this.ze2 = ze2;
    }

    public double getNx1() {
        return nx1;
    }

    public void setNx1(double nx1) {
        this.nx1 = nx1;
    }

    public double getNx2() {
        return nx2;
    }

    public void setNx2(double nx2) {
        this.nx2 = nx2;
    }

    public double getZemval() {
        return zemval;
    }

    public void setZemval(double zemval) {
        this.zemval = zemval;
    }

    public double getHuankuanmval() {
        return huankuanmval;
    }

    public void setHuankuanmval(double huankuanmval) {
        this.huankuanmval = huankuanmval;
    }

    public double getDiffmval() {
        return diffmval;
    }

    public void setDiffmval(double diffmval) {
        this.diffmval = diffmval;
    }

    public double getRateAmountval() {
        return rateAmountval;
    }

    public void setRateAmountval(double rateAmountval) {
        this.rateAmountval = rateAmountval;
    }

    public double getZonglival() {
        return zonglival;
    }

    public void setZonglival(double zonglival) {
        this.zonglival = zonglival;
    }

    public double getAmountval() {
        return amountval;
    }

    public void setAmountval(double amountval) {
        this.amountval = amountval;
    }

    public double getZongval() {
        return zongval;
    }

    public void setZongval(double zongval) {
        this.zongval = zongval;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, only values in order, so any new field has to be written
        // and read at the same position, or every later value shifts. Swapping ze1 and ze2 here
        // alone would make each come back as the other.
        dest.writeDouble(ze1);
        dest.writeDouble(ze2);
        dest.writeDouble(nx1);
        dest.writeDouble(nx2);
        dest.writeDouble(zemval);
        dest.writeDouble(huankuanmval);
        dest.writeDouble(diffmval);
        dest.writeDouble(rateAmountval);
        dest.writeDouble(zonglival);
        dest.writeDouble(amountval);
        dest.writeDouble(zongval);
    }

    /**
     * Empty constructor for building a result by hand; every field starts at 0.0.
     */
    public CounterResultDate() {
    }

    protected CounterResultDate(Parcel in) {
        ze1 = in.readDouble();
        ze2 = in.readDouble();
        nx1 = in.readDouble();
        nx2 = in.readDouble();
        zemval = in.readDouble();
        huankuanmval = in.readDouble();
        diffmval = in.readDouble();
        rateAmountval = in.readDouble();
        zonglival = in.readDouble();
        amountval = in.readDouble();
        zongval = in.readDouble();
    }
}
