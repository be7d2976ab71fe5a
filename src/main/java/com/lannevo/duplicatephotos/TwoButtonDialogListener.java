/*
 * Callbacks for a two-button dialog; onOk also receives a background flag.
 */
package com.lannevo.duplicatephotos;

public interface TwoButtonDialogListener {
    void onOk(boolean isBackground);
    void onCancel();
}
