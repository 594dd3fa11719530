package p.d.a;

import com.bumptech.glide.TransitionOptions;

/**
 * Declares no members; everything comes from TransitionOptions, with this class as its own first type argument.
 */
public final class a<TranscodeType> extends TransitionOptions<a<TranscodeType>, TranscodeType> {
}
