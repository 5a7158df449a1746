// Stand-in for the Kernal engine's recognition parameters (kernal.idcard.android.RecogParams): the
// fields its callers set.
package kernal.idcard.android;

public class RecogParams {
    public int recogMode, docType, timeout, width, height, takePicType, takePicCount, regionType,
            imageType, sensitiveFieldReplace, adjustImage, advancedFunctionMask;
    public String inputPath, text1, text2, text3, text4, devCode, headPath, fullPath, cutPath,
            outputFields, hiddenFields, blacklist, whitelist, imagePath;
    public boolean enableCrop, enableFrame, enableDetect, enableAll, isIdCard, takePic,
            outputHeadImage, layoutAnalysis, showMrzBorder, autoFlashByDepth,
            outputAllWhitelistFields, outputCropImage;
    public byte[] imageData;
}
