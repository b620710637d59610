package com.welvozo.agentbuy.widget.xdialog;

import com.hzh.frame.widget.xdialog.XDialogRadioGroup;

/** A single choice among items ("name", "value"): the framework's radio-group dialog under the app's name. */
public class XRadioGroupDialog extends XDialogRadioGroup {
}
