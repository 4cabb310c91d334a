package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.uiadapter.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

/**
 * Adapter for a plain list that shows one row per PanelMenuBean. The row text is looked up from
 * the bean's string resource id.
 */
public class PanelMenuAdapter extends BaseAdapter {

    private ArrayList<PanelMenuBean> items;
    private Activity activity;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PanelMenuAdapter(ArrayList<PanelMenuBean> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PanelMenuBean getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A recycled row already carries its holder in the tag. Only new rows are inflated and
        // have their TextView looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_action_sheet, parent, false);
            holder = new ItemHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        PanelMenuBean item = getItemAt(position);
        // getStringId must be a valid string resource, otherwise getString throws
        // Resources.NotFoundException.
        holder.textView.setText(activity.getResources().getString(item.getStringId()));
        return convertView;
    }

    public class ItemHolder {
        TextView textView;

        public ItemHolder(View itemView) {
            textView = (TextView) itemView.findViewById(R.id.dialog_action_sheet_text);
        }
    }
}
