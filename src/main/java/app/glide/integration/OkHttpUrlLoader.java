/*
 * Lets Glide fetch GlideUrl models through an OkHttp Call.Factory. The Factory gives every loader
 * it builds the same call factory. Each loader wraps a URL in LoadData with an
 * OkHttpStreamFetcher, which runs the request and yields the response body as an InputStream.
 */
package app.glide.integration;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  public final Call.Factory callFactory;

  /** Factory for {@link OkHttpUrlLoader}s. */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

    public final Call.Factory callFactory;

    /**
     * Constructor for a new Factory that runs requests using the given client.
     */
    public Factory(Call.Factory client) {
      this.callFactory = client;
    }

    /**
     * Builds a new loader on every call, and all of them share this factory's callFactory;
     * multiFactory is not used.
     */
    @Override public ModelLoader<GlideUrl, InputStream> build(
        MultiModelLoaderFactory multiFactory
    )  {
      return new OkHttpUrlLoader(callFactory);
    }

    @Override public void teardown()  {
      // Do nothing.
    }
  }

  public OkHttpUrlLoader(Call.Factory callFactory) {
    this.callFactory = callFactory;
  }

  /**
   * The GlideUrl itself serves as the cache key of the returned LoadData.
   */
  public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model) {
    return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
  }

  // Every URL model is handled.
  public boolean handles() {
    return true;
  }

  @Override public boolean handles(GlideUrl url) {
    return handles();
  }

  /**
   * Width, height and options have no effect on the request.
   */
  @Override public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width,
                                                  int height, Options options) {
    return buildLoadData(model);
  }
}
