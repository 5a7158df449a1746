// Stand-in for the Kernal engine's activation request (kernal.idcard.android.AuthRequest): the
// fields its callers fill.
package kernal.idcard.android;

public class AuthRequest {
    public String devCode;
    public String serialNumber;
}
