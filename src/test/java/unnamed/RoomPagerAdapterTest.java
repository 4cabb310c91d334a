/*
 * Checks that RoomPagerAdapter gives each room one RecyclerView page. It also checks that home
 * item updates reach each page filtered to its room and applied as diffs. Pager's filter keeps the
 * items of one room, and generateListAdapter makes a ListAdapter that shares Pager's notes list.
 * There it logs its own creation, and each ListAdapter logs the change notices it receives. The
 * test sets the rooms first and opens both pages. It then sends three item lists and compares the
 * notes with the notices each step should cause.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tuyasmart.stencil.adapter.IDevListAdapter;
import com.tuyasmart.stencil.bean.IDevUIBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPagerAdapterTest {

    /**
     * Rows are the same item when their ids match and have the same content when their names
     * match; getCopy returns a new Item with the same three fields.
     */
    static class Item implements IDevUIBean {
        final String id;
        final long roomId;
        String name;

        Item(String id, long roomId, String name) {
            this.id = id;
            this.roomId = roomId;
            this.name = name;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void updateByOther(IDevUIBean other) {
            // The other bean must be an Item, or the cast throws.
            name = ((Item) other).name;
        }

        @Override
        public IDevUIBean getCopy() {
            return new Item(id, roomId, name);
        }
    }

    /** A room's list that records how it was told of changes. */
    static class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDevListAdapter<Item> {
        final List<Item> shown = new ArrayList<>();
        /**
         * The same list as the Pager's notes, so adapter creation and change notices interleave in
         * one record.
         */
        final List<String> notes;

        ListAdapter(List<String> notes) {
            this.notes = notes;
            // Registered in the constructor, so notices are recorded even before the adapter is
            // attached to a RecyclerView. The two-argument onItemRangeChanged passes a null
            // payload to this three-argument form. Removals and moves are not recorded.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notes.add("all");
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notes.add("changed " + start);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notes.add("inserted " + start);
                }
            });
        }

        @Override
        public void setData(List<Item> items) {
            // Only replaces the rows; any notice comes from whoever calls it.
            shown.clear();
            shown.addAll(items);
        }

        @Override
        public DiffUtil.DiffResult calcDiffResult(final List<Item> oldItems, final List<Item> newItems) {
            // Pairs rows by id and compares them by name. With old [Lamp] and new [Reading lamp,
            // Fan], lamp is a change at 0 and fan an insertion at 1.
            return DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldItems.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areItemsTheSame(int o, int n) {
                    return oldItems.get(o).id.equals(newItems.get(n).id);
                }

                @Override
                public boolean areContentsTheSame(int o, int n) {
                    return oldItems.get(o).name.equals(newItems.get(n).name);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty view per row, since the test reads only the adapter's rows and notes.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }

    static class Pager extends RoomPagerAdapter<Item> {
        final List<String> notes = new ArrayList<>();

        Pager(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.Adapter generateListAdapter(int size, long roomId) {
            notes.add("adapter for " + roomId);
            return new ListAdapter(notes);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public List<Item> filter(List<Item> items, long roomId) {
            // Keeps the items whose room id matches, in their given order.
            List<Item> out = new ArrayList<>();
            for (Item item : items) {
                if (item.roomId == roomId) out.add(item);
            }
            return out;
        }
    }

    private static RoomUIBean room(long id, String name) {
        RoomUIBean room = new RoomUIBean();
        room.setId(id);
        room.setName(name);
        return room;
    }

    @Test
    public void onePagePerRoomWithDiffedUpdates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pager pager = new Pager(activity);
        List<RoomUIBean> rooms = List.of(room(1, "Living room"), room(2, "Bedroom"));
        // The first room list counts as a change; an equal list, checked next, does not.
        assertTrue(pager.updateRoomUIData(rooms));
        assertFalse("same rooms: nothing to redo", pager.updateRoomUIData(List.of(room(1, "Living room"), room(2, "Bedroom"))));
        assertEquals(2, pager.getCount());
        assertEquals("Bedroom", pager.getPageTitle(1));

        FrameLayout container = new FrameLayout(activity);
        RecyclerView page0 = (RecyclerView) pager.instantiateItem(container, 0);
        RecyclerView page1 = (RecyclerView) pager.instantiateItem(container, 1);
        // A second call for the same position returns the page already made.
        assertSame(page0, pager.instantiateItem(container, 0));

        List<Item> items = new ArrayList<>(List.of(new Item("lamp", 1, "Lamp"), new Item("plug", 2, "Plug")));
        pager.updateHomeUIBeanData(items);
        ListAdapter living = (ListAdapter) page0.getAdapter();
        // Adapters are made when a room's first items arrive, each followed by a full refresh, so
        // creation and "all" alternate room by room.
        assertEquals(List.of("adapter for 1", "all", "adapter for 2", "all"), pager.notes);
        assertEquals("lamp", living.shown.get(0).id);
        assertEquals("plug", ((ListAdapter) page1.getAdapter()).shown.get(0).id);

        // the lamp is renamed and a fan comes to the living room: only those rows change there
        pager.notes.clear();
        items.set(0, new Item("lamp", 1, "Reading lamp"));
        items.add(new Item("fan", 1, "Fan"));
        pager.updateHomeUIBeanData(items);
        // The living room keeps its adapter; the new list is diffed into it.
        assertSame(living, page0.getAdapter());
        // The first two notes are the fan inserted at 1, then the renamed lamp changed at 0.
        assertEquals(List.of("inserted 1", "changed 0"), pager.notes.subList(0, 2));
        assertEquals(2, living.shown.size());

        // a room that goes empty is refreshed whole
        pager.notes.clear();
        // Room 1 now has no items, so its page is refreshed whole ("all") and not diffed.
        pager.updateHomeUIBeanData(List.of(new Item("plug", 2, "Plug")));
        assertEquals("all", pager.notes.get(0));
    }
}
