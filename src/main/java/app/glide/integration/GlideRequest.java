/*
 * Wraps Glide's RequestBuilder so that every option, load and thumbnail call returns the typed
 * GlideRequest rather than the base builder, which lets chained calls keep this type. Each method
 * forwards to the inherited builder and casts what it returns. The inherited builder returns
 * itself or a clone of itself, and Object.clone keeps the runtime class, which is why the casts
 * hold. GlideRequests.as creates the instances, and a typical chain is load, then options, then
 * into a target.
 */
package app.glide.integration;


import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Typed wrapper over RequestBuilder. Option methods cast the inherited result back to
 * GlideRequest<TranscodeType>, and that cast throws ClassCastException at run time if the result
 * is some other class.
 */
@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  // Passes the shared Glide instance, the owning request manager and the context straight to
  // RequestBuilder; transcodeClass fixes the resource type the finished request delivers, such as
  // Bitmap or Drawable.
  public GlideRequest(
      Glide glide,
      RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  // Adds this listener next to any set earlier, whereas listener(...) replaces all of them.
  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  // Has the same effect as apply, but calls RequestBuilder.apply directly, so any override of
  // apply in a subclass is skipped; options set in requestOptions overwrite those already on this
  // builder.
  public GlideRequest<TranscodeType> apply_2(BaseRequestOptions<?> requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  // Scales the image to fill the requested size and crops the overflow; for example, a 400x200
  // source for a 100x100 target is scaled to 200x100 and the middle 100x100 is kept.
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  // Shrinks the image only when it is larger than the target and keeps its aspect ratio; a 50x50
  // source in a 100x100 target stays 50x50.
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  // Center-crops to a square and masks it to a circle, leaving the corners transparent.
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  // Sets the class to decode into before the result is transcoded to TranscodeType.
  @Override
  public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  // Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, which is needed when the pixels must be
  // read or drawn on a software canvas.
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  // Clears every transformation set so far, including those from centerCrop or fitCenter; later
  // transform calls add new ones.
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  // Sets the quality passed to Bitmap.compress when a bitmap is written to the disk cache;
  // Bitmap.compress accepts values from 0 to 100.
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> error(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  // The fallback is shown when the model passed to load is null; the error drawable is shown when
  // a non-null model fails.
  @Override
  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  // Scales the image to fit inside the target and keeps its aspect ratio, enlarging it if needed;
  // a 50x25 source in a 100x100 target becomes 100x50.
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  // Picks the frame at this time, in microseconds, when the model is a video.
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  // Replaces every listener set earlier, including those added with addListener, with this one.
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load(File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @Override
  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  // Glide picks the model loaders to use from the runtime class of the model.
  @Override
  public GlideRequest<TranscodeType> load(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @SuppressWarnings("deprecation")
  @Override
  @Deprecated
  public GlideRequest<TranscodeType> load(URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> load(byte[] model) {
    // Unless a disk cache strategy or memory cache setting was chosen earlier, the inherited load
    // turns off caching for byte arrays.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  // Returns an independent copy, so options added to the copy do not reach this builder; this lets
  // one base request branch into several.
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> load(Bitmap bitmap) {
    // Unless a disk cache strategy was chosen earlier, the inherited load skips the disk cache for
    // bitmaps.
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @Override
  public GlideRequest<TranscodeType> load(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  // Has the same effect as error(int), but calls the inherited error directly.
  public GlideRequest<TranscodeType> errorResource(int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  // Has the same effect as placeholder(int), but calls the inherited placeholder directly.
  public GlideRequest<TranscodeType> placeholderResource(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  // When true, the load fails instead of fetching from the source if the memory and disk caches
  // both miss.
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  // Unlike centerCrop, a resource type that has no matching transformation is left as it is
  // instead of making the load fail; the other optional methods below follow the same rule.
  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @SuppressWarnings({"unchecked", "deprecation"})
  public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  // Applies the transformation only to resources of resourceClass.
  public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  // Loads at exactly width by height pixels instead of the target's measured size.
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  // Uses size for both sides, so override(100) equals override(100, 100).
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  // Stores a typed option that decoders and loaders read; setting the same option again replaces
  // its value.
  @Override
  public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  // The signature goes into the cache key, so changing it makes the same model miss the caches and
  // load again.
  @Override
  public GlideRequest<TranscodeType> signature(Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  // Scales the target size, so 0.5 on a 200x100 view loads at 100x50; Glide rejects values outside
  // 0 to 1.
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  // When true, the memory cache is neither read nor written; the disk cache is still used.
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  public GlideRequest<TranscodeType> timeout(int timeoutMs) {
    return (GlideRequest<TranscodeType>) super.timeout(timeoutMs);
  }

  // Applies the transformations in the given order, each one receiving the output of the one
  // before it.
  @SuppressWarnings("unchecked")
  @Deprecated
  public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transforms) {
    return (GlideRequest<TranscodeType>) super.transforms(transforms);
  }

  @SuppressWarnings("unchecked")
  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap>[] transformations) {
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  public <Y> GlideRequest<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  // Starts errorBuilder as a separate request when this one fails, instead of only showing a
  // drawable.
  public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  // Runs thumbnailRequest in parallel; its result is shown until the full load finishes and is
  // dropped if the full load finishes first.
  @Override
  public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  // A null or empty array clears the thumbnail; the method is final because Java allows
  // @SafeVarargs only on methods that cannot be overridden.
  @SuppressWarnings("unchecked")
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
  }

  // Loads this same request at a fraction of the target size as its thumbnail; 0.25 on a 400x400
  // view loads 100x100 first.
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  // Calls this class's load(Uri), so the Object returned is a GlideRequest; each of the load_
  // methods below works the same way for its model type.
  public Object load_2(Uri uri) {
    return load(uri);
  }

  public Object load_3(File file) {
    return load(file);
  }

  public Object load_4(Object model) {
    return load(model);
  }

  public Object load_5(String string) {
    return load(string);
  }

  @Deprecated
  public Object load_6(URL url) {
    return load(url);
  }

  public Object load_7(Bitmap bitmap) {
    return load(bitmap);
  }

  public Object load_8(Drawable drawable) {
    return load(drawable);
  }

  public Object load_9(Integer resourceId) {
    return load(resourceId);
  }

  public Object load_10(byte[] model) {
    return load(model);
  }
}
