/*
 * Shows answer records as plain text rows, one numbered line per record. The owner hands over the
 * list with setList_result, and getCount, getItem and getView then all read that same list.
 */
package com.garsavel.jinfangyici;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per recorded answer, {0: question, 1: correct answer, 2: chosen answer}, as
 * MainActivityTwo.RecordResult stores them.
 */
public class ListviewAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Starts empty, so getCount is 0 until a list is set; setList_result swaps in the caller's
     * list object itself.
     */
    ArrayList<HashMap<Integer, String>> list_result = new ArrayList<HashMap<Integer, String>>();

    public ListviewAdapter(Context context) {
        mContext = context;
    }

    public void setList_result(ArrayList<HashMap<Integer, String>> list_result) {
        this.list_result = list_result;
    }

    @Override
    public int getCount() {
        return list_result.size();
    }

    @Override
    public Object getItem(int position) {
        return list_result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the cast relies on every row coming from this
        // method.
        TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
        HashMap<Integer, String> item = list_result.get(position);
        // Numbering is 1-based: position 0 reads "1. " then the question. A missing key prints as
        // "null".
        tv.setText((position + 1) + ". " + item.get(0) + "  正确答案：" + item.get(1) + "  你的答案：" + item.get(2));
        return tv;
    }
}
