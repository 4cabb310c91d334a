// Stand-in for the vendor's Mist: com.tuya.android.mist.flex.MistItem, one template bound to its data, rendered as a view.
package com.tuya.android.mist.flex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.Template;
import com.tuya.android.mist.api.TemplateModel;

/**
 * The engine lays a template's nodes out natively; this stand-in has no layout engine, so the
 * display node is a plain empty container named after the template.
 */
public class MistItem {
    private final TemplateModel model;
    private final Env env;
    private Template template;
    private JSONObject data;
    private boolean built;
    private View view;

    public MistItem(TemplateModel model, Template template, Env env, JSONObject data) {
        this.model = model;
        this.template = template;
        this.env = env;
        this.data = data;
    }

    public void buildDisplayNode() {
        built = true;
    }

    /** The item's view (the same one on every call), built first when buildDisplayNode was not called. */
    public View render(Context context, ViewGroup parent) {
        if (!built) {
            buildDisplayNode();
        }
        if (view == null) {
            view = new FrameLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setContentDescription(model.getName());
        }
        return view;
    }

    public Template getTemplate() {
        return template;
    }

    public JSONObject getData() {
        return data;
    }

    /** Drops the view, template and data; a later render builds a new view. */
    public void clear() {
        view = null;
        template = null;
        data = null;
        built = false;
    }
}
