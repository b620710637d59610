/*
 * Stores bills in the table MineBill, one row per bill, with every column a string, including
 * price, number and both times. The two url columns, fileUrl and previewUrl, are held as text and
 * are not fetched or checked here. The type column lets several lists share one table.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A statement (bill) of an activity, with its file url, kept per list type. */
@Table(name = "MineBill")
public class MineBill extends Model {

    /**
     * Server id of the bill; the row id from Model is separate.
     */
    @Column(name = "nid")
    private String nid;
    /**
     * Brand id as text; this class loads no brand record.
     */
    @Column(name = "brandId")
    private String brandId;
    @Column(name = "icon")
    private String icon;
    @Column(name = "name")
    private String name;
    /**
     * number and price are strings, so comparing them orders them as text, e.g. "10" before "9".
     */
    @Column(name = "number")
    private String number;
    @Column(name = "price")
    private String price;
    /**
     * createTime and endTime are text in the server's format and are not parsed or ordered here.
     */
    @Column(name = "createTime")
    private String createTime;
    @Column(name = "endTime")
    private String endTime;
    @Column(name = "content")
    private String content;
    @Column(name = "fileUrl")
    private String fileUrl;
    @Column(name = "previewUrl")
    private String previewUrl;
    @Column(name = "type")
    private String type;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
