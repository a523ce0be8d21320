/*
 * Shows toasts, one shared progress dialog, several button dialogs, a text-input dialog and a
 * status-bar notification, all through static helpers. Each display helper builds a dialog, fills
 * its views through setters that skip null or empty strings, attaches click listeners and shows
 * it. The button dialogs ignore the back key and dismiss themselves when a button is clicked,
 * before passing the click to the stored listener. The progress dialog and the notification helper
 * each keep one static instance. Dismissing the progress dialog clears its instance, so the next
 * request builds a new one.
 */
package com.evtanor.secondhandsinks.utility;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;

/**
 * @Description: 提示框制定类
 */
public class Alert {

    /**
     * Shows a short toast with the given text.
     *
     * @param context The context to use.
     * @param text    The text to show.
     */

    public static void displayToastForLengthShort(Context context, String text) {
        // Toasts are shown through VdsAgent.showToast instead of calling show directly.
        int lengthShort = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, lengthShort);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }

    /**
     * Same as the short variant but uses Toast.LENGTH_LONG.
     */
    public static void displayToastForLengthLong(Context context, String text) {
        int lengthLong = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, lengthLong);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }

    /**
     * duration goes straight to Toast.makeText, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void displayToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }

    /**
     * @Description: Progress Dialog
     */

    public static class ProgressDialog extends Dialog {

        /**
         * Shared instance. getInstance sets it and dismiss clears it. The constructors are private
         * and only getInstance calls them, so this class makes at most one progress dialog at a
         * time.
         */
        private static ProgressDialog mDialog;
        private TextView messageView;

        /**
         * Creates the dialog with the first context given. Later calls ignore their context and
         * return that same dialog until dismiss clears it.
         */
        public static ProgressDialog getInstance(Context context) {
            if (mDialog == null)
                mDialog = new ProgressDialog(context);
            return mDialog;
        }

        private ProgressDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        private ProgressDialog(Context context) {
            this(context, R.style.dialog);
            setContentView(R.layout.dialog_progres);
            // The message label is looked up inside the loading container, not on the dialog root.
            View loadingView = (View) findViewById(R.id.progress_loading_ly);
            messageView = (TextView) loadingView.findViewById(R.id.id_tv_loadingmsg);
        }

        /**
         * A null or empty message leaves the label as it was, so it keeps the last non-empty text.
         */
        public void setMessage(String message) {
            if (message == null || "".equals(message))
                return;
            messageView.setText(message);
        }

        @Override
        public void show() {
            // A caller holding a reference after dismiss gets nothing here, because dismiss has
            // already nulled the shared instance.
            if (mDialog == null)
                return;
            super.show();
        }

        @Override
        public void dismiss() {
            if (mDialog != null)
                super.dismiss();
            // Clearing the instance makes the next getInstance build a fresh dialog, which also
            // drops any dismiss listener set on the old one.
            mDialog = null;
        }
    }

    /**
     * 显示进度框
     *
     * @param context
     * @param message
     */
    public static void displayProgressDialog(Context context, String message) {
        // If a dialog is already showing, the same one is returned, so a second call only changes
        // its message.
        ProgressDialog mDialog = ProgressDialog.getInstance(context);
        mDialog.setMessage(message);
        mDialog.show();
    }

    public static void displayProgressDialog(Context context, String message, DialogInterface.OnDismissListener listener) {
        ProgressDialog mDialog = ProgressDialog.getInstance(context);
        // The listener stays on the shared dialog until that dialog is dismissed and replaced.
        mDialog.setOnDismissListener(listener);
        mDialog.setMessage(message);
        mDialog.show();
    }

    /**
     * 取消进度框
     *
     * @param context
     */
    public static void dismissProgressDialog(Context context) {
        // With no dialog present, getInstance first builds one and dismiss then throws it away, so
        // either way the shared instance ends up null.
        ProgressDialog mDialog = ProgressDialog.getInstance(context);
        mDialog.dismiss();
    }

    /**
     * 更新进度框
     *
     * @param context
     * @param message
     */
    public static void updateProgressDialog(Context context, String message) {
        // Changes only the text. If no dialog exists yet, this creates one without showing it.
        ProgressDialog mDialog = ProgressDialog.getInstance(context);
        mDialog.setMessage(message);
    }


    /**
     * 显示提示框  取消 不做任何处理
     *
     * @param context
     * @param message
     * @param onClickListener
     * @param okBtnOnClickListener
     */
    public static void displayAlertDialog(Context context, String message, View.OnClickListener onClickListener,
                                          View.OnClickListener okBtnOnClickListener) {
        InteractiveDialog mDialog = new InteractiveDialog(context);
        mDialog.setMessage(message);
        mDialog.setOkBtnClickListener(okBtnOnClickListener);
        // Hiding cancel leaves OK as the only button. setCancelable(false) also keeps outside
        // touches from closing the dialog.
        mDialog.setCancelBtnOfVisibility(View.GONE);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 显示提示框  取消 不做任何处理
     *
     * @param context
     * @param message
     * @param okStr
     * @param okBtnOnClickListener
     */
    public static void displayAlertDialog(Context context, String message, String okStr, View.OnClickListener okBtnOnClickListener) {
        InteractiveDialog mDialog = new InteractiveDialog(context);
        mDialog.setMessage(message);
        // An empty okStr keeps the label from the layout.
        mDialog.setOkBtnText(okStr);
        mDialog.setOkBtnClickListener(okBtnOnClickListener);
        mDialog.setCancelBtnOfVisibility(View.GONE);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 显示提示框
     *
     * @param context
     * @param message
     * @param content
     * @param okBtnOnClickListener
     * @param cancelBtnOnClickListener
     */
    public static void displayAlertDialog(Context context, String message, String content, View.OnClickListener okBtnOnClickListener,
                                          View.OnClickListener cancelBtnOnClickListener) {
        InteractiveDialog mDialog = new InteractiveDialog(context);
        mDialog.setMessage(message);
        // content fills the second text view, and the title stays at its layout default.
        mDialog.setMessageTwo(content);
        mDialog.setOkBtnClickListener(okBtnOnClickListener);
        mDialog.setCancelBtnClickListener(cancelBtnOnClickListener);
        mDialog.show();
    }

    /**
     * 显示提示框
     *
     * @param context
     * @param title
     * @param message
     * @param okBtnOnClickListener
     * @param cancelBtnOnClickListener
     */
    public static void displayAlertDialogTwo(Context context, String title, String message, View.OnClickListener okBtnOnClickListener,
                                             View.OnClickListener cancelBtnOnClickListener) {
        // Uses the layout with a title, a message and an OK button.
        InteractiveDialogTwo mDialog = new InteractiveDialogTwo(context);
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        mDialog.setOkBtnClickListener(okBtnOnClickListener);
        mDialog.setCancelBtnClickListener(cancelBtnOnClickListener);
        mDialog.show();
    }

    /**
     * 显示提示框
     *
     * @param context
     * @param message
     * @param okBtnOnClickListener
     */
    public static void displayAlertDialogThree(Context context, String message, View.OnClickListener okBtnOnClickListener) {
        InteractiveDialogTwo mDialog = new InteractiveDialogTwo(context);
        mDialog.setMessage(message);
        // setokBtn sets the OK label and hides the title, which gives a message-only dialog.
        mDialog.setokBtn();
        mDialog.setOkBtnClickListener(okBtnOnClickListener);
        mDialog.show();
    }


    /**
     * @Description: Dialog with one button
     */

    public static class InteractiveDialogTwo extends Dialog implements View.OnClickListener {

        private TextView titleView;
        private TextView messageView;
        private Button okBtn;
        private View.OnClickListener oKBtnClickListener;
        private View.OnClickListener cancelBtnClickListener;

        public InteractiveDialogTwo(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Only okBtn is given this dialog as its click listener in this constructor.
         */
        private InteractiveDialogTwo(Context context) {
            this(context, R.style.dialog);
            setContentView(R.layout.dialog_interactive_two);
            titleView = (TextView) findViewById(R.id.titleView);
            messageView = (TextView) findViewById(R.id.messageView);
            okBtn = (Button) findViewById(R.id.okBtn);
            okBtn.setOnClickListener(this);
        }


        @Override
        public void setTitle(CharSequence title) {
            if (title == null || "".equals(title))
                return;
            titleView.setText(title);
        }

        /**
         * Used for the message-only form: fixed OK label, and the title view is removed from
         * layout with GONE.
         */
        public void setokBtn() {
            okBtn.setText("确定");
            titleView.setVisibility(View.GONE);
        }

        public void setMessage(String message) {
            if (message == null || "".equals(message))
                return;
            messageView.setText(message);
        }

        public void setOkBtnText(String text) {
            if (text == null || "".equals(text))
                return;
            okBtn.setText(text);
        }

        public void setOkBtnClickListener(View.OnClickListener listener) {
            this.oKBtnClickListener = listener;
        }

        public void setCancelBtnClickListener(View.OnClickListener listener) {
            this.cancelBtnClickListener = listener;
        }

        @Override
        public void onBackPressed() {
            // The back key is consumed, so the dialog stays open until a button closes it.
            return;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The dialog is dismissed before the listener runs, so the listener can open another
            // dialog without this one still on screen.
            this.dismiss();
            int id = view.getId();
            // Clicks on views with other ids only dismiss the dialog.
            switch (id) {
                case R.id.okBtn:
                    if (oKBtnClickListener != null)
                        oKBtnClickListener.onClick(view);
                    break;
                case R.id.cancelBtn:
                    if (cancelBtnClickListener != null)
                        cancelBtnClickListener.onClick(view);
                    break;
            }
        }
    }

    /**
     * @Description: Dialog with one button
     */

    public static class OnlyDialog extends Dialog implements View.OnClickListener {

        private TextView titleView;
        private TextView messageView;
        private Button cancelBtn;
        private View.OnClickListener oKBtnClickListener;
        private View.OnClickListener cancelBtnClickListener;

        public OnlyDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * This layout wires a single button, cancelBtn, to this dialog's onClick.
         */
        private OnlyDialog(Context context) {
            this(context, R.style.dialog);
            setContentView(R.layout.dialog_only);
            messageView = (TextView) findViewById(R.id.messageView);
            cancelBtn = (Button) findViewById(R.id.cancelBtn);
            cancelBtn.setOnClickListener(this);
        }

        @Override
        public void setTitle(CharSequence title) {
            if (title == null || "".equals(title))
                return;
            titleView.setText(title);
        }

        public void setMessage(String message) {
            if (message == null || "".equals(message))
                return;
            messageView.setText(message);
        }

        /**
         * isCenter is not read. Every call restyles the message to full width, centered, orange
         * text with fixed pixel padding before setting it.
         */
        public void setMessage(String message, boolean isCenter) {
            if (message == null || "".equals(message))
                return;
            messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(getContext().getResources().getColor(R.color.orange));
            messageView.setPadding(10, 35, 10, 15);
            messageView.setText(message);
        }

        public void setOkBtnText(String text) {
        }

        public void setCancelBtnText(String text) {
            if (text == null || "".equals(text))
                return;
            cancelBtn.setText(text);
        }

        /**
         * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
         */
        public void setCancelBtnOfVisibility(int visibility) {
            cancelBtn.setVisibility(visibility);
        }

        public void setOkBtnClickListener(View.OnClickListener listener) {
            this.oKBtnClickListener = listener;
        }

        public void setCancelBtnClickListener(View.OnClickListener listener) {
            this.cancelBtnClickListener = listener;
        }

        @Override
        public void onBackPressed() {
            // Back is ignored, as in the other button dialogs.
            return;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Dismisses first, then picks a listener by the clicked view's id.
            this.dismiss();
            int id = view.getId();
            switch (id) {
                case R.id.okBtn:
                    if (cancelBtnClickListener != null)
                        cancelBtnClickListener.onClick(view);
                    break;
                case R.id.cancelBtn:
                    if (oKBtnClickListener != null)
                        oKBtnClickListener.onClick(view);
                    break;
            }
        }
    }

    /**
     * @param context
     * @param message
     * @param okBtnOnClickListener
     * @param cancelBtnOnClickListener
     */
    public static void onlyAlertDialog(
            Context context, String message, View.OnClickListener okBtnOnClickListener, View.OnClickListener cancelBtnOnClickListener) {
        // Shows the single-button dialog with the message in the layout's default style.
        OnlyDialog oDialog = new OnlyDialog(context);
        oDialog.setMessage(message);
        oDialog.setOkBtnClickListener(okBtnOnClickListener);
        oDialog.setCancelBtnClickListener(cancelBtnOnClickListener);
        oDialog.show();
    }

    /**
     * @param context
     * @param message
     * @param okBtnOnClickListener
     * @param cancelBtnOnClickListener
     */
    public static void onlyCenterAlertDialog(
            Context context, String message, View.OnClickListener okBtnOnClickListener, View.OnClickListener cancelBtnOnClickListener) {
        OnlyDialog oDialog = new OnlyDialog(context);
        // The two-argument setMessage centers the message and colors it orange before the dialog
        // is shown.
        oDialog.setMessage(message, true);
        oDialog.setOkBtnClickListener(okBtnOnClickListener);
        oDialog.setCancelBtnClickListener(cancelBtnOnClickListener);
        oDialog.show();
    }


    /**
     * @Description: Dialog with two buttons
     */

    public static class InteractiveDialog extends Dialog implements View.OnClickListener {

        private TextView titleView;
        private TextView messageView;
        private TextView contentView;
        private Button okBtn;
        private Button cancelBtn;
        private View.OnClickListener oKBtnClickListener;
        private View.OnClickListener cancelBtnClickListener;

        public InteractiveDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Both buttons send clicks to this dialog's onClick, which tells them apart by view id.
         */
        private InteractiveDialog(Context context) {
            this(context, R.style.dialog);
            setContentView(R.layout.dialog_interactive);
            titleView = (TextView) findViewById(R.id.titleView);
            messageView = (TextView) findViewById(R.id.messageView);
            contentView = (TextView) findViewById(R.id.contentView);
            okBtn = (Button) findViewById(R.id.okBtn);
            cancelBtn = (Button) findViewById(R.id.cancelBtn);
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
        }

        @Override
        public void setTitle(CharSequence title) {
            // The titleView check skips the call if the layout had no view with that id.
            if (title == null || "".equals(title) || titleView == null)
                return;
            titleView.setText(title);
        }

        public void setMessage(String message) {
            if (message == null || "".equals(message))
                return;
            messageView.setText(message);
        }

        public void setMessageTwo(String content) {
            if (content == null || "".equals(content))
                return;
            contentView.setText(content);
        }

        public void setOkBtnText(String text) {
            if (text == null || "".equals(text))
                return;
            okBtn.setText(text);
        }

        public void setCancelBtnText(String text) {
            if (text == null || "".equals(text))
                return;
            cancelBtn.setText(text);
        }

        /**
         * Takes View.VISIBLE, View.INVISIBLE or View.GONE, for example GONE to make a
         * single-button dialog.
         */
        public void setCancelBtnOfVisibility(int visibility) {
            cancelBtn.setVisibility(visibility);
        }

        public void setOkBtnClickListener(View.OnClickListener listener) {
            this.oKBtnClickListener = listener;
        }

        public void setCancelBtnClickListener(View.OnClickListener listener) {
            this.cancelBtnClickListener = listener;
        }

        @Override
        public void onBackPressed() {
            return;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Dismissal comes first, so each listener runs with the dialog already closed.
            this.dismiss();
            int id = view.getId();
            switch (id) {
                case R.id.cancelBtn:
                    if (cancelBtnClickListener != null)
                        cancelBtnClickListener.onClick(view);
                    break;
                case R.id.okBtn:
                    if (oKBtnClickListener != null)
                        oKBtnClickListener.onClick(view);
                    break;
            }
        }
    }

    /**
     * 显示提示框
     *
     * @param context
     * @param title
     * @param message
     * @param okBtnStr
     * @param cancelBtnStr
     * @param okBtnOnClickListener
     * @param cancelBtnOnClickListener
     */
    public static void displayAlertDialog(Context context, String title, String message, String okBtnStr, String cancelBtnStr, View.OnClickListener okBtnOnClickListener,
                                          View.OnClickListener cancelBtnOnClickListener) {
        // Sets every text and both listeners. Any null or empty string keeps the layout's default.
        InteractiveDialog mDialog = new InteractiveDialog(context);
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        mDialog.setOkBtnText(okBtnStr);
        mDialog.setOkBtnClickListener(okBtnOnClickListener);
        mDialog.setCancelBtnText(cancelBtnStr);
        mDialog.setCancelBtnClickListener(cancelBtnOnClickListener);
        mDialog.show();
    }

    /**
     * 显示输入框
     *
     * @param context
     * @param title
     * @param hint
     * @param okString
     * @param cancelBtnStr
     * @param oKBtnClickListener
     * @param oncancelDialogClickListener
     */
    public static void displayverificationDialog(Context context, String title, String hint, String okString,
                                                 String cancelBtnStr, OnOKDialogClickLisener oKBtnClickListener,
                                                 OnCancelDialogClickLisener oncancelDialogClickListener) {
        // Both listeners get the typed text as a String, not the clicked view.
        VerificationDialog mDialog = new VerificationDialog(context);
        mDialog.setTitle(title);
        mDialog.setHint(hint);
        mDialog.setOkBtnText(okString);
        mDialog.setCancelBtnText(cancelBtnStr);
        mDialog.setOkBtnClickListener(oKBtnClickListener);
        mDialog.setCancelBtnClickListener(oncancelDialogClickListener);
        mDialog.show();
    }


    /**
     * @Description: Dialog with an input field
     */

    public static class VerificationDialog extends Dialog implements View.OnClickListener {
        private TextView titleView;
        private EditText messageView;
        private Button okBtn;
        private Button cancelBtn;
        private OnOKDialogClickLisener oKBtnClickListener;
        private OnCancelDialogClickLisener cancelBtnClickListener;

        public VerificationDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Both buttons route to onClick, which reads the EditText before calling back.
         */
        private VerificationDialog(Context context) {
            this(context, R.style.dialog);
            setContentView(R.layout.dialog_verification);
            titleView = (TextView) findViewById(R.id.titleView);
            messageView = (EditText) findViewById(R.id.messageView);
            okBtn = (Button) findViewById(R.id.okBtn);
            cancelBtn = (Button) findViewById(R.id.cancelBtn);
            okBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
        }

        /**
         * The hint shows only while the field is empty.
         */
        public void setHint(String hint) {
            if (hint == null || "".equals(hint))
                return;
            messageView.setHint(hint);
        }

        public void setMessage(CharSequence message) {
            if (message == null || "".equals(message))
                return;
            messageView.setText(message);
        }

        public String getMessage() {
            // Reads the EditText content as a String through VdsAgent.trackEditTextSilent.
            return VdsAgent.trackEditTextSilent(messageView).toString();
        }

        @Override
        public void setTitle(CharSequence title) {
            // Prints the title to standard output before any checks, including when it is null.
            System.out.println(title + "标题");
            if (title == null || "".equals(title) || titleView == null)
                return;
            titleView.setText(title);
        }

        public void setOkBtnText(String text) {
            if (text == null || "".equals(text))
                return;
            okBtn.setText(text);
        }

        public void setCancelBtnText(String text) {
            if (text == null || "".equals(text))
                return;
            cancelBtn.setText(text);
        }

        public void setCancelBtnOfVisibility(int visibility) {
            cancelBtn.setVisibility(visibility);
        }

        public void setOkBtnClickListener(OnOKDialogClickLisener listener) {
            this.oKBtnClickListener = listener;
        }

        public void setCancelBtnClickListener(OnCancelDialogClickLisener listener) {
            this.cancelBtnClickListener = listener;
        }

        @Override
        public void onBackPressed() {
            return;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // getMessage runs after dismiss. The EditText still holds its text, so both the OK and
            // cancel listeners receive what was typed.
            this.dismiss();
            int id = view.getId();
            switch (id) {
                case R.id.cancelBtn:
                    if (cancelBtnClickListener != null)
                        cancelBtnClickListener.cancelOnClick(getMessage());
                    break;
                case R.id.okBtn:
                    if (oKBtnClickListener != null)
                        oKBtnClickListener.okOnClick(getMessage());
                    break;
            }
        }
    }

    /**
     * Receives the entered text when OK is clicked.
     */
    public interface OnOKDialogClickLisener {
        public void okOnClick(String mobile);
    }

    /**
     * Receives the entered text when cancel is clicked.
     */
    public interface OnCancelDialogClickLisener {
        public void cancelOnClick(String mobile);
    }


    /**
     * 消除通知
     *
     * @param mContext
     * @param icon
     * @param image
     * @param contentTittle
     * @param contentText
     */
    public static void dismissNotifytion(Context mContext, Integer icon, Integer image, String contentTittle, String contentText) {
        // Cancels whatever the shared helper posted under its fixed id. The arguments other than
        // mContext are not read here.
        ShowNotification showNotification = ShowNotification.getInstance(mContext);
        showNotification.cancelNotify();
    }

    /**
     * Holds one notification under NOTIFY_ID. setUpNotification must run before setIcon,
     * setContentTittle or showNotify, because they use the notification object it creates.
     */
    public static class ShowNotification {
        NotificationManager notificationManager;
        Notification notification;
        Context mContext;
        private int icon;
        RemoteViews contentView;
        /**
         * A fixed id means each showNotify replaces the previous notification, and cancelNotify
         * removes it.
         */
        private static final int NOTIFY_ID = 0;
        static ShowNotification shownotify;

        /**
         * Keeps the context from the first call. Later contexts are ignored.
         */
        public static ShowNotification getInstance(Context mContext) {
            if (shownotify == null) {
                shownotify = new ShowNotification(mContext);
            }
            return shownotify;
        }

        public ShowNotification(Context mContext) {

            this.mContext = mContext;
            if (notificationManager == null) {
                notificationManager = (NotificationManager) mContext

                        .getSystemService(Context.NOTIFICATION_SERVICE);

            }

        }

        /**
         * 设置提示的消息的图标
         *
         * @param id
         */
        public void setIcon(int id) {
            notification.icon = id;
        }

        /**
         * 设置通知栏的图片。
         *
         * @param id
         */
        public void setImageView(int id) {
            // Stored for setUpNotification, which passes it to the Notification constructor, so
            // call this before that method.
            this.icon = id;
        }

        /**
         * 设置提示的消息
         *
         * @param contentTittle
         */
        public void setContentTittle(String contentTittle) {
            // Sets the ticker text on the notification built by setUpNotification.
            notification.tickerText = contentTittle;
        }


        /**
         * 设置提示的内容
         *
         * @param contentText
         */
        public void setContentText(String contentText) {
        }

        /**
         * 设置类容
         *
         * @param layout
         */
        public void setUpNotification(int layout) {
            // 设置图标,提示信息
            notification = new Notification(icon, "GGS",
                    System.currentTimeMillis());
            // 当前进行的通知
            notification.flags = android.app.Notification.FLAG_ONGOING_EVENT;
            // 发出默认声音
            notification.defaults = Notification.DEFAULT_SOUND;

            // The |= keeps FLAG_ONGOING_EVENT from the line above, so both flags are set together.
            notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除

            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(mContext);
            notifyBuilder.setAutoCancel(true);
        }

        /**
         * 显示通知
         */
        public void showNotify() {

            // Posts the notification, or replaces the one already posted, under NOTIFY_ID.
            notificationManager.notify(NOTIFY_ID, notification);

        }

        /**
         * 清除通知
         */
        public void cancelNotify() {
            // Removes the notification posted under NOTIFY_ID.
            notificationManager.cancel(NOTIFY_ID);
        }

    }


}
