// Stand-in for the Kernal engine's recognition result (kernal.idcard.android.RecogResult): the
// codes and fields its callers read; the arrays are never null.
package kernal.idcard.android;

public class RecogResult {
    public int status;
    public int code1, code2, code3;
    public int returnAuthority, returnInitIdCard, returnLoadImageToMemory, returnRecogIdCard;
    public String[] keys = new String[0];
    public String[] values = new String[0];
    public String[] fieldNames = new String[0];
    public String[] fieldValues = new String[0];
}
