/*
 * Plain data holder: seven double values and one date string, each behind an unchecked getter and
 * setter with no conversion.
 */
package com.fennolia.fangjia.entity;

public class CounterData {
    /**
     * Doubles default to 0.0, so a value never set reads the same as a real zero; date stays null
     * until set.
     */
    private double SM6, SM12, SY3, SY5, SY5L, GY5, GY5L;
    private String date;

    public double getSM6() {
        return SM6;
    }

    public void setSM6(double SM6) {
        this.SM6 = SM6;
    }

    public double getSM12() {
        return SM12;
    }

    public void setSM12(double SM12) {
        this.SM12 = SM12;
    }

    public double getSY3() {
        return SY3;
    }

    public void setSY3(double SY3) {
        this.SY3 = SY3;
    }

    public double getSY5() {
        return SY5;
    }

    public void setSY5(double SY5) {
        this.SY5 = SY5;
    }

    public double getSY5L() {
        return SY5L;
    }

    public void setSY5L(double SY5L) {
        this.SY5L = SY5L;
    }

    public double getGY5() {
        return GY5;
    }

    public void setGY5(double GY5) {
        this.GY5 = GY5;
    }

    public double getGY5L() {
        return GY5L;
    }

    public void setGY5L(double GY5L) {
        this.GY5L = GY5L;
    }

    public String getDate() {
        return date;
    }

    /**
     * The date is kept as the raw string given; nothing here parses or checks it.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
