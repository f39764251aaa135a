/*
 * Holds one page image's bytes, the suffix used to name its file, and a first-page flag.
 */
package com.lorvirel.im.scan.upload;

/**
 * <自动扫描结果上传>
 * 
 */
public class ScanImage
{
    private byte[] content;

    /**
     * Used as the file-name suffix exactly as given, so ".tif" on the first image gives a name
     * ending ".tif".
     */
    private String mimeType; 

    //是否首页
    private boolean isFrontPage;

    public byte[] getContent()
    {
        return content;
    }

    public String getMimeType()
    {
        return mimeType;

    }

    /**
     * Sent as the IsFront attribute, "1" when true and "0" otherwise.
     */
    public boolean isFrontPage()
    {
        return isFrontPage;
    }

    public ScanImage(byte[] content, String mimeType, boolean isFrontPage)
    {
        this.content = content;
        this.mimeType = mimeType;  
        this.isFrontPage = isFrontPage;
    }
}
