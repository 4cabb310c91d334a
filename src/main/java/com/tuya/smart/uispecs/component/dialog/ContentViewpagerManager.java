/*
 * Builds one IContentManager per ContentViewPagerBean up front, choosing its class by the bean's
 * content type, and shows their views through a PagerAdapter that takes page titles from the
 * beans. Before its page is built, each view bean is given its index, which SingleChooseManager
 * passes back with every choice. setData and getPageManager reach a page by index and ignore
 * indices outside the list, while getData reads the page on screen. onDismiss collects the pages'
 * current objects once and reports them through the listener's onCancel.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Content of a tabbed dialog: one page per ContentViewPagerBean, each shown by the content manager
 * of its type. Its data is the data of the page on screen; live values go to a page by index.
 */
public class ContentViewpagerManager extends IContentManager {
    /**
     * Same order as pages; read again for titles and at dismiss.
     */
    private final List<ContentViewPagerBean> beans;
    private final List<IContentManager> pages = new ArrayList<>();
    private final IDialogListener listener;
    private final ViewPager viewPager;
    /**
     * Guards onDismiss so it reports only once.
     */
    private boolean dismissed;

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_viewpager, null);
        this.beans = beans;
        this.listener = listener;
        for (int i = 0; i < beans.size(); i++) {
            AbsContentTypeViewBean viewBean = beans.get(i).getContentTypeViewBean();
            if (viewBean != null) {
                // The index lets a page name itself in callbacks; a null view bean gets none.
                viewBean.setPosition(i);
            }
            pages.add(buildPage(context, beans.get(i), viewBean));
        }
        viewPager = contentView.findViewById(R.id.view_pager);
        // A limit as large as the page count keeps every page alive, so none is destroyed while
        // switching tabs; with no pages the limit stays 1.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page's view may still hang on a previous container; a View can have only one
                // parent, so it is detached before addView.
                View view = pages.get(position).getContentView(dialog);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                // The view itself is the page key, which matches isViewFromObject.
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return ContentViewpagerManager.this.beans.get(position).getTitle();
            }
        });
    }

    private IContentManager buildPage(Context context, ContentViewPagerBean bean, AbsContentTypeViewBean viewBean) {
        // The view bean is cast to the class its type expects; a bean of another class throws
        // ClassCastException. Both count-down types and the number-picker type share one manager
        // class, which also receives the type. The image and palette pages get no listener. Any
        // type not listed builds a SingleChooseManager.
        switch (bean.getContentType()) {
            case TYPE_SWITCH:
                return new ContentSwitchManager(context, (ContentTypeSwitchBean) viewBean, listener);
            case TYPE_SEEKBAR:
                return new ContentProgressManager(context, (ContentTypeSeekBarBean) viewBean, listener);
            case TYPE_COUNT_DOWN:
            case TYPE_COUNT_DOWN_HM:
                return new ContentNumberPickerManager(context, (ContentTypeCountDownBean) viewBean, bean.getContentType(), listener);
            case TYPE_NUMBERPICKER:
                return new ContentNumberPickerManager(context, (ContentTypeNumberPickerBean) viewBean, bean.getContentType(), listener);
            case TYPE_LIGHT_COLOR_OLD:
            case TYPE_LIGHT_COLOR_NEW:
            case TYPE_LIGHT_WHITE_B:
            case TYPE_LIGHT_WHITE_BAT:
                return new ContentSbLightManager(context, bean.getContentType(), (ContentTypeLightBean) viewBean, listener);
            case TYPE_CHOOSE_ICON:
                return new ContentChooseIconManager(context, (ContentTypeChooseImageBean) viewBean, listener);
            case TYPE_CHOOSE_IMAGE:
                return new ContentChooseImageManager(context, (ContentTypeChooseImageBean) viewBean);
            case TYPE_PALETTE:
                return new ContentPaletteManager(context, (ContentTypePaletteBean) viewBean);
            case TYPE_ITEM_CLICK:
                return new ContentItemClickManger(context, (ContentTypeItemClickBean) viewBean, listener);
            case TYPE_LIST_ITEM:
                return new ContentListItemManager(context, (ContentTypeListItem) viewBean, listener);
            case TYPE_SINGLECHOOSE:
            default:
                return new SingleChooseManager(context, (ContentTypeSingleChooseBean) viewBean, listener);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public IContentManager getPageManager(int index) {
        // Out-of-range indices give null, which setData and getData treat as no page.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public void setData(int index, Object data, IDpParseBean bean) {
        IContentManager page = getPageManager(index);
        if (page != null) {
            page.setData(data, bean);
        }
    }

    /**
     * The data of the page on screen.
     */
    @Override
    public Object getData() {
        // Example: on the second of three tabs, the second page's data is returned.
        IContentManager page = getPageManager(viewPager.getCurrentItem());
        return page == null ? null : page.getData();
    }

    /**
     * Called once when the dialog goes away: a ConfirmReturnListener gets each page's changed value
     * (pages left unchanged are absent), keyed by page index.
     */
    void onDismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
            // Insertion order keeps page order: with pages 0 and 2 changed the map is {0, 2}.
            Map<Integer, Object> selected = new LinkedHashMap<>();
            for (int i = 0; i < beans.size(); i++) {
                AbsContentTypeViewBean viewBean = beans.get(i).getContentTypeViewBean();
                // Values come from each view bean's current object, not from the page's getData.
                if (viewBean != null && viewBean.getCurrentObject() != null) {
                    selected.put(i, viewBean.getCurrentObject());
                }
            }
            ((FamilyDialogUtils.ConfirmReturnListener) listener).onCancel(selected);
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Each page's getContentView gets the dialog before the pager shows any page; the views
        // returned here are not used.
        for (IContentManager page : pages) {
            page.getContentView(dialog);
        }
        return super.getContentView(dialog);
    }

    /**
     * A list of names; a tap chooses one, marks it and reports its index.
     */
    static class SingleChooseManager extends IContentManager {
        private final ContentTypeSingleChooseBean bean;
        private final IDialogListener listener;
        /**
         * Marks the chosen row and reports taps.
         */
        private final TextAdapter adapter;

        SingleChooseManager(Context context, ContentTypeSingleChooseBean bean, IDialogListener listener) {
            super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
            this.bean = bean;
            this.listener = listener;
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_text);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new TextAdapter(bean.getItems(), context, 0, 0, false);
            // The row chosen in the bean is marked from the start.
            adapter.setChosen(bean.getChooseItem());
            adapter.setListener(new TextAdapter.ItemClick() {
                @Override
                public void onItemClick(int position) {
                    // The choice is stored first, then sent as page index and row. Example:
                    // tapping the third row on page 1 sends onChange(1, 2).
                    choose(position);
                    if (SingleChooseManager.this.listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) SingleChooseManager.this.listener).onChange(SingleChooseManager.this.bean.getPosition(), position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }

        private void choose(int position) {
            bean.setChooseItem(position);
            // Storing the current object makes the choice appear in the map built when the dialog
            // is dismissed.
            bean.setCurrentObject(position);
            adapter.setChosen(position);
        }

        @Override
        public Object getData() {
            return bean.getChooseItem();
        }

        @Override
        public void setData(Object data, IDpParseBean parseBean) {
            // Data that is not an Integer is ignored. The current object is left unchanged, so a
            // value pushed in this way is not reported at dismiss.
            if (data instanceof Integer) {
                bean.setChooseItem((Integer) data);
                adapter.setChosen((Integer) data);
            }
        }
    }
}
