/*
 * Creates the typed GlideRequest objects for one lifecycle scope: as() builds each request, and
 * the as, download and load methods reach it through the inherited request manager and cast the
 * result back. Default options set on this manager are stored through setRequestOptions. The
 * default-listener and default-option methods return this manager so the calls can be chained.
 */
package app.glide.integration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

@SuppressWarnings({"deprecation", "unused"})
public class GlideRequests extends RequestManager {

  // The lifecycle and tree node tie the pausing, resuming and clearing of requests to the owning
  // activity or fragment.
  public GlideRequests(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  // Adds a listener to every request this manager starts, in addition to each request's own
  // listeners.
  @SuppressWarnings("rawtypes")
  public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  // Merges options into the current defaults, whereas setDefaultRequestOptions replaces them;
  // requests built earlier keep the options they already had.
  public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions options) {
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  // Is the single place a GlideRequest is created; the inherited asBitmap, asDrawable, asGif,
  // asFile, downloadOnly and load methods build their requests through as, which is why their
  // casts to GlideRequest succeed.
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @SuppressWarnings("rawtypes")
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @SuppressWarnings("rawtypes")
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  // Loads the model only into the disk cache and delivers the cached File.
  @SuppressWarnings("rawtypes")
  public GlideRequest<File> download(Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  // Stores default options, wrapping plain ones in GlideOptions first.
  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // An existing GlideOptions is stored as it is; any other RequestOptions has its values applied
    // onto a new GlideOptions, so no option is lost.
    if (requestOptions instanceof GlideOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new GlideOptions().apply(requestOptions));
    }
  }

  public synchronized GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @SuppressWarnings({"rawtypes", "CheckResult"})
  @Deprecated
  @Override
  public GlideRequest<Drawable> load(URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public GlideRequest<Drawable> load(Object model) {
    // Requests made with load decode as Drawable; call as, asBitmap or asGif first to get another
    // type.
    return (GlideRequest<Drawable>) super.load(model);
  }

  // Returns this class's typed load result as Object; the other load_ methods do the same for
  // their model types.
  public Object load_2(Bitmap bitmap) {
    return load(bitmap);
  }

  public Object load_3(Drawable drawable) {
    return load(drawable);
  }

  public Object load_4(String string) {
    return load(string);
  }

  public Object load_5(Uri uri) {
    return load(uri);
  }

  public Object load_6(File file) {
    return load(file);
  }

  public Object load_7(Integer resourceId) {
    return load(resourceId);
  }

  @Deprecated
  public Object load_8(URL url) {
    return load(url);
  }

  public Object load_9(byte[] model) {
    return load(model);
  }

  public Object load_10(Object model) {
    return load(model);
  }
}
