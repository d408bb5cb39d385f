/*
 * Forwards each static call to the matching static method of Glide, so callers reach the same
 * singleton, cache directories and request managers through one class whose with methods return
 * GlideRequests.
 */
package com.privelor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points for the application's Glide API, returning {@link GlideRequests}.
 */
public final class GlideApp {
  /**
   * The private constructor prevents instances, since every member is static.
   */
  private GlideApp() { }

  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(com.bumptech.glide.Glide glide) {
    com.bumptech.glide.Glide.init(glide);
  }

  @SuppressLint("VisibleForTests")
  public static void init(Context context, GlideBuilder builder) {
    com.bumptech.glide.Glide.init(context, builder);
  }

  public static com.bumptech.glide.Glide get(Context context) {
    return com.bumptech.glide.Glide.get(context);
  }

  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    com.bumptech.glide.Glide.tearDown();
  }

  public static File getPhotoCacheDir(Context context) {
    return com.bumptech.glide.Glide.getPhotoCacheDir(context);
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return com.bumptech.glide.Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * Each with overload casts Glide's RequestManager to GlideRequests; the cast succeeds only when
   * Glide produces GlideRequests managers and otherwise throws ClassCastException.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) com.bumptech.glide.Glide.with(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }

  public static GlideRequests with (FragmentActivity fragmentActivity){
    return (GlideRequests) com.bumptech.glide.Glide.with(fragmentActivity);
  }

 /**
  * Takes the AndroidX Fragment by its full name because the simple name Fragment refers to the
  * imported android.app.Fragment.
  */
 public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
     return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }

  @Deprecated
  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) com.bumptech.glide.Glide.with(view);
  }
}
