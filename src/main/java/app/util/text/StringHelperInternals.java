/*
 * Static helpers that each do one short step on another library's objects: building strings with
 * an appended object, its class, or text an SDK produces; combining objects through builder-style
 * calls; writing a length and then a tag through protobuf's BinaryWriter; and adding a converted
 * packet to a list while returning a running sum. The methods share no state and need no call
 * order. The helpers that take a StringBuilder append to it in place and return the whole
 * builder's text, not only what they added.
 */
package app.util.text;

import androidx.recyclerview.widget.RecyclerView;

import com.google.protobuf.BinaryWriter;
import com.netease.nimlib.push.packet.c.f;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import n.a.a.a.c0;
import n.a.a.a.v0.e.q;
import n.a.a.a.v0.m.f1;
import n.a.a.a.v0.m.n1.h;
import n.a.a.a.v0.m.n1.k;
import n.a.a.a.v0.e.z.b.b_2;
import y0.c.d.a.c;

/**
 * The StringHelper outlines that reach into library internals: kotlin-reflect's and another
 * library's classes under shrunk names, protobuf's package-private BinaryWriter, RecyclerView's
 * package-private exceptionLabel(), the IM SDK's internals and Umeng's debug helper.
 */
public class StringHelperInternals {

    /**
     * StringBuilder.append(Object) adds the element's toString(), so a null element adds the text
     * "null".
     */
    public static StringBuilder concatWithElement(String prefix, h element, String suffix) {
        return new StringBuilder().append(prefix).append(element).append(suffix);
    }

    public static StringBuilder concatWithValue(String prefix, k value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static q mergeMessages(q msg1, q msg2) {
        q.c builder = q.s(msg1);
        builder.f(msg2);
        return builder.h();
    }

    public static c combineThree(c first, c second, c third) {
        return first.n().a(second).a(third);
    }

    // Writes the length of the bytes written since startPosition, then the field tag.
    public static void writeLengthPrefixedTag(BinaryWriter binaryWriter, int startPosition, int fieldNumber, int wireType) {
        // The length is the byte count since the caller's mark: for example, 12 bytes written at
        // the mark and 20 now gives 8.
        binaryWriter.writeVarint32(binaryWriter.getTotalBytesWritten() - startPosition);
        binaryWriter.writeTag(fieldNumber, wireType);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // Anything already in sb stays ahead of the label in the returned string.
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }

    public static boolean isPrimitiveTypeOf(c0.a value) {
        return f1.g(value.I().E().getType());
    }

    /**
     * checkNotNullExpressionValue throws NullPointerException naming checkedParameterName when the
     * Boolean is null, so unboxing it on return never meets null.
     */
    public static boolean getCheckedBoolean(b_2 flags, int index, String checkedParameterName) {
        Boolean result = flags.d(index);
        Intrinsics.checkNotNullExpressionValue(result, checkedParameterName);
        return result;
    }

    public static String appendUrl(String s, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(s));
        return sb.toString();
    }

    /**
     * The encoded text goes first and the suffix after it; a null suffix appends "null".
     */
    public static String appendEncoded(String s, StringBuilder sb, String suffix) {
        sb.append(com.netease.nimlib.g.a.c.a(s));
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendElementClassName(h element, StringBuilder sb) {
        // This appends the KClass of the runtime class, so a subclass instance shows the subclass
        // rather than the declared type.
        sb.append(Reflection.getOrCreateKotlinClass(element.getClass()));
        return sb.toString();
    }

    public static String appendValueClassName(k value, StringBuilder sb) {
        sb.append(Reflection.getOrCreateKotlinClass(value.getClass()));
        return sb.toString();
    }

    /**
     * packets is a raw List, so it accepts the converted packet whatever its type. The sum is
     * plain int addition and wraps on overflow, for example Integer.MAX_VALUE plus 1 gives
     * Integer.MIN_VALUE.
     */
    public static int addPacketAndSum(f packet, List packets, int sum, int item) {
        packets.add(com.netease.nimlib.push.packet.c.d.a(packet));
        return sum + item;
    }
}
