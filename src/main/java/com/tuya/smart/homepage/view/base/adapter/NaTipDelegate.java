/*
 * Base for static rows: a subclass supplies the layout and the row test, and this class inflates
 * the layout into a holder and binds nothing.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * A plain row of the list (a tip), shown from its layout with nothing bound.
 */
public abstract class NaTipDelegate extends BaseDelegate {

    public NaTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    protected abstract int getLayoutId();

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract
        // and the row needs no view references.
        return new RecyclerView.ViewHolder(layoutInflater.inflate(getLayoutId(), parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }
}
