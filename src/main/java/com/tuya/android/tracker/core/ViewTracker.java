/*
 * Builds click-tracking records for views: each onTrack entry point hands work to a tracker
 * executor, which builds a TrackInfoBean with time, event type, on-screen centre point, current
 * and referrer page and a path from the window root, adds text or image content, and passes the
 * bean to cacheTrackInfo. Paths come from collectPathSegments, which walks up the parent chain
 * pushing one SimpleName[index] segment per level onto a stack; getViewPath2Root pops them
 * root-first behind a window prefix. Image content is looked up from a path-to-URL table that
 * insertUrl2Db fills through ViewResDaoImpl. The class is a lazily created singleton.
 */
package com.tuya.android.tracker.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.db.ViewResBean;
import com.tuya.android.tracker.core.db.ViewResDaoImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

import unnamed.BaseTracker;

/**
 * Hooks view programmatically
 *
 */
public final class ViewTracker extends BaseTracker {

    private static final String TAG = "ViewTracker";

    // type 17 looks for an ImageView with a drawable, type 18 for a TextView with text
    private View findTargetView(ViewGroup root, int type) {
        View ret = null;
        ArrayDeque<View> deque = new ArrayDeque<>();
        deque.addLast(root);
        // Depth-first pre-order search: children are pushed in reverse so the first child is
        // popped next, the first match in that order wins, and null is returned when nothing
        // matches.
        while (!deque.isEmpty()) {
            View view = deque.getLast();
            deque.pollLast();
            if (view instanceof ViewGroup) {
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    deque.addLast(((ViewGroup) view).getChildAt(i));
                }
            }
            if ((type == 17 && view instanceof ImageView && (((ImageView) view).getDrawable() != null))
                    || (type == 18 && view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText()))) {
                ret = view;
                break;
            }
        }
        return ret;
    }

    private synchronized TrackInfoBean buildTrackInfo(View target) {
        // A null target gives a null bean.
        if (target == null) return null;

        TrackInfoBean bean = new TrackInfoBean();

        bean.setEventTime(System.currentTimeMillis());
        bean.setEventType("event.click");
        bean.setPath(getViewPath2Root(target));
        int[] viewLocations = new int[2];
        target.getLocationOnScreen(viewLocations);
        JSONArray pointArray = new JSONArray();
        // The point is the view's centre on screen, e.g. a 200x100 view at (40, 300) gives
        // [140,350].
        pointArray.put(viewLocations[0] + target.getWidth() / 2);
        pointArray.put(viewLocations[1] + target.getHeight() / 2);
        bean.setPoint(pointArray.toString());
        StringBuilder pageBuilder = new StringBuilder();
        Context context = target.getContext();

        // Page is the activity class name followed by each visible fragment whose view contains
        // the target, separated by File.separator; for other contexts the current page from
        // ActivityTracker is used.
        if (context instanceof FragmentActivity) {// find with fragment
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            pageBuilder.append(context.getClass().getName());

            List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    // The cast expects a fragment view that is a ViewGroup or null; isChildView
                    // returns false for null.
                    if (fragment.isVisible() && isChildView((ViewGroup)(fragment.getView()), target)) {
                        pageBuilder.append(File.separator);
                        pageBuilder.append(fragment.getClass().getName());
                    }

                }
            }
        } else {
            Activity activity = ActivityTracker.getInstance().getCurrentPage();
            if (activity != null)
                pageBuilder.append(activity.getClass().getName());
        }

        bean.setCurrentPage(pageBuilder.toString());
        Activity referrerActivity = ActivityTracker.getInstance().getReferrerPage();
        if (referrerActivity != null) {
            bean.setReferrerPage(referrerActivity.getClass().getName());
        }

        return bean;
    }

    private String describeView(View view, int adapterPosition) {
        // Segment format, e.g. a TextView at index 2 gives TextView[2].
        return view.getClass().getSimpleName() + "[" + adapterPosition
                + "]";
    }

    private String truncateText(String contentText) {
        // Keeps at most 15 characters; null and empty text are returned unchanged.
        if (!TextUtils.isEmpty(contentText) && contentText.length() > 15) {
            contentText = contentText.substring(0, 15);
        }
        return contentText;
    }

    private void fillGroupContent(TrackInfoBean bean, View target) {
        // For a ViewGroup, the first non-empty TextView supplies the title and the first ImageView
        // with a drawable the image, each found depth-first; a leaf target goes through
        // fillLeafContent as itself.
        View textView = null;
        View imageView = target;
        if (target instanceof ViewGroup) {
            textView = findTargetView((ViewGroup) target, 18);
            imageView = findTargetView((ViewGroup) target, 17);
            fillLeafContent(bean, textView);
        }

        fillLeafContent(bean, imageView);
    }

    // fill path and content of onTrackListItem
    private void appendPathAndContent(TrackInfoBean bean, View target, int adapterPosition) {
        appendPathSegment(bean, target, adapterPosition);

        fillGroupContent(bean, target);
    }

    private void appendIndexedPath(TrackInfoBean bean, View target, int groupPosition, int elementPosition) {
        StringBuilder b = new StringBuilder(bean.getPath());
        // Example: path P, a TextView, group 1 and child 3 give P/TextView[1][3].
        bean.setPath(b.append(File.separator).append(describeView(target, groupPosition)).append("[").append(elementPosition).append("]").toString());
    }

    // Discover parent path recursively
    private synchronized void collectPathSegments(Stack<String> sp, View currentPage) {

        // Recursion stops in three cases: a view with no parent adds itself with index 0, a parent
        // that is not a View adds nothing, and a child of android.R.id.content adds itself with
        // index 0, so paths begin at the activity's content root.
        if (currentPage.getParent() == null) {
            sp.add(describeView(currentPage, 0));
            return;
        }

        if (!(currentPage.getParent() instanceof View))
            return;

        final View parent = (View) currentPage.getParent();
        if (parent == null) {
            // no parent View
            return;
        }
        if (parent.getId() == android.R.id.content) {
            // if reach out of the Activity page (decorView)
            sp.add(describeView(currentPage, 0));
            return;
        }
        // Inside a RecyclerView the segment index is the adapter position; a ListView item adds no
        // segment of its own, and the walk continues from the list.
        if (parent instanceof RecyclerView || parent instanceof ListView) {
            if (parent instanceof RecyclerView) {
                pushRecyclerPosition(sp, parent, currentPage);
            }

            collectPathSegments(sp, parent);
            return;
        }
        // index among siblings of the same class
        int count = 0;
        for (int i = 0, n = ((ViewGroup) parent).getChildCount(); i < n; i++) {
            View view = ((ViewGroup) parent).getChildAt(i);
            if (view.getClass().getSimpleName().equals(currentPage.getClass().getSimpleName())) {
                if (view.equals(currentPage)) {
                    sp.add(describeView(currentPage, count));
                    break;
                }
                count++;
            }
        }
        collectPathSegments(sp, parent);

    }

    private void pushRecyclerPosition(Stack<String> sp, View parent, View currentPage) {
        int adapterPosition;
        // RecyclerView returns -1 (NO_POSITION) when the view has no adapter position, which then
        // appears in the segment.
        adapterPosition = ((RecyclerView) parent).getChildAdapterPosition(currentPage);
        sp.add(describeView(currentPage, adapterPosition));
    }

    private String hashPathPrefix(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        // Replaces everything before the last separator with its MD5 hex and keeps the last
        // segment with its separator, e.g. a/b/c.png becomes md5Hex("a/b") + "/c.png"; a path with
        // no separator, or only one at index 0, is returned unchanged, and empty gives null.
        int lastIndex = path.lastIndexOf(File.separator);
        if (lastIndex > 0) {
            String prePath = path.substring(0, lastIndex);
            String endPath = path.substring(lastIndex);
            path = md5Hex(prePath) + endPath;
        }
        return path;
    }

    // fill text and imageUrl of view
    private synchronized void fillLeafContent(TrackInfoBean bean, View target) {
        if (target == null || target instanceof ViewGroup)
            return;
        Context context = target.getContext();
        // The tag id is looked up by name at runtime; when it exists and the view carries that
        // tag, its resource entry name replaces text or image content, so the tag must hold an
        // Integer resource id or the cast throws.
        int cacheId = context.getResources().getIdentifier("resource_id_tag", "id", context.getPackageName());
        String resourceId = null;
        if (cacheId > 0 && target.getTag(cacheId) != null) {
            resourceId = context.getResources().getResourceEntryName((int) target.getTag(cacheId));
        }

        if (target instanceof TextView) {
            if (!TextUtils.isEmpty(resourceId)) {
                bean.setTitle(resourceId);
            } else {
                String contentText = ((TextView) target).getText().toString();
                contentText = truncateText(contentText);
                bean.setTitle(contentText);
            }
        } else if (target instanceof ImageView) {
            if (!TextUtils.isEmpty(resourceId)) {
                bean.setImage(resourceId);
            } else {
                // Without a tag, the image is the URL that insertUrl2Db stored under this view's
                // path.
                String imgUrl = ViewResDaoImpl.getDefault(context).query(getViewPath2Root(target)).getResUrl();
                bean.setImage(imgUrl);
            }
        }
    }

    private void appendPathSegment(TrackInfoBean bean, View target, int adapterPosition) {
        StringBuilder b = new StringBuilder(bean.getPath());
        bean.setPath(b.append(File.separator).append(describeView(target, adapterPosition)).toString());
    }

    private String md5Hex(String input) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        // Lower-case hex, two digits per byte; bytes below 0x10 get a leading 0 because
        // toHexString drops it.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    private ViewTracker() {
    }

    private static volatile ViewTracker instance;

    public static ViewTracker getInstance() {
        // Double-checked locking on the volatile field.
        if (instance == null) {
            synchronized (ViewTracker.class) {
                if (instance == null)
                    instance = new ViewTracker();
            }
        }
        return instance;
    }

    /**
     * Get content of view
     */
    public void getViewContent(TrackInfoBean bean, View v) {
        // RecyclerView is itself a ViewGroup, so every ViewGroup goes to fillGroupContent and
        // other views to fillLeafContent.
        if (v instanceof RecyclerView || v instanceof ViewGroup) {
            fillGroupContent(bean, v);
        } else
            fillLeafContent(bean, v);
    }

    /**
     * Get the path from root node of DecorView
     */
    public String getViewPath2Root(View currentPage) {
        if (currentPage == null)
            return null;

        StringBuilder ret = new StringBuilder();
        // Segments are appended root-first after the window prefix, e.g. a stack holding
        // TextView[1] under LinearLayout[0] appends LinearLayout[0]/TextView[1].
        ret.append(WindowUtils.getWindowPrefix(currentPage.getRootView()));
        Stack<String> stack = new Stack<>();


        collectPathSegments(stack, currentPage);

        while (stack.iterator().hasNext()) {
            ret.append(stack.pop());
            if (!stack.empty())
                ret.append(File.separator);
        }

        return ret.toString();
    }


    /**
     * Correlate URL to view
     */
    public void insertUrl2Db(final String viewPath, final View resViewPath) {
        // The post runs on the view's message queue, after attachment if the view is not yet
        // attached, and then moves the database work to the three-thread pool.
        resViewPath.post(new Runnable() {
            private void saveResUrl(View resViewPath, String viewPath) {
                String path = getViewPath2Root(resViewPath);
                // Only a non-empty viewPath is stored: a new row when no URL exists for this
                // view's path, an update when the stored URL differs from the hashed one, and
                // nothing when they match.
                if (!TextUtils.isEmpty(viewPath)) {
                    ViewResBean resBean = ViewResDaoImpl.getDefault(resViewPath.getContext()).query(path);
                    String resUrl = resBean.getResUrl();
                    if (TextUtils.isEmpty(resUrl)) {
                        resBean.setResUrl(hashPathPrefix(viewPath));
                        resBean.setViewPath(getViewPath2Root(resViewPath));
                        ViewResDaoImpl.getDefault(resViewPath.getContext()).add(resBean);
                    } else if (!TextUtils.equals(resUrl, hashPathPrefix(viewPath))) {
                        resBean.setResUrl(hashPathPrefix(viewPath));
                        ViewResDaoImpl.getDefault(resViewPath.getContext()).update(resBean);
                    }
                }
            }

            @Override
            public void run() {
                TrackExecutors.fixedThreads().execute(() -> saveResUrl(resViewPath, viewPath));
            }
        });
    }

    /**
     * Whether the view is the child of viewGroup
     */
    public synchronized boolean isChildView(ViewGroup viewGroup, View view) {
        // Searches depth-first including viewGroup itself, so a group counts as its own child.
        boolean ret = false;

        if (viewGroup == null)
            return false;

        ArrayDeque<View> deque = new ArrayDeque<>();

        deque.addLast(viewGroup);
        while (!deque.isEmpty()) {
            View childView = deque.getLast();
            deque.pollLast();
            if (childView instanceof ViewGroup) {
                for (int i = ((ViewGroup) childView).getChildCount() - 1; i >= 0; i--) {
                    View element = ((ViewGroup) childView).getChildAt(i);
                    if (element != null)
                        deque.addLast(element);
                }
            }
            if (childView.equals(view)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Invoked when click event occurs
     */
    public void onTrack(View target) {
        // Posting first defers the work behind the view's queued UI work; the bean is then built
        // on the three-thread pool, one at a time since buildTrackInfo is synchronized.
        target.post(new Runnable() {
            @Override
            public void run() {
                TrackExecutors.fixedThreads().execute(new Runnable() {
                    @Override
                    public void run() {
                        TrackInfoBean bean = buildTrackInfo(target);
                        getViewContent(bean, target);
                        cacheTrackInfo(bean);
                    }
                });

            }
        });
    }

    /**
     * Invoked when click event occurs on Dialog
     */
    public void onTrackDialog(final DialogInterface dialog, final int which) {
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                Button targetBtn = null;
                // Only the two AlertDialogs are handled; other dialogs are not tracked. which is the
                // button constant passed to the click listener.
                if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                    targetBtn = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
                } else if (dialog instanceof AlertDialog) {
                    targetBtn = ((AlertDialog) dialog).getButton(which);
                } else {
                    return;
                }
                // getButton can return null for a missing button; buildTrackInfo then returns null
                // and fillLeafContent ignores the null view, so only the check below guards
                // caching.
                TrackInfoBean bean = buildTrackInfo(targetBtn);

                fillLeafContent(bean, targetBtn);

                if (bean != null) {
                    String existPage = bean.getCurrentPage();
                    if (!TextUtils.isEmpty(existPage)) {
                        // Example: a page com.example.Home becomes
                        // com.example.Home/android.app.AlertDialog; an empty page is left
                        // unchanged.
                        bean.setCurrentPage(existPage + File.separator + dialog.getClass().getName());
                    }
                    cacheTrackInfo(bean);
                }

            }
        });
    }

    /**
     * Invoked when child item is clicked of ExpandableListView
     *
     * @param target          clicked view
     * @param groupPosition   group position
     * @param childPosition   child position
     */
    public void onTrackExpandListChildItem(final View target, final int groupPosition, final int childPosition) {
        // The single-thread pool keeps these records in submission order.
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                TrackInfoBean bean = buildTrackInfo(target);
                // The path gets one extra segment carrying both positions after the target's own
                // path.
                appendIndexedPath(bean, target, groupPosition, childPosition);
                fillGroupContent(bean, target);
                cacheTrackInfo(bean);
            }
        });
    }
    /**
     * Invoked when item is clicked of ListView
     *
     * @param target          clicked view
     * @param adapterPosition position of adapter
     */
    public void onTrackListItem(final View target, final int adapterPosition) {
        TrackExecutors.singleThread().execute(new Runnable() {
            @Override
            public void run() {
                TrackInfoBean bean = buildTrackInfo(target);
                // Appends target[adapterPosition] to the path, then fills text and image content.
                appendPathAndContent(bean, target, adapterPosition);
                cacheTrackInfo(bean);
            }
        });

    }

    /**
     * Invoked when the view on long clicked
     */
    public void onTrackLongClick(View target) {
        target.post(new Runnable() {
            @Override
            public void run() {
                TrackExecutors.fixedThreads().execute(new Runnable() {
                    @Override
                    public void run() {
                        TrackInfoBean bean = buildTrackInfo(target);
                        getViewContent(bean, target);
                        // The record is built as a click, then only the event type is replaced.
                        bean.setEventType("event.longClick");
                        cacheTrackInfo(bean);
                    }
                });
            }
        });
    }

}
