/*
 * Parses an InputStream as SVG with AndroidSVG and wraps the parsed document in a SimpleResource
 * for Glide.
 */
package app.glide.integration;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

  public boolean handles() {
    return true;
  }

  public Resource<SVG> decodeStream(InputStream source) throws IOException {
    try {
      // The parser's SVGParseException is wrapped so callers see only IOException, with the original kept as
      // the cause.
      SVG svg = SVG.getFromInputStream(source);
      return new SimpleResource<>(svg);
    } catch (SVGParseException ex) {
      throw new IOException("Cannot load SVG from stream", ex);
    }
  }

  /**
   * Width, height and options are ignored, because the output size is chosen only when the SVG is
   * rendered to a Picture.
   */
  @Override
  public Resource<SVG> decode(InputStream source, int width, int height,
                           Options options)
      throws IOException {
    return decodeStream(source);
  }

  /**
   * Accepts every stream, so data that is not SVG is rejected only in decode, through the
   * IOException.
   */
  @Override
  public boolean handles(InputStream source, Options options) throws IOException {
    return handles();
  }
}
