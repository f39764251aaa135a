/*
 * Holds one scanned item for upload: its bar code, optional main image index, scan user, branch
 * code and an ordered list of ScanDoc groups. The upload reads the bar code as MainIndex, the user
 * and branch as batch attributes, and walks the docs in list order to number the images. The scan
 * time and business series are only stored and returned here.
 */
package com.lorvirel.im.scan.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * <自动扫描结果上传>
 * 
 */
public class ScanFile
{
    private String barCode;

	private String imageMainIndex;
    
    private String scanUser;

    private String businessSeries;
    
	private String branchCode;

	private String scanTime;
    
	/**
	 * Use this form when an ImageMainIndex attribute should be sent; a null or empty value is
	 * treated as absent by the upload.
	 */
	public ScanFile(String barCode, String imageMainIndex, String scanUser, String branchCode)
	{
		this.barCode         = barCode;
		this.imageMainIndex  = imageMainIndex;
		this.scanUser        = scanUser;
		this.branchCode      = branchCode;
	}

	/**
	 * Leaves imageMainIndex null, so the upload omits the ImageMainIndex attribute unless
	 * setImageMainIndex sets it later.
	 */
	public ScanFile(String barCode, String scanUser, String branchCode)
	{
		this.barCode        = barCode;
		this.scanUser       = scanUser;
		this.branchCode     = branchCode;
	}

	/**
	 * Document groups in the order added; their images are numbered consecutively across all
	 * groups.
	 */
	private List<ScanDoc> scanDocList = new ArrayList<ScanDoc>();

    
    /**
     * Returns the live list, so callers can add entries here without the null check in addScanDoc.
     */
    public List<ScanDoc> getScanDocList()
    {
        return scanDocList;
    }

	/**
 * @return the scanTime
 */
public String getScanTime() {
	return scanTime;
}

/**
 * @param scanTime the scanTime to set
 */
public void setScanTime(String scanTime) {
	this.scanTime = scanTime;
}

/**
 * @return the businessSeries
 */
public String getBusinessSeries() {
	return businessSeries;
}

/**
 * @param businessSeries the businessSeries to set
 */
public void setBusinessSeries(String businessSeries) {
	this.businessSeries = businessSeries;
}

	/**
	 * Null is rejected so the upload loop can call getScanImageList on every entry.
	 */
	public void addScanDoc(ScanDoc scanDoc)
    {
        if(scanDoc == null)
        {
            throw new IllegalArgumentException("scanDoc can't be null"); 
        }
        scanDocList.add(scanDoc); 
    }

    public String getBarCode()
    {
        return barCode;
    }

    public String getImageMainIndex() {
		return imageMainIndex;
	}

	public void setImageMainIndex(String imageMainIndex) {
		this.imageMainIndex = imageMainIndex;
	}

	public void setBarCode(String barCode)
    {
        this.barCode = barCode;
    }

    public String getScanUser()
    {
        return scanUser;
    }

    public String getBranchCode()
    {
        return branchCode;
    }
}
