/*
 * Ties an album loader to a list adapter and a popup album-list fragment for a host activity.
 * Loading starts inside the constructor, so the adapter can be filled before the list is ever
 * shown. The same loader and adapter go to every fragment that showList creates, and onDestroy
 * must be called to release the loader.
 */
package com.tuya.smart.gallery.fragment;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;

import unnamed.HostActivity;

public class AlbumListManager {
    private HostActivity activity;

    private AlbumListAdapter adapter;

    private AlbumLoader loader;

    private AlbumListFragment listFragment;

    public AlbumListManager(HostActivity activity, AlbumListAdapter adapter, ArrayList<String> mimeTypes) {
        this.activity = activity;
        this.adapter = adapter;
        startLoading(mimeTypes);
    }

    /**
     * 展示多相册的时候，展示相册列表
     */
    public void showList() {
        // A new fragment is built on each call; close only dismisses the one created most
        // recently.
        listFragment = new AlbumListFragment();
        listFragment.showAlbumList(activity.getSupportFragmentManager(), loader, adapter, 50);
    }

    public void close() {
        if (listFragment != null) {
            listFragment.dismiss();
        }
    }

    private void startLoading(ArrayList<String> mimeTypes) {
        loader = new AlbumLoader(activity, adapter, activity.getSupportLoaderManager(), mimeTypes);
        loader.load();
    }

    public void onDestroy() {
        loader.onDestroy();
    }

}
