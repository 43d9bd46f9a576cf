/*
 * Supplies the rows of a floor-picker list. Each row is an inflated item layout whose text view
 * shows one floor name, and recycled rows are reused through a ViewHolder. Row colours depend on
 * three pieces of state: the selected position, the highlight flag and dark mode. The setters only
 * change fields, so the host list has to be redrawn before new colours appear.
 */
package com.huawei.hms.maps.provider.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.hms.maps.provider.huawei.adv.R;

import java.util.List;

/**
 * Adapter for the indoor floor list
 */
public class IndoorFloorAdapter extends BaseAdapter {
    // indoor floor list
    public final List floors;
    public final Context context;
    /**
     * Set only by the constructor and returned by getSelectedFloor. The position setters leave it
     * alone, so it can differ from the floor at selectedPosition.
     */
    public String selectedFloor;
    /**
     * Index into floors of the row drawn as selected. getView compares it with each row's
     * position.
     */
    public int selectedPosition;
    public boolean darkMode;
    // floor adapter highlight
    public boolean highlightSelected = false;

    public IndoorFloorAdapter(Context context, List list, int pos, String selectedFloor, boolean darkMode) {
        this.context = context;
        // The list is stored by reference, so later changes to it show up in getCount and getView.
        this.floors = list;
        this.selectedFloor = selectedFloor;
        this.selectedPosition = pos;
        this.darkMode = darkMode;
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public String getItem(int i) {
        // Each element is cast to String here and to CharSequence in getView, so the list must
        // hold strings or a ClassCastException is thrown.
        return (String) floors.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only stable while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent; the tag set below lets recycled rows skip findViewById.
            view = LayoutInflater.from(context).inflate(R.layout.layout_indoor_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) view.findViewById(R.id.floor_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.label.setText((CharSequence) floors.get(position));
        // A selected row gets white on blue when highlightSelected is set, otherwise an accent
        // text colour picked by dark mode. Unselected rows get the dark-mode text colour or black.
        // Every branch sets a transparent or solid background so a recycled row keeps no stale
        // colour.
        if (selectedPosition == position) {
            //draw highlight here
            if (highlightSelected) {
                holder.label.setTextColor(Color.WHITE);
                holder.label.setBackgroundColor(Color.BLUE);
            } else {
                if (darkMode) {
                    holder.label.setTextColor(-13534473);
                    holder.label.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    holder.label.setTextColor(-16098825);
                    holder.label.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            // the common floor in floor list
            if (darkMode) {
                holder.label.setTextColor(-603979777);
                holder.label.setBackgroundColor(Color.TRANSPARENT);
            } else {
                holder.label.setTextColor(Color.BLACK);
                holder.label.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return view;
    }
    // return selected floor
    public String getSelectedFloor() {
        return selectedFloor;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearHighlight() {
        highlightSelected = false;
    }

    /**
     * Moves the selection and turns the filled highlight on. setSelectedPosition moves it without
     * touching the flag, and clearHighlight turns the flag off without moving it.
     */
    public void highlightPosition(int pos) {
        this.selectedPosition = pos;
        highlightSelected = true;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public static class ViewHolder {
        public TextView label;
    }
}
