/*
 * Shows each archive name as a row and passes a tapped row's name to the SelectZipInterface given
 * at construction. Rows are recycled through a ZipNameHolder stored as the view's tag. fileNames
 * is public so the picker can set its list before asking for a refresh.
 */
package com.tencent.qqgame.testembeddedgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gnyx.jiaqi.R;

import java.util.ArrayList;

/**
 * 展示sd卡上压缩文件名
 */
public class ZipNameAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<String> fileNames = new ArrayList<String>();
    public SelectZipInterface zipSelectListener = null;

    public ZipNameAdapter(Context context, SelectZipInterface zipSelectListener) {
        this.context = context;
        this.zipSelectListener = zipSelectListener;
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZipNameHolder holder = null;
        // A recycled view is reused only when its tag is a ZipNameHolder; otherwise a fresh row is
        // inflated.
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag instanceof ZipNameHolder) {
                holder = (ZipNameHolder) tag;
            }
        }

        if (holder == null) {
            holder = new ZipNameHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_sd_zip_name, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.zip_name);
            convertView.setTag(holder);
        }
        final String name = fileNames.get(position);
        holder.nameView.setText(name);
        // The listener is set on every bind, so a recycled row reports its current name and not
        // the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zipSelectListener.selectZipDone(name);
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return fileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a name when the list changes.
        return position;
    }

    private class ZipNameHolder {
        public TextView nameView;
    }
}
