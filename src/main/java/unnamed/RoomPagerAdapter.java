/*
 * Pager adapter with one page per room, each page a RecyclerView listing that room's devices
 * through an adapter kept per room id. updateRoomUIData sets the room order, and
 * updateHomeUIBeanData filters the full item list by room for each adapter, then keeps its own
 * copy so the next call can diff old against new. Pages are created on first request, cached by
 * position and never removed, and getItemPosition makes the pager rebuild them on every
 * notifyDataSetChanged. Subclasses supply the per-room adapter, the room filter and cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.uiadapter.R;
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager;
import com.tuyasmart.stencil.adapter.IDevListAdapter;
import com.tuyasmart.stencil.bean.IDevUIBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class RoomPagerAdapter<T extends IDevUIBean> extends PagerAdapter {
    private List<RoomUIBean> rooms = null;
    public Context context;
    private final LayoutInflater inflater;
    private final WeakReference<Activity> activityRef;
    /**
     * Index i is the page for rooms index i; nothing removes from this list, not even clear.
     */
    protected List<RecyclerView> recyclerViews;
    /**
     * An adapter is made the first time its room id appears and reused until clear, even while
     * that room is absent from rooms.
     */
    protected Map<Long, RecyclerView.Adapter> adapterMap;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Copy of the items from the last updateHomeUIBeanData call, used as the old side of each
     * diff.
     */
    private List<T> homeItems;

    public RoomPagerAdapter(Activity activity) {
        this.activityRef = new WeakReference(activity);
        this.context = this.activityRef.get();
        this.inflater = LayoutInflater.from(this.activityRef.get());
        this.recyclerViews = new ArrayList();
        this.rooms = new ArrayList();
        this.adapterMap = new HashMap();
        this.homeItems = new ArrayList();
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        // Pages that exist now get the listener here; pages made later get it in instantiateItem.
        if (this.recyclerViews != null) {
            Iterator<RecyclerView> iterator = this.recyclerViews.iterator();

            while (iterator.hasNext()) {
                RecyclerView recyclerView = iterator.next();
                recyclerView.addOnScrollListener(scrollListener);
            }

        }
    }

    public boolean hasCurrentListOnTop(int index) {
        // True when index is a valid room and page whose list has a vertical scroll offset of 0 or
        // less; false for any index out of range.
        return index >= 0 && index < this.getCount() && index < this.recyclerViews.size() ? this.recyclerViews.get(index).computeVerticalScrollOffset() <= 0 : false;
    }

    public boolean isSlideToBottom(int index) {
        RecyclerView recyclerView = this.recyclerViews.get(index);
        // True when extent plus offset reaches the range, for example extent 800 plus offset 1200
        // against range 2000; index must be below recyclerViews.size(), or get throws.
        return recyclerView == null ? false : recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    public void clear() {
        this.adapterMap.clear();
        this.rooms.clear();
        this.homeItems.clear();
    }

    public int getCount() {
        return this.rooms.size();
    }

    @Deprecated
    public void updateData(List<RoomUIBean> rooms, List<T> homeItems) {
        this.rooms.clear();
        this.rooms.addAll(rooms);

        int i;
        for (i = 0; i < this.rooms.size(); ++i) {
            long roomId = this.rooms.get(i).getId();
            RecyclerView.Adapter adapter;
            if (this.adapterMap.containsKey(roomId)) {
                adapter = this.adapterMap.get(roomId);
            } else {
                adapter = this.generateListAdapter(homeItems.size(), roomId);
                this.adapterMap.put(roomId, adapter);
            }

            if (adapter instanceof IDevListAdapter) {
                ((IDevListAdapter) adapter).setData(this.filter(homeItems, this.rooms.get(i).getId()));
            }
        }

    }

    public boolean updateRoomUIData(List<RoomUIBean> newRooms) {
        // Rooms count as changed when the count differs or any pair at the same index fails
        // equals, so order matters: [A, B] to [B, A] returns true and replaces the list.
        boolean isSizeChanged = this.rooms.size() != newRooms.size();
        boolean isRoomContentChanged = isSizeChanged;
        if (!isSizeChanged) {
            for (int i = 0; i < this.rooms.size(); ++i) {
                if (!newRooms.get(i).equals(this.rooms.get(i))) {
                    isRoomContentChanged = true;
                    break;
                }
            }
        }

        if (isRoomContentChanged) {
            this.rooms.clear();
            this.rooms.addAll(newRooms);
        }

        // Only rooms is replaced here; adapters for new rooms are made in updateHomeUIBeanData,
        // and the pager sees the new count after notifyDataSetChanged.
        return isRoomContentChanged;
    }

    public void updateHomeUIBeanData(List<T> homeItems) {
        // When a subclass returns true, pages whose adapter changes get new layout managers and
        // every adapter gets a full refresh instead of a diff.
        boolean isRebuild = this.shouldRebuild(homeItems.size());

        int i;
        for (i = 0; i < this.rooms.size(); ++i) {
            long roomId = this.rooms.get(i).getId();
            RecyclerView.Adapter adapter;
            if (this.adapterMap.containsKey(roomId)) {
                adapter = this.adapterMap.get(roomId);
            } else {
                adapter = this.generateListAdapter(homeItems.size(), roomId);
                this.adapterMap.put(roomId, adapter);
            }

            // Only pages already made are wired here, and only when they hold a different adapter;
            // later pages get theirs in instantiateItem.
            if (i < this.recyclerViews.size() && !adapter.equals(this.recyclerViews.get(i).getAdapter())) {
                if (isRebuild) {
                    this.setupLayoutManager(this.recyclerViews.get(i));
                }

                this.recyclerViews.get(i).setAdapter(adapter);
            }

            if (adapter instanceof IDevListAdapter) {
                IDevListAdapter devListAdapter = (IDevListAdapter) adapter;
                // setData gets the new filtered list before any diff is dispatched, so the adapter
                // already holds the new rows when told which ones changed.
                devListAdapter.setData(this.filter(homeItems, roomId));
                if (this.shouldAnimate() && !isRebuild) {
                    // The old side is filtered from the copy saved by the previous call. If either
                    // side is empty the whole list is refreshed: a room going from 0 to 3 devices
                    // uses notifyDataSetChanged. A null diff result dispatches nothing.
                    List<T> oldItems = this.filter(this.homeItems, roomId);
                    List<T> newItems = this.filter(homeItems, roomId);
                    if (!oldItems.isEmpty() && !newItems.isEmpty()) {
                        DiffUtil.DiffResult diffResult = devListAdapter.calcDiffResult(oldItems, newItems);
                        if (diffResult != null) {
                            diffResult.dispatchUpdatesTo(adapter);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Must follow the loop, since the loop reads the previous this.homeItems as the old list.
        this.syncItems(homeItems, this.homeItems);
    }

    // Updates matching beans of dest in place, copies new ones and drops the rest
    private void syncItems(List<T> src, List<T> dest) {
        // Matching uses getId with equals, and the result follows src order. Example: dest [a1,
        // b1] and src [b2, c2] give [b1 after updateByOther(b2), copy of c2]; since unmatched
        // items are copied, the caller's objects never enter this list.
        List<T> rs = new ArrayList();

        for (IDevUIBean item : src) {
            boolean found = false;

            for (T mine : dest) {
                if (mine.getId().equals(item.getId())) {
                    mine.updateByOther(item);
                    rs.add(mine);
                    found = true;
                    break;
                }
            }

            if (!found) {
                rs.add((T) item.getCopy());
            }
        }

        dest.clear();
        dest.addAll(rs);
    }

    private void setupLayoutManager(RecyclerView recyclerView) {
        CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(this.activityRef.get());
        recyclerView.setLayoutManager(layoutManager);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView;
        // Pages are cached per position. destroyItem never removes a page, so a cached page is
        // still in the container and is not added again. The scroll listener is removed and added
        // again on every call, so it is attached once.
        if (position < this.recyclerViews.size()) {
            recyclerView = this.recyclerViews.get(position);
        } else {
            // Inflated with no parent and added to the container by hand; the layout's root must
            // be a RecyclerView for the cast to succeed.
            recyclerView = (RecyclerView) this.inflater.inflate(R.layout.layout_family_home_dev_list, null);
            this.setupLayoutManager(recyclerView);
            this.recyclerViews.add(recyclerView);
            container.addView(recyclerView);
        }

        RecyclerView.OnScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }

        recyclerView.setHasFixedSize(false);
        // The layout's item animator must be a SimpleItemAnimator, or this cast throws. With
        // change animations off, changed rows are not cross-faded.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // When this room has no adapter yet, the page keeps whatever adapter it had and an error
        // is logged; updateHomeUIBeanData sets the adapter once the room's adapter exists.
        if (!this.rooms.isEmpty() && position < this.rooms.size() && this.adapterMap.containsKey(this.rooms.get(position).getId())) {
            recyclerView.setAdapter(this.adapterMap.get(this.rooms.get(position).getId()));
        } else {
            LogUtil.e("huohuo", "can not found adapter position " + position);
        }

        return recyclerView;
    }

    public abstract RecyclerView.Adapter generateListAdapter(int size, long roomId);

    // POSITION_NONE, so pages are rebuilt on every data change
    public int getItemPosition(Object object) {
        return -2;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.e("huohuo", "destroyItem  position " + position + " room " + this.rooms.size() + " mAdapterMap " + this.adapterMap.size());
    }

    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the test.
        return object == view;
    }

    public CharSequence getPageTitle(int position) {
        return this.rooms.get(position).getName();
    }

    public abstract void onDestroy();

    public abstract List<T> filter(List<T> items, long roomId);

    protected boolean shouldAnimate() {
        // Subclasses return false to get full refreshes instead of DiffUtil updates.
        return true;
    }

    protected boolean shouldRebuild(int size) {
        // Receives the new full item count.
        return false;
    }
}
