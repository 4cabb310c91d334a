/*
 * Drives the family dialogs of FamilyDialogUtils, and one ProgressUtils tip, on a Robolectric
 * activity and clicks their views directly. Listeners append what they hear to the per-test heard
 * list, and each test compares that list with the expected order of events. tapRow lays out a
 * RecyclerView so that a row can be clicked. switchAndChoicePages builds the two-page content (a
 * power switch and a three-way mode choice) shared by the tab-dialog tests. Some tests also call
 * setData or setCountDownTimer to feed in device reports.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plain Application replaces any application class the manifest would name, so no app start-up
 * runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyDialogUtilsTest {
    private Activity activity;
    /**
     * JUnit makes a new instance per test, so heard starts empty in each one.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Built through setup(), so the activity is resumed and dialogs can be shown on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A RecyclerView makes no view holders until it is measured and laid out. The list is
     * therefore given a 1080 px width and at most 1920 px of height before the row at the given
     * adapter position is clicked. A row outside that height has no holder, and the lookup would
     * then give null. The view passed in must be a RecyclerView.
     */
    private static void tapRow(View list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void confirmAndCancelDialog_reportsTheButtonAndCloses() {
        FamilyDialogUtils.ConfirmAndCancelListener listener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                heard.add("confirm");
            }

            @Override
            public void onCancelClick() {
                heard.add("cancel");
            }
        };
        // Each dialog gets one tap, confirm on the first and cancel on the second, so each
        // button's own close can be checked.
        Dialog confirm = FamilyDialogUtils.showConfirmAndCancelDialog(activity, "Title", "Tip", "OK", "No", listener);
        confirm.findViewById(R.id.tv_confirm).performClick();
        Dialog cancel = FamilyDialogUtils.showConfirmAndCancelDialog(activity, "Title", "Tip", "OK", "No", listener);
        cancel.findViewById(R.id.tv_cancel).performClick();

        // One entry per tap, in tap order.
        assertEquals(Arrays.asList("confirm", "cancel"), heard);
        assertFalse(confirm.isShowing());
        assertFalse(cancel.isShowing());
        // without an Activity or Service there is no dialog
        assertNull(FamilyDialogUtils.showConfirmAndCancelDialog(RuntimeEnvironment.getApplication(), "T", "t", listener));
    }

    @Test
    public void inputDialog_handsBackTheTextAndStaysOpenWhenRefused() {
        // The listener refuses any text longer than 5 characters. "Desk lamp" (9) is refused and
        // leaves the dialog open, while "Desk" (4) is accepted and closes it.
        Dialog dialog = FamilyDialogUtils.simpleInputDialog(activity, "Rename", "hint", "Lamp", "Cancel", "Save",
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        heard.add(text);
                        return text.length() <= 5;
                    }

                    @Override
                    public void onCancel() {
                        heard.add("cancel");
                    }
                });
        EditText input = dialog.findViewById(R.id.et_input);
        input.setText("Desk lamp");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());

        input.setText("Desk");
        // Advances the paused main looper by a second before the second tap, so posted or delayed
        // work from the first tap has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The refused text also reached the listener; refusing only keeps the dialog open.
        assertEquals(Arrays.asList("Desk lamp", "Desk"), heard);
        assertFalse(dialog.isShowing());
    }

    /** A bottom choice dialog whose listener notes each chosen index and "cancel" in heard. */
    private Dialog showBottomChoice(String... rows) {
        return FamilyDialogUtils.showBottomChooseDialog(activity, "", "", rows,
                "Cancel", new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        heard.add(position);
                    }

                    @Override
                    public void onCancelClick() {
                        heard.add("cancel");
                    }
                });
    }

    @Test
    public void bottomChooseDialog_handsBackTheChosenIndex() {
        Dialog dialog = showBottomChoice("Celsius", "Fahrenheit");
        // Row 1 is "Fahrenheit"; the listener is handed the 0-based index 1.
        tapRow(dialog.findViewById(R.id.rv_text), 1);

        // Arrays.<Object>asList lets a list of Integer compare equal to heard, a list of Object.
        assertEquals(Arrays.<Object>asList(1), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomChooseDialog_cancelButtonReportsTheCancel() {
        Dialog dialog = showBottomChoice("Celsius");
        ArrayList<View> cancel = new ArrayList<>();
        // The cancel button is found by its text instead of an id. findViewsWithText matches
        // case-insensitively on contained text, and the first match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(cancel, "Cancel", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();

        assertEquals(Arrays.<Object>asList("cancel"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void successTip_afterItsScreenClosedUnhidden_showsOnTheNextScreen() {
        // The first screen shows a success tip that is never hidden, and then that screen is
        // destroyed.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ProgressUtils.showSuccView(first.get(), true, "Added");
        first.pause().stop().destroy();
        ProgressUtils.showSuccView(activity, true, "Saved");

        // The newest dialog's context wraps the current activity. This shows the second tip was
        // built for the new screen and not reused from the destroyed one.
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /**
     * Page 0 is a switch starting off, labelled "On"/"Off"; page 1 is a single choice of
     * Low/Mid/High starting at index 0. Arrays.asList gives a fixed-size list, which callers only
     * read or subList.
     */
    private static List<ContentViewPagerBean> switchAndChoicePages() {
        ContentTypeSwitchBean switchBean = new ContentTypeSwitchBean();
        switchBean.setChooseStatus(false);
        Map<Boolean, String> names = new HashMap<>();
        names.put(true, "On");
        names.put(false, "Off");
        switchBean.setSwitchStatus(names);
        ContentViewPagerBean power = new ContentViewPagerBean();
        power.setTitle("Power");
        power.setContentType(ContentTypeEnum.TYPE_SWITCH);
        power.setContentTypeViewBean(switchBean);

        ContentTypeSingleChooseBean chooseBean = new ContentTypeSingleChooseBean();
        chooseBean.setItems(new String[]{"Low", "Mid", "High"});
        chooseBean.setChooseItem(0);
        ContentViewPagerBean mode = new ContentViewPagerBean();
        mode.setTitle("Mode");
        mode.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
        mode.setContentTypeViewBean(chooseBean);
        return Arrays.asList(power, mode);
    }

    @Test
    public void tabDialog_reportsEachChangeByPage_andTheChangedValuesWhenClosed() {
        // Filled by onCancel with the values the user changed, keyed by page index.
        final Map<Integer, Object> changed = new HashMap<>();
        CustomDialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, switchAndChoicePages(),
                new FamilyDialogUtils.ConfirmReturnListener() {
                    @Override
                    public void onCancel(Map<Integer, Object> selectedObject) {
                        changed.putAll(selectedObject);
                    }

                    @Override
                    public void onChange(int position, Object data) {
                        heard.add(position + "=" + data);
                    }

                    @Override
                    public void onStop(int position, Object data) {
                    }

                    @Override
                    public void onStartCount(int position, Object data) {
                    }
                });
        ContentViewpagerManager pages = (ContentViewpagerManager) dialog.getContentManager();
        // Tapping the switch row turns page 0 on, heard as "0=true".
        pages.getPageManager(0).getContentView(dialog).findViewById(R.id.ll_switch).performClick();
        // Moves to page 1 without animation so its rows are current.
        pages.getViewPager().setCurrentItem(1, false);
        // Row 2 is "High", heard as "1=2".
        tapRow(pages.getPageManager(1).getContentView(dialog).findViewById(R.id.rv_text), 2);
        // a device report moves the page without being reported back as a user change
        dialog.setData(0, false, null);
        // Cancelling hands the changed values to onCancel.
        dialog.cancel();

        // Only the two user changes are heard; the device report that followed them is not.
        assertEquals(Arrays.<Object>asList("0=true", "1=2"), heard);
        // After the report page 0 holds false, yet the map below still keeps the user's true for
        // it.
        assertEquals(false, pages.getPageManager(0).getData());
        assertEquals(true, changed.get(0));
        assertEquals(2, changed.get(1));
    }

    @Test
    public void countdownPage_startsFromThePickedTime_andADeviceReportOfZeroStopsIt() {
        ContentTypeCountDownBean countdown = new ContentTypeCountDownBean();
        // 90 is the picked time and comes back as the data of the start event.
        countdown.setTime(90);
        countdown.setNeedStartCounting(true);
        ContentViewPagerBean page = new ContentViewPagerBean();
        page.setTitle("Countdown");
        page.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
        page.setContentTypeViewBean(countdown);
        CustomDialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, Arrays.asList(page),
                new FamilyDialogUtils.ConfirmReturnListener() {
                    @Override
                    public void onCancel(Map<Integer, Object> selectedObject) {
                    }

                    @Override
                    public void onChange(int position, Object data) {
                    }

                    @Override
                    public void onStop(int position, Object data) {
                        heard.add("stop " + position + "=" + data);
                    }

                    @Override
                    public void onStartCount(int position, Object data) {
                        heard.add("start " + position + "=" + data);
                    }
                });
        ((ContentViewpagerManager) dialog.getContentManager()).getPageManager(0).getContentView(dialog)
                .findViewById(R.id.tvStart).performClick();
        // The tap on start has set the bean counting.
        assertTrue(countdown.isCounting());
        // The device report of zero; it should stop the count and be heard as "stop 0=0".
        dialog.setCountDownTimer(0, 0);

        assertEquals(Arrays.<Object>asList("start 0=90", "stop 0=0"), heard);
        assertFalse(countdown.isCounting());
    }

    @Test
    public void tabDialogWithButtons_confirmHandsBackTheShownPagesValue() {
        // subList(1, 2) keeps only the Mode page, so it is page 0 of this dialog, with its choice
        // starting at 0.
        List<ContentViewPagerBean> pages = switchAndChoicePages().subList(1, 2);
        CustomDialog dialog = FamilyDialogUtils.showBottomTabDialog(activity, pages, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                heard.add(data);
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
        // Sets page 0's choice to 1 ("Mid"), which confirm then hands back.
        dialog.setData(0, 1, null);
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals(Arrays.<Object>asList(1), heard);
        assertFalse(dialog.isShowing());
    }
}
