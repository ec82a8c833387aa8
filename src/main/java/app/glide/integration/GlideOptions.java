package app.glide.integration;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type: GlideRequests stores default options as GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
