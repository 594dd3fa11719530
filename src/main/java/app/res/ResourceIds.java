/*
 * Holds four int arrays of resource ids, each named by how many values it holds, and the class has
 * only static fields.
 */
package app.res;

// Attribute resource id arrays.
public final class ResourceIds {
    /**
     * Holds 18 values, each one greater than the one before; the other arrays follow the same
     * pattern with 9, 7 and 1 values.
     */
    public static final int[] eighteenIds = {2130903349, 2130903350, 2130903351, 2130903352, 2130903353, 2130903354, 2130903355,
            2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362, 2130903363, 2130903364,
            2130903365, 2130903366};
    public static final int[] nineIds = {2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622,
            2130903623, 2130903624};
    public static final int[] sevenIds = {2130903126, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132};
    public static final int[] singleId = {2130904249};
}
