package p.d.a;

/**
 * Declares no members; everything comes from h, with this class as its own first type argument.
 */
public final class a<TranscodeType> extends h<a<TranscodeType>, TranscodeType> {
}
