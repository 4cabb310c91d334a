/*
 * List adapter whose rows, inflated from dialog_bottom_list_item, each show one text item, a check
 * image when that text equals the selected value, and a divider line under every row but the last.
 * setData stores the list and selected value without notifying, so a list already on screen
 * refreshes only after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uiadapter.R;
import com.tuya.smart.uispecs.component.viewHolder.ViewHolder;

import java.util.ArrayList;

public class BottomListAdapter extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected ArrayList<Object> items;
    protected String selectedValue;

    public BottomListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show up in getCount and
     * getView; a null list makes getCount return 0.
     */
    public void setData(ArrayList<Object> list, String selectedValue) {
        this.items = list;
        this.selectedValue = selectedValue;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.dialog_bottom_list_item, null);
        }

        ImageView image = ViewHolder.get(convertView, R.id.selected);
        TextView textView = ViewHolder.get(convertView, R.id.text);
        View divider = ViewHolder.get(convertView, R.id.line);
        // Items that are not Strings leave a recycled row as it last looked, since only the String
        // branch sets the text, check and divider.
        Object item = items.get(position);
        if (item instanceof String) {
            String text = (String) item;
            textView.setText(text);
            image.setVisibility(TextUtils.equals(text, selectedValue) ? View.VISIBLE : View.GONE);
            // Example: with 3 items, rows 0 and 1 show the divider and row 2 hides it.
            divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }
}
