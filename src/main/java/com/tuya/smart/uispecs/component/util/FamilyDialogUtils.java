/*
 * Builds dialogs by assembling title, content and footer managers on FamilyDialog.Builder and
 * showing the result on the given context. Most public overloads funnel into a few private
 * builders: show for a title, an optional view and buttons; showInput for an editable field; and
 * showTabDialog for paged bottom sheets. The choice dialogs are assembled inline. Adapters such as
 * wrap, save and adapt, along with inline listeners, turn the caller's listener into the form the
 * footer or list expects. Each tolerates a null caller listener. In the button adapters, a true
 * return lets the dialog close after the button is handled.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.ContentInputManager;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleTabManager;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ThemeColor;

import java.util.List;
import java.util.Map;

/**
 * The app's standard dialogs, built on FamilyDialog with the default look. Each hands the user's
 * choice back through its listener; a dialog closes when its listener allows it. Every method
 * returns null (and shows nothing) when the context is neither an Activity nor a Service.
 */
public class FamilyDialogUtils {

    /**
     * Private, since only static members are used.
     */
    private FamilyDialogUtils() {
    }

    /**
     * The gate used before any dialog is built; an application context, for example, fails it.
     */
    private static boolean canShow(Context context) {
        return context instanceof Activity || context instanceof Service;
    }

    private static FamilyThemeDialogUtils.ComponentFactory factory(Context context) {
        // A new factory is made for each dialog, always with the same second argument.
        return FamilyThemeDialogUtils.ComponentFactory.newInstance(context, 1);
    }

    private static Dialog show(Context context, ITitleManager title, View custom, IFooterManager footer,
                               boolean cancelOnTouchOutside, boolean backCancel) {
        // Sets the title, footer and both close flags; content is added below only when the caller
        // supplied a view.
        FamilyDialog.Builder builder = FamilyDialog.Builder.create()
                .TitleBuild(title)
                .FooterBuild(footer)
                .CancelBuild(cancelOnTouchOutside)
                .BackCancelBuild(backCancel);
        // The confirm dialogs pass null here and get a dialog with no content section.
        if (custom != null) {
            builder.ContentBuild(new ContentCustomManager(context, custom));
        }
        return builder.build().show(context);
    }

