/*
 * Row model for the server address list: an address string and whether it is the selected one,
 * which the adapter shows highlighted.
 */
package com.ys7.enterprise.account.ui.adapter;

public class HttpAddress {
    private String address;
    private boolean selected;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
