/*
 * Pairs a name with an int array of n counters, all starting at zero.
 */
package app.dialog;

/** 名前とカウント配列 */
public class ColorCount {

    /** 名前 */
    public String name;
    /** カウント */
    public int[] counts;

    public ColorCount(String nm, int n)
    {
        name = nm;
        counts = new int[n];
    }
}
