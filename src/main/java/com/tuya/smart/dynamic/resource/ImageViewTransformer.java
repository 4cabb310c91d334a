/*
 * Swaps image views created during inflation for dynamic counterparts and reapplies their src
 * drawables, recording each resource id on the view. transform receives the inflated view with its
 * attributes and returns the view to use in its place.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.smart.dynamic.resource.view.DynamicImageButton;
import com.tuya.smart.dynamic.resource.view.DynamicImageView;

public class ImageViewTransformer implements ViewTransformManager.Transformer {

    @Override
    public Class<? extends View> getViewType() {
        return ImageView.class;
    }

    @Override
    public View transform(View view, AttributeSet attr) {
        // Null views and views that are not ImageViews come back unchanged.
        if (view == null || !getViewType().isInstance(view)) {
            return view;
        }

        View newView = view;
        // Matching is by simple class name, so subclasses with other names keep the original view,
        // which still gets its src reapplied below.
        if (view.getClass().getSimpleName().equals(AppCompatImageButton.class.getSimpleName())) {
            newView = new DynamicImageButton(view.getContext(), attr);
        } else if (view.getClass().getSimpleName().equals(AppCompatImageView.class.getSimpleName())) {
            newView = new DynamicImageView(view.getContext(), attr);
        }

        String attribute;
        // Once the view has passed the type check, attr must be non-null here.
        for (int i = 0; i < attr.getAttributeCount(); i++) {
            attribute = attr.getAttributeName(i);
            switch (attribute) {
                case "android:src":
                case "src":
                    String attributeValue = attr.getAttributeValue(i);
                    // Only values beginning with @ are resolved as resource ids; a ?attr theme
                    // reference, for example, is skipped and leaves the image as inflated.
                    if (attributeValue != null && attributeValue.startsWith("@")) {
                        int id = attr.getAttributeResourceValue(i, 0);
                        applyImageResource(newView, id);
                    }
                    break;
                default:
                    break;
            }
        }
        return newView;
    }


    private void applyImageResource(View target, int id) {
        ((ImageView) target).setImageResource(id);
        // Storing the id under resource_id_tag lets other code read back which resource the view
        // shows.
        target.setTag(R.id.resource_id_tag, id);
    }
}
