package com.tuya.smart.dynamic.resource;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * Hands each view that AppCompat inflates in an activity to the transformers of its type, which
 * may give another view in its place. The activity's inflater gets the factory before AppCompat
 * installs its own, so AppCompat makes the views first.
 */
public class ViewTransformManager extends LauncherApplicationAgent.AbstractActivityLifecycleCallbacks {
    private final Transformer[] transformers;

    ViewTransformManager(Transformer... transformers) {
        this.transformers = transformers;
    }

    public interface Transformer {
        Class<? extends View> getViewType();

        View transform(View view, AttributeSet attr);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (!(activity instanceof AppCompatActivity) || inflater.getFactory() != null) {
            return;
        }
        final AppCompatDelegate delegate = ((AppCompatActivity) activity).getDelegate();
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = delegate.createView(parent, name, context, attrs);
                for (Transformer transformer : transformers) {
                    if (transformer.getViewType().isInstance(view)) {
                        view = transformer.transform(view, attrs);
                    }
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
    }
}
