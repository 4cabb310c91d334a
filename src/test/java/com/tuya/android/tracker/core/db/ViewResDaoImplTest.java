/*
 * Checks the view-resource DAO's round trip on one path: a query for a path that was never added
 * gives a bean with no URL, which can be added, queried back and updated.
 */
package com.tuya.android.tracker.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewResDaoImplTest {

    /** An image view's URL is stored under its path, then replaced when the view shows another. */
    @Test
    public void queriedRowCanBeUpdated() {
        ViewResDao dao = ViewResDaoImpl.getDefault(RuntimeEnvironment.getApplication());
        String path = "DecorView/LinearLayout[0]/ImageView[2]";
        // The query gives a non-null bean for this path before anything was added; only its URL is
        // empty.
        ViewResBean bean = dao.query(path);
        assertNull(bean.getResUrl());
        bean.setResUrl("a1b2/lamp.png");
        dao.add(bean);

        ViewResBean stored = dao.query(path);
        stored.setResUrl("c3d4/plug.png");
        dao.update(stored);
        assertEquals("c3d4/plug.png", dao.query(path).getResUrl());
    }
}
