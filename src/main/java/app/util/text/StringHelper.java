/*
 * Static helpers that each wrap one small step: building strings with StringBuilder or
 * concatenation, Kotlin Intrinsics null checks, view inflation and setup, logging, posting on a
 * greenrobot EventBus, and small arithmetic formulas. The class has no fields and no method calls
 * another, so calls need no order and share nothing. Several methods take a name string whose only
 * use is as the label an Intrinsics check reports when its value is null. Null strings, whether
 * concatenated or appended, come out as the text "null".
 */
package app.util.text;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gamechat.api.ApiService;
import com.netease.gamechat.ui.chatroom.ChatRoomActivity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

import app.room.widget.ActionSheetDialog;
import app.common.util.AppLogger;
import app.common.util.CommonEvent;

import org.greenrobot.eventbus.EventBus;

public class StringHelper {
    /**
     * The capacity only sizes the first buffer, so longer content just makes it grow, while a
     * negative capacity throws NegativeArraySizeException.
     */
    public static StringBuilder concatWithCapacity(int capacity, String prefix, String middle, String suffix, String last) {
        return new StringBuilder(capacity).append(prefix).append(middle).append(suffix).append(last);
    }

    /**
     * The check throws, naming viewName, when textView is null; textView is not used otherwise,
     * and the builder returned is always empty.
     */
    public static StringBuilder createBuilderForView(TextView textView, String viewName) {
        Intrinsics.checkNotNullExpressionValue(textView, viewName);
        return new StringBuilder();
    }

    public static StringBuilder toBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder concatWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * For example, concatWithInts("a", 1, "-", 2, "b") gives "a1-2b".
     */
    public static StringBuilder concatWithInts(String prefix, int firstNumber, String middle, int secondNumber, String suffix) {
        return new StringBuilder().append(prefix).append(firstNumber).append(middle).append(secondNumber).append(suffix);
    }

    public static StringBuilder concatTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concatThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder concatFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * String.valueOf turns a null s into "null", so lengthPlus(null, 1) returns 5 rather than
     * throwing; the int sum wraps on overflow.
     */
    public static int lengthPlus(String s, int i) {
        return String.valueOf(s).length() + i;
    }

    /**
     * The map holds only key to value and is built before the last two checks, so a null
     * otherContext or checkedValue throws and the map is never returned; the first context and its
     * label feed only the first check.
     */
    public static Map buildContextMap(Context context, String checkedParameterName, String key, String value, Context otherContext, String otherParameterName, String checkedValue, String checkedValueName) {
        Intrinsics.checkNotNullExpressionValue(context, checkedParameterName);
        Map map = MapsKt.mapOf(new Pair(key, value));
        Intrinsics.checkNotNullParameter(otherContext, otherParameterName);
        Intrinsics.checkNotNullParameter(checkedValue, checkedValueName);
        return map;
    }

    public static Map buildStringMap(String key, String value, Context context, String checkedParameterName, String checkedValue, String checkedValueName) {
        Map map = MapsKt.mapOf(new Pair(key, value));
        Intrinsics.checkNotNullParameter(context, checkedParameterName);
        Intrinsics.checkNotNullParameter(checkedValue, checkedValueName);
        return map;
    }

    /**
     * The value goes through the adapter first and the name is written after it, so in the output
     * the name follows the value.
     */
    public static void writeJsonField(int value, JsonAdapter jsonAdapter, JsonWriter writer, String name) throws IOException {
        jsonAdapter.toJson(writer, value);
        writer.name(name);
    }

    /**
     * Each call wraps type and data in a new CommonEvent before posting it.
     */
    public static void postEvent(int type, Object data, EventBus bus) {
        bus.post(new CommonEvent(type, data));
    }

    /**
     * The string is resolved through the view's context; textView only receives the text.
     */
    public static void setTextFromResource(View view, String checkedName, int resId, TextView textView) {
        Intrinsics.checkNotNullExpressionValue(view, checkedName);
        textView.setText(view.getContext().getString(resId));
    }

    /**
     * Any layout manager already on the view is replaced by a grid with spanCount spans built on
     * the activity.
     */
    public static void setGridLayout(RecyclerView view, String checkedName, ChatRoomActivity activity, int spanCount) {
        Intrinsics.checkNotNullExpressionValue(view, checkedName);
        view.setLayoutManager(new GridLayoutManager(activity, spanCount));
    }

    /**
     * Long arithmetic wraps silently on overflow; multiplyAdd(3, 4, 5, 6) is 12 + 5 + 6 = 23.
     */
    public static long multiplyAdd(long value, long multiplier, long addend, long extra) {
        return (value * multiplier) + addend + extra;
    }

