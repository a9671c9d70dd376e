/*
 * Gives a PreferenceActivity the AppCompat action bar, menu inflation and content-view handling by
 * forwarding those calls and lifecycle events to an AppCompatDelegate. The delegate is built
 * lazily the first time getDelegate runs and the same instance is reused after that. onCreate sets
 * up the delegate before the platform onCreate runs. The other lifecycle hooks run the platform
 * step first and then forward to the delegate.
 */
package me.isword.mapscoordinates;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Holds the delegate. The first getValue runs DelegateInitializer, and every later call
     * returns that same delegate.
     */
    private final Lazy delegate;

    /**
     * Callers must handle a null result; SettingsActivity.setHomeButtonEnabled checks for it.
     */
    public final ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    private final AppCompatDelegate getDelegate() {
        return (AppCompatDelegate) this.delegate.getValue();
    }

    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater inflater = getDelegate().getMenuInflater();
        // Throws if the delegate hands back null, so callers never receive a null inflater.
        Intrinsics.checkExpressionValueIsNotNull(inflater, "delegate.menuInflater");
        return inflater;
    }

    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Both delegate calls come before super.onCreate, because the compat view factory must be
        // in place before the platform step inflates any view.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        super.onTitleChanged(title, color);
        // Mirrors every platform title change onto the compat action bar so the two titles stay
        // the same.
        getDelegate().setTitle(title);
    }

    public void setContentView(int layoutResID) {
        // The setContentView and addContentView overloads skip the platform window and let the
        // delegate place views inside its compat decor.
        getDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(params, "params");
        getDelegate().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(params, "params");
        getDelegate().addContentView(view, params);
    }

    public AppCompatPreferenceActivity() {
        // Creates the compat delegate lazily on first use.
        final class DelegateInitializer extends Lambda implements Function0 {
            DelegateInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return createDelegate();
            }

            public final AppCompatDelegate createDelegate() {
                return AppCompatDelegate.create(AppCompatPreferenceActivity.this, null);
            }
        }
        // Only the initializer is stored here, so the delegate is not created while the activity
        // is still being constructed.
        this.delegate = LazyKt.lazy(new DelegateInitializer());
    }
}
