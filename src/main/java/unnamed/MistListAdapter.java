/*
 * Base RecyclerView adapter whose rows are rendered from templates by MistCore. The constructor
 * starts a download for each template id and records a TemplateModel for it; subclasses call
 * createItem to build a MistItem from a template and renderItem to wrap its view in a FrameLayout.
 * Every created MistItem is kept so clear can release it, and clear also empties the items and
 * drops the context reference.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.uiadapter.R;
import com.tuyasmart.stencil.adapter.IDevListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MistListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements IDevListAdapter<T> {
    public List<T> items = new ArrayList<>();
    protected List<TemplateModel> templates = new ArrayList<>();
    private List<MistItem> mistItems = new ArrayList<>();


    @Override
    public int getItemCount() {
        return items.size();
    }

    private final LayoutInflater inflater;
    protected WeakReference<Context> contextRef;

    private final Env env;
    protected long roomId;

    public MistListAdapter(Context c, List<String> ids, long roomId) {
        inflater = LayoutInflater.from(c);
        contextRef = new WeakReference<>(c);
        env = new Env();
        // One Env, tagged with the app's package name, is shared by every template download and
        // item creation.
        env.packageName = contextRef.get().getPackageName();
        for (String templateId : ids) {
            TemplateModel model = new TemplateModel(templateId, null, null);
            // Each template gets its own download call with a one-element list, and its model is
            // added to templates in the order of ids.
            MistCore.getInstance().downloadTemplate(contextRef.get(), env, Collections.singletonList(model));
            templates.add(model);
        }
        this.roomId = roomId;
    }

    public MistListAdapter(Context c, List<String> ids) {
        // A roomId of -1 is used when no room is given.
        this(c, ids, -1);
    }

    public long getRoomId() {
        return roomId;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
        if (contextRef != null) {
            // createItem and renderItem read contextRef, so they must not be called after clear.
            contextRef.clear();
            contextRef = null;
        }

        if (mistItems != null && mistItems.size() > 0) {
            for (MistItem item : mistItems) {
                item.clear();
            }
        }
    }

    public void onDestroy() {
        clear();
    }

    protected MistItem createItem(TemplateModel template) {
        MistItem mistItem = MistCore.getInstance().createMistItem(contextRef.get(), template, env, new JSONObject());
        mistItem.buildDisplayNode();
        mistItems.add(mistItem);
        return mistItem;
    }

    protected View renderItem(ViewGroup parent, MistItem mistItem) {
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.adapter_mist_device_list, parent, false);
        View root = mistItem.render(contextRef.get(), layout);
        // The MistItem is stored as the layout's tag so it can be read back from the row view with
        // getTag.
        layout.setTag(mistItem);

        // render may return a view that already has a parent; it is detached first because addView
        // throws for a child that already has one.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        layout.addView(root);
        return layout;
    }

}
