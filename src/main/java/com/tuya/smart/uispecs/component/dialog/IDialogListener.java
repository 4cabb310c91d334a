package com.tuya.smart.uispecs.component.dialog;

/**
 * Common type of the listeners that dialog contents report to; each content checks for the
 * listener kind it knows (FamilyDialogUtils.ConfirmReturnListener, ItemClickListener, ...).
 */
public interface IDialogListener {
}
