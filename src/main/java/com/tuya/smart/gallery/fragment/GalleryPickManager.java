/*
 * Keeps the picked images keyed by media id, in a LinkedHashMap so their paths come back in the
 * order they were picked. It also holds the cap and the listener that the gallery's rows report
 * taps and checks to.
 */
package com.tuya.smart.gallery.fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The picked images (in picking order) and the most that may be picked. */
public class GalleryPickManager {

    public interface ImagePickListener {
        void onItemClick(String imgPath, int width, int height, int orientation);

        void onItemChecked(boolean checked);
    }

    private final int maxCount;

    private final LinkedHashMap<Long, String> picked = new LinkedHashMap<>();

    private ImagePickListener imagePickListener;

    public GalleryPickManager(int maxCount, ImagePickListener imagePickListener) {
        this.maxCount = maxCount;
        this.imagePickListener = imagePickListener;
    }

    public ImagePickListener getImagePickListener() {
        return imagePickListener;
    }

    /**
     * Picking and unpicking go by id, so the same image is never counted twice.
     */
    public boolean isPick(long id) {
        return picked.containsKey(id);
    }

    /**
     * With maxCount 9, this is true up to 8 picks and false at 9. pickItem itself does not check
     * the cap.
     */
    public boolean enablePickMore() {
        return picked.size() < maxCount;
    }

    public int getMaxCunt() {
        return maxCount;
    }

    public int getPickerSize() {
        return picked.size();
    }

    public void pickItem(long id, String imgPath, int orientation) {
        // Picking an id that is already picked keeps its first position in the order.
        picked.put(id, imgPath);
    }

    public void unPickItem(long id) {
        picked.remove(id);
    }

    public ArrayList<String> getPickedPaths() {
        // Returns a fresh list, so changing it does not change the picks.
        return new ArrayList<>(picked.values());
    }
}
