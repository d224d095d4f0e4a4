/*
 * Builds and shows the app's AlertDialogs and toasts. Most alert overloads follow one pattern:
 * they create a dialog with an AlertDialog.Builder, attach a LockDialogsHwButtonsListener key
 * listener, store the created dialog in the shared alert field and show it. Their button handlers
 * then dismiss that field and run the caller's AlertAction. Overloads that take resource ids
 * resolve them with getString and pass them to the String versions, except the one that also takes
 * an OnCancelListener. The deep-link chooser lists ids and finishes its activity whenever its
 * dialog is dismissed. The static showToast calls go through the DisplayToast helper, which posts
 * to the main looper.
 */
package com.vc.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.CustomIntent;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.callbacks.TransportCallback;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.IntentStarter;
import com.vc.model.VCEngine;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

public class AlertGenerator {
    public static final String TAG = AlertGenerator.class.getSimpleName();

    /**
     * Holds the most recently created dialog from the alert methods that store it. Each such call
     * overwrites it, and dismiss() and the button handlers close whatever it holds at that moment.
     */
    private AlertDialog alert;
    private boolean isEchoDebugEnabled;
    private OnUpdateUiWatcher mListener;
    /**
     * Set from the chooser's argument and cleared to null right after the chooser is shown. The
     * item click handler reads the method parameter, not this field.
     */
    private DeepLinkSchemeHelper.DeepLinkAction action;

    public static void showToast(String msg) {
        // The toast is shown by the DisplayToast constructor itself; the instance is not kept.
        new DisplayToast(msg);
    }

    public static void showToast(int id) {
        new DisplayToast(id);
    }


