/*
 * Checks the toolbar helpers that BaseToolbarFragment gives a subclass. PageFragment inflates the
 * toolbar layout and passes it to initToolbar. The test adds the fragment, then sets a title, a
 * left title and three menu icons with click listeners. It then reads the text, colour, tint and
 * visibility off the toolbar's views. It also clicks every control and checks the listeners fire
 * in click order. Last, it checks the left-title rules for empty and short text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.R;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseToolbarFragmentTest {

    /** A page of another package's kind: its own layout with the shared toolbar. */
    public static class PageFragment extends BaseToolbarFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching; the fragment manager adds the returned view to the
            // container.
            View view = inflater.inflate(R.layout.toolbar_top_view, container, false);
            // The layout goes to initToolbar before it is returned; getToolBar() is later searched
            // for the title views of this layout.
            initToolbar(view);
            return view;
        }

        @Override
        public String getPageName() {
            return "Scenes";
        }
    }

    @Test
    public void titleLeftTitleAndIcons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = new PageFragment();
        // commitNow creates the fragment's view at once, so the toolbar exists for the setters
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        List<String> clicks = new ArrayList<>();

        page.setToolbarTitle(page.getPageName());
        page.setLeftTitle("Living room lamp");
        ImageView add = page.setFirstMenuIcon(ToolbarIcon.ADD_PRIMARY_COLOR, v -> clicks.add("add"));
        ImageView more = page.setSecondMenuIcon(ToolbarIcon.LIGHTING_MORE, v -> clicks.add("more"));
        ImageView manage = page.setThirdMenuIcon(ToolbarIcon.LIGHTING_MANAGE, v -> clicks.add("manage"));
        page.setTitleClickListener(v -> clicks.add("title"));

        TextView title = page.getToolBar().findViewById(R.id.toolbar_title);
        TextView left = page.getToolBar().findViewById(R.id.toolbar_left_title);
        assertEquals("Scenes", title.getText().toString());
        // An opaque ARGB colour written as an int literal, compared with the text view's current
        // colour.
        assertEquals(0xFF303030, title.getCurrentTextColor());
        // "Living room lamp" has 16 characters. The left title keeps the first 8, "Living r", and
        // adds "...".
        assertEquals("Living r...", left.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
        // Only the primary-colour add icon gets a colour filter; the lighting icon below has none.
        assertNotNull("primary-colour add icon is tinted", add.getColorFilter());
        assertNull(more.getColorFilter());

        add.performClick();
        more.performClick();
        manage.performClick();
        title.performClick();
        // Each listener fires once, in the order the views were clicked.
        assertEquals(List.of("add", "more", "manage", "title"), clicks);

        // a null or empty left title keeps the text; a short one is shown whole
        page.setLeftTitle("");
        assertEquals("Living r...", left.getText().toString());
        // "Kitchen" has 7 characters, within the limit of 10, so it is shown whole.
        page.setLeftTitleTruncated("Kitchen", 10);
        assertEquals("Kitchen", left.getText().toString());
    }
}
