package com.selvimex;

import android.app.Activity;
import android.view.View;

import host.Start;

/**
 * For the job tests: the app as a user runs it, through host.Start: the launcher and sign-in,
 * then steps on the screen on top.
 */
public class SignedInApp {
    private final Start start = new Start();

    /** The launcher, then sign-in as this user (the stand-in must be running). */
    public static SignedInApp signIn(String loginId, String password) throws Exception {
        SignedInApp app = new SignedInApp();
        app.start.play("", "wait:1500;click:tv_login_link;type:et_userName=" + loginId
                + ";type:et_reg_mail_id=" + password + ";click:btn_login;wait:3000;wait:3000");
        return app;
    }

    public Activity top() {
        return start.top();
    }

    public View view(String id) {
        Activity a = top();
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    public void click(String id) throws Exception {
        start.step("click:" + id);
    }

    /** Lets this much app time pass and the app settle. */
    public void settle(long millis) throws Exception {
        start.step("wait:" + millis);
    }
}
