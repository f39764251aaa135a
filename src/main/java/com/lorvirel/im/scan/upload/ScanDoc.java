/*
 * Groups scanned images under one image type string. Images keep the order they were added, and
 * the upload later numbers them in that order across all docs.
 */
package com.lorvirel.im.scan.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * <自动扫描结果上传>
 * 
 */
public class ScanDoc
{
    private String imageType;

    private List<ScanImage> scanImageList = new ArrayList<ScanImage>(); 

    public ScanDoc(String imageType)
    {
        this.imageType = imageType;
    }

  
    public String getImageType()
    {
        return imageType;
    }

    public List<ScanImage> getScanImageList()
    {
        return scanImageList;
    }

    public void addScanImage(ScanImage scanImage)
    {
        if(scanImage == null)
        {
            throw new IllegalArgumentException("scanImage can't be null"); 
        }
        // Null is rejected above, so later loops can read the image's content and flags without
        // null checks.
        scanImageList.add(scanImage); 
    }
}