    /**
     * The exception is folded into the message through its toString, so Log gets only text and no
     * stack trace.
     */
    public static void logError(String msg, Exception e, String tag) {
        Log.e(tag, msg + e);
    }

    public static void logMessage(String first, String second, String third, Object value) {
        AppLogger.INSTANCE.info(first + second + third + value);
    }

    public static void logMap(String first, String second, String third, Map map) {
        AppLogger.INSTANCE.info(first + second + third + map);
    }

    /**
     * As with logError, the throwable becomes text and its stack trace is not passed to Log.
     */
    public static void logThrowable(String msg, Throwable t, String tag) {
        Log.e(tag, msg + t);
    }

    /**
     * A fresh Bundle holding only the list under key is handed to setArguments.
     */
    public static void putArgumentList(String key, ArrayList list, ActionSheetDialog dialog) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(key, list);
        dialog.setArguments(bundle);
    }

    /**
     * end is subtracted from start before scaling: interpolate(10, 4, 0.5f, 1) is 6 × 0.5 + 1 =
     * 4.0.
     */
    public static float interpolate(float start, float end, float factor, float offset) {
        return ((start - end) * factor) + offset;
    }

    /**
     * The char is appended as a character, not as its numeric code.
     */
    public static void appendWithChar(StringBuilder sb, String before, char separator, String after) {
        sb.append(before);
        sb.append(separator);
        sb.append(after);
    }

    /**
     * Multiplication runs before integer division, which truncates toward zero:
     * computeScaledIndex(7, 3, 2, 1) is 21 / 2 = 10, plus 1 = 11. A zero divisor throws
     * ArithmeticException, and the product can overflow before dividing.
     */
    public static int computeScaledIndex(int value, int multiplier, int divisor, int offset) {
        return (value * multiplier) / divisor + offset;
    }

    public static void appendThree(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

    /**
     * Despite the name, four parts are joined: ("x", 1, "y", 2) gives "x1y2".
     */
    public static String formatFiveParts(int capacity, String first, int firstNumber, String second, int secondNumber) {
        return new StringBuilder(capacity).append(first).append(firstNumber).append(second).append(secondNumber).toString();
    }

    public static void appendFour(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static String joinThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * A relative path is resolved against the process working directory, and a directory at the
     * path also counts as existing.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Only the inflated result is checked, not parent; when attach is true and root is non-null,
     * inflate returns root instead of the new view.
     */
    public static View inflateChecked(ViewGroup parent, int resource, ViewGroup root, boolean attach, String checkedName) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate = from.inflate(resource, root, attach);
        Intrinsics.checkNotNullExpressionValue(inflate, checkedName);
        return inflate;
    }

    /**
     * peek reports the next token without consuming it, so the reader's position is unchanged;
     * getPath gives text like "$.items[0]". The returned string includes whatever sb held before.
     */
    public static String appendLoggedFields(JsonReader reader, StringBuilder sb, String separator) throws IOException {
        sb.append(reader.peek());
        sb.append(separator);
        sb.append(reader.getPath());
        return sb.toString();
    }

    public static String concatInt(String input, int value) {
        return input + value;
    }

    public static String joinWithInt(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    /**
     * Only parent is checked here; the inflated view is returned unchecked.
     */
    public static View inflateNonNull(ViewGroup parent, String parameterName, int id, ViewGroup root, boolean attach) {
        Intrinsics.checkNotNullParameter(parent, parameterName);
        return LayoutInflater.from(parent.getContext()).inflate(id, root, attach);
    }

    public static String concatMixed(String first, int firstNumber, String second, int secondNumber) {
        return first + firstNumber + second + secondNumber;
    }

    /**
     * value is only checked; the LiveData returned starts with no value set.
     */
    public static MutableLiveData createChecked(String value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
        return new MutableLiveData<>();
    }

    public static String concatLong(String prefix, long number) {
        return prefix + number;
    }

    public static String buildWithCapacity(int capacity, String first, int second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * Both the view and its context are checked before the context and key go to
     * ApiService.Companion.dp2px, whose result is returned unchanged.
     */
    public static int getApiServiceValue(View view, String checkedName, String contextParameterName, int key) {
        Intrinsics.checkNotNullExpressionValue(view, checkedName);
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, contextParameterName);
        return ApiService.Companion.dp2px(context, key);
    }

    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The returned string is the builder's whole contents, earlier text included, and sb keeps the
     * appended text afterwards.
     */
    public static String appendIntAndString(StringBuilder sb, int number, String suffix) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendTriple(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    /**
     * The parser's description of its current position is appended, and the parser itself is not
     * advanced.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * append(char) adds the character itself, so 'A' yields "A", not "65".
     */
    public static StringBuilder newBuilderWithChar(char c) {
        return new StringBuilder().append(c);
    }
}
