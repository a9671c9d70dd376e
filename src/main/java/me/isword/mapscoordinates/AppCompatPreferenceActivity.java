package me.isword.mapscoordinates;

import android.app.Activity;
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
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Lets a PreferenceActivity use the AppCompat action bar by sending content, menu and lifecycle
 * calls to an AppCompat delegate.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private final Lazy delegate;

    /**
     * Property metadata for the lazy delegate. Index 0 is read in getDelegate2 but not used.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppCompatPreferenceActivity.class), "delegate", "getDelegate()Landroid/support/v7/app/AppCompatDelegate;"))};

    public final ActionBar getSupportActionBar() {
        return getDelegate2().getSupportActionBar();
    }

    private final AppCompatDelegate getDelegate2() {
        Lazy lazyDelegate = this.delegate;
        KProperty property = delegatedProperties[0];
        // The delegate is built on the first call, so the first lifecycle call that reaches it
        // creates it.
        return (AppCompatDelegate) lazyDelegate.getValue();
    }

    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater inflater = getDelegate2().getMenuInflater();
        Intrinsics.checkExpressionValueIsNotNull((Object) inflater, "delegate.menuInflater");
        return inflater;
    }

    public void invalidateOptionsMenu() {
        getDelegate2().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkParameterIsNotNull(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        getDelegate2().onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Both delegate calls must come before super.onCreate so the delegate is set up before the
        // platform builds the window.
        getDelegate2().installViewFactory();
        getDelegate2().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The delegate is released after the activity's own teardown.
        getDelegate2().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate2().onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        getDelegate2().onPostResume();
    }

    protected void onStop() {
        super.onStop();
        getDelegate2().onStop();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        super.onTitleChanged(title, color);
        getDelegate2().setTitle(title);
    }

    public void setContentView(int layoutResID) {
        // Content is set through the delegate, not the platform, so the compat action bar and
        // decor are installed.
        getDelegate2().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        getDelegate2().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(params, "params");
        getDelegate2().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(params, "params");
        getDelegate2().addContentView(view, params);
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
                return AppCompatDelegate.create((Activity) AppCompatPreferenceActivity.this, null);
            }
        }
        this.delegate = LazyKt.lazy((Function0) new DelegateInitializer());
    }
}
