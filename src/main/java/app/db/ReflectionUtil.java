/*
 * Holds static key strings used by the config encryption and produces a byte array for a Context
 * by reflection. loadReflectedBytes turns each byte row into a text name and splits it into an
 * owner class and a member. It then chains four reflective steps, each fed the previous result.
 * Any failure along the chain is printed and yields null.
 */
package app.db;

import android.content.Context;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class ReflectionUtil {

    /**
     * Read by ConfigDaoImpl as the AES key, so it must be assigned before any encryption runs.
     */
    public static String secretKey;
    public static String fallbackKey;

    public static final Class<?> intType = int.class;
    public static final Class<?> stringType = String.class;

    /**
     * Looks up a public method by name and exact parameter types; a null array means no
     * parameters. A missing class is printed, then surfaces as an exception from getMethod that
     * the caller's catch handles.
     */
    public static Method findMethod(String className, String methodName, Class<?>[] parameterTypes) throws Exception {
        Class cls = null;
        try { cls = Class.forName(className); } catch (ClassNotFoundException e) { e.printStackTrace(); }
        return cls.getMethod(methodName, parameterTypes);
    }

    public static byte[] loadReflectedBytes(Context context) {

        byte[][] encodedEntries = new byte[][]{
                {-92,-85,-95,-73,-86,-84,-95,-21,-90,-86,-85,-79,-96,-85,-79,-21,-122,-86,-85,-79,-96,-67,-79,-110,-73,-92,-75,-75,-96,-73,-21,-94,-96,-79,-107,-92,-90,-82,-92,-94,-96,-120,-92,-85,-92,-94,-96,-73},
                {-92,-85,-95,-73,-86,-84,-95,-21,-90,-86,-85,-79,-96,-85,-79,-21,-75,-88,-21,-107,-92,-90,-82,-92,-94,-96,-120,-92,-85,-92,-94,-96,-73,-21,-94,-96,-79,-107,-92,-90,-82,-92,-94,-96,-116,-85,-93,-86},
                {-92,-85,-95,-73,-86,-84,-95,-21,-90,-86,-85,-79,-96,-85,-79,-21,-75,-88,-21,-107,-92,-90,-82,-92,-94,-96,-116,-85,-93,-86,-21,-74,-84,-94,-85,-92,-79,-80,-73,-96,-74},
                {-92,-85,-95,-73,-86,-84,-95,-21,-90,-86,-85,-79,-96,-85,-79,-21,-75,-88,-21,-106,-84,-94,-85,-92,-79,-80,-73,-96,-21,-79,-86,-121,-68,-79,-96,-124,-73,-73,-92,-68}
        };

        String[][] decodedNames = new String[4][];

        // Each entry decodes to "owner.member", split at the last dot
        for (int i = 0; i < encodedEntries.length; i++) {
            for (int j = 0; j < encodedEntries[i].length; j++) {
                // Each byte is XORed in place with the same constant to turn the row into text.
                encodedEntries[i][j] = (byte) (encodedEntries[i][j] ^ 0xC5);
            }
            String fullName = new String(encodedEntries[i]);
            String[] split = new String[2];
            // Splitting at the last dot keeps a dotted package name whole in the owner part.
            int dot = fullName.lastIndexOf('.');
            split[0] = fullName.substring(0, dot);
            split[1] = fullName.substring((dot + 1));
            decodedNames[i] = split;
        }

        try {
            // Step one invokes the first member, a no-argument method, with context as its
            // receiver.
            Object firstResult = findMethod(decodedNames[0][0], decodedNames[0][1], null).invoke(context);

            // Step two calls a method taking a String and an int on the first result, passing this
            // app's package name and 64.
            Object secondResult = findMethod(
                    decodedNames[1][0],
                    decodedNames[1][1],
                    new Class[]{
                            stringType,
                            intType
                    })
                    .invoke(firstResult, context.getApplicationInfo().packageName, 64);
            // Step three reads a public field by name from the second result.
            Object fieldValue = Class.forName(decodedNames[2][0])
                    .getField(decodedNames[2][1])
                    .get(secondResult);

            // Step four takes element 0 of that field's array, calls a no-argument method on it
            // and casts the return to byte[]; any other type throws, which the catch below
            // handles.
            return (byte[]) findMethod(decodedNames[3][0], decodedNames[3][1], null).invoke(Array.get(fieldValue, 0));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
}
