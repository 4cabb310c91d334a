/*
 * showAlbumList stores the adapter and the top offset, gives the adapter to the loader and shows
 * the dialog. onCreateView then builds a vertical RecyclerView from those stored values. The order
 * matters: showAlbumList has to run before the view is created, or the list gets no adapter and no
 * offset.
 */
package com.tuya.smart.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.loader.AlbumLoader;

/** The album list over the gallery screen, a divider between rows. */
public class AlbumListFragment extends DialogFragment {

    public static final String TAG = "album_list";

    private AlbumListAdapter adapter;

    private int topOffsetDp;

    /** Shows the loader's albums through adapter, topOffsetDp below the screen's top. */
    public void showAlbumList(FragmentManager fragmentManager, AlbumLoader loader, AlbumListAdapter adapter, int topOffsetDp) {
        this.adapter = adapter;
        this.topOffsetDp = topOffsetDp;
        loader.setAlbumAdapter(adapter);
        show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        // The offset is given in dp and turned into pixels as top padding, so the list starts
        // below that part of the screen. For example, 56dp at density 2 gives 112px.
        list.setPadding(0, (int) (topOffsetDp * getResources().getDisplayMetrics().density), 0, 0);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.addItemDecoration(new AlbumItemDecoration(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }
}
