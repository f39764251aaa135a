/*
 * Contract for uploading one ScanFile, reporting failure through UploadException.
 */
package com.lorvirel.im.scan.upload;

/**
 * 自动扫描的上传服务接口
 *
 */
public interface ScanUploadService
{
    void upload(ScanFile scanDocument) throws UploadException;
}
