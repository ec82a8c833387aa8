package app.glide.integration;

import d.h.a.p.n.w;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements d.h.a.p.j<InputStream, d.i.a.g> {

  public boolean handles() {
    return true;
  }

  public w<d.i.a.g> decodeStream(InputStream source) throws IOException {
    try {
      // The parser's d.i.a.i is wrapped so callers see only IOException, with the original kept as
      // the cause.
      d.i.a.g svg = d.i.a.g.c(source);
      return new d.h.a.p.p.a<>(svg);
    } catch (d.i.a.i ex) {
      throw new IOException("Cannot load SVG from stream", ex);
    }
  }

  @Override
  public w<d.i.a.g> decode(InputStream source, int width, int height,
                           d.h.a.p.i options)
      throws IOException {
    // Width, height and options are ignored; the whole stream is parsed.
    return decodeStream(source);
  }

  @Override
  public boolean handles(InputStream source, d.h.a.p.i options) throws IOException {
    // Claims every stream without reading it.
    return handles();
  }
}
