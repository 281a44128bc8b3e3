/*
 * Three strings behind plain getters and setters, unchecked; fields are package-private, so
 * classes in this package can also reach them directly.
 */
package com.fennolia.fangjia.entity;

public class MoneyProjiect {
    String are;
    String price;
    String tenement;

    public String getAre() {
        return are;
    }

    public void setAre(String are) {
        this.are = are;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTenement() {
        return tenement;
    }

    public void setTenement(String tenement) {
        this.tenement = tenement;
    }
}
