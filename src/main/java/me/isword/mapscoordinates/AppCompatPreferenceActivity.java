package me.isword.mapscoordinates;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import b.e.b.j;
import b.e.b.k;
import b.e.b.n;
import b.e.b.o;
import b.e_2;
import b.f_2;

/**
 * Lets a PreferenceActivity use the AppCompat action bar by sending content, menu and lifecycle
 * calls to an AppCompat delegate.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private final e_2 delegate;

    /**
     * Property metadata for the lazy delegate. Index 0 is read in getDelegate2 but not used.
     */
    static final b.g.e[] delegatedProperties = {(b.g.e) o.a(new n(o.a(AppCompatPreferenceActivity.class), "delegate", "getDelegate()Landroid/support/v7/app/AppCompatDelegate;"))};

    public final android.support.v7.app.a_2 getSupportActionBar() {
        return getDelegate2().a();
    }

    private final android.support.v7.app.e getDelegate2() {
        e_2 lazyDelegate = this.delegate;
        b.g.e property = delegatedProperties[0];
        // The delegate is built on the first call, so the first lifecycle call that reaches it
        // creates it.
        return (android.support.v7.app.e) lazyDelegate.a();
    }

    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater inflater = getDelegate2().b();
        j.a((Object) inflater, "delegate.menuInflater");
        return inflater;
    }

    public void invalidateOptionsMenu() {
        getDelegate2().f();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        j.b(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        getDelegate2().a(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Both delegate calls must come before super.onCreate so the delegate is set up before the
        // platform builds the window.
        getDelegate2().h();
        getDelegate2().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The delegate is released after the activity's own teardown.
        getDelegate2().g();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate2().b(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        getDelegate2().e();
    }

    protected void onStop() {
        super.onStop();
        getDelegate2().d();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        j.b(title, "title");
        super.onTitleChanged(title, color);
        getDelegate2().a(title);
    }

    public void setContentView(int layoutResID) {
        // Content is set through the delegate, not the platform, so the compat action bar and
        // decor are installed.
        getDelegate2().b(layoutResID);
    }

    public void setContentView(View view) {
        j.b(view, "view");
        getDelegate2().a(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        j.b(view, "view");
        j.b(params, "params");
        getDelegate2().a(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        j.b(view, "view");
        j.b(params, "params");
        getDelegate2().b(view, params);
    }

    public AppCompatPreferenceActivity() {
        // Creates the compat delegate lazily on first use.
        final class DelegateInitializer extends k implements b.e.a.a_2 {
            DelegateInitializer() {
                super(0);
            }

            @Override
            public Object a() {
                return createDelegate();
            }

            public final android.support.v7.app.e createDelegate() {
                return android.support.v7.app.e.a((Activity) AppCompatPreferenceActivity.this, null);
            }
        }
        this.delegate = f_2.a((b.e.a.a_2) new DelegateInitializer());
    }
}
