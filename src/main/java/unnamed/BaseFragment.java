package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The app's base fragment. A page may give its layout (getLayoutId) and fill it in three steps,
 * run in this order once its view exists: initData, initView, initListener.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        return layoutId != 0 ? inflater.inflate(layoutId, container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        initListener();
    }

    /** 0: the page builds its view itself (onCreateView). */
    protected int getLayoutId() {
        return 0;
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    /** The page's name in statistics. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** Back was pressed on the page: false keeps the page (the fragment handled it). */
    public boolean onBackDown() {
        return true;
    }

    /** Closes the screen that holds the page. */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** The tag the fragment is added under, or null. */
    public String getFragmentTag() {
        return null;
    }
}
