// Stand-in for the Kernal engine's document corner points (kernal.idcard.android.CornerPoints).
package kernal.idcard.android;

public class CornerPoints {
    public int x1, y1, x2, y2, x3, y3, x4, y4;
}