    /**
     * Both callbacks ignore the data and return true, so either button notifies the listener (if
     * any) and then closes the dialog.
     */
    private static BooleanConfirmAndCancelListener wrap(final ConfirmAndCancelListener listener) {
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        };
    }

    // ---- confirm / cancel ----

    /**
     * A tip with a single confirm button.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip) {
        if (!canShow(context)) return null;
        // The cast selects the BooleanConfirmAndCancelListener overload; a bare null would be
        // ambiguous between the two six-argument overloads. The empty cancel text gives a single
        // confirm button.
        return showConfirmAndCancelDialog(context, title, tip, context.getString(R.string.ty_confirm), "",
                (BooleanConfirmAndCancelListener) null);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, ConfirmAndCancelListener listener) {
        if (!canShow(context)) return null;
        // Both localised texts are non-empty, so this gives two buttons.
        return showConfirmAndCancelDialog(context, title, tip, context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel), listener);
    }

    /**
     * Confirm only: the listener hears the confirm button.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, final ConfirmListener listener) {
        if (!canShow(context)) return null;
        return showConfirmAndCancelDialog(context, title, tip, context.getString(R.string.ty_confirm), "",
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText,
                                                    String cancelText, ConfirmAndCancelListener listener) {
        // wrap converts the void callbacks into ones that always close.
        return showConfirmAndCancelDialog(context, title, tip, confirmText, cancelText, wrap(listener));
    }

    /**
     * Two buttons when both texts are given, else one (see ComponentFactory.getFooterManager).
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText,
                                                    String cancelText, BooleanConfirmAndCancelListener listener) {
        // Touch outside does not close this dialog; the back key does, through the next overload.
        return showConfirmAndCancelDialog(context, title, tip, confirmText, cancelText, false, listener);
    }

    /**
     * @param cancelable whether a touch outside closes the dialog
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText,
                                                    String cancelText, boolean cancelable, BooleanConfirmAndCancelListener listener) {
        // Back-key closing is fixed to true here.
        return showConfirmAndCancelDialogWithCancleAble(context, title, tip, confirmText, cancelText, cancelable, true, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirmText,
                                                    String cancelText, boolean cancelable, boolean backCancelable,
                                                    BooleanConfirmAndCancelListener listener) {
        // Same as the method below; only forwards the arguments.
        return showConfirmAndCancelDialogWithCancleAble(context, title, tip, confirmText, cancelText, cancelable, backCancelable, listener);
    }

    /**
     * @param cancelable     whether a touch outside closes the dialog
     * @param backCancelable whether the back key closes it
     */
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String tip, String confirmText,
                                                                  String cancelText, boolean cancelable, boolean backCancelable,
                                                                  BooleanConfirmAndCancelListener listener) {
        if (!canShow(context)) return null;
        FamilyThemeDialogUtils.ComponentFactory factory = factory(context);
        // No custom view is passed; the factory builds the title from title and tip, and the
        // footer from both texts and the listener, with its last argument false.
        return show(context, factory.getTitleManager(title, tip), null,
                factory.getFooterManager(confirmText, cancelText, listener, false), cancelable, backCancelable);
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Context context, String title, String tip, ConfirmAndCancelListener listener) {
        // Same as the four-argument showConfirmAndCancelDialog, using the localised confirm and
        // cancel texts.
        return showConfirmAndCancelDialog(context, title, tip, listener);
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Context context, int titleRes, int tipRes, ConfirmAndCancelListener listener) {
        // Checked before the resource lookups, so an unusable context returns null without reading
        // strings.
        if (!canShow(context)) return null;
        return showConfirmAndCancelDialog(context, context.getString(titleRes), context.getString(tipRes), listener);
    }

    /**
     * A single button labelled confirmText; pressing it calls onConfirmClick.
     */
    public static Dialog showConfirmDialog(Context context, String title, String tip, String confirmText, ConfirmAndCancelListener listener) {
        // The empty cancel text gives one button; the called overloads end in the canShow check.
        return showConfirmAndCancelDialog(context, title, tip, confirmText, "", wrap(listener));
    }

    public static Dialog showDefaultConfirmDialog(Context context, String title, String tip, ConfirmAndCancelListener listener) {
        if (!canShow(context)) return null;
        return showConfirmDialog(context, title, tip, context.getString(R.string.ty_confirm), listener);
    }

    public static Dialog simpleTipDialog(Context context, String tip, ConfirmAndCancelListener listener) {
        if (!canShow(context)) return null;
        // Empty title, so only the tip and one confirm button show.
        return showConfirmDialog(context, "", tip, context.getString(R.string.ty_confirm), listener);
    }

    // ---- custom views ----

    /**
     * Title, tip, the caller's view and the buttons.
     */
    public static Dialog showCustomDialog(Context context, String title, String tip, String confirmText, String cancelText,
                                          boolean cancelable, View view, BooleanConfirmAndCancelListener listener) {
        if (!canShow(context)) return null;
        FamilyThemeDialogUtils.ComponentFactory factory = factory(context);
        // Whether a touch outside closes the dialog is the caller's choice; the back key always
        // closes it.
        return show(context, factory.getTitleManager(title, tip), view,
                factory.getFooterManager(confirmText, cancelText, listener, false), cancelable, true);
    }

    public static Dialog showCustomConfirmAndCancleDialog(Context context, String title, String tip, View view, String confirmText,
                                                          String cancelText, BooleanConfirmAndCancelListener listener) {
        // Touch outside never closes this one.
        return showCustomDialog(context, title, tip, confirmText, cancelText, false, view, listener);
    }

    // ---- input ----

    /**
     * Confirm hands the text to onConfirm, which closes the dialog by returning true.
     */
    public static Dialog simpleInputDialog(Context context, String title, String hint, String text, String cancelText,
                                           String confirmText, final InputDialogListener listener) {
        // The tip is empty and notEmpty is false; showInput performs the canShow check.
        return showInput(context, title, "", hint, text, confirmText, cancelText, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // The data is the typed text. With no listener confirm closes the dialog;
                // otherwise a false return keeps it open, for example to reject a name.
                return listener == null || listener.onConfirm((String) data);
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancel();
                }
                // Cancel always closes, after notifying.
                return true;
            }
        });
    }

    public static Dialog showInputDialog(Context context, String title, String tip, String hint, String text, SaveListener listener) {
        if (!canShow(context)) return null;
        // Standard confirm and cancel labels, with empty input allowed.
        return showInput(context, title, tip, hint, text, context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel), false, save(listener));
    }

    /**
     * Confirm stays disabled while the input is empty.
     */
    public static Dialog showInputNotEmptyDialog(Context context, String title, String tip, String hint, String text,
                                                 String confirmText, String cancelText, SaveListener listener) {
        // notEmpty true makes the footer keep confirm disabled for empty input.
        return showInput(context, title, tip, hint, text, confirmText, cancelText, true, save(listener));
    }

    /**
     * Same contract as simpleInputDialog's inline adapter: confirm closes only if the listener
     * returns true or is null, and cancel always closes.
     */
    private static BooleanConfirmAndCancelListener save(final SaveListener listener) {
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                return listener == null || listener.onConfirm((String) data);
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancel();
                }
                return true;
            }
        };
    }

    private static Dialog showInput(Context context, String title, String tip, String hint, String text, String confirmText,
                                    String cancelText, boolean notEmpty, BooleanConfirmAndCancelListener listener) {
        if (!canShow(context)) return null;
        // The field is prefilled with text and shows hint; note the footer takes the cancel text
        // before the confirm text. No close flags are set, so the builder's defaults apply.
        return FamilyDialog.Builder.create()
                .TitleBuild(factory(context).getTitleManager(title, tip))
                .ContentBuild(new ContentInputManager.Builder().setEditName(text).setHint(hint).build(context))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText, confirmText, notEmpty, listener))
                .build()
                .show(context);
    }

    // ---- choices ----

    public static Dialog showBottomChooseDialog(Context context, String[] items, SingleChooseListener listener) {
        if (!canShow(context)) return null;
        // No title or tip, just the items and a cancel button.
        return showBottomChooseDialog(context, "", "", items, context.getString(R.string.ty_cancel), listener);
    }

    public static Dialog showBottomChooseDialog(Context context, String title, String tip, String[] items, SingleChooseListener listener) {
        if (!canShow(context)) return null;
        return showBottomChooseDialog(context, title, tip, items, context.getString(R.string.ty_cancel), listener);
    }

    /**
     * A bottom list; a tap reports its index to onChoose, the cancel button onCancelClick.
     */
    public static Dialog showBottomChooseDialog(Context context, String title, String tip, String[] items, String cancelText,
                                                SingleChooseListener listener) {
        // Drawing is left to the theme utilities; adapt makes a null listener harmless.
        return FamilyThemeDialogUtils.newInstance().showBottomChooseDialog(context, title, tip, items, cancelText, adapt(listener));
    }

    /**
     * The same list, centred.
     */
    public static Dialog centerChooseDialog(Context context, String title, String tip, String[] items, String cancelText,
                                            SingleChooseListener listener) {
        if (!canShow(context)) return null;
        final SingleChooseListener chooser = listener;
        FamilyThemeDialogUtils.ComponentFactory factory = factory(context);
        // The footer gets an empty confirm text, so one button. Both of its callbacks report
        // onCancelClick, so whichever callback that button triggers is heard as a cancel. A touch
        // outside also closes the dialog.
        return FamilyDialog.Builder.create()
                .TitleBuild(factory.getTitleManager(title, tip))
                .ContentBuild(factory.getContentMultiTextManager(items, adapt(chooser)))
                .FooterBuild(factory.getFooterManager("", cancelText, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (chooser != null) {
                            chooser.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (chooser != null) {
                            chooser.onCancelClick();
                        }
                        return true;
                    }
                }, false))
                .CancelBuild(true)
                .build()
                .show(context);
    }

    /**
     * A centred list without buttons; a tap reports its index.
     */
    public static Dialog showChooseDialog(Context context, String title, String tip, String[] items, boolean cancelable,
                                          SingleChooseListener listener) {
        if (!canShow(context)) return null;
        FamilyThemeDialogUtils.ComponentFactory factory = factory(context);
        // No footer, so items are the only buttons. The back key always closes; touch outside
        // follows cancelable.
        return FamilyDialog.Builder.create()
                .TitleBuild(factory.getTitleManager(title, tip))
                .ContentBuild(factory.getContentMultiTextManager(items, adapt(listener)))
                .CancelBuild(cancelable)
                .BackCancelBuild(true)
                .build()
                .show(context);
    }

    /**
     * A list with the current choice marked; confirm reports the chosen index.
     */
    public static Dialog singleChoiceDialog(Context context, String title, String tip, String[] items, int chosen,
                                            final SingleChoiceDialogListener listener) {
        if (!canShow(context)) return null;
        // The bean carries the items and the index shown as chosen when the dialog opens.
        com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean bean =
                new com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean();
        bean.setItems(items);
        bean.setChooseItem(chosen);
        ContentViewPagerBean page = new ContentViewPagerBean();
        page.setTitle(title);
        page.setContentType(com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum.TYPE_SINGLECHOOSE);
        page.setContentTypeViewBean(bean);
        // A single page, with no pager listener, so choices are not reported until confirm.
        ContentViewpagerManager content = new ContentViewpagerManager(context, java.util.Collections.singletonList(page), null);
        return FamilyDialog.Builder.create()
                .TitleBuild(factory(context).getTitleManager(title, tip))
                .ContentBuild(content)
                .FooterBuild(new FooterConfirmAndCancelManager(context, context.getString(R.string.ty_cancel),
                        context.getString(R.string.ty_confirm), new BooleanConfirmAndCancelListener() {
                    // onConfirm takes its data as the Integer index of the chosen item at the
                    // moment confirm is pressed.
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick((Integer) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                }))
                .build()
                .show(context);
    }

    /**
     * Forwards both callbacks unchanged when a listener exists, and does nothing otherwise.
     */
    private static FamilyThemeDialogUtils.SingleChooseListener adapt(final SingleChooseListener listener) {
        return new FamilyThemeDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                if (listener != null) {
                    listener.onChoose(position);
                }
            }

            @Override
            public void onCancelClick() {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        };
    }

    // ---- tabbed bottom sheets ----

    /**
     * One page per bean, with tabs when there are several. A BooleanConfirmAndCancelListener gets
     * confirm/cancel buttons that hand back the data of the page on screen; a ConfirmReturnListener
     * hears each change as it happens and, when the dialog goes, the changed values by page.
     */
    public static CustomDialog showBottomTabDialog(Context context, List<ContentViewPagerBean> beans, IDialogListener listener) {
        // A null theme means tabs appear only when there is more than one bean.
        return showTabDialog(context, beans, listener, null);
    }

    /**
     * The same with tabs always shown, on the theme's background (BLACK_VIEW_PAGER: dark); an
     * ItemClickListener hears which item was tapped.
     */
    public static CustomDialog showBottomColorfulTabDialog(Context context, List<ContentViewPagerBean> beans, ItemClickListener listener,
                                                           ThemeColor theme) {
        // A non-null theme always gives the tabbed title.
        return showTabDialog(context, beans, listener, theme);
    }

    private static CustomDialog showTabDialog(Context context, List<ContentViewPagerBean> beans, IDialogListener listener, ThemeColor theme) {
        // Only BLACK_VIEW_PAGER selects the dark tab style; any other theme, or none, gives the
        // light one.
        boolean black = theme == ThemeColor.BLACK_VIEW_PAGER;
        // Checked after working out black, but before anything is built; null or empty beans give
        // null and show nothing.
        if (!canShow(context) || beans == null || beans.isEmpty()) return null;
        ContentViewpagerManager content = new ContentViewpagerManager(context, beans, listener);
        // For example, two beans, or one bean with a theme, give tabs on the pager starting at tab
        // 0. One bean with no theme gives a plain title taken from that bean.
        ITitleManager title = beans.size() > 1 || theme != null
                ? new TitleTabManager(context, content.getViewPager(), 0, black)
                : new TitleManager(context, beans.get(0).getTitle(), true);
        IFooterManager footer = null;
        // Only a BooleanConfirmAndCancelListener gets buttons. For any other listener, such as
        // ItemClickListener or ConfirmReturnListener, the footer stays null.
        if (listener instanceof BooleanConfirmAndCancelListener) {
            footer = new FooterConfirmAndCancelManager(context, context.getString(R.string.ty_cancel),
                    context.getString(R.string.ty_confirm), (BooleanConfirmAndCancelListener) listener);
        }
        FamilyDialog.Builder builder = FamilyDialog.Builder.create()
                .TitleBuild(title)
                .ContentBuild(content)
                .FooterBuild(footer)
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true);
        // A custom background is applied only when a theme is given and its resource id is
        // positive.
        if (theme != null && theme.getResId() > 0) {
            builder.setBackgroundRes(theme.getResId());
        }
        return builder.build().show(context);
    }

    // ---- listeners ----

    public interface ConfirmAndCancelListener {
        /**
         * Called through wrap; the dialog closes after either call returns.
         */
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * Hears a tabbed dialog's pages: a switch or choice changed (onChange), a slider released
     * (onStop), a countdown started (onStartCount), each with the page index and value; onCancel
     * when the dialog goes, with the changed values by page index.
     */
    public interface ConfirmReturnListener extends IDialogListener {
        void onCancel(Map<Integer, Object> selectedObject);

        void onChange(int position, Object data);

        void onStop(int position, Object data);

        void onStartCount(int position, Object data);
    }

    public interface ItemClickListener extends IDialogListener {
        void onItemClick(int position);
    }

    /**
     * onConfirm returns true to close the dialog.
     */
    public interface InputDialogListener {
        /**
         * Receives the typed text.
         */
        boolean onConfirm(String text);

        void onCancel();
    }

    public interface SaveListener {
        /**
         * Used through save: a false return keeps the dialog open, and onCancel always closes it.
         */
        boolean onConfirm(String text);

        void onCancel();
    }

    public interface SingleChooseListener {
        /**
         * The position is an index into the items array that was passed in.
         */
        void onChoose(int position);

        void onCancelClick();
    }

    public interface SingleChoiceDialogListener {
        /**
         * The index the single-choice page reports when confirm is pressed.
         */
        void onConfirmClick(int position);

        void onCancelClick();
    }
}