    /**
     * Each row shows one entry of ids, and tapping a row acts on ids[position]. This works because
     * the adapter is built from the same array in the same order. An action outside the four
     * listed cases leaves the title as an empty string.
     */
    public void alert(Activity activity, String[] ids, DeepLinkSchemeHelper.DeepLinkAction action) {
        this.action = action;
        String message = "";
        switch (action) {
            case MAKE_CALL_FROM_CONTACTS:
                message = VCEngine.appInfo().getAppCtx().getString(R.string.call);
                break;
            case OPEN_CHAT_FROM_CONTACTS:
                message = VCEngine.appInfo().getAppCtx().getString(R.string.chat);
                break;
            case INVITE:
                message = VCEngine.appInfo().getAppCtx().getString(R.string.invite_friends_menu_by_id);
                break;
            case MAKE_PHONE_CALL_FROM_CONTACTS:
                message = VCEngine.appInfo().getAppCtx().getString(R.string.call_to_phone);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_choose, null);

        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(message);

        ListView listView = (ListView) view.findViewById(R.id.list_view_dialog);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This switch reads the parameter captured by the listener, so clearing the field
                // after show does not change which branch runs.
                switch (action) {
                    case MAKE_CALL_FROM_CONTACTS:
                        ContactActions.makeCall(VCEngine.appInfo().getAppCtx(), ids[position], false, true);
                        alert.dismiss();
                        return;
                    case OPEN_CHAT_FROM_CONTACTS:
                        Intent chatIntent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                        chatIntent.setFlags(chatIntent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This extra carries the contact id string from `ids` for the chosen row.
                        chatIntent.putExtra(CustomIntent.EXTRA_ID, ids[position]);
                        VCEngine.appInfo().getAppCtx().startActivity(chatIntent);
                        alert.dismiss();
                        return;
                    // Unlike the two cases above, the INVITE and phone-call rows do not dismiss
                    // the dialog in this handler.
                    case INVITE:
                        // The single chosen entry is wrapped as a one-element recipient array for
                        // the email invite.
                        String[] email = new String[]{ids[position]};
                        IntentStarter.emailInvite(activity, email);
                        break;
                    case MAKE_PHONE_CALL_FROM_CONTACTS:
                        ContactActions.makePhoneCall(activity, ids[position], "");
                        break;
                }
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_dialog, ids);
        listView.setAdapter(adapter);

        builder
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is finished here, and again by the dismiss listener,
                        // because alert.dismiss() triggers onDismiss.
                        closedActivity(activity);
                        alert.dismiss();
                    }
                });
        alert = builder.create();
        alert.show();
        // Clears the pending action held by ExternalSchemeHelperService once the chooser is
        // showing. The click handler still keeps its own captured copy.
        ExternalSchemeHelperService.action = null;
        this.action = null;
        // Registered after show(). Any dismissal, whether from a row tap, Cancel or dismiss(),
        // finishes the activity.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    private void closedActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Dismisses the dialog held in alert. If no dialog has been stored yet, the field is null, and
     * the resulting exception is logged instead of thrown.
     */
    public void dismiss() {
        try {
            alert.dismiss();
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
    }


    /**
     * The count is passed as a format argument to the delete_contacts_msg string. This dialog is
     * not stored in alert. deleteUsersRunnable runs only on Yes, before the dialog is dismissed.
     */
    public void alertDeleteUsers(Activity activity, final Runnable deleteUsersRunnable, int userCount){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.delete_contacts);
        builder.setMessage(activity.getString(R.string.delete_contacts_msg, userCount));
        builder.setPositiveButton(R.string.yes, (dialog, v) -> {
            deleteUsersRunnable.run();
            dialog.dismiss();
        });

        builder.setNegativeButton(R.string.cancel, (dialog, v) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }


    /**
     * Not cancelable, so OK is the way to close it, and OK runs no callback.
     */
    public void alert(Context ctx, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alert.dismiss();
                    }

                });
        alert = builder.create();
        alert.show();
    }

    /**
     * Returns the builder without creating a dialog, so the caller must call create() and show()
     * itself; nothing is stored in alert. Positive dismisses and then runs cmd, which is not
     * null-checked. Negative runs cmd2 if it is present and then dismisses.
     */
    public AlertDialog.Builder build(Context ctx, String message, final AlertAction cmd, final AlertAction cmd2, final String firstTitle, final String secondTitle) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(firstTitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        cmd.execute();
                    }
                })
                .setNegativeButton(secondTitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != cmd2) {
                            cmd2.execute();
                        }
                        dialog.dismiss();
                    }
                });


        return builder;
    }

    /**
     * Cancelable, so the dialog may close without cmd ever running. OK dismisses the dialog and
     * then runs cmd, which is not null-checked.
     */
    public void alert(Context ctx, String message, final AlertAction cmd) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        alert.dismiss();
                        cmd.execute();
                    }
                });
        alert = builder.create();
        alert.show();
    }

    public void alert(Context ctx, int messageId, AlertAction cmd) {
        alert(ctx, ctx.getString(messageId), cmd);
    }

    /**
     * A Yes/No question that cannot be cancelled, so one of its two buttons closes it. cmdYes is
     * required and cmdNo may be null.
     */
    public void alert(Context ctx, String message, final AlertAction cmdYes, final AlertAction cmdNo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message).setCancelable(false).setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                cmdYes.execute();
            }
        }).setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdNo != null) {
                    cmdNo.execute();
                }
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Uses the buttons inside the dialog_start_sharing layout rather than builder buttons. Each
     * view click listener dismisses alert and then runs its command; neither command is
     * null-checked.
     */
    public void alertOverlayPermission(Context ctx, String message, final AlertAction cmdYes, final AlertAction cmdNo){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_start_sharing, null);
        view.findViewById(R.id.negativeButton).setOnClickListener(v -> {
            alert.dismiss();
            cmdNo.execute();
        });
        view.findViewById(R.id.positiveButton).setOnClickListener(v -> {
            alert.dismiss();
            cmdYes.execute();
        });
        builder.setView(view);
        alert = builder.create();
        alert.show();
    }

    /**
     * Every resource id, including titleThree, becomes a non-null string. Dialogs built through
     * this overload therefore always get the third button.
     */
    public AlertDialog alert(Context ctx, int message, final AlertAction cmdOne, final AlertAction cmdTwo, final AlertAction cmdThree, int titleOne, int titleTwo, int titleThree) {
        return alert(ctx, ctx.getString(message), cmdOne, cmdTwo, cmdThree, ctx.getString(titleOne), ctx.getString(titleTwo), ctx.getString(titleThree));
    }

    /**
     * Buttons map to positive (titleOne), neutral (titleTwo) and negative (titleThree). Each
     * dismisses alert before running its command, and any command may be null. A null titleThree
     * gives a two-button dialog. The dialog is returned so the caller can keep and dismiss it
     * later.
     */
    public AlertDialog alert(Context ctx, String message, final AlertAction cmdOne, final AlertAction cmdTwo, final AlertAction cmdThree, String titleOne, String titleTwo, String titleThree) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message).setPositiveButton(titleOne, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdOne != null) {
                    cmdOne.execute();
                }
            }
        }).setNeutralButton(titleTwo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdTwo != null) {
                    cmdTwo.execute();
                }
            }
        });
        if (titleThree != null) {
            builder.setNegativeButton(titleThree, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alert.dismiss();
                    if (cmdThree != null) {
                        cmdThree.execute();
                    }
                }
            });
        }
        alert = builder.create();
        alert.setCancelable(true);
        alert.show();
        return alert;
    }

    /**
     * The same pattern with only positive and negative buttons. A null command just closes the
     * dialog.
     */
    public AlertDialog alert(Context ctx, String message, final AlertAction cmdOne, final AlertAction cmdTwo, String titleOne, String titleTwo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message).setPositiveButton(titleOne, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdOne != null) {
                    cmdOne.execute();
                }
            }
        }).setNegativeButton(titleTwo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdTwo != null) {
                    cmdTwo.execute();
                }
            }
        });

        alert = builder.create();
        alert.setCancelable(true);
        alert.show();
        return alert;
    }

    /**
     * Unlike the other resource-id overloads, the ids go straight to the builder, and the second
     * button is neutral rather than negative. The optional cancel listener fires only when the
     * dialog is cancelled, not when a button closes it.
     */
    public AlertDialog alert(Context ctx, int message, final AlertAction cmdOne, final AlertAction cmdTwo, int titleOne, int titleTwo, DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        builder.setMessage(message).setPositiveButton(titleOne, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdOne != null) {
                    cmdOne.execute();
                }
            }
        }).setNeutralButton(titleTwo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alert.dismiss();
                if (cmdTwo != null) {
                    cmdTwo.execute();
                }
            }
        });
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        alert = builder.create();
        alert.show();
        return alert;
    }

    public void alert(Context ctx, int messageId, final AlertAction cmdYes, final AlertAction cmdNo) {
        alert(ctx, ctx.getString(messageId), cmdYes, cmdNo);
    }

    /**
     * Asks for proxy credentials. A nonzero message is mapped through HttpErrorCode.getType, and
     * the enum name is shown in the error line; zero leaves the error line as the layout defines
     * it.
     */
    public void buildProxyAuthenticationDialog(Activity ctx, String proxyHost, int proxyPort, int message) {
        FrameLayout fl = new FrameLayout(ctx);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(fl);
        // This first dialog only supplies a LayoutInflater. The layout is inflated into fl, which
        // the builder already holds as its view, and the dialog actually shown is created from the
        // builder further down.
        AlertDialog alertDialog = builder.create();
        LayoutInflater inflater = alertDialog.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.proxy_authentication_dialog, fl);
        TextView tvMsg = dialoglayout.findViewById(R.id.tv_msg);
        tvMsg.setText(R.string.proxy_authentication_dialog_msg);
        final EditText etUserName = dialoglayout.findViewById(R.id.et_user_name);
        final EditText etPassword = dialoglayout.findViewById(R.id.et_prilavel_id);
        TextView tvErrorMsg = (TextView) dialoglayout.findViewById(R.id.tv_errorMsg);
        if (message != 0) {
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(TransportCallback.HttpErrorCode.getType(message).name());
        }
        builder.setTitle(R.string.proxy_authentication_dialog_title);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userName = etUserName.getText().toString();
                String password = etPassword.getText().toString();
                // When both fields are filled, the credentials are saved in preferences and handed
                // to the native layer. If either is empty, a toast is shown and the same dialog is
                // rebuilt with the same arguments after 500 ms, so the prompt comes back.
                if (!userName.isEmpty() && !password.isEmpty()) {
                    PreferencesManager pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
                    pm.setProxyUser(userName);
                    pm.setProxyPassword(password);
                    VCEngine.getManagers().getAppLogic().getJniManager().SetHttpProxyAuthData(userName, password);
                } else {
                    AlertGenerator.showToast(R.string.msg_empty_username_or_password);
                    VCEngine.getHandler().postDelayed(() -> {
                        buildProxyAuthenticationDialog(ctx, proxyHost, proxyPort, message);
                    }, 500);
                }
                // Runs on both branches. The retry is a new dialog, not this one.
                dialog.dismiss();
            }
        });
        builder.setOnKeyListener(new LockDialogsHwButtonsListener());
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void setOnUpdateUiWatcher(OnUpdateUiWatcher listener) {
        mListener = listener;
    }

    public interface OnUpdateUiWatcher {
        void onUpdateUiNotify(boolean type);
    }

    /**
     * Shows a toast as soon as it is constructed. It uses the application context, so it does not
     * need a live activity.
     */
    private static class DisplayToast {

        private final Context context;

        private DisplayToast(String text) {
            context = VCEngine.appInfo().getAppCtx();
            showToast(text);
        }

        private DisplayToast(int id) {
            context = VCEngine.appInfo().getAppCtx();
            showToast(context.getResources().getString(id));
        }

        /**
         * Width used for the custom toast. In landscape it is the display's heightPixels.
         * Otherwise it is widthPixels less 16 dp: for example 1080 px minus 48 px (16 dp at
         * density 3) gives 1032.
         */
        private int getDisplayWidth() {
            Resources resources = context.getResources();
            int screenWidth = 0;
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                screenWidth = resources.getDisplayMetrics().heightPixels;
            else {
                screenWidth = resources.getDisplayMetrics().widthPixels - MeasurementsHelper.dpToPx(16);
            }
            return screenWidth;
        }

        /**
         * Posts to the main looper so that callers on any thread can show a toast. Before API
         * level R a plain text toast is used. From R on, the custom toast_layout view is shown,
         * with its root's minimum and maximum width both set to getDisplayWidth() and the text
         * capped to the same width.
         */
        private void showToast(String msg) {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(() -> {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }else {
                    Toast toast = new Toast(context);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    Toast textToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    View layout1 = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
                    TextView tv = layout1.findViewById(R.id.tv_text);
                    tv.setText(msg);
                    ((ConstraintLayout) layout1.getRootView()).setMaxWidth(getDisplayWidth());
                    ((ConstraintLayout) layout1.getRootView()).setMinWidth(getDisplayWidth());
                    tv.setMaxWidth(getDisplayWidth());
                    toast.setView(layout1);
                    toast.show();
                    // A plain text toast is also shown. This callback cancels it as soon as the
                    // custom toast reports that it is on screen.
                    toast.addCallback(new Toast.Callback() {
                        @Override
                        public void onToastShown() {
                            super.onToastShown();
                            textToast.cancel();
                        }
                    });
                    textToast.show();
                }
            });
        }
    }

    /**
     * Command run from a dialog button handler.
     */
    public interface AlertAction {
        void execute();
    }
}
