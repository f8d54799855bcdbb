/*
 * List adapter for the server address picker: each HttpAddress becomes one TextView row, and the
 * selected row's text gets a suffix and a different colour. The list reference is held directly,
 * so setData only swaps it and the caller must notify the adapter to redraw.
 */
package com.ys7.enterprise.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ys7.enterprise.R;

import java.util.List;

/** Server address rows; the selected one is blue with a check mark. */
public class SwitchPlatformAdapter extends BaseAdapter {
    private final Context context;
    private List<HttpAddress> data;

    public SwitchPlatformAdapter(Context context, List<HttpAddress> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<HttpAddress> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public HttpAddress getItem(int position) {
        // No null guard here; the list view only asks for positions below getCount().
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, because both inflated and recycled rows are
        // cast to it.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.account_item_address, parent, false));
        HttpAddress item = data.get(position);
        tv.setText(item.isSelected() ? item.getAddress() + "  ✓" : item.getAddress());
        tv.setTextColor(context.getResources().getColor(item.isSelected() ? R.color.ys_blue : R.color.ys_black));
        return tv;
    }
}
