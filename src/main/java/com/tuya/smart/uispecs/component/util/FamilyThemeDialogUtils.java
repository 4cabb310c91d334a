/*
 * Builds and shows themed FamilyDialog popups from plain strings and simple callbacks: text input,
 * confirm/cancel, custom-view bottom sheets and bottom choice lists. Each public show method first
 * returns null for any context that is neither an Activity nor a Service. It then asks a fresh
 * ComponentFactory for title, content and footer managers, hands them to FamilyDialog.Builder with
 * a background drawable, and returns what FamilyDialog.show gives back. The theme int fixed at
 * construction reaches every factory and background lookup. The value 2 turns on the black-theme
 * colours and drawables, and any other value leaves those setters uncalled and passes 0 as the
 * background.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.ContentInputManager;
import com.tuya.smart.uispecs.component.dialog.ContentMultiTextManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterBottomManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;

public class FamilyThemeDialogUtils {

    /**
     * Uses theme 1, but only the value 2 changes styling in this class, so this instance looks
     * like any other non-2 theme.
     */
    public static FamilyThemeDialogUtils newInstance() {
        return newInstance(1);
    }

    /**
     * Uses theme 2, the only value that makes the factory and the background helpers pick the
     * black-theme colours and drawables.
     */
    public static FamilyThemeDialogUtils newBlackInstance() {
        return newInstance(2);
    }

    private FamilyThemeDialogUtils(int theme) {
        this.theme = theme;
    }

    /**
     * Accepts any int, and every value other than 2 is styled the same here, so newInstance(7)
     * looks the same as newInstance().
     */
    public static FamilyThemeDialogUtils newInstance(int theme) {
        return new FamilyThemeDialogUtils(theme);
    }

    /**
     * Set only in the constructor and copied into each ComponentFactory when a dialog is shown, so
     * one instance always shows dialogs in one theme.
     */
    private int theme;

    /**
     * @param context       需要判断是否是service 接收两种类型
     */
    public Dialog showInputDialog(final Context context, final String title, final String tip,
                                  final String hint, final String initInputName, final SaveListener callback) {
        // The guard runs before the ty_confirm and ty_cancel labels are looked up, so a rejected
        // context returns null without touching resources.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        return showInputDialog(context, title, tip, hint, initInputName, context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel), callback);
    }


    /**
     * @param callback      true = 关闭弹框， false = 不关闭
     */
    public Dialog showInputDialog(final Context context, final String title, final String tip,
                                  final String hint, final String initInputName, final String confirmText,
                                  final String cancelText, final SaveListener callback) {

        // Adapts SaveListener by casting the confirm Object to String, so the input content must
        // hand over its text as a String. Cancel notifies and then returns true, and a null
        // callback makes both buttons return true.
        return showInputDialog(context, title, tip, hint, initInputName, confirmText, cancelText, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                if (callback != null) {
                    return callback.onConfirm((String) obj);
                }
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                if (callback != null) {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public Dialog showInputDialog(final Context context, final String title, final String tip,
                                  final String hint, final String initInputName, final String confirmText,
                                  final String cancelText, final BooleanConfirmAndCancelListener callback) {

        // Only an Activity or a Service passes, so an Application context, for example, gets null
        // and no dialog.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        // A new factory per call carries this instance's theme and the given context, and every
        // manager built below uses that same context.
        ComponentFactory componentFactory = ComponentFactory.newInstance(context, theme);
        // The footer is built with isBottom false, so under theme 2 it gets the corner button
        // drawables and dp_0_5 dividers rather than the bottom-sheet set.
        FamilyDialog familyDialog = FamilyDialog.Builder.create()
                .TitleBuild(componentFactory.getTitleManager(title, tip))
                .ContentBuild(componentFactory.buildInputContent(initInputName, hint))
                .FooterBuild(componentFactory.getFooterManager(confirmText, cancelText, callback, false))
                .setBackgroundRes(getCenterBackgroundRes())
                .build();
        return familyDialog.show(context);
    }


    /**
     * Single-button variant: the cancel label is "", so getFooterManager builds one button
     * labelled confirmText whose tap reaches onConfirm here and calls onConfirmClick. If
     * confirmText is empty too, the lone button takes the cancel route and returns true without
     * notifying.
     */
    public Dialog showConfirmAndCancelDialog(final Context context, final String title, final String tip,
                                             final String confirmText, final ConfirmListener callback) {

        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        return showConfirmAndCancelDialog(context, title, tip, confirmText, "", new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                if (callback != null) {
                    callback.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                return true;
            }
        });
    }

    /**
     * Two-button form that uses the localized ty_confirm and ty_cancel labels.
     */
    public Dialog showConfirmAndCancelDialog(final Context context, final String title, final String tip,
                                             final BooleanConfirmAndCancelListener callback) {

        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        return showConfirmAndCancelDialog(context, title, tip, context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel), callback);
    }

    /**
     * No ContentBuild call is made, so the body is only the title and tip. When both are empty,
     * getTitleManager also passes null for the title.
     */
    public Dialog showConfirmAndCancelDialog(final Context context, final String title, final String tip,
                                             final String confirmText, final String cancelText,
                                             final BooleanConfirmAndCancelListener callback) {
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        ComponentFactory componentFactory = ComponentFactory.newInstance(context, theme);
        FamilyDialog familyDialog = FamilyDialog.Builder.create()
                .TitleBuild(componentFactory.getTitleManager(title, tip))
                .FooterBuild(componentFactory.getFooterManager(confirmText, cancelText, callback, false))
                .setBackgroundRes(getCenterBackgroundRes())
                .build();
        return familyDialog.show(context);
    }


    /**
     * Delegates with the default ty_confirm and ty_cancel labels and places view as custom
     * content.
     */
    public Dialog showBottomCustomDialog(final Context context, final String title, final String tip,
                                         final View view, final BooleanConfirmAndCancelListener callback) {

        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        return showBottomCustomDialog(context, title, tip,
                context.getString(R.string.ty_confirm),
                context.getString(R.string.ty_cancel), view, callback);
    }

    public Dialog showBottomCustomDialog(final Context context, final String title, final String tip,
                                         final String confirmText, final String cancelText,
                                         final View view,
                                         final BooleanConfirmAndCancelListener callback) {
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        ComponentFactory componentFactory = ComponentFactory.newInstance(context, theme);
        // Opens from the bottom with CancelBuild and BackCancelBuild on and hasSpace off. The
        // footer uses isBottom true, so theme 2 gives full-width button drawables and the dp_6
        // separator.
        FamilyDialog familyDialog = FamilyDialog.Builder.create()
                .TitleBuild(componentFactory.getTitleManager(title, tip))
                .ContentBuild(componentFactory.getContentCustomManager(view))
                .FooterBuild(componentFactory.getFooterManager(confirmText, cancelText, callback, true))
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true)
                .hasSpace(false)
                .setBackgroundRes(getBottomBackgroundRes())
                .build();
        return familyDialog.show(context);
    }

    /**
     * Shows items as tappable rows, and a tap calls chooseListener.onChoose with the position that
     * the content manager reports. Because the confirm label is "", the footer is one button
     * labelled cancelText, and its tap goes through the onCancel branch to onCancelClick.
     */
    public Dialog showBottomChooseDialog(final Context context, final String title, final String tip,
                                         final String[] items, final String cancelText,
                                         final SingleChooseListener chooseListener) {
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        ComponentFactory componentFactory = ComponentFactory.newInstance(context, theme);
        FamilyDialog familyFamily = FamilyDialog.Builder.create()
                .TitleBuild(componentFactory.getTitleManager(title, tip))
                .ContentBuild(componentFactory.getContentMultiTextManager(items, chooseListener))
                .FooterBuild(componentFactory.getFooterManager("", cancelText, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        if (chooseListener != null) {
                            chooseListener.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        if (chooseListener != null) {
                            chooseListener.onCancelClick();
                        }
                        return true;
                    }
                }, true))
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true)
                .hasSpace(false)
                .setBackgroundRes(getBottomBackgroundRes())
                .build();
        return familyFamily.show(context);
    }


    /**
     * One-row form of the choice sheet whose only row is the ty_confirm string. Tapping that row
     * reaches onChoose, while the ty_cancel footer reaches onCancelClick, so the caller tells
     * confirm from cancel by which method fires.
     */
    public Dialog showDeleteConfirmDialog(final Context context, final String title, final String tip,
                                          final SingleChooseListener chooseListener) {
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            return null;
        }
        ComponentFactory componentFactory = ComponentFactory.newInstance(context, theme);
        FamilyDialog familyFamily = FamilyDialog.Builder.create()
                .TitleBuild(componentFactory.getTitleManager(title, tip))
                .ContentBuild(componentFactory.getContentMultiTextManager(
                        new String[]{context.getResources().getString(R.string.ty_confirm)},
                        chooseListener))
                .FooterBuild(componentFactory.getFooterManager("",
                        context.getResources().getString(R.string.ty_cancel),
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object obj) {
                                if (chooseListener != null) {
                                    chooseListener.onCancelClick();
                                }
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object obj) {
                                if (chooseListener != null) {
                                    chooseListener.onCancelClick();
                                }
                                return true;
                            }
                        },
                        true))
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true)
                .hasSpace(false)
                .setBackgroundRes(getBottomBackgroundRes())
                .build();
        return familyFamily.show(context);
    }


    /**
     * Non-2 themes pass 0 to setBackgroundRes, and theme 2 gets the centred black-theme drawable.
     */
    private int getCenterBackgroundRes() {
        return theme == 2 ? R.drawable.uispecs_bg_center_dialog_black_theme : 0;
    }

    /**
     * Same rule for the three bottom-sheet builders, which use the bottom black-theme drawable.
     */
    private int getBottomBackgroundRes() {
        return theme == 2 ? R.drawable.uispecs_bg_bottom_dialog_black_theme : 0;
    }

    /**
     * Public and static, so callers can build managers for their own FamilyDialog.Builder. It
     * keeps the context and theme given at creation, and every builder call below receives that
     * context.
     */
    public static class ComponentFactory {
        private Context context;
        private int theme;

        private ComponentFactory(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public static ComponentFactory newInstance(Context context, int theme) {
            return new ComponentFactory(context, theme);
        }

        /**
         * Returns null when title and tip are both empty, and TextUtils counts null and "" alike.
         * Otherwise the title is bold, and under theme 2 the title is white and the tip uses
         * uispecs_color_white_50.
         */
        public ITitleManager getTitleManager(String title, String tip) {
            ITitleManager titleManager;
            if (TextUtils.isEmpty(tip)
                    && TextUtils.isEmpty(title)) {
                titleManager = null;
            } else {
                TitleAndTipManager.Builder builder = new TitleAndTipManager.Builder()
                        .setTitle(title)
                        .setTip(tip)
                        .setBold(true);
                if (theme == 2) {
                    builder.setTitleColorRes(R.color.white);
                    builder.setTipColorRes(R.color.uispecs_color_white_50);
                }
                titleManager = builder.build(context);
            }

            return titleManager;
        }

        /**
         * Wraps SingleChooseListener by casting the row listener's Object to Integer and unboxing
         * it for onChoose, so the content manager must pass an Integer. With a null listener a tap
         * only returns true. Theme 2 adds white text and black row backgrounds, and hides the
         * dividers.
         */
        public IContentManager getContentMultiTextManager(String[] items,
                                                          final SingleChooseListener chooseListener) {
            ContentMultiTextManager.Builder multiTextBuilder = new ContentMultiTextManager.Builder()
                    .setItems(items)
                    .setListener(new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object obj) {
                            if (chooseListener != null) {
                                chooseListener.onChoose((Integer) obj);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object obj) {
                            return true;
                        }
                    });
            if (theme == 2) {
                multiTextBuilder.setTextColor(R.color.white)
                        .setItemBackgroundRes(R.drawable.uispecs_selector_dialog_button_black_bg)
                        .setHideDivider(true);
            }
            return multiTextBuilder.build(context);
        }

        public IContentManager getContentCustomManager(View view) {
            return new ContentCustomManager(context, view);
        }

        /**
         * Chooses the footer shape from which labels are non-empty, and with both set it builds a
         * two-button footer wired straight to confirmListener. Otherwise it builds one button
         * whose label and route follow confirmText. For example, confirm "" with cancel "Cancel"
         * gives a Cancel button that calls confirmListener.onCancel, while "OK" with "" gives an
         * OK button that calls onConfirm. The listener's boolean is returned unchanged.
         */
        public IFooterManager getFooterManager(final String confirmText, final String cancelText,
                                               final BooleanConfirmAndCancelListener confirmListener, final boolean isBottom) {
            if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
                return buildConfirmCancelFooter(confirmText, cancelText, confirmListener, isBottom);
            }
            // Captured as a final local so that the anonymous listener can route each tap to
            // onConfirm or onCancel.
            final boolean hasConfirmText = !TextUtils.isEmpty(confirmText);
            return buildBottomFooter(hasConfirmText ? confirmText : cancelText,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object obj) {
                            if (confirmListener != null) {
                                if (hasConfirmText) {
                                    return confirmListener.onConfirm(obj);
                                }
                                return confirmListener.onCancel(obj);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object obj) {
                            return true;
                        }
                    }, isBottom);
        }

        /**
         * Single-button footer with non-bold text. Under theme 2, isBottom picks either the
         * full-width drawable with a dp_6 divider in uispecs_lighting_bg_color_black2, or the
         * bottom-corner drawable with a dp_0_5 divider in uispecs_color_divider.
         */
        private IFooterManager buildBottomFooter(String text, BooleanConfirmAndCancelListener listener,
                                                 boolean isBottom) {
            FooterBottomManager.Builder builder = new FooterBottomManager.Builder()
                    .setConfirm(text)
                    .setBold(false)
                    .setListener(listener);
            if (theme == 2) {
                builder.setConfirmColorRes(R.color.white)
                        .setConfirmBackgroundRes(isBottom ? R.drawable.uispecs_selector_dialog_button_black_bg
                                : R.drawable.uispecs_selector_dialog_bottom_corner_button_black_bg);
                if (isBottom) {
                    // getDimension returns pixels as a float, and the int cast truncates, so 0.75
                    // px would become 0.
                    builder.setDividerHeight((int) context.getResources().getDimension(R.dimen.dp_6))
                            .setDividerColorRes(R.color.uispecs_lighting_bg_color_black2);
                } else {
                    builder.setDividerHeight((int) context.getResources().getDimension(R.dimen.dp_0_5))
                            .setDividerColorRes(R.color.uispecs_color_divider);
                }
            }
            return builder.build(context);
        }

        /**
         * Two-button footer that takes the cancel label, the confirm label and one listener for
         * both buttons.
         */
        private IFooterManager buildConfirmCancelFooter(String confirmText,
                                                        String cancelText,
                                                        BooleanConfirmAndCancelListener listener,
                                                        boolean isBottom) {
            FooterConfirmAndCancelManager.Builder builder = new FooterConfirmAndCancelManager.Builder()
                    .setCancel(cancelText)
                    .setConfirm(confirmText)
                    .setListener(listener);
            // Shared theme-2 values are set first, and then the isBottom branch calls the line
            // setters again with its own values. Bottom sheets use the dp_6 line and add a
            // split-line width and dp_12 padding. Centred dialogs use dp_0_5 and
            // uispecs_color_divider for both lines.
            if (theme == 2) {
                builder.setCancelTextColorRes(R.color.uispecs_color_white_50)
                        .setCancelButtonBgRes(isBottom ? R.drawable.uispecs_selector_dialog_button_black_bg
                                : R.drawable.uispecs_selector_dialog_left_bottom_corner_button_black_bg)
                        .setConfirmTextColorRes(R.color.white)
                        .setConfirmButtonBgRes(isBottom ? R.drawable.uispecs_selector_dialog_button_black_bg
                                : R.drawable.uispecs_selector_dialog_right_bottom_corner_button_black_bg)
                        .setBottomLineHeight((int) context.getResources().getDimension(R.dimen.dp_6))
                        .setBottomLineColorRes(R.color.uispecs_lighting_bg_color_black2)
                        .setBottomSplitLineColorRes(R.color.uispecs_color_divider);
                // The split-line width uses Math.round rather than the int cast, so 0.75 px
                // becomes 1 instead of 0.
                if (isBottom) {
                    builder.setBottomLineHeight((int) context.getResources().getDimension(R.dimen.dp_6))
                            .setBottomSplitLineColorRes(R.color.uispecs_lighting_bg_color_black2)
                            .setBottomSplitLineWidth(Math.round(context.getResources().getDimension(R.dimen.dp_0_5)))
                            .setBottomSplitLineBottomTopPadding((int) context.getResources().getDimension(R.dimen.dp_12));
                } else {
                    builder.setBottomLineHeight((int) context.getResources().getDimension(R.dimen.dp_0_5))
                            .setBottomLineColorRes(R.color.uispecs_color_divider)
                            .setBottomSplitLineColorRes(R.color.uispecs_color_divider)
                            .setBottomSplitLineWidth(Math.round(context.getResources().getDimension(R.dimen.dp_0_5)));
                }
            }
            return builder.build(context);
        }

        /**
         * The input field is seeded with editName and hint. Theme 2 gives it the black input
         * background, white text and a uispecs_color_white_50 hint.
         */
        private IContentManager buildInputContent(String editName, String hint) {
            ContentInputManager.Builder inputBuilder = new ContentInputManager.Builder()
                    .setEditName(editName)
                    .setHint(hint);
            if (theme == 2) {
                inputBuilder.setInputBackgroundRes(R.drawable.uispecs_bg_dialog_input_black_theme)
                        .setHintColorRes(R.color.uispecs_color_white_50)
                        .setTextColorRes(R.color.white);
            }
            return inputBuilder.build(context);
        }
    }

    /**
     * onConfirm receives the entered text, and its result is returned to the footer. onCancel
     * returns nothing, and the dialog side always gets true.
     */
    public interface SaveListener {
        boolean onConfirm(String input);

        void onCancel();
    }

    /**
     * onChoose gets the tapped row's position, and onCancelClick fires from the footer button.
     */
    public interface SingleChooseListener {
        void onChoose(int position);

        void onCancelClick();
    }

    /**
     * Called when the lone confirm button is tapped, after which the dialog gets true; no cancel
     * event is reported.
     */
    public interface ConfirmListener {
        void onConfirmClick();
    }
}
