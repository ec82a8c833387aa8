package app.glide.integration;

import d.h.a.p.o.n;
import d.h.a.p.o.o;
import d.h.a.p.o.r;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpUrlLoader implements n<d.h.a.p.o.g, InputStream> {

  public final Call.Factory callFactory;

  /** Factory for {@link OkHttpUrlLoader}s. */
  public static class Factory implements o<d.h.a.p.o.g, InputStream> {

    public final Call.Factory callFactory;

    /**
     * Constructor for a new Factory that runs requests using the given client.
     */
    public Factory(Call.Factory client) {
      this.callFactory = client;
    }

    @Override public n<d.h.a.p.o.g, InputStream> c(
        r multiFactory
    )  {
      // Each call returns a new loader that shares the one callFactory; multiFactory is unused.
      return new OkHttpUrlLoader(callFactory);
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override public void a()  {
      // Do nothing.
    }
  }

  public OkHttpUrlLoader(Call.Factory callFactory) {
    this.callFactory = callFactory;
  }

  public n.a<InputStream> buildLoadData(d.h.a.p.o.g model) {
    return new n.a<>(model, new BundleProductDetailPresenter(callFactory, model));
  }

  // Every URL model is handled.
  public boolean handles() {
    return true;
  }

  @Override public boolean handles(d.h.a.p.o.g url) {
    return handles();
  }

  /**
   * Width, height and options are ignored; the fetch depends only on the model.
   */
  @Override public n.a<InputStream> buildLoadData(d.h.a.p.o.g model, int width,
                                                  int height, d.h.a.p.i options) {
    return buildLoadData(model);
  }
}
