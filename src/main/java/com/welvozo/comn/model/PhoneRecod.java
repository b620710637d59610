/*
 * Holds one number per row in the table PhoneRecod as text, so leading zeros and plus signs are
 * kept as given.
 */
package com.welvozo.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A phone number already recorded from the contacts. */
@Table(name = "PhoneRecod")
public class PhoneRecod extends Model {

    @Column(name = "phone")
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
