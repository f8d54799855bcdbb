/*
 * Modal dialog for entering a server address, built in the constructor with the shared dialog
 * style. Confirm trims the text, reports it only if anything is left, and dismisses either way, so
 * a blank or all-space entry just closes the dialog.
 */
package com.ys7.enterprise.account.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ys7.enterprise.R;

/** Asks for a server address; a non-empty trimmed entry goes to the listener. */
public class AddPlatformAddressDialog extends Dialog {
    public interface InputListener {
        void onInput(String address);
    }

    public AddPlatformAddressDialog(Context context, final InputListener listener) {
        super(context, R.style.ysCommonDialog);
        setContentView(R.layout.account_dialog_add_address);
        final EditText etAddress = findViewById(R.id.account_etAddress);
        findViewById(R.id.account_btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = etAddress.getText().toString().trim();
                if (address.length() > 0) {
                    listener.onInput(address);
                }
                dismiss();
            }
        });
    }

    /**
     * Plain wrapper around show(); it adds no setup.
     */
    public void showDialog() {
        show();
    }
}
