/*
 * Forwards the lifecycle of a contact-details request to a caller-supplied listener.
 * getContactDetails starts a ContactDetailsTaskManager with this object as its AsyncTaskListener.
 * Each start, progress and completion callback is then passed on unchanged to the
 * ContactDetailsTaskListener given at construction.
 */
package com.selvimex.customer360.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class ContactDetailsTask implements AsyncTaskListener
{
    ContactDetailsTaskListener contactDetailsTaskListener;

    public ContactDetailsTask(ContactDetailsTaskListener contactDetailsTaskListener)
    {
        this.contactDetailsTaskListener = contactDetailsTaskListener;
    }

    public void getContactDetails(AppCompatActivity context, Bundle bundle)
    {
        // A new manager is built on every call because an Android AsyncTask instance can be
        // executed only once.
        ContactDetailsTaskManager contactDetailsTaskManager = new ContactDetailsTaskManager(context, bundle, this);
        contactDetailsTaskManager.execute();
    }

    @Override
    public void OnTaskStarted()
    {
        contactDetailsTaskListener.onContactDetailsTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int index)
    {
        contactDetailsTaskListener.onContactDetailsTaskProgress(index);
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeDomain)
    {
        contactDetailsTaskListener.onContactDetailsTaskCompleted(mizeDomain);
    }
}
