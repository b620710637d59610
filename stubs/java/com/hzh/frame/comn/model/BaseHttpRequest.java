// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.comn.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** The framework's table of requests; the app clears it at each start. */
@Table(name = "BaseHttpRequest")
public class BaseHttpRequest extends Model {
    @Column(name = "port")
    private int port;
    @Column(name = "params")
    private String params;
}
