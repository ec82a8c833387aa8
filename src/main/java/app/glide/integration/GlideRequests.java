package app.glide.integration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import d.h.a.k;
import d.h.a.q.h;
import d.h.a.q.m;

import java.io.File;
import java.net.URL;

/**
 * Every load overload goes through asDrawable, so plain loads produce Drawable requests.
 */
@SuppressWarnings({"deprecation", "unused"})
public class GlideRequests extends k {

  public GlideRequests(
      d.h.a.e glide,
      h lifecycle,
      m treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @SuppressWarnings("rawtypes")
  public k addDefaultRequestListener(d.h.a.t.e listener) {
    // Not synchronized, unlike applyDefaultRequestOptions.
    j_3.add(listener);
    return this;
  }

  public synchronized k applyDefaultRequestOptions(d.h.a.t.f options) {
    // k_3 is replaced by the merged result while this instance's lock is held.
    k_3 = k_3.apply(options);
    return this;
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      Class<ResourceType> resourceClass) {
    // Every typed request is created here with this manager and the context b.
    return new GlideRequest<>(a_4, this, resourceClass, b);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j asBitmap() {
    return (GlideRequest<Bitmap>) as(Bitmap.class).apply_2(k.l);
  }

  @Override
  public d.h.a.j asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @SuppressWarnings("rawtypes")
  public d.h.a.j asGif() {
    return (GlideRequest<d.h.a.p.p.g.c>) as(d.h.a.p.p.g.c.class).apply_2(k.m);
  }

  @SuppressWarnings("rawtypes")
  public d.h.a.j asFile() {
    // Uses f.i(true) rather than the shared k.n that downloadOnly applies.
    return (GlideRequest<File>) as(File.class).apply_2(d.h.a.t.f.i(true));
  }

  @SuppressWarnings("rawtypes")
  public d.h.a.j download(Object model) {
    // Same as downloadOnly().load(model), so the result is a File request.
    return (GlideRequest<File>) downloadOnly().load(model);
  }

  @Override
  public d.h.a.j downloadOnly() {
    return (GlideRequest<File>) as(File.class).apply_2(k.n);
  }

  // Stores default options, wrapping plain ones in GlideOptions first.
  @Override
  public void o(
      d.h.a.t.f requestOptions) {
    // A null argument fails instanceof and takes the wrapping branch.
    if (requestOptions instanceof GlideOptions) {
      super.o(requestOptions);
    } else {
      super.o(new GlideOptions().j(requestOptions));
    }
  }

  public k setDefaultRequestOptions(d.h.a.t.f requestOptions) {
    // Locks the same monitor as the synchronized applyDefaultRequestOptions, so the two never
    // interleave.
    synchronized (this) {
      o(requestOptions);
    }
    return this;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(Bitmap bitmap) {
    return (GlideRequest<Drawable>) asDrawable().load(bitmap);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(Drawable drawable) {
    return (GlideRequest<Drawable>) asDrawable().load(drawable);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(String string) {
    return (GlideRequest<Drawable>) asDrawable().load(string);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(Uri uri) {
    return (GlideRequest<Drawable>) asDrawable().load(uri);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(File file) {
    return (GlideRequest<Drawable>) asDrawable().load(file);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(
      Integer resourceId) {
    return (GlideRequest<Drawable>) asDrawable().load(resourceId);
  }

  @SuppressWarnings({"rawtypes", "CheckResult"})
  @Deprecated
  @Override
  public d.h.a.j load(URL url) {
    return (GlideRequest<Drawable>) asDrawable().load(url);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(byte[] model) {
    return (GlideRequest<Drawable>) asDrawable().load(model);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public d.h.a.j load(Object model) {
    return (GlideRequest<Drawable>) asDrawable().load(model);
  }

  // The load_N variants return Object but build the same Drawable request as the matching load.
  @Override
  public Object load_2(Bitmap bitmap) {
    return (GlideRequest<Drawable>) asDrawable().load(bitmap);
  }

  @Override
  public Object load_3(Drawable drawable) {
    return (GlideRequest<Drawable>) asDrawable().load(drawable);
  }

  @Override
  public Object load_4(String string) {
    return (GlideRequest<Drawable>) asDrawable().load(string);
  }

  @Override
  public Object load_5(Uri uri) {
    return (GlideRequest<Drawable>) asDrawable().load(uri);
  }

  @Override
  public Object load_6(File file) {
    return (GlideRequest<Drawable>) asDrawable().load(file);
  }

  @Override
  public Object load_7(Integer resourceId) {
    return (GlideRequest<Drawable>) asDrawable().load(resourceId);
  }

  @Override
  @Deprecated
  public Object load_8(URL url) {
    return (GlideRequest<Drawable>) asDrawable().load(url);
  }

  @Override
  public Object load_9(byte[] model) {
    return (GlideRequest<Drawable>) asDrawable().load(model);
  }

  @Override
  public Object load_10(Object model) {
    return (GlideRequest<Drawable>) asDrawable().load(model);
  }
}
