/*
 * Binds each record map to a vs_my_record_item row, putting its created, amount and mobile values
 * into the matching text views. getData returns the very list being shown, so a caller who appends
 * a page to it must then notify the adapter.
 */
package com.zalrara.base.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.lxtdh.R;

import java.util.ArrayList;
import java.util.Map;

public class VsMyRecordAdapter extends SimpleAdapter {

    private final ArrayList<Map<String, Object>> mData;

    public VsMyRecordAdapter(Context context, ArrayList<Map<String, Object>> data) {
        super(context, data, R.layout.vs_my_record_item, new String[]{"created", "amount", "mobile"},
                new int[]{R.id.tv_created, R.id.tv_amount, R.id.tv_mobile});
        mData = data;
    }

    public ArrayList<Map<String, Object>> getData() {
        return mData;
    }
}
