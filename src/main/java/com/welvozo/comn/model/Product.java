/*
 * Stores products in the table Product with all columns as text; pid is the product's own key and
 * type its group, both separate from the row id that Model assigns.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A locally stored product, looked up by pid and grouped by type. */
@Table(name = "Product")
public class Product extends Model {

    /**
     * Product id as text; no unique constraint is declared, so the same pid can occur in two rows.
     */
    @Column(name = "pid")
    private String pid;
    @Column(name = "type")
    private String type;
    @Column(name = "name")
    private String name;
    @Column(name = "des")
    private String des;
    /**
     * price and sales are strings, so "100" sorts before "20" as text; parse them before ordering
     * by number.
     */
    @Column(name = "price")
    private String price;
    @Column(name = "sales")
    private String sales;
    /**
     * Picture address as text.
     */
    @Column(name = "pic")
    private String pic;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
