/*
 * Base fragment with helpers for opening activities, a reusable progress dialog and an alert
 * dialog. The context field is set in onCreate from the host activity, so it is null before that
 * callback. Every helper relies on getActivity() and so needs the fragment to be attached.
 */
package com.elnorex.phonelocation.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
{

    public Context context;
    private ProgressDialog mProgressDialog;

    /**
     * Captured once when the fragment instance is constructed, not when it is created or shown.
     */
    public long time = System.currentTimeMillis();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onClick(View v)
    {

    }

    protected void openActivity(Class<?> targetActivity)
    {
        openActivity(targetActivity, null);
    }

    /**
     * When bundle is null no extras are added, which is how the single-argument overload opens a
     * plain activity.
     */
    protected void openActivity(Class<?> targetActivity, Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), targetActivity);
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showProgress()
    {
        showProgress(true);
    }

    /**
     * The dialog is created once and reused, so cancelable only takes effect on the first call and
     * later values are ignored.
     */
    public void showProgress(boolean cancelable)
    {
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setMessage("请稍候...");
        }

        // Prevents a second show call on a dialog that is already visible.
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    public void hideProgress()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Each button is added only when its listener is non-null, so two nulls give a dialog with
     * just title and message.
     */
    protected void showAlertDialog(String title,
                                   String message,
                                   DialogInterface.OnClickListener buttonOK,
                                   DialogInterface.OnClickListener buttonCancel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        if (buttonOK != null)
        {
            builder.setPositiveButton("确定", buttonOK);
        }
        if (buttonCancel != null)
        {
            builder.setNegativeButton("取消", buttonCancel);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast, and a wrong type
     * fails at the assignment.
     */
    public <T extends View> T getView(View root, int viewId)
    {
        return root.findViewById(viewId);
    }
}
